// Stand-in for the AlertView library's AlertView: a system AlertDialog with a cancel button and up
// to two other buttons, reporting clicks to an OnItemClickListener.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private final AlertDialog mDialog;

    /**
     * Here destructive and style are ignored and only two others become buttons, while the library
     * shows every button, destructive ones too, as an alert or action sheet.
     */
    public AlertView(String title, String msg, String cancel, String[] others, String[] destructive,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        mDialog = new AlertDialog.Builder(context).create();
        if (title != null) {
            mDialog.setTitle(title);
        }
        mDialog.setMessage(msg);
        if (cancel != null) {
            mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, clickReporting(onItemClickListener, -1));
        }
        if (others != null && others.length > 0) {
            mDialog.setButton(DialogInterface.BUTTON_POSITIVE, others[0], clickReporting(onItemClickListener, 0));
        }
        if (others != null && others.length > 1) {
            mDialog.setButton(DialogInterface.BUTTON_NEUTRAL, others[1], clickReporting(onItemClickListener, 1));
        }
    }

    private DialogInterface.OnClickListener clickReporting(final OnItemClickListener listener, final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        };
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
