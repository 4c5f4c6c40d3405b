/*
 * Shows a two-button confirmation dialog. The resource-id overload resolves each id to text and
 * delegates to the text overload, which builds, shows and returns the dialog.
 */
package com.bravivia.lzdrugxxapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class DialogHelper {

    public static AlertDialog Confirm(Context ctx, int titleId, int msgId, int okId,
                                      DialogInterface.OnClickListener okListener, int cancelId,
                                      DialogInterface.OnClickListener cancelListener) {
        return Confirm(ctx, ctx.getText(titleId), ctx.getText(msgId), ctx.getText(okId), okListener,
                ctx.getText(cancelId), cancelListener);
    }

    public static AlertDialog Confirm(Context ctx, CharSequence title, CharSequence msg, CharSequence ok,
                                      DialogInterface.OnClickListener okListener, CharSequence cancel,
                                      DialogInterface.OnClickListener cancelListener) {
        // setCancelable(false) keeps back presses and outside taps from dismissing the dialog, so
        // only the two buttons close it; a null listener gives a button that just dismisses.
        return new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, okListener)
                .setNegativeButton(cancel, cancelListener)
                .setCancelable(false)
                .show();
    }
}
