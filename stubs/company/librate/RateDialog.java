// Working replacement for the rate-dialog library, which no registry here serves. "Rate" opens the
// app's store page and remembers in the app's preferences that the app was rated; "Close" closes
// the dialog and, when asked to, finishes the activity that showed it.
package company.librate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateDialog {
    private final Context context;
    private final String message;
    private final boolean finishOnClose;
    private final SharedPreferences preferences;

    public RateDialog(Context context, String message, boolean finishOnClose) {
        this.context = context;
        this.message = message;
        this.finishOnClose = finishOnClose;
        preferences = context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    public boolean isRate() {
        return preferences.getBoolean("rated", false);
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(message.isEmpty() ? "Do you like the app? Please rate it." : message)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("rated", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnClose) ((Activity) context).finish();
                    }
                })
                .show();
    }
}
