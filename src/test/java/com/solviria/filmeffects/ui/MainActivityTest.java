/*
 * Drives the editor under Robolectric. Each test opens MainActivity on a generated two-colour PNG
 * passed by file URI. It works the filter list, the adjustment, scratch and overlay tools,
 * refresh, save, share and back through clicks, touches and dialog buttons. It then reads the
 * screen by drawing the picture container into a bitmap. Expected colours come from running the
 * same filters by hand or from blend formulas, compared per channel within 3 levels; exact
 * restores use sameAs.
 */
package com.solviria.filmeffects.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviria.filmeffects.R;
import com.solviria.filmeffects.filter.base.GPUImageFilter;
import com.solviria.filmeffects.filter.helper.MagicFilterFactory;
import com.solviria.filmeffects.helper.FilterTypeHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor, opened as SplashActivity opens it, on a picture with a red left half and a blue
 * right half.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int RED = Color.rgb(200, 80, 60);
    private static final int BLUE = Color.rgb(50, 110, 190);
    private MainActivity activity;
    /**
     * The dialog shown while the picture loads, taken right after setup so later dialogs can't
     * displace it.
     */
    private Dialog loading;
    /**
     * The screen as first shown, unfiltered; later checks compare against it.
     */
    private Bitmap opened;

    @Before
    public void open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 200x100, so on the middle row the fractions 0.25 and 0.75 land in the red and blue
        // halves.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(RED);
        Paint paint = new Paint();
        paint.setColor(BLUE);
        canvas.drawRect(100, 0, 200, 100, paint);
        File file = new File(context.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, MainActivity.class).putExtra("uri_image", Uri.fromFile(file).toString());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        loading = ShadowDialog.getLatestDialog();
        final ImageView original = activity.findViewById(R.id.imgOriginal);
        // Polls with real sleeps rather than one looper idle, so loading that finishes off the
        // main thread is waited for too.
        waitFor(() -> original.getDrawable() != null);
        opened = shown();
    }

    @Test
    public void opensThePictureWithEveryFilter() {
        assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage().toString());
        assertFalse(loading.isShowing());
        View area = activity.findViewById(R.id.layoutGetHeight);
        assertEquals(area.getWidth(), opened.getWidth());
        // The 2:1 picture, filling the width of layoutGetHeight, shows at half that width in
        // height.
        assertEquals(area.getWidth() / 2, opened.getHeight());
        assertColor(RED, at(opened, 0.25f));
        assertColor(BLUE, at(opened, 0.75f));

        RecyclerView list = activity.findViewById(R.id.rcvFilter);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One entry per FilterTypeHelp.types position. Each is bound by hand, since a RecyclerView
        // lays out only the holders that fit.
        assertEquals(65, adapter.getItemCount());
        for (int i = 0; i < 65; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.tvName);
            assertEquals(activity.getString(FilterTypeHelp.FilterType2Name(FilterTypeHelp.types[i])), name.getText().toString());
            ImageView thumbnail = holder.itemView.findViewById(R.id.imgBitMap);
            Bitmap bitmap = ((RoundedBitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Each thumbnail at 0.2 across must look like that filter run on RED alone, and every
            // entry after the first must change RED.
            assertColor(filtered(i, RED), at(bitmap, 0.2f));
            if (i > 0) assertNotEquals(RED, at(bitmap, 0.2f));
        }
    }

    @Test
    public void filterShowsThroughAndFadesWithItsSeekbar() {
        chooseFilter(1);
        int filtered = filtered(1, RED);
        assertColor(filtered, at(shown(), 0.25f));

        // Clicking the chosen entry again brings up its strength seekbar.
        item(R.id.rcvFilter, 1).performClick();
        settle();
        SeekBar strength = activity.findViewById(R.id.seekBar);
        assertTrue(strength.isShown());
        drag(strength, 0.5f);
        // Progress over 255 is taken as the fraction of the filtered colour mixed over RED.
        float alpha = strength.getProgress() / 255f;
        assertColor(mix(RED, filtered, alpha), at(shown(), 0.25f));

        item(R.id.rcvFilter, 0).performClick();
        settle();
        assertColor(RED, at(shown(), 0.25f));
    }

    @Test
    public void eachAdjustmentChangesThePictureOnReleaseAndExitRestoresIt() {
        click(R.id.imgEdit);
        int[] tools = {R.id.imgExposure, R.id.imgBrightness, R.id.imgContrast, R.id.imgSaturation, R.id.imgSharpen,
                R.id.imgVignette, R.id.imgTemperature, R.id.imgHighlight};
        // Before is taken afresh for each tool, after the previous tool's ok, so each tool is
        // checked against the picture with all earlier changes kept.
        for (int tool : tools) {
            Bitmap before = shown();
            click(tool);
            drag(toolView().findViewById(R.id.seekBar), 0.9f);
            assertFalse(shown().sameAs(before));
            click(toolView().findViewById(R.id.imgExit));
            assertTrue(shown().sameAs(before));

            click(tool);
            drag(toolView().findViewById(R.id.seekBar), 0.9f);
            Bitmap changed = shown();
            click(toolView().findViewById(R.id.imgOk));
            assertTrue(shown().sameAs(changed));
            assertFalse(changed.sameAs(before));
        }
    }

    @Test
    public void scratchScreenBlendsItsTexture() throws Exception {
        click(R.id.imgEdit);
        click(R.id.imgBlend);
        // The scratch list must hold one entry per file in the scratches/thumb asset folder.
        assertEquals(activity.getAssets().list("scratches/thumb").length, ((RecyclerView) toolView().findViewById(R.id.rcvScratch)).getAdapter().getItemCount());
        item(R.id.rcvScratch, 0).performClick();
        settle();
        // scratch1 is a white disc on black: white where it lies, the picture as it was around it.
        Bitmap blended = shown();
        assertColor(Color.WHITE, at(blended, 0.6f));
        assertColor(RED, at(blended, 0.02f));

        drag(toolView().findViewById(R.id.seekBar), 0.5f);
        // Progress is on a 0..100 scale here, turned into a 0..255 alpha by integer division; for
        // example, progress 50 gives 127.
        int strength = ((SeekBar) toolView().findViewById(R.id.seekBar)).getProgress() * 255 / 100;
        assertColor(screen(at(opened, 0.6f), strength), at(shown(), 0.6f));

        click(toolView().findViewById(R.id.imgExit));
        assertTrue(shown().sameAs(opened));
    }

    @Test
    public void overlayLiesOverThePicture() {
        click(R.id.imgEdit);
        click(R.id.imgOverlay);
        ImageView overlay = activity.findViewById(R.id.imgMainOverlay);
        item(R.id.rcvScratch, 0).performClick();
        // Polls until the overlay view holds a drawable with a real width.
        waitFor(() -> loaded(overlay));
        // overlay1 is a red disc on a transparent ground, laid at 150 of 255.
        int overlayRed = Color.rgb(0xE5, 0x39, 0x35);
        // 0.6 across lies inside the disc; 0.02 lies on the transparent ground, where RED must
        // show unchanged.
        assertColor(mix(at(opened, 0.6f), overlayRed, 150 / 255f), at(shown(), 0.6f));
        assertColor(RED, at(shown(), 0.02f));

        drag(toolView().findViewById(R.id.seekBar), 0.2f);
        // Unlike the scratch tool, progress here is used directly as the 0..255 opacity.
        int opacity = ((SeekBar) toolView().findViewById(R.id.seekBar)).getProgress();
        assertColor(mix(at(opened, 0.6f), overlayRed, opacity / 255f), at(shown(), 0.6f));

        click(toolView().findViewById(R.id.imgExit));
        waitFor(() -> overlay.getDrawable() == null);
        assertTrue(shown().sameAs(opened));
    }

    @Test
    public void pressingShowsTheOriginalUntilRelease() {
        chooseFilter(2);
        View area = activity.findViewById(R.id.layoutGetHeight);
        // Touch down on the picture area must show the unfiltered picture, and touch up the
        // filtered one again.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shown().sameAs(opened));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertColor(filtered(2, RED), at(shown(), 0.25f));
    }

    @Test
    public void refreshShowsThePictureAsOpened() {
        chooseFilter(3);
        click(R.id.imgEdit);
        click(R.id.imgContrast);
        drag(toolView().findViewById(R.id.seekBar), 0.9f);
        click(toolView().findViewById(R.id.imgOk));
        click(R.id.imgBlend);
        item(R.id.rcvScratch, 1).performClick();
        click(toolView().findViewById(R.id.imgOk));
        click(R.id.imgOverlay);
        item(R.id.rcvScratch, 1).performClick();
        final ImageView overlay = activity.findViewById(R.id.imgMainOverlay);
        waitFor(() -> loaded(overlay));
        click(toolView().findViewById(R.id.imgOk));
        // With a filter, a contrast change, scratch 1 and overlay 1 all kept, the screen must
        // differ, so the refresh check below means something.
        assertFalse(shown().sameAs(opened));

        // Clean asks first; its ok must return exactly the picture as opened.
        click(R.id.imgClean);
        answer(R.id.btnOk);
        assertTrue(shown().sameAs(opened));
    }

    @Test
    public void saveWritesThePictureAsShown() {
        chooseFilter(4);
        Bitmap picture = shown();
        click(R.id.imgSave);
        answer(R.id.btnOk);
        // Saving twice must give two files, since each save picks a fresh name.
        click(R.id.imgSave);
        answer(R.id.btnOk);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        File[] files = folder.listFiles();
        assertEquals(2, files.length);
        // listFiles has no fixed order, but both files hold the same picture, so either will do.
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(picture.getWidth(), saved.getWidth());
        assertEquals(picture.getHeight(), saved.getHeight());
        // JPEG is lossy, so colours are compared within the assertColor tolerance rather than
        // exactly.
        assertColor(at(picture, 0.25f), at(saved, 0.25f));
        assertColor(at(picture, 0.75f), at(saved, 0.75f));
    }

    @Test
    public void shareOffersThePictureFromTheMediaStore() throws Exception {
        // Registers MediaStoreHost under MediaStore's authority, so the URI put in the share
        // intent can be read back through the content resolver.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        click(R.id.imgShare);
        answer(R.id.btnOk);
        // Sharing must start a chooser that wraps an ACTION_SEND whose EXTRA_STREAM points at the
        // stored picture.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(opened.getWidth(), stored.getWidth());
            assertColor(RED, at(stored, 0.25f));
        }
    }

    @Test
    public void backClosesTheToolThenThePanelThenAsksBeforeLeaving() {
        click(R.id.imgEdit);
        click(R.id.imgBrightness);
        // The first back closes the open tool: frame hidden and empty, edit panel still shown.
        activity.onBackPressed();
        settle();
        assertFalse(activity.findViewById(R.id.frame).isShown());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame));
        assertTrue(activity.findViewById(R.id.layoutFilterEdit).isShown());
        activity.onBackPressed();
        settle();
        assertFalse(activity.findViewById(R.id.layoutFilterEdit).isShown());
        assertFalse(activity.isFinishing());
        // The third back asks by dialog, and its ok finishes the activity.
        activity.onBackPressed();
        answer(R.id.btnOk);
        assertTrue(activity.isFinishing());
    }

    private Bitmap shown() {
        // Draws the picture container into a new bitmap at its laid-out size, so tests see what is
        // on screen.
        View container = activity.findViewById(R.id.containar);
        Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int filtered(int position, int color) {
        int[] pixels = {color};
        // Runs the filter for that list position on a single pixel, which the filter sees at x and
        // y 0.5; expected filtered colours are made this way.
        GPUImageFilter filter = MagicFilterFactory.initFilters(FilterTypeHelp.types[position], activity);
        filter.apply(pixels, 1, 1);
        return pixels[0];
    }

    private void chooseFilter(int position) {
        // Opens the filter panel, then picks the entry; the entry must already be laid out for
        // item to find it.
        click(R.id.imgFilter);
        item(R.id.rcvFilter, position).performClick();
        settle();
    }

    private static boolean loaded(ImageView view) {
        // A drawable alone isn't enough; it must also report a positive intrinsic width.
        return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() > 0;
    }

    private View toolView() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    private View item(int list, int position) {
        // findViewHolderForAdapterPosition gives null for positions not laid out, so only
        // on-screen entries can be reached this way.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        // performClick returns true only when a click listener handled the click, so a view
        // without one fails the test.
        assertTrue(view.performClick());
        settle();
    }

    private static void answer(int button) {
        // Clicks a button in the dialog most recently shown, such as btnOk to confirm.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        settle();
    }

    /** A press and release on the seekbar at that fraction of its track. */
    private static void drag(SeekBar seekBar, float fraction) {
        // Maps the fraction onto the track between the paddings; for example, 0.5 on a 200-pixel
        // bar with 16 padding each side is 16 + 0.5 * 168 = 100.
        float x = seekBar.getPaddingLeft() + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        float y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void settle() {
        // Runs main-looper tasks due within the next second of looper time, covering posted work
        // and short delays.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds of 50 ms looper time plus 10 ms of real sleep, about 3 s of real
        // waiting, which lets other threads progress.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int at(Bitmap bitmap, float x) {
        // Samples the middle row at that fraction of the width; 0.25 of 200 is column 50.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), bitmap.getHeight() / 2);
    }

    private static int mix(int from, int to, float amount) {
        // A per-channel linear mix with rounding; alpha is dropped, so the result is opaque.
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * amount),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * amount),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * amount));
    }

    private static int screen(int base, int whiteAlpha) {
        // Screen with white at alpha a is 1 - (1 - b)(1 - a) = b + (1 - b)a, which is a mix from b
        // toward white by a.
        return mix(base, Color.WHITE, whiteAlpha / 255f);
    }

    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " != " + Integer.toHexString(actual);
        // Each of r, g and b may differ by up to 3 levels, and alpha is not compared; the message
        // shows both colours in hex.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 3);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 3);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }
}
