/*
 * Shows one of four preview images, chosen from the page position stored in the fragment arguments
 * and repeating every four positions.
 */
package com.solviria.filmeffects.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solviria.filmeffects.R;

/**
 * Suppressed because of the constructor that takes the position. It also puts the position in the
 * arguments, which a restore hands back to the no-argument constructor's fragment.
 */
@SuppressLint("ValidFragment")
public class PreviewFragment extends Fragment {
    private int position;

    /**
     * Lets the framework recreate the fragment; it sets no arguments itself.
     */
    public PreviewFragment() {
    }

    /**
     * The field value set here is replaced in onCreateView, which reads the position only from the
     * arguments.
     */
    public PreviewFragment(int position) {
        this.position = position;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        View rootView = inflater.inflate(R.layout.fragment_preview, container, false);
        ImageView imgPreview = rootView.findViewById(R.id.imgPreview);
        // Cycles through four drawables: position 5 gives 5 % 4 = 1 and so h2. A negative position
        // leaves a negative remainder that matches no case, so no image is set.
        switch (position % 4) {
            case 0:
                imgPreview.setImageResource(R.drawable.h1);
                break;
            case 1:
                imgPreview.setImageResource(R.drawable.h2);
                break;
            case 2:
                imgPreview.setImageResource(R.drawable.h3);
                break;
            case 3:
                imgPreview.setImageResource(R.drawable.h4);
                break;
        }
        return rootView;
    }
}
