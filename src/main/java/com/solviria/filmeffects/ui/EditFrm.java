/*
 * Shows one image adjustment as a slider and, for blend and overlay, a horizontal picker of
 * textures. The kind of adjustment, its starting value and, for those two kinds, a starting path
 * and position come in through the fragment arguments. Each slider release broadcasts the raw
 * value, and each picker tap broadcasts the chosen path and position at once, so the image can
 * update while the panel stays open. Exit rebroadcasts the starting value and path when they
 * changed, and then both exit and OK ask the host MainActivity to close the panel.
 */
package com.solviria.filmeffects.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviria.filmeffects.R;
import com.solviria.filmeffects.adapter.OverlayAdt;
import com.solviria.filmeffects.adapter.ScratchAdt;
import com.solviria.filmeffects.common.Common;

/**
 * Acts as click listener for its own buttons and for both picker adapters; only one adapter is
 * attached, according to the adjustment type.
 */
public class EditFrm extends Fragment implements View.OnClickListener, ScratchAdt.OnClickListener, OverlayAdt.OnClickListener {
    /**
     * Current slider value in raw SeekBar units, before any conversion to the percent or kelvin
     * shown in the label.
     */
    private int process = 0;
    /**
     * Value at opening; exit rebroadcasts it to undo slider changes.
     */
    private int processDefault = 0;
    /**
     * Texture path at opening, used only for blend and overlay, and left empty for the other
     * types.
     */
    private String pathOld = "";
    /**
     * Latest picked path; exit compares it with pathOld to decide whether a restore broadcast is
     * needed.
     */
    private String pathNew = "";
    /**
     * Picker position at opening. Tap callbacks take a parameter of the same name that shadows
     * this field, so the field keeps the opening position used by exit.
     */
    private int position = -1;
    private TextView tvProgress;
    private RecyclerView rcvScratch;
    private SeekBar seekBar;
    /**
     * One of the Common adjustment constants, read once from the arguments; it picks the label
     * formula, the slider range and which picker is shown.
     */
    private int type;
    private ImageView imgExit, imgOk;
    private ScratchAdt scratchAdt;
    private OverlayAdt overlayAdt;
    private TextView tvNameEdit;
    /**
     * Reused for every send; each send overwrites the same extras before broadcasting.
     */
    private Intent intent, intentScratch, intentOverlay;
    /**
     * Set only in onAttach and only when the host is MainActivity, so both buttons need that host
     * to close the panel.
     */
    private MainActivity activity;



    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress calls made in setupEdit report fromUser as false, so they change neither
            // process nor the label, which setupEdit has already set.
            if (fromUser) {
                process = progress;
                switch (type) {
                    case Common.EXPOSURE:
                        // Range 0 to 100 centred on 50: a progress of 50 shows 0% and 0 shows
                        // -50%.
                        tvProgress.setText((process - 50) + "%");
                        break;

                    case Common.BRIGHTNESS:
                        tvProgress.setText((process - 50) + "%");
                        break;

                    case Common.CONTRAST:
                        tvProgress.setText((process - 50) + "%");
                        break;

                    case Common.SATURATION:
                        // Range 0 to 200 centred on 100: a progress of 150 shows 50%.
                        tvProgress.setText((process - 100) + "%");
                        break;

                    case Common.SHARPEN:
                        tvProgress.setText((process - 50) + "%");
                        break;

                    case Common.VIGNETTE:
                        tvProgress.setText( process+ "%");
                        break;

                    case Common.BLEND:
                        tvProgress.setText( process+ "%");
                        break;

                    case Common.OVERLAY:
                        // Scales the 0 to 150 range to 0 to 100 with integer division: 75 gives
                        // 75*100/150 = 50%, and 149 gives 99%.
                        tvProgress.setText( (process*100/150) + "%");
                        break;

                    case Common.TEMPERATURE:
                        // Maps 0 to 80 onto 2000K to 10000K in steps of 100K, so 45 shows 6500K.
                        tvProgress.setText((progress * 100 + 2000) + "K");
                        break;

                    case Common.HIGHLIGHT:
                        tvProgress.setText( process + "%");
                        break;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Broadcasts only when the drag ends, not on each change, and sends the raw value rather
        // than the displayed percent.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            intent.putExtra("send_process",process);
            intent.putExtra("type_edit",type);
            getActivity().sendBroadcast(intent);
        }
    };


    /**
     * Must run before setupEdit and before any listener fires, since both use these views and
     * intents. Both adapters are built here, but setupEdit attaches at most one of them.
     */
    private void findViews(View rootView) {
        tvProgress = rootView.findViewById(R.id.tvProgress);
        rcvScratch = rootView.findViewById(R.id.rcvScratch);
        seekBar = rootView.findViewById(R.id.seekBar);
        imgExit = rootView.findViewById(R.id.imgExit);
        tvNameEdit = rootView.findViewById(R.id.tvNameEdit);
        imgOk = rootView.findViewById(R.id.imgOk);
        scratchAdt = new ScratchAdt(getActivity(), this);
        overlayAdt= new OverlayAdt(getActivity(), this);

        imgExit.setOnClickListener(this);
        imgOk.setOnClickListener(this);

        // Broadcast delivery matches on the exact action string, so this spelling is the one a
        // receiver must register.
        intent = new Intent("broardcast_send_process");
        intentScratch = new Intent("broadcast_send_scratch");
        intentOverlay = new Intent("broadcast_send_overlay");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit, container, false);
        // Requires arguments holding type_edit and process; getInt returns 0 for a missing key.
        type = getArguments().getInt("type_edit");
        // Both fields start equal, so exit sends a restore broadcast only after the value has
        // actually moved.
        processDefault = process = getArguments().getInt("process");
        // Only the two picker types read a path and position; for the others pathOld and pathNew
        // stay empty and position stays -1.
        if (type==Common.BLEND || type==Common.OVERLAY){
            pathOld = pathNew = getArguments().getString("scratch_path");
            position = getArguments().getInt("scratch_position");
        }
        // Views must be bound before the listener is attached, and the listener before setupEdit
        // queues its setProgress calls.
        findViews(rootView);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        setupEdit();
        return rootView;
    }

    /**
     * For each type sets the slider maximum, the label and the title, then queues setProgress with
     * post so it runs after onCreateView returns and the view is attached. A type not handled here
     * leaves the slider at its default range with no title.
     */
    private void setupEdit() {
        switch (type) {
            case Common.EXPOSURE:
                seekBar.setMax(100);
                tvProgress.setText((process - 50) + "%");
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Exposure");
                break;

            case Common.BRIGHTNESS:
                seekBar.setMax(100);
                tvProgress.setText((process - 50) + "%");
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Brightness");
                break;

            case Common.CONTRAST:
                seekBar.setMax(100);
                tvProgress.setText((process - 50) + "%");
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Contrast");
                break;

            case Common.SATURATION:
                seekBar.setMax(200);
                tvProgress.setText((process - 100) + "%");
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Saturation");
                break;

            case Common.SHARPEN:
                seekBar.setMax(100);
                tvProgress.setText((process - 50) + "%");
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Sharpen");
                break;

            case Common.VIGNETTE:
                seekBar.setMax(100);
                tvProgress.setText(process + "%");
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // Moves the bar to 50 before setting the saved value, so the bar passes
                        // through a different value before reaching the final one.
                        seekBar.setProgress(50);
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Vignette");
                break;

            // Blend uses a plain 0 to 100 percent label and shows the scratch picker with the
            // opening entry selected.
            case Common.BLEND:
                tvProgress.setText(process + "%");
                rcvScratch.setVisibility(View.VISIBLE);
                rcvScratch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                rcvScratch.setAdapter(scratchAdt);
                scratchAdt.setSelected(position);

                // The scroll is posted so it runs after the layout manager and adapter set just
                // above are in place.
                rcvScratch.post(new Runnable() {
                    @Override
                    public void run() {
                        rcvScratch.scrollToPosition(position);
                    }
                });

                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Scratch");
                break;

            // The label is scaled because the slider runs to 150 while the label shows 0 to 100.
            case Common.OVERLAY:
                tvProgress.setText((process * 100/ 150) + "%");
                rcvScratch.setVisibility(View.VISIBLE);
                rcvScratch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                rcvScratch.setAdapter(overlayAdt);
                overlayAdt.setSelected(position);

                rcvScratch.post(new Runnable() {
                    @Override
                    public void run() {
                        rcvScratch.scrollToPosition(position);
                    }
                });

                seekBar.setMax(150);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Overlay");
                break;

            case Common.TEMPERATURE:
                // A maximum of 80 with the label formula gives 2000K at the left end and 10000K at
                // the right.
                seekBar.setMax(80);
                tvProgress.setText((process *100 + 2000) + "K");
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Temperature");
                break;

            case Common.HIGHLIGHT:
                seekBar.setMax(100);
                tvProgress.setText(process + "%");
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(50);
                        seekBar.setProgress(process);
                    }
                });
                tvNameEdit.setText("Highlight");
                break;
        }
    }

    /**
     * Exit undoes what this panel changed: the slider value when it differs from the opening
     * value, and for blend or overlay the path with the opening position when another texture was
     * picked. OK keeps whatever was last broadcast and only closes.
     */
    @Override
    public void onClick(View v) {
        if (v == imgExit) {
            if (process != processDefault) {
                intent.putExtra("send_process", processDefault);
                intent.putExtra("type_edit", type);
                getActivity().sendBroadcast(intent);
            }
            if (type==Common.BLEND){
                if (!pathOld.equals(pathNew)){
                    intentScratch.putExtra("scratch_path", pathOld);
                    intentScratch.putExtra("scratch_position", position);
                    getActivity().sendBroadcast(intentScratch);
                }
            }
            if (type==Common.OVERLAY){
                if (!pathOld.equals(pathNew)){
                    intentOverlay.putExtra("overlay_path", pathOld);
                    intentOverlay.putExtra("overlay_position", position);
                    getActivity().sendBroadcast(intentOverlay);
                }
            }
            activity.closeEdit();

        }else if (v==imgOk){
            activity.closeEdit();
        }
    }

    @Override
    public void onClickItemScratch(int position, String path) {
        pathNew = path;
        intentScratch.putExtra("scratch_path", path);
        intentScratch.putExtra("scratch_position", position);
        getActivity().sendBroadcast(intentScratch);
    }

    @Override
    public void onClickItemOverlay(int position, String path) {
        pathNew = path;
        intentOverlay.putExtra("overlay_path", path);
        intentOverlay.putExtra("overlay_position", position);
        getActivity().sendBroadcast(intentOverlay);
    }

    /**
     * Keeps a typed reference to the host for closing the panel; any other host leaves activity
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity){
            activity = (MainActivity) context;

        }
    }
}
