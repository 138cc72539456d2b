// Stand-in for the SVProgressHUD library's SVProgressHUD: an indeterminate system ProgressDialog
// with a status message.
package com.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class SVProgressHUD {

    private final Context mContext;
    private ProgressDialog mDialog;

    public SVProgressHUD(Context context) {
        mContext = context;
    }

    /**
     * Uses a system ProgressDialog, unlike the library, which draws its own overlay.
     */
    public void showWithStatus(String status) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setIndeterminate(true);
        }
        mDialog.setMessage(status);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
