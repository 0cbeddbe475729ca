/*
 * Holds one SVProgressHUD and one XXDialog for the whole app behind a lazily created singleton;
 * initView must run with a context before any show method, and onCleared drops both again. Each
 * show method checks whether the HUD is visible, and if so queues the new content as a dismiss
 * listener and dismisses the HUD, so a message replaces the current one only after the old one has
 * closed. BaseDialogView puts its views into the XXDialog card and closes it through
 * setDialogDismissListener.
 */
package com.quanora.webview.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.quanora.webview.R;
import com.quanora.webview.ScreenUtils;
import com.luoshihai.xxdialog.DialogViewHolder;
import com.luoshihai.xxdialog.XXDialog;

import java.lang.ref.WeakReference;

public class BaseShowView {

    private static BaseShowView mBaseShowView;

    private BaseShowView() {
    }

    /**
     * Created once under a class lock; the HUD and dialog stay null until initView.
     */
    public static BaseShowView getInstance() {
        synchronized (BaseShowView.class) {
            if (mBaseShowView == null) {
                mBaseShowView = new BaseShowView();
            }
        }
        return mBaseShowView;
    }

    /**
     * The weak reference is read straight away, so both widgets are built with the given context.
     */
    public void initView(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        initSvProgressHUD(weakReference.get());
        initXXDialog(weakReference.get());
    }

    /**
     * Always dismisses after installing the listener, so null simply closes the HUD while a
     * non-null listener runs once it has gone.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        svProgressHUD.setOnDismissListener(listener);
        svProgressHUD.dismiss();
    }

    private SVProgressHUD svProgressHUD;

    /**
     * Last progress message, kept so setShowProgress can rebuild the label as message, newline and
     * percentage.
     */
    private String text;

    private void initSvProgressHUD(Context context) {
        svProgressHUD = new SVProgressHUD(context);
    }

    public void showLoadText(String msg) {
        showLoadText(msg, null);
    }

    private void showLoadText(String msg, OnDismissListener listener) {
        // If the HUD is up, the new text is shown from its dismiss listener; otherwise it is shown
        // at once, and every show method below follows this pattern.
        if (svProgressHUD.isShowing()) {
            setOnDismissListener(dialog -> {
                showWithStatus(msg, listener);
            });
        } else {
            showWithStatus(msg, listener);
        }
    }

    private void showWithStatus(String msg, OnDismissListener listener) {
        svProgressHUD.setOnDismissListener(listener);
        svProgressHUD.showWithStatus(msg);
    }

    public void setShowProgress(int progress) {
        svProgressHUD.getProgressBar().setProgress(progress);
        // Example: after showProgress("文件下载中") a value of 40 gives the label 文件下载中, a newline and
        // 进度 40%.
        svProgressHUD.setText(text + "\n进度 " + progress + "%");
    }

    public void showProgress(String msg) {
        showProgress(msg, null);
    }

    public void showProgress(String msg, OnDismissListener listener) {
        if (svProgressHUD.isShowing()) {
            setOnDismissListener(dialog -> {
                showWithProgress(msg, listener);
            });
        } else {
            showWithProgress(msg, listener);
        }
        // text is set at once, even when the HUD itself is queued, so progress updates already use
        // the new message.
        text = msg;
    }

    private void showWithProgress(String msg, OnDismissListener listener) {
        // Resets the bar so a new download does not start from the previous value.
        svProgressHUD.getProgressBar().setProgress(0);
        svProgressHUD.setOnDismissListener(listener);
        svProgressHUD.showWithProgress(msg + "\n进度 0%");
    }

    public void showSuccessText(String msg) {
        showSuccessText(msg, null);
    }

    public void showSuccessText(String msg, OnDismissListener listener) {
        if (svProgressHUD.isShowing()) {
            setOnDismissListener(dialog -> {
                showSuccessWithStatus(msg, listener);
            });
        } else {
            showSuccessWithStatus(msg, listener);
        }
    }

    private void showSuccessWithStatus(String msg, OnDismissListener listener) {
        svProgressHUD.setOnDismissListener(listener);
        svProgressHUD.showSuccessWithStatus(msg);
    }

    public void showErrorText(String msg) {
        showErrorText(msg, null);
    }

    public void showErrorText(String msg, OnDismissListener listener) {
        if (svProgressHUD.isShowing()) {
            setOnDismissListener(dialog -> {
                showErrorWithStatus(msg, listener);
            });
        } else {
            showErrorWithStatus(msg, listener);
        }
    }

    private void showErrorWithStatus(String msg, OnDismissListener listener) {
        svProgressHUD.setOnDismissListener(listener);
        svProgressHUD.showErrorWithStatus(msg);
    }

    public void showInfoText(String msg) {
        showInfoText(msg, null);
    }

    private void showInfoText(String msg, OnDismissListener listener) {
        if (svProgressHUD.isShowing()) {
            setOnDismissListener(dialog -> {
                showInfoWithStatus(msg, listener);
            });
        } else {
            showInfoWithStatus(msg, listener);
        }
    }

    private void showInfoWithStatus(String msg, OnDismissListener listener) {
        svProgressHUD.setOnDismissListener(listener);
        svProgressHUD.showInfoWithStatus(msg);
    }

    private DialogViewHolder dialogViewHolder;
    private XXDialog xxDialog;

    private void initXXDialog(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        // convert stores the holder so setDialogView can find the dialog_card frame; the dialog
        // dims the background to half, slides from bottom to middle and ignores outside taps.
        xxDialog = new XXDialog(weakReference.get(), R.layout.dialog_view) {
            @Override
            public void convert(DialogViewHolder holder) {
                dialogViewHolder = holder;
            }
        }.backgroundLight(0.5).fromBottomToMiddle().setCanceledOnTouchOutside(false);
    }

    public void setDialogDismissListener(DialogInterface.OnDismissListener listener) {
        // Setting the listener and dismissing together means the listener runs right after the
        // dialog closes; with no dialog nothing happens and the listener is never called.
        if (xxDialog != null) {
            xxDialog.setDialogDismissListener(listener);
            xxDialog.dismiss();
        }
    }

    public void setDialogView(View view) {
        setDialogView(view, false);
    }

    public void setDialogView(View view, boolean isTop) {
        if (xxDialog != null) {
            // Width is seven eighths of the screen, such as 945 pixels on a 1080-pixel screen,
            // with height following the content.
            int screenWidth = ScreenUtils.getInstance().getScreenWidth(view.getContext()) * 7 / 8;
            xxDialog.setWidthAndAutoHeight(screenWidth);
            xxDialog.setCanceledOnTouchOutside(false);
            FrameLayout cardView = (FrameLayout) dialogViewHolder.getView(R.id.dialog_card);
            cardView.removeAllViews();
            cardView.addView(view);
            // Clears a listener left by the previous dialog so closing this one does not fire the
            // old callback.
            xxDialog.setDialogDismissListener(null);
            if (isTop) {
                xxDialog.fromTopToMiddle();
            } else {
                xxDialog.fromBottomToMiddle();
            }
            xxDialog.showDialog();
        }
    }

    /**
     * HUD methods need initView again before further use, while dialog methods do nothing until
     * then.
     */
    public void onCleared() {
        svProgressHUD = null;
        xxDialog = null;
        dialogViewHolder = null;
    }
}
