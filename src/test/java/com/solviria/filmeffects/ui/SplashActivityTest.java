package com.solviria.filmeffects.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solviria.filmeffects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ActivityController<SplashActivity> controller;
    private SplashActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void showsLoopingPreviewsWithTheirDots() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        View dots = ((FrameLayout) activity.findViewById(R.id.frameDots)).getChildAt(0);
        int[] pages = {R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4};
        for (int position : new int[]{0, 1, 5, 7, 8}) {
            pager.setCurrentItem(position);
            ShadowLooper.idleMainLooper();
            assertPreview(pager, position, pages[position % 4]);

            // Along the dots' middle row: one run for the filled dot, two edges for each stroked one.
            Bitmap drawn = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
            dots.draw(new Canvas(drawn));
            int runs = 0, first = -1, last = 0, red = 0, redCount = 0;
            for (int x = 0, y = drawn.getHeight() / 2; x < drawn.getWidth(); x++) {
                int pixel = drawn.getPixel(x, y);
                if (Color.alpha(pixel) == 0) continue;
                if (x == 0 || Color.alpha(drawn.getPixel(x - 1, y)) == 0) runs++;
                if (first < 0) first = x;
                last = x;
                if (Color.red(pixel) > 150 && Color.green(pixel) < 100) {
                    red += x;
                    redCount++;
                }
            }
            assertEquals(4, (runs + 1) / 2);
            assertEquals(position % 4, (red / redCount - first) * 4 / (last - first + 1));
        }

        // A recreated screen (rotation, process restore) gets its pages back with their positions.
        pager = controller.recreate().get().findViewById(R.id.viewPager);
        assertPreview(pager, 7, R.drawable.h4);
    }

    private void assertEditorOpens(Uri image) {
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(image.toString(), editor.getStringExtra("uri_image"));
    }

    private void assertPreview(ViewPager pager, int position, int drawable) {
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        ImageView preview = page.getView().findViewById(R.id.imgPreview);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) preview.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), drawable)));
    }

    @Test
    public void cameraPhotoOpensTheEditorAndACancelOpensNothing() {
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.llCamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("Pic.jpg", new File(photo.getPath()).getName());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The screen may be recreated while the camera is open.
        activity.findViewById(R.id.llCamera).performClick();
        camera = shadowOf(activity).getNextStartedActivity();
        activity = controller.recreate().get();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEditorOpens(photo);
    }

    @Test
    public void galleryImageOpensTheEditorAndNoDataOpensNothing() {
        activity.findViewById(R.id.llGallery).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEditorOpens(image);
    }

    @Test
    public void settingsShareTheAppOpenThePolicyAndCloseOnBack() {
        activity.findViewById(R.id.llSetting).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameSetting) instanceof SettingFragment);

        activity.findViewById(R.id.llShareApp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertTrue(text.contains("details?id=com.solviria.filmeffects"));

        activity.findViewById(R.id.llPolicy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/", policy.getDataString());

        // Back still closes them after the screen is recreated.
        activity = controller.recreate().get();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frameSetting));
        assertFalse(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backAsksForARatingUntilRatedThenLeaves() {
        activity.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertFalse(activity.isFinishing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.solviria.filmeffects", store.getDataString());

        // The rating holds after a restart: back leaves without asking.
        activity = Robolectric.setupActivity(SplashActivity.class);
        ShadowAlertDialog.reset();
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogsCloseButtonLeaves() {
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
