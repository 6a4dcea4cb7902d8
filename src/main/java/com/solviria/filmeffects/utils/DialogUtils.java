/*
 * Builds and shows a titleless dialog from the dialog layout, with a message and two buttons. Each
 * button dismisses the dialog before calling the matching listener method.
 */
package com.solviria.filmeffects.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solviria.filmeffects.R;

public class DialogUtils {

    /**
     * The listener must not be null, because both button handlers call it unconditionally.
     */
    public static void showDialog(Context appctx, String messager, final ExitDialogListener mExitDialogListener) {
        final Dialog mDialog = new Dialog(appctx);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog);
        TextView btnOk = mDialog.findViewById(R.id.btnOk);
        TextView btnCancel = mDialog.findViewById(R.id.btnCancel);

        TextView tvMessager = mDialog.findViewById(R.id.tvMessager);
        tvMessager.setText(messager);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mDialog.dismiss();
                mExitDialogListener.clickOk();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                mExitDialogListener.clickCancel();
            }
        });
        mDialog.show();

    }

    /**
     * Both callbacks arrive only after the dialog has already been dismissed.
     */
    public interface ExitDialogListener {
        void clickOk();

        void clickCancel();
    }

}
