/*
 * Settings screen with two rows: one shares a promotional text through MethodUtils, and the other
 * opens the policy web page with a view intent. Each row's action is built when it is tapped, not
 * stored between taps.
 */
package com.solviria.filmeffects.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solviria.filmeffects.R;
import com.solviria.filmeffects.utils.MethodUtils;

public class SettingFragment extends Fragment {
    private LinearLayout llShareApp, llPolicy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        llShareApp = rootView.findViewById(R.id.llShareApp);
        llPolicy = rootView.findViewById(R.id.llPolicy);

        llShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text embeds the app name twice and ends with a store link built from the
                // installed package name, so the link follows whatever package id the app is built
                // with.
                String share_content = getActivity().getString(R.string.app_name) + " is the easiest photo editor and photo filter app.\nEnjoy with " +
                        getActivity().getString(R.string.app_name) + "\nNOW!\nhttps://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName();
                MethodUtils.shareApp(getActivity(), share_content);

            }
        });

        llPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ACTION_VIEW intent for a web URI opens in whatever app handles it;
                // startActivity throws ActivityNotFoundException if no installed app can.
                Uri uri = Uri.parse("https://policy.example/");
				Intent intents=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intents);
            }
        });
        return rootView;
    }
}
