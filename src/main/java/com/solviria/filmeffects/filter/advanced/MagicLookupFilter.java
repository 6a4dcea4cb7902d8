package com.solviria.filmeffects.filter.advanced;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solviria.filmeffects.filter.base.GPUImageFilter;
import com.solviria.filmeffects.filter.helper.FilterContext;

import java.io.IOException;
import java.io.InputStream;

/**
 * Maps each colour through a 512x512 lookup table from the assets: 64 blue levels as 8x8 tiles of
 * 64x64, red along x and green along y inside a tile, mixed between the two nearest blue tiles.
 */
public class MagicLookupFilter extends GPUImageFilter {
    private int[] table = new int[512 * 512];

    public MagicLookupFilter(String asset) {
        try (InputStream in = FilterContext.context.getAssets().open(asset)) {
            BitmapFactory.decodeStream(in).getPixels(table, 0, 512, 0, 0, 512, 512);
        } catch (IOException e) {
            throw new IllegalStateException("No lookup table " + asset, e);
        }
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        float blue = rgb[2] * 63;
        int low = (int) Math.floor(blue);
        int high = (int) Math.ceil(blue);
        int red = Math.round(rgb[0] * 63);
        int green = Math.round(rgb[1] * 63);
        int first = table[(low / 8 * 64 + green) * 512 + low % 8 * 64 + red];
        int second = table[(high / 8 * 64 + green) * 512 + high % 8 * 64 + red];
        float mix = blue - low;
        for (int i = 0; i < 3; i++) {
            int shift = 16 - 8 * i;
            rgb[i] = ((first >> shift & 0xff) * (1 - mix) + (second >> shift & 0xff) * mix) / 255f;
        }
    }
}
