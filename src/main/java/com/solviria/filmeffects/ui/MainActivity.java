/*
 * Shows one picked photo with a row of filter previews and a set of tone adjustments, and lets the
 * user save or share the result. Glide loads the image, then an AsyncTask builds a square
 * thumbnail per filter type for the adapter. Tapping a preview renders that filter on the full
 * image into a layer whose opacity follows the seek bar. The layered views are then captured as
 * bmFilter. setFilterGroup chains the adjustment values on top of bmFilter into imgShow, and
 * broadcasts from the edit fragment update those values and trigger the same re-render.
 */
package com.solviria.filmeffects.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.solviria.filmeffects.R;
import com.solviria.filmeffects.adapter.FilterItemAdt;
import com.solviria.filmeffects.common.Common;
import com.solviria.filmeffects.filter.advanced.GPUImageFilterGroup;
import com.solviria.filmeffects.filter.advanced.GPUImageScreenBlendFilter;
import com.solviria.filmeffects.filter.advanced.GPUImageVignetteFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageBrightnessFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageContrastFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageExposureFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageHighlightShadowFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageSaturationFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageSharpenFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageWhiteBalanceFilter;
import com.solviria.filmeffects.filter.base.GPUImage;
import com.solviria.filmeffects.filter.base.GPUImageFilter;
import com.solviria.filmeffects.filter.helper.FilterContext;
import com.solviria.filmeffects.filter.helper.MagicFilterFactory;
import com.solviria.filmeffects.filter.helper.MagicFilterType;
import com.solviria.filmeffects.helper.FilterTypeHelp;
import com.solviria.filmeffects.model.FilterItem;
import com.solviria.filmeffects.utils.AnimatonUtils;
import com.solviria.filmeffects.utils.DialogUtils;
import com.solviria.filmeffects.utils.MethodUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.haitv.admob.AdmobController;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the adapter's click callback and as the one click handler for every toolbar and edit
 * button, telling them apart by view identity in onClick.
 */
public class MainActivity extends AppCompatActivity implements FilterItemAdt.onListenerFilterItem, View.OnClickListener {

    private RecyclerView rcvFilter;
    private FrameLayout frameAddFragment;
    private RelativeLayout layoutFilterEdit;
    private FilterItemAdt adapter;
    private RelativeLayout layoutGetheight;
    /**
     * Shared renderer for the full-size image; onClickItem and setFilterGroup each clear it and
     * set a new image and filter before every render.
     */
    private GPUImage gpuImage;
    private ProgressDialog dialog;

    private ImageView imgOriginal;
    private ImageView imgBitmapFilter;
    private ImageView imgSave;
    private ImageView imgFilter;
    private ImageView imgEdit;
    private ImageView imgShow;
    private ImageView imgShare;
    private ImageView imgExposure;
    private ImageView imgBrightness;
    private ImageView imgContrast;
    private ImageView imgSaturation;
    private ImageView imgSharpen;
    private ImageView imgVignette;
    private ImageView imgBlend;
    private ImageView imgMainOverlay;
    private LinearLayout layoutSeekbar;
    private HorizontalScrollView layoutEdit;
    private ImageView imgHideSeekbar;
    private ImageView imgOverlay;
    private RelativeLayout rltGetBitmap;
    private SeekBar seekBar;
    private LinearLayout layoutSetting;
    private RelativeLayout container;
    private ImageView imgClean;

    /**
     * One fragment instance and one Bundle are reused for every edit type; showEdit overwrites the
     * keys before each commit.
     */
    private EditFrm editFrm;
    private Bundle bundle;

    private FragmentTransaction transaction;
    /**
     * Full-size decoded photo that every filter preview in onClickItem renders from; it is set in
     * the Glide callback, in addEffect and again in onPostExecute.
     */
    private Bitmap bmOriginal;
    /**
     * Input to setFilterGroup: either the plain photo or a drawing-cache snapshot of rltGetBitmap
     * taken after a filter pick or a seek bar release.
     */
    private Bitmap bmFilter;
    /**
     * Filled on the background thread and handed to the adapter afterwards; index 0 is always the
     * unfiltered item.
     */
    private ArrayList<FilterItem> listEffect = new ArrayList<>();
    private GPUImageFilterGroup filterGroup;
    private GPUImageFilter filter;
    /**
     * Each default is the neutral value that setFilterGroup tests against, so at these values no
     * adjustment filter is added. The same values are repeated in clean and addEffect and must
     * stay in step with these.
     */
    private int processExposure = 50;
    private int processBrightness = 50;
    private int processContrast = 50;
    private int processSaturation = 100;
    private int processSharpen = 50;
    private int processVignette = 0;
    private int processBlend = 100;

    /**
     * An empty name means no scratch texture is blended; position -1 means none is selected in the
     * edit fragment.
     */
    private String scratchName = "";
    private int scratchPosition = -1;

    /**
     * Passed to ImageView.setAlpha(int), so it is on the 0 to 255 scale; 150 starts the overlay
     * partly transparent.
     */
    private int processOverlay = 150;
    private String overlayName = "";
    private int overlayPosition = -1;

    private RelativeLayout.LayoutParams paramsContainer;
    private ImageView imgTemperature;
    private int processTemperature = 30;
    private ImageView imgHighlight;
    private int processHighlight = 0;
    private Uri imageUri;
    private static final int PICK_IMAGE = 0;
    private static final int TAKE_PHOTO = 1;
    /**
     * Records which bottom panel is open, so pressing the same toolbar button twice closes the
     * panel.
     */
    private OpenMode openMode = OpenMode.NONE;
    /**
     * Measured after the first layout pass through View.post and used as the slide distances; they
     * stay 0 if read before layout.
     */
    private int heightSeekbar = 0;
    private int heightRcvFilter = 0;
    private int heightLayoutEdit = 0;

    /**
     * Each receiver is paired with the IntentFilter below it and registered in onResume; the
     * action strings must match what the edit fragment sends.
     */
    private BroadcastGetScratchPath broadcastGetScratchPath;
    private IntentFilter filterScratchName;

    private BroadcastGetProgress broadcastGetProgress;
    private IntentFilter intentFilter;

    private BroadcastGetOverlayPath broadcastGetOverlayPath;
    private IntentFilter filterOverlay;

    /**
     * Must run right after setContentView, because every later method uses these fields. It also
     * shows a non-cancelable loading dialog that stays up until the preview thumbnails are built.
     */
    private void findView() {
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();
        frameAddFragment = findViewById(R.id.frame);
        layoutFilterEdit = findViewById(R.id.layoutFilterEdit);
        broadcastGetScratchPath = new BroadcastGetScratchPath();
        filterScratchName = new IntentFilter("broadcast_send_scratch");
        broadcastGetProgress = new BroadcastGetProgress();
        intentFilter = new IntentFilter("broardcast_send_process");
        broadcastGetOverlayPath = new BroadcastGetOverlayPath();
        filterOverlay = new IntentFilter("broadcast_send_overlay");

        editFrm = new EditFrm();
        bundle = new Bundle();
        // Stored statically so filter code can reach a Context; it holds this activity.
        FilterContext.context = this;
        rcvFilter = findViewById(R.id.rcvFilter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcvFilter.setLayoutManager(layoutManager);
        adapter = new FilterItemAdt(this, this);
        rcvFilter.setAdapter(adapter);

        imgHighlight = findViewById(R.id.imgHighlight);
        imgTemperature = findViewById(R.id.imgTemperature);
        imgClean = findViewById(R.id.imgClean);
        imgMainOverlay = findViewById(R.id.imgMainOverlay);
        imgOverlay = findViewById(R.id.imgOverlay);
        layoutSetting = findViewById(R.id.layoutSetting);
        seekBar = findViewById(R.id.seekBar);
        layoutGetheight = findViewById(R.id.layoutGetHeight);
        gpuImage = new GPUImage(this);
        imgOriginal = findViewById(R.id.imgOriginal);
        imgBitmapFilter = findViewById(R.id.imgBitmapFilter);
        imgSave = findViewById(R.id.imgSave);
        imgFilter = findViewById(R.id.imgFilter);
        imgEdit = findViewById(R.id.imgEdit);
        imgShow = findViewById(R.id.imgShow);
        rltGetBitmap = findViewById(R.id.rltGetBitMap);
        container = findViewById(R.id.containar);
        paramsContainer = (RelativeLayout.LayoutParams) container.getLayoutParams();
        imgExposure = findViewById(R.id.imgExposure);
        imgBrightness = findViewById(R.id.imgBrightness);
        imgContrast = findViewById(R.id.imgContrast);
        imgSaturation = findViewById(R.id.imgSaturation);
        imgSharpen = findViewById(R.id.imgSharpen);
        imgVignette = findViewById(R.id.imgVignette);
        imgBlend = findViewById(R.id.imgBlend);
        imgShare = findViewById(R.id.imgShare);
        layoutSeekbar = findViewById(R.id.layoutSeekbar);
        imgHideSeekbar = findViewById(R.id.imgHideSeekbar);
        layoutEdit = findViewById(R.id.layoutEdit);

        imgHighlight.setOnClickListener(this);
        imgTemperature.setOnClickListener(this);
        imgClean.setOnClickListener(this);
        imgOverlay.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgHideSeekbar.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgExposure.setOnClickListener(this);
        imgBrightness.setOnClickListener(this);
        imgContrast.setOnClickListener(this);
        imgSaturation.setOnClickListener(this);
        imgSharpen.setOnClickListener(this);
        imgVignette.setOnClickListener(this);
        imgBlend.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarChange);
        // Returning true from this listener lets the user hold a finger down to compare against
        // the unfiltered photo.
        layoutGetheight.setOnTouchListener(touchListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findView();
        //get the image uri from Intent
        imageUri = Uri.parse(getIntent().getStringExtra("uri_image"));
        //show the selected image
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new MediaStoreSignature("", new File(imageUri.getPath()).lastModified(), 0));

        // The signature includes the file's last-modified time, so a changed file gets a new cache
        // key and is not served stale from the disk cache.
        Glide.with(this)
                .load(imageUri)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Assumes Glide delivered a BitmapDrawable; that bitmap becomes both the
                        // original and the current filter base before previews are built.
                        Bitmap bm = ((BitmapDrawable) resource).getBitmap();
                        bmOriginal = bm;
                        bmFilter = bm;
                        gpuImage.setImage(bmOriginal);
                        addEffect(bm);
                        imgMainOverlay.setAlpha(150);
                        // Returning true tells Glide the resource was handled here, so Glide does
                        // not set it on imgShow; AddBitMapFilter shows it later.
                        return true;
                    }
                })
                .into(imgShow);

        // Heights are read in post() so layout has run; the edit panel is measured while visible
        // and only then hidden.
        layoutSeekbar.post(new Runnable() {
            @Override
            public void run() {
                heightSeekbar = layoutSeekbar.getHeight();
            }
        });
        layoutEdit.post(new Runnable() {
            @Override
            public void run() {
                heightLayoutEdit = layoutEdit.getHeight();
                layoutFilterEdit.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Three levels: an open edit fragment closes first, then an open bottom panel, and only
        // then does the exit dialog appear.
        if (frameAddFragment.isShown()) {
            AnimatonUtils.slideDown(frameAddFragment, new AnimatonUtils.OnAnimationListener() {
                @Override
                public void onAnimationEnd() {
                    AnimatonUtils.slideUp(layoutFilterEdit, heightLayoutEdit);
                    // Pops the fragment added with addToBackStack in showEdit, once the slide-out
                    // has finished.
                    MainActivity.super.onBackPressed();
                }
            });
        } else if (layoutFilterEdit.isShown()) {
            // Closing the panel also resets both toolbar icons and removes the seek bar padding
            // from the filter list.
            AnimatonUtils.slideDown(layoutFilterEdit, null);
            openMode = OpenMode.NONE;
            imgEdit.setImageResource(R.drawable.edit);
            imgFilter.setImageResource(R.drawable.filter);
            layoutSeekbar.setVisibility(View.GONE);
            rcvFilter.setPadding(0, 0, 0, 0);
            rcvFilter.requestLayout();
        } else {
            DialogUtils.showDialog(this, "Are you sure you want to exit?", new DialogUtils.ExitDialogListener() {
                @Override
                public void clickOk() {
                    MainActivity.this.finish();
                }

                @Override
                public void clickCancel() {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three receivers are registered together here and removed together in onStop.
        registerReceiver(broadcastGetProgress, intentFilter);
        registerReceiver(broadcastGetScratchPath, filterScratchName);
        registerReceiver(broadcastGetOverlayPath, filterOverlay);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastGetProgress);
        unregisterReceiver(broadcastGetScratchPath);
        unregisterReceiver(broadcastGetOverlayPath);
    }

    @Override
    public void onClickItem(int position, FilterItem filterItem) {
        // Position 0 is the unfiltered item built first in doInBackground, so the strength seek
        // bar is hidden for it; other positions keep the adapter's last seek bar state.
        if (position == 0) {
            if (layoutSeekbar.isShown()) {
                hideSeekbar();
                adapter.setShowSeekbarProgress(false);
            }
        } else {
            if (adapter.isShowSeekbarProgress()) {
                layoutSeekbar.setVisibility(View.VISIBLE);
            } else {
                layoutSeekbar.setVisibility(View.GONE);
            }
        }


        //init filter
        filter = MagicFilterFactory.initFilters(filterItem.getType(), this);

        //get new Bitmap with filter
        gpuImage.deleteImage();
        // Each pick renders from bmOriginal, not from a previous result, so filters replace one
        // another instead of stacking.
        gpuImage.setImage(bmOriginal);
        gpuImage.setFilter(filter);
        Bitmap bm1 = gpuImage.getBitmapWithFilterApplied();
        imgBitmapFilter.setImageBitmap(null);
        imgBitmapFilter.setImageBitmap(bm1);

        // The old cache is destroyed first so the snapshot reflects the new filter layer and its
        // current alpha rather than an earlier frame.
        rltGetBitmap.destroyDrawingCache();
        rltGetBitmap.setDrawingCacheEnabled(true);
        bmFilter = rltGetBitmap.getDrawingCache();
        // Re-applies the current adjustment values on top of the newly captured filter snapshot.
        setFilterGroup();
    }

    @Override
    public void onClick2Item(int position) {
        // A second tap on the selected item toggles the seek bar; the adapter keeps the flag so
        // the next item click knows the state.
        boolean isShowSeekbar = adapter.isShowSeekbarProgress();
        if (!isShowSeekbar) showSeekbar();
        else hideSeekbar();
        adapter.setShowSeekbarProgress(!isShowSeekbar);
    }

    private void hideSeekbar() {
        // Shrinks the list's bottom padding from the seek bar height to 0 while sliding the bar
        // down by the same height over the same 300 ms, so the list follows the bar.
        ValueAnimator anim = ValueAnimator.ofInt(heightSeekbar, 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                rcvFilter.setPadding(0, 0, 0, val);
                rcvFilter.requestLayout();
            }
        });
        anim.setDuration(300);
        anim.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutSeekbar, "translationY", 0, heightSeekbar);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE is set only at the end so the bar stays visible while it slides out.
                layoutSeekbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void showSeekbar() {
        // Made visible before animating, otherwise the upward slide would not be seen; the padding
        // grows back to heightSeekbar in step.
        layoutSeekbar.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(0, heightSeekbar);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                rcvFilter.setPadding(0, 0, 0, val);
                rcvFilter.requestLayout();
            }
        });
        anim.setDuration(300);
        anim.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutSeekbar, "translationY", heightSeekbar, 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    @Override
    public void onClick(View view) {
        // Compares view references, so each button must be one of the fields set in findView to be
        // handled.
        if (view == imgSave) saveImage();
        else if (view == imgFilter) clickFilter();
        else if (view == imgEdit) clickEdit();
        else if (view == imgHideSeekbar) {
            // Hides the bar without animation and without updating the adapter's seek bar flag.
            layoutSeekbar.setVisibility(View.GONE);
        } else if (view == imgExposure) showEdit(Common.EXPOSURE, processExposure);
        else if (view == imgBrightness) showEdit(Common.BRIGHTNESS, processBrightness);
        else if (view == imgContrast) showEdit(Common.CONTRAST, processContrast);
        else if (view == imgSaturation) showEdit(Common.SATURATION, processSaturation);
        else if (view == imgSharpen) showEdit(Common.SHARPEN, processSharpen);
        else if (view == imgVignette) showEdit(Common.VIGNETTE, processVignette);
        else if (view == imgBlend) showEdit(Common.BLEND, processBlend);
        else if (view == imgOverlay) showEdit(Common.OVERLAY, processOverlay);
        else if (view == imgTemperature) showEdit(Common.TEMPERATURE, processTemperature);
        else if (view == imgHighlight) showEdit(Common.HIGHLIGHT, processHighlight);
        else if (view == imgShare) onClickShare();
        else if (view == imgClean) clean();

    }

    /**
     * Only a confirmed dialog resets the state; the ad call runs before the dialog either way.
     */
    private void clean() {

        // show full ad
        AdmobController.adFullScreen(
                getString(R.string.app_id),
                getString(R.string.full_ads_unit_id)
                , this, 1, 3);

        DialogUtils.showDialog(this, "Are you sure you want to refresh?", new DialogUtils.ExitDialogListener() {
            @Override
            public void clickOk() {
                // Same defaults as the field initializers and addEffect, so every adjustment is
                // back at its neutral value.
                processExposure = 50;
                processBrightness = 50;
                processContrast = 50;
                processSaturation = 100;
                processSharpen = 50;
                processVignette = 0;
                processBlend = 100;

                scratchName = "";
                scratchPosition = -1;

                processOverlay = 150;
                overlayName = "";
                overlayPosition = -1;
                processTemperature = 30;
                processHighlight = 0;

                imgMainOverlay.setImageBitmap(null);
                imgMainOverlay.setAlpha(processOverlay);
                // Every image layer goes back to the unfiltered photo; setFilterGroup is not
                // called, because with neutral values it would only show bmFilter, which is the
                // same bitmap.
                bmFilter = bmOriginal;
                imgOriginal.setImageBitmap(bmOriginal);
                imgBitmapFilter.setImageBitmap(bmOriginal);
                imgShow.setImageBitmap(bmOriginal);
                layoutSeekbar.setVisibility(View.GONE);

                // Selects the unfiltered item so the list highlight matches the shown image.
                adapter.setSelected(0);

            }

            @Override
            public void clickCancel() {
            }
        });
    }

    private void saveImage() {

        // show full ad
        AdmobController.adFullScreen(
                getString(R.string.app_id),
                getString(R.string.full_ads_unit_id)
                , this, 1, 3);

        DialogUtils.showDialog(this, "Are you sure you want to save?", new DialogUtils.ExitDialogListener() {
            @Override
            public void clickOk() {
                // Captures container, which holds the image layers and the overlay, so the saved
                // bitmap is what is on screen, overlay included.
                container.destroyDrawingCache();
                container.setDrawingCacheEnabled(true);
                Bitmap bitmapForSave = container.getDrawingCache();
                MethodUtils.saveImage(MainActivity.this, bitmapForSave);
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    private void showEdit(int typeEdit, int process) {
        // The blend and overlay pickers share the keys scratch_path and scratch_position, filled
        // from different fields. For the other edit types those keys keep whatever the shared
        // bundle last held.
        bundle.putInt("type_edit", typeEdit);
        bundle.putInt("process", process);
        if (typeEdit == Common.BLEND) {
            bundle.putString("scratch_path", scratchName);
            bundle.putInt("scratch_position", scratchPosition);
        }
        if (typeEdit == Common.OVERLAY) {
            bundle.putString("scratch_path", overlayName);
            bundle.putInt("scratch_position", overlayPosition);
        }
        // The fragment replaces whatever is in R.id.frame and is added to the back stack, which
        // onBackPressed and closeEdit later pop.
        editFrm.setArguments(bundle);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, editFrm).addToBackStack("").commit();

        // The bottom panel slides away first and the fragment frame slides in only when that
        // finishes, so the two never overlap.
        AnimatonUtils.slideDown(layoutFilterEdit, new AnimatonUtils.OnAnimationListener() {
            @Override
            public void onAnimationEnd() {
                AnimatonUtils.slideUp(frameAddFragment, 0);
            }
        });
    }

    private void clickEdit() {
        // show full ad
        AdmobController.adFullScreen(
                getString(R.string.app_id),
                getString(R.string.full_ads_unit_id)
                , this, 1, 5);

        // Opening edit mode swaps the panel content to the adjustment buttons and clears seek bar
        // state left over from filter mode.
        if (openMode != OpenMode.EDIT) {
            openMode = OpenMode.EDIT;
            imgEdit.setImageResource(R.drawable.edit_select);
            imgFilter.setImageResource(R.drawable.filter);

            AnimatonUtils.slideUp(layoutFilterEdit, heightLayoutEdit);
            rcvFilter.setVisibility(View.GONE);
            layoutEdit.setVisibility(View.VISIBLE);
            layoutSetting.setVisibility(View.GONE);
            layoutSeekbar.setVisibility(View.GONE);
            rcvFilter.setPadding(0, 0, 0, 0);
            rcvFilter.requestLayout();
        } else {
            openMode = OpenMode.NONE;
            AnimatonUtils.slideDown(layoutFilterEdit, null);
            imgEdit.setImageResource(R.drawable.edit);
        }
    }

    private void onClickShare() {
        DialogUtils.showDialog(this, "Are you sure you want to share?", new DialogUtils.ExitDialogListener() {
            @Override
            public void clickOk() {
                container.destroyDrawingCache();
                container.setDrawingCacheEnabled(true);
                Bitmap bitmapForShare = container.getDrawingCache();

                // Inserts the capture into the media store to get a content URI for ACTION_SEND;
                // the chooser lets the user pick the receiving app.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapForShare, "shareImage", null);
                Uri bitmapUri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                startActivity(Intent.createChooser(intent, "Share"));
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    private void clickFilter() {
        // show full ad
        AdmobController.adFullScreen(
                getString(R.string.app_id),
                getString(R.string.full_ads_unit_id)
                , this, 1, 5);

        // The padding is cleared in both branches because the seek bar is hidden whichever way the
        // toggle goes.
        rcvFilter.setPadding(0, 0, 0, 0);
        rcvFilter.requestLayout();

        if (openMode != OpenMode.FILTER) {
            openMode = OpenMode.FILTER;
            imgFilter.setImageResource(R.drawable.filter_select);
            imgEdit.setImageResource(R.drawable.edit);

            // Slides the panel up by the filter list height measured in onPostExecute.
            AnimatonUtils.slideUp(layoutFilterEdit, heightRcvFilter);
            rcvFilter.setVisibility(View.VISIBLE);
            layoutEdit.setVisibility(View.GONE);
            layoutSetting.setVisibility(View.GONE);
            // Brings the selected preview into view when the list reopens.
            rcvFilter.scrollToPosition(adapter.getSelected());
            layoutSeekbar.setVisibility(View.GONE);
            // Reset so that the next item click hides the seek bar until the user taps the
            // selected item again.
            adapter.setShowSeekbarProgress(false);
        } else {
            openMode = OpenMode.NONE;
            AnimatonUtils.slideDown(layoutFilterEdit, null);
            imgFilter.setImageResource(R.drawable.filter);
            layoutSeekbar.setVisibility(View.GONE);
        }
    }

    private void addEffect(final Bitmap originalBitmap) {
        // Called once per loaded image: resets every adjustment and the overlay, sizes the
        // container to the photo's aspect ratio, and starts building the previews.
        processExposure = 50;
        processBrightness = 50;
        processContrast = 50;
        processSaturation = 100;
        processSharpen = 50;
        processVignette = 0;
        processBlend = 100;
        scratchName = "";
        scratchPosition = -1;
        processOverlay = 150;
        overlayName = "";
        overlayPosition = -1;
        processTemperature = 30;
        processHighlight = 0;
        imgMainOverlay.setImageBitmap(null);
        imgMainOverlay.setAlpha(processOverlay);

        bmOriginal = originalBitmap;
        // Square thumbnail used only for the preview list; the full bitmap still goes to the
        // background task as the second argument.
        final Bitmap thumbnail = resizeBitmap(originalBitmap);

        // A result of 0 means the photo is relatively wider than the space, so it fills the width.
        // Example: space 1080x1500, photo 4000x3000, height 1080*3000/4000 = 810.
        if (ratioBitmapVsScreen(originalBitmap) == 0) {
            paramsContainer.width = layoutGetheight.getWidth();
            paramsContainer.height = layoutGetheight.getWidth() * originalBitmap.getHeight() / originalBitmap.getWidth();
            container.setLayoutParams(paramsContainer);
        } else {
            // The height branch reads the size inside post(), after layout; the width branch reads
            // it right away.
            layoutGetheight.post(new Runnable() {
                @Override
                public void run() {
                    paramsContainer.height = layoutGetheight.getHeight();
                    paramsContainer.width = layoutGetheight.getHeight() * originalBitmap.getWidth() / originalBitmap.getHeight();
                    container.setLayoutParams(paramsContainer);
                }
            });
        }
        // The thumbnail must be first: doInBackground builds previews from bitmaps[0] and returns
        // bitmaps[1].
        new AddBitMapFilter(this).execute(thumbnail, originalBitmap);
    }

    /**
     * Inner class, so it reads and writes the activity's fields; the list is built off the main
     * thread and the views are touched only in onPreExecute and onPostExecute.
     */
    class AddBitMapFilter extends AsyncTask<Bitmap, String, Bitmap> {
        private Context context;

        public AddBitMapFilter(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both stay hidden until onPostExecute, so the half-built state is never shown.
            container.setVisibility(View.INVISIBLE);
            rcvFilter.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            // listEffect is refilled from scratch on each run and is given to the adapter only in
            // onPostExecute.
            listEffect.clear();

            //add bitmap None
            FilterItem originalItem = new FilterItem(bitmaps[0], MagicFilterType.NONE, getString(FilterTypeHelp.FilterType2Name(MagicFilterType.NONE)));
            listEffect.add(originalItem);

            MagicFilterType types[] = FilterTypeHelp.types;

            // Starts at 1 because slot 0 is the unfiltered item added above; every other type gets
            // a preview rendered from the thumbnail.
            for (int i = 1; i < types.length; i++) {
                MagicFilterType type = types[i];
                FilterItem filterItem = new FilterItem(type);
                // A new renderer for each preview keeps these renders apart from the activity's
                // shared gpuImage on the main thread.
                GPUImage gpuImage = new GPUImage(MainActivity.this);
                gpuImage.setImage(bitmaps[0]);
                GPUImageFilter filter = MagicFilterFactory.initFilters(type, MainActivity.this);
                gpuImage.setFilter(filter);
                Bitmap photoWithFilter = gpuImage.getBitmapWithFilterApplied();
                gpuImage.deleteImage();
                filterItem.setBitmap(photoWithFilter);
                filterItem.setName(getString(FilterTypeHelp.FilterType2Name(type)));
                listEffect.add(filterItem);
            }
            // Only the full-size bitmap is passed on, because previews are built from the
            // thumbnail in bitmaps[0].
            return bitmaps[1];
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Resets both bases to the full-size photo before any filter or adjustment is applied.
            bmFilter = bitmap;
            bmOriginal = bitmap;
            // The adapter receives the same list object that the next run will clear and refill.
            adapter.setListFilterItem(listEffect);
            container.setVisibility(View.VISIBLE);
            layoutSeekbar.setVisibility(View.GONE);
            adapter.setSelected(0);
            // Measures the filter list after it lays out with the new items, then hides the panel;
            // clickFilter slides it up by this height.
            rcvFilter.post(new Runnable() {
                @Override
                public void run() {
                    heightRcvFilter = rcvFilter.getHeight();
                    layoutFilterEdit.setVisibility(View.GONE);
                }
            });
            Handler handler = new Handler();
            // The image views are filled and the loading dialog closed after a 500 ms delay rather
            // than at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgOriginal.setImageBitmap(bitmap);
                    imgBitmapFilter.setImageBitmap(bitmap);
                    imgShow.setImageBitmap(bitmap);
                    dialog.dismiss();
                }
            }, 500);
        }
    }

    /**
     * Compares the photo's size against the space per axis; for example, 3000x4000 in 1080x1500
     * gives 2.78 against 2.67, so 1 is returned and the height is fitted.
     */
    private int ratioBitmapVsScreen(Bitmap bmNeedCheck) {
        int widthScreen = layoutGetheight.getWidth();
        int heightScreen = layoutGetheight.getHeight();

        float ratioWidth = (float) bmNeedCheck.getWidth() / widthScreen;
        float ratioHeight = (float) bmNeedCheck.getHeight() / heightScreen;

        // An equal ratio returns 1, so a photo of the same aspect as the space fills the height.
        if (ratioWidth > ratioHeight) return 0;
        else return 1;
    }

    // scales the bitmap down so its shorter side is about 160 px, then crops a centered square
    private Bitmap resizeBitmap(Bitmap originalBm) {
        Bitmap output;
        int ratio;

        // The divisor comes from the shorter side by integer division. For 1920x1080 it is
        // 1080/160 = 6, giving 320x180, and the crop starts at x = 160 - 90 = 70 for a 180x180
        // square.
        if (originalBm.getWidth() > originalBm.getHeight()) {
            ratio = originalBm.getHeight() / 160;
        } else {
            ratio = originalBm.getWidth() / 160;
        }

        // Integer division means the shorter side ends up between 160 and 319 px; any side under
        // 160 gives 0 and takes the branch without scaling.
        if (ratio != 0) {
            Bitmap icon = Bitmap.createScaledBitmap(originalBm, originalBm.getWidth() / ratio, originalBm.getHeight() / ratio, false);

            if (icon.getWidth() >= icon.getHeight()) {
                output = Bitmap.createBitmap(icon, icon.getWidth() / 2 - icon.getHeight() / 2, 0, icon.getHeight(), icon.getHeight());
            } else {
                output = Bitmap.createBitmap(icon, 0, icon.getHeight() / 2 - icon.getWidth() / 2, icon.getWidth(), icon.getWidth());
            }
        } else {
            // A same-size scale, so the shorter side is used as is before the same centered square
            // crop.
            Bitmap icon = Bitmap.createScaledBitmap(originalBm, originalBm.getWidth(), originalBm.getHeight(), false);
            if (icon.getWidth() >= icon.getHeight()) {
                output = Bitmap.createBitmap(icon, icon.getWidth() / 2 - icon.getHeight() / 2, 0, icon.getHeight(), icon.getHeight());
            } else {
                output = Bitmap.createBitmap(icon, 0, icon.getHeight() / 2 - icon.getWidth() / 2, icon.getWidth(), icon.getWidth());
            }
        }
        return output;
    }

    /**
     * Rebuilds the adjustment chain from scratch on each call, in a fixed order: brightness,
     * contrast, exposure, saturation, sharpen, vignette, scratch blend, temperature, highlight.
     * Only values away from their neutral default add a filter.
     */
    private void setFilterGroup() {
        filterGroup = new GPUImageFilterGroup();
        // Brightness and exposure are centered at 50: 80 gives 0.8 - 0.5 = 0.3 and 20 gives -0.3.
        if (processBrightness != 50) {
            float fBr = processBrightness / 100F - 0.5f;
            filterGroup.addFilter(new GPUImageBrightnessFilter(fBr));
        }

        if (processContrast != 50) {
            // Contrast 50 would map to 1.0; for example, 80 gives 1.3 and 20 gives 0.7.
            float fCt = processContrast / 100F + 0.5f;
            filterGroup.addFilter(new GPUImageContrastFilter(fCt));
        }

        if (processExposure != 50) {
            float fEx = processExposure / 100F - 0.5f;
            filterGroup.addFilter(new GPUImageExposureFilter(fEx));
        }

        if (processSaturation != 100) {
            float fSa = processSaturation / 100F;
            filterGroup.addFilter(new GPUImageSaturationFilter(fSa));
        }

        if (processSharpen != 50) {
            // Sharpen 50 maps to 0; 100 gives 1.0 and 0 gives -1.0.
            float fSha = processSharpen / 50F - 1;
            filterGroup.addFilter(new GPUImageSharpenFilter(fSha));
        }

        if (processVignette != 0) {
            // The vignette start moves inward as the value rises while the end stays at 0.75. At
            // 40, fVi = 0.3 and the start is 0.45; at 100 the start reaches 0.
            float fVi = processVignette * 75F / 10000;
            filterGroup.addFilter(new GPUImageVignetteFilter(new PointF(.5f, .5f),
                    new float[]{0f, 0f, 0f}, 0.75f - fVi, 0.75f));
        }

        // The scratch texture is redrawn onto a new ARGB_8888 bitmap with paint alpha so the blend
        // strength is baked into the texture passed to the screen blend.
        if (!scratchName.equals("")) {
            Bitmap bmScratch = MethodUtils.getImageFromAssetsFile(this, scratchName);

            Bitmap bitmap = Bitmap.createBitmap(bmScratch.getWidth(), bmScratch.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // Maps the 0 to 100 blend value onto 0 to 255: 100 gives 255 and 50 gives 12750/100 =
            // 127.
            paint.setAlpha(processBlend * 255 / 100);
            canvas.drawBitmap(bmScratch, 0, 0, paint);

            GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
            blendFilter.setBitmap(bitmap);
            filterGroup.addFilter(blendFilter);
        }
        // Temperature 30 would map to 5000; each step adds 100, so 50 gives 7000.
        if (processTemperature != 30) {
            float fTem = processTemperature * 100F + 2000F;
            filterGroup.addFilter(new GPUImageWhiteBalanceFilter(fTem, 0F));
        }
        if (processHighlight != 0) {
            // A value of 40 gives 0.4, so highlights go to 1.0 - 0.4 = 0.6; shadows are left at 0.
            float fH = processHighlight / 100f;
            filterGroup.addFilter(new GPUImageHighlightShadowFilter(0.0f, 1.0f - fH));
        }

        // With an empty group imgShow gets bmFilter directly and no GPU render runs.
        if (filterGroup.getSize() > 0) {
            gpuImage.deleteImage();
            gpuImage.setImage(bmFilter);
            gpuImage.setFilter(filterGroup);
            imgShow.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
        } else imgShow.setImageBitmap(bmFilter);
    }

    /**
     * Same sequence as the first case of onBackPressed, so the edit fragment can close itself.
     */
    public void closeEdit() {
        AnimatonUtils.slideDown(frameAddFragment, new AnimatonUtils.OnAnimationListener() {
            @Override
            public void onAnimationEnd() {
                AnimatonUtils.slideUp(layoutFilterEdit, heightLayoutEdit);
                MainActivity.super.onBackPressed();
            }
        });
    }


    // broadcast
    class BroadcastGetScratchPath extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adjustments are re-rendered at once, so the chosen texture shows without further
            // input.
            scratchName = intent.getStringExtra("scratch_path");
            scratchPosition = intent.getIntExtra("scratch_position", -1);

            setFilterGroup();
        }
    }

    class BroadcastGetProgress extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An unknown or missing type matches no case, yet the image is still re-rendered with
            // unchanged values.
            int type = intent.getIntExtra("type_edit", -1);
            int process = intent.getIntExtra("send_process", 0);
            switch (type) {
                case Common.EXPOSURE:
                    processExposure = process;
                    break;
                case Common.BRIGHTNESS:
                    processBrightness = process;
                    break;
                case Common.CONTRAST:
                    processContrast = process;
                    break;
                case Common.SATURATION:
                    processSaturation = process;
                    break;
                case Common.SHARPEN:
                    processSharpen = process;
                    break;
                case Common.VIGNETTE:
                    processVignette = process;
                    break;
                case Common.BLEND:
                    processBlend = process;
                    break;
                case Common.OVERLAY:
                    // The overlay is a separate view, so only its alpha changes; no filter in the
                    // group reads this value.
                    processOverlay = process;
                    imgMainOverlay.setAlpha(processOverlay);
                    break;
                case Common.TEMPERATURE:
                    processTemperature = process;
                    break;
                case Common.HIGHLIGHT:
                    processHighlight = process;
                    break;
            }
            // Every progress change re-renders the whole adjustment chain from bmFilter.
            setFilterGroup();
        }
    }

    class BroadcastGetOverlayPath extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The overlay comes from the app's assets and is loaded into imgMainOverlay, which
            // draws over imgShow inside the captured container.
            overlayName = intent.getStringExtra("overlay_path");
            overlayPosition = intent.getIntExtra("overlay_position", -1);

            // Unlike the other receivers this does not call setFilterGroup, since the overlay is
            // not part of the GPU chain.
            Glide.with(MainActivity.this)
                    .load(Uri.parse("file:///android_asset/" + overlayName))
                    .into(imgMainOverlay);
        }

    }


    /**
     * Dragging only changes the filter layer's opacity; the snapshot and re-render wait for the
     * touch to be released.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // ImageView.setAlpha(int) takes 0 to 255, so the filter fades fully out at 0.
            imgBitmapFilter.setAlpha(i);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Snapshots the layer stack after the opacity change so the adjustments apply to the
            // blended result.
            rltGetBitmap.destroyDrawingCache();
            rltGetBitmap.setDrawingCacheEnabled(true);
            bmFilter = rltGetBitmap.getDrawingCache();
            setFilterGroup();
        }
    };

    /**
     * On touch down the filtered, adjusted and overlay layers are hidden so only the unfiltered
     * photo shows; touch up brings them back.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                imgBitmapFilter.setVisibility(View.GONE);
                imgShow.setVisibility(View.GONE);
                imgMainOverlay.setVisibility(View.GONE);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                imgBitmapFilter.setVisibility(View.VISIBLE);
                imgShow.setVisibility(View.VISIBLE);
                imgMainOverlay.setVisibility(View.VISIBLE);

            }
            // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
            return true;
        }
    };

    /**
     * NONE means neither bottom panel is open.
     */
    private enum OpenMode {
        NONE,
        FILTER,
        EDIT;
    }
}
