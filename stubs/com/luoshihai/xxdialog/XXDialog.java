// Stand-in for XXDialog (com.luoshihai.xxdialog, not served on Maven Central): a framework Dialog showing
// one layout, handed to convert() when it is built; its setters chain.
package com.luoshihai.xxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class XXDialog {

    private final Dialog dialog;

    public XXDialog(Context context, int layoutId) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, layoutId, null);
        dialog.setContentView(view);
        convert(new DialogViewHolder(view));
    }

    public abstract void convert(DialogViewHolder holder);

    /** How light the window behind stays: 1 leaves it as it is, 0 makes it black. */
    public XXDialog backgroundLight(double light) {
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount((float) (1 - light));
        return this;
    }

    /** Slides in from the bottom. */
    public XXDialog fromBottomToMiddle() {
        dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        return this;
    }

    /** The framework has no slide-in from the top: the dialog's own entry is used. */
    public XXDialog fromTopToMiddle() {
        dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        return this;
    }

    public XXDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public XXDialog setWidthAndAutoHeight(int width) {
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public XXDialog setDialogDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public XXDialog showDialog() {
        dialog.show();
        return this;
    }
}
