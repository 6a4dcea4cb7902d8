/*
 * Serves as the start screen: a looping pager of preview pages with a dot indicator above three
 * buttons for camera, gallery and settings. Each button first requests a full-screen ad. Camera
 * and gallery are started for a result, and an accepted image Uri is passed as a string to
 * MainActivity. Settings is pushed into frameSetting on the back stack. The camera target and the
 * settings flag are kept across recreation through the saved state, and back either pops settings
 * or shows the rate dialog until the user has rated.
 */
package com.solviria.filmeffects.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solviria.filmeffects.R;
import com.haitv.admob.AdmobController;
import com.viewpagerindicator.LoopingCirclePageIndicator;
import com.viewpagerindicator.LoopingPagerAdapter;

import company.librate.RateDialog;

import java.io.File;

public class SplashActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private CustomPagerAdapter customPagerAdapter;
    private FrameLayout frameDots, frameSetting;
    private LinearLayout llCamera, llGallery, llSetting;
    /**
     * Request codes only need to differ so onActivityResult can tell the camera result from the
     * gallery result.
     */
    private static final int TAKE_PICTURE = 17;
    private static final int PICK_IMAGE = 18;
    /**
     * Where the camera was told to write the photo. It is read back in onActivityResult, because
     * with EXTRA_OUTPUT the result intent need not carry the image. It is kept in the saved state,
     * as this screen may be recreated while the camera is open.
     */
    private Uri imageUri;
    private RateDialog rateDialog;
    /**
     * True while SettingFragment is on the back stack, so back pops it instead of leaving. Kept in
     * the saved state with the back stack.
     */
    private boolean isShowSetting;

    /**
     * One listener serves all three buttons, choosing the branch by comparing the clicked view
     * with the stored layouts, so those fields must be set before the listener is registered.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == llCamera) {
                AdmobController.adFullScreen(getString(R.string.app_id), getString(R.string.full_ads_unit_id), SplashActivity.this, 1, 3);
                takePhoto();
            } else if (view == llGallery) {
                AdmobController.adFullScreen(getString(R.string.app_id), getString(R.string.full_ads_unit_id), SplashActivity.this, 1, 3);
                choosePicGallery();
            } else if (view == llSetting) {
                AdmobController.adFullScreen(getString(R.string.app_id), getString(R.string.full_ads_unit_id), SplashActivity.this, 1, 3);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                // replace swaps out whatever frameSetting holds, and addToBackStack lets
                // super.onBackPressed undo it with the pop animations.
                transaction.replace(R.id.frameSetting, new SettingFragment()).addToBackStack("").commit();
                isShowSetting = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The bundle is null on first launch; on recreation it holds the values written in
        // onSaveInstanceState under the same keys.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri");
            isShowSetting = savedInstanceState.getBoolean("show_setting");
        }
        // initView must run first, because initListener attaches to the layouts that initView
        // looks up.
        initView();
        initListener();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
        outState.putBoolean("show_setting", isShowSetting);
    }

    @Override
    public void onBackPressed() {
        // Both checks must pass before the default back pops the settings transaction. Otherwise
        // each back press shows the rate dialog until isRate reports true, and only then does the
        // activity leave normally.
        if (frameSetting.isShown() && isShowSetting) {
            super.onBackPressed();
            isShowSetting = false;
        } else {
            if (!rateDialog.isRate()) {
                rateDialog.show();
            } else
                super.onBackPressed();
        }
    }

    private void initListener() {
        llCamera.setOnClickListener(onClickListener);
        llGallery.setOnClickListener(onClickListener);
        llSetting.setOnClickListener(onClickListener);
    }

    private void initView() {
        // Created here so onBackPressed always finds a dialog.
        rateDialog = new RateDialog(this, "", true);

        frameSetting = findViewById(R.id.frameSetting);

        viewPager = findViewById(R.id.viewPager);
        frameDots = findViewById(R.id.frameDots);
        // The adapter reports Integer.MAX_VALUE pages but a real count of 4, so the pager scrolls
        // on while the looping indicator cycles over four dots.
        customPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(customPagerAdapter);
        LoopingCirclePageIndicator circlePageIndicator = new LoopingCirclePageIndicator(this);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setFillColor(ContextCompat.getColor(this, R.color.colorRed));
        circlePageIndicator.setStrokeColor(Color.WHITE);
        frameDots.addView(circlePageIndicator);

        llCamera = findViewById(R.id.llCamera);
        llGallery = findViewById(R.id.llGallery);
        llSetting = findViewById(R.id.llSetting);
    }

    private void choosePicGallery() {

        // Any image type is requested through a chooser, and the picked item comes back as
        // data.getData().
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);

    }

    private void takePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every capture targets the same Pic.jpg at the external storage root, so a new photo
        // replaces the previous one.
        File photo = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        // Stored before launching the camera, because the result may come back to a recreated
        // activity that only has the saved state.
        imageUri = Uri.fromFile(photo);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The gallery Uri is read from the returned intent, while
        // the camera result uses the Uri saved when the capture started.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_IMAGE:
                    if (data != null) {
                        intentActivity(data.getData());
                    }
                    break;

                case TAKE_PICTURE:
                    intentActivity(imageUri);
                    break;
            }
        }

    }

    /**
     * The Uri travels as a string under "uri_image", so the receiving activity has to parse it
     * back.
     */
    private void intentActivity(Uri chooseImage) {
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        i.putExtra("uri_image", chooseImage.toString());
        startActivity(i);
    }

    /**
     * FragmentStatePagerAdapter builds fragments on demand and may destroy off-screen ones,
     * keeping only their saved state.
     */
    private class CustomPagerAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter {

        public CustomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // position is the raw pager index, anywhere up to Integer.MAX_VALUE - 1, and is handed
            // to PreviewFragment without being reduced to the four real pages.
            return new PreviewFragment(position);
        }

        // Very large count so the pager appears to loop endlessly
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public int getRealCount() {
            // Number of distinct pages, which sets how many dots the looping indicator draws.
            return 4;
        }
    }
}
