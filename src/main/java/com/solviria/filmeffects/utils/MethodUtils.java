/*
 * Static, stateless Android helpers: dp to pixels, reading asset folders and files, sharing text
 * through a chooser, and saving a bitmap as a JPEG in public storage. Asset read failures come
 * back as an empty list or null rather than an exception. Saving reports either outcome by toast.
 */
package com.solviria.filmeffects.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.solviria.filmeffects.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MethodUtils {

    public static int dpToPx(Context context, int dp) {
        // Multiplies by the screen density and rounds, so at density 2, 16 dp gives 32 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The file names in an assets folder; an unreadable folder gives an empty list.
     */
    public static ArrayList<String> getAllFileAssets(Context context, String folder) {
        try {
            // Copied into an ArrayList because Arrays.asList is fixed-size, so callers can add or
            // remove entries.
            return new ArrayList<>(Arrays.asList(context.getAssets().list(folder)));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /**
     * The asset decoded, or null when it can't be read.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // A null from decodeStream for undecodable data passes through as well. The stream
            // closes either way.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void shareApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Writes the picture as a new JPEG under Pictures/app name, has the media scanner add it, and
     * tells the user where it went.
     */
    public static void saveImage(Context context, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        try {
            // Its result is ignored, since it is also false for a folder that already exists. If
            // the folder can't be made, createTempFile throws and the failure toast shows.
            folder.mkdirs();
            // Picks a fresh unique name starting IMG_, so repeated saves never overwrite each
            // other.
            File file = File.createTempFile("IMG_", ".jpg", folder);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Runs after the inner try has closed the stream, so the scanner sees the whole file.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            Toast.makeText(context, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
