/*
 * Checks the CPU filters on tiny pixel arrays under Robolectric. Neutral settings must return
 * every pixel bit for bit, and other settings must push colours the expected way. Groups must keep
 * their order, and the blend, vignette and lookup filters must sample texture, distance and table
 * as worked out by hand. Every case filters a copy through the apply helper at the end.
 */
package com.solviria.filmeffects.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;

import com.solviria.filmeffects.filter.advanced.GPUImageFilterGroup;
import com.solviria.filmeffects.filter.advanced.GPUImageScreenBlendFilter;
import com.solviria.filmeffects.filter.advanced.GPUImageVignetteFilter;
import com.solviria.filmeffects.filter.advanced.MagicLookupFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageBrightnessFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageContrastFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageExposureFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageHighlightShadowFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageSaturationFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageSharpenFilter;
import com.solviria.filmeffects.filter.advanced.adjust.GPUImageWhiteBalanceFilter;
import com.solviria.filmeffects.filter.base.GPUImageFilter;
import com.solviria.filmeffects.filter.helper.FilterContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterEngineTest {
    private static final int DARK = Color.rgb(40, 60, 80);
    private static final int BRIGHT = Color.rgb(220, 200, 180);
    private static final int MID = Color.rgb(150, 100, 60);

    @Test
    public void adjustmentsAtTheirNeutralValueLeaveThePicture() {
        // A 3x3 picture, so sharpen sees differing neighbours. Exact equality holds because any
        // 0..255 value divided by 255 and rounded back gives the same integer.
        int[] picture = {DARK, BRIGHT, MID, BRIGHT, MID, DARK, MID, DARK, BRIGHT};
        GPUImageFilter[] neutral = {new GPUImageBrightnessFilter(0), new GPUImageContrastFilter(1), new GPUImageExposureFilter(0),
                new GPUImageSaturationFilter(1), new GPUImageSharpenFilter(0), new GPUImageWhiteBalanceFilter(5000, 0),
                new GPUImageHighlightShadowFilter(0, 1)};
        for (GPUImageFilter filter : neutral) {
            assertArrayEquals(filter.getClass().getSimpleName(), picture, apply(filter, 3, picture));
        }
    }

    @Test
    public void adjustmentsMoveColoursTheirWay() {
        // 0.2 of 255 is 51, so 40, 60, 80 become 91, 111, 131.
        assertEquals(Color.rgb(91, 111, 131), apply(new GPUImageBrightnessFilter(0.2f), 1, DARK)[0]);
        assertEquals(Color.rgb(80, 120, 160), apply(new GPUImageExposureFilter(1), 1, DARK)[0]);
        int[] contrasted = apply(new GPUImageContrastFilter(1.5f), 2, DARK, BRIGHT);
        // Red 40 maps to (0.157 - 0.5) * 1.5 + 0.5, below 0, and 220 maps to about 1.04, above 1;
        // both clamp.
        assertTrue(Color.red(contrasted[0]) < 40 && Color.red(contrasted[1]) > 220);
        int grey = apply(new GPUImageSaturationFilter(0), 1, MID)[0];
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

        int[] sharpened = apply(new GPUImageSharpenFilter(1), 2, DARK, BRIGHT);
        assertTrue(Color.green(sharpened[0]) < 60 && Color.green(sharpened[1]) > 200);
        // At -0.2, green 60 becomes 60*0.2 + 0.2*380 = 88, and 200 becomes 40 + 0.2*660 = 172.
        int[] softened = apply(new GPUImageSharpenFilter(-0.2f), 2, DARK, BRIGHT);
        assertTrue(Color.green(softened[0]) > 60 && Color.green(softened[1]) < 200);

        // 7000 K gives a mix amount of 0.00006 * 2000 = 0.12. Red moves toward its overlay value
        // of about 0.94 and blue toward 0, giving about 161 and 53.
        int warm = apply(new GPUImageWhiteBalanceFilter(7000, 0), 1, MID)[0];
        assertTrue(Color.red(warm) > 150 && Color.blue(warm) < 60);
        // 3000 K gives -0.8, pushing away from the overlay: red drops to about 78 and blue rises
        // to about 108.
        int cool = apply(new GPUImageWhiteBalanceFilter(3000, 0), 1, MID)[0];
        assertTrue(Color.red(cool) < 150 && Color.blue(cool) > 60);

        int[] highlights = apply(new GPUImageHighlightShadowFilter(0, 0.4f), 2, DARK, BRIGHT);
        // DARK's luminance is about 0.22, where the highlight term is about +0.5. The clamp to
        // -1..0 cuts it to 0, so DARK stays exact.
        assertEquals(DARK, highlights[0]);
        // BRIGHT's luminance of about 0.80 gives a highlight term of about -0.06 and a factor of
        // about 0.93, so green falls to about 186.
        assertTrue(Color.green(highlights[1]) < 200);
        int[] shadows = apply(new GPUImageHighlightShadowFilter(0.6f, 1), 2, DARK, BRIGHT);
        // Shadows 0.6 on DARK give a lift of about 0.05, a factor of about 1.23 and green about
        // 74.
        assertTrue(Color.green(shadows[0]) > 60);
    }

    @Test
    public void groupAppliesItsFiltersInTheOrderAdded() {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageBrightnessFilter(0.2f));
        group.addFilter(new GPUImageContrastFilter(2));
        // Each filter rounds to 8 bits before the next. Brightness first takes MID's red to 201,
        // then contrast 2 takes it to 255. Contrast first gives about 173, then brightness about
        // 224.
        int[] inOrder = apply(new GPUImageContrastFilter(2), 1, apply(new GPUImageBrightnessFilter(0.2f), 1, MID));
        assertArrayEquals(inOrder, apply(group, 1, MID));
        assertTrue(inOrder[0] != apply(new GPUImageBrightnessFilter(0.2f), 1, apply(new GPUImageContrastFilter(2), 1, MID))[0]);
    }

    @Test
    public void screenBlendStretchesTheTextureAndTakesItsAlpha() {
        Bitmap texture = Bitmap.createBitmap(new int[]{Color.WHITE, Color.argb(128, 255, 255, 255)}, 2, 1, Bitmap.Config.ARGB_8888);
        GPUImageScreenBlendFilter blend = new GPUImageScreenBlendFilter();
        blend.setBitmap(texture);
        // Pixel x centres 0.125, 0.375, 0.625 and 0.875, times texture width 2, truncate to 0, 0,
        // 1, 1. So the opaque white texel covers the first two pixels.
        int[] blended = apply(blend, 4, DARK, DARK, DARK, DARK);
        assertEquals(Color.WHITE, blended[0]);
        assertEquals(Color.WHITE, blended[1]);
        // Alpha 128 gives an overlay of 0.502, and red becomes 1 - (1 - 40/255)(1 - 0.502), about
        // 0.58, which is 148.
        assertEquals(Color.rgb(148, 158, 168), blended[2]);
        assertEquals(blended[2], blended[3]);
    }

    @Test
    public void vignetteDarkensTheCornersAndNotTheCentre() {
        int[] picture = new int[81];
        java.util.Arrays.fill(picture, MID);
        int[] result = apply(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0, 0, 0}, 0.3f, 0.75f), 9, picture);
        // Index 40 is (4, 4), whose centre is exactly 0.5, 0.5: distance 0 and mix 0.
        assertEquals(MID, result[40]);
        // The corner centre lies about 0.63 from the middle: t is about 0.73, smoothstep about
        // 0.82, and red about 27.
        assertTrue(Color.red(result[0]) < 100 && Color.red(result[80]) < 100);
    }

    @Test
    public void lookupFilterMapsThroughItsTable() throws Exception {
        FilterContext.context = RuntimeEnvironment.getApplication();
        Bitmap table;
        try (InputStream in = FilterContext.context.getAssets().open("filter/fairy_tale.png")) {
            table = BitmapFactory.decodeStream(in);
        }
        int[] mapped = apply(new MagicLookupFilter("filter/fairy_tale.png"), 3,
                Color.rgb(0, 255, 0), Color.rgb(255, 0, 255), Color.rgb(255, 0, 2));
        // Blue 0 stays in tile 0 with no mix; green 255 is row 63 and red 0 is column 0.
        assertEquals(table.getPixel(0, 63), mapped[0]);
        // Blue 63 picks the last tile, in the eighth row and column of tiles at offset 448 each
        // way; red 63 adds 63 to x.
        assertEquals(table.getPixel(511, 448), mapped[1]);
        // Blue 2 of 255 lies at 0.49 between the first two tiles.
        int first = table.getPixel(63, 0), second = table.getPixel(127, 0);
        // Tile 1 starts at x 64, so red 63 falls at x 127 there.
        assertEquals(Math.round(Color.green(first) + (Color.green(second) - Color.green(first)) * (2 * 63 / 255f)), Color.green(mapped[2]));
    }

    private static int[] apply(GPUImageFilter filter, int width, int... pixels) {
        // Filters a copy, so the caller's array, often a shared constant, stays as it was. Height
        // is the pixel count divided by width.
        int[] result = pixels.clone();
        filter.apply(result, width, pixels.length / width);
        return result;
    }
}
