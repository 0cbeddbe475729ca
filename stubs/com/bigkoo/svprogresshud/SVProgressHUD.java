// Stand-in for SVProgressHUD (com.bigkoo.svprogresshud, not served on Maven Central): a box over the
// activity's content with a status text and a progress bar, its colour telling the kinds of message apart;
// success, error and info close by themselves. Its dismiss listener is called once the box is gone.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.svprogresshud.listener.OnDismissListener;

public class SVProgressHUD {

    private static final long AUTO_DISMISS_MILLIS = 1000;

    private final Activity activity;
    private final LinearLayout hud;
    private final TextView statusText;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::dismiss;
    private OnDismissListener onDismissListener;

    public SVProgressHUD(Context context) {
        activity = (Activity) context;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        hud = new LinearLayout(context);
        hud.setOrientation(LinearLayout.VERTICAL);
        hud.setPadding(padding, padding, padding, padding);
        hud.setMinimumWidth(padding * 10);
        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusText.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        hud.addView(statusText);
        hud.addView(progressBar);
    }

    public void showWithStatus(String status) {
        show(status, false, 0xCC424242, false);
    }

    public void showWithProgress(String status) {
        show(status, true, 0xCC424242, false);
    }

    public void showSuccessWithStatus(String status) {
        show(status, false, 0xCC2E7D32, true);
    }

    public void showErrorWithStatus(String status) {
        show(status, false, 0xCCC62828, true);
    }

    public void showInfoWithStatus(String status) {
        show(status, false, 0xCC1565C0, true);
    }

    private void show(String status, boolean withProgress, int color, boolean closesBySelf) {
        handler.removeCallbacks(autoDismiss);
        statusText.setText(status);
        progressBar.setVisibility(withProgress ? View.VISIBLE : View.GONE);
        hud.setBackgroundColor(color);
        if (!isShowing()) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(hud, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (closesBySelf) {
            handler.postDelayed(autoDismiss, AUTO_DISMISS_MILLIS);
        }
    }

    public void setText(String text) {
        statusText.setText(text);
    }

    /**
     * Returns a plain android ProgressBar in this stub, whereas SVProgressHUD's getProgressBar
     * returns its own SVCircleProgressBar.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public boolean isShowing() {
        return hud.getParent() != null;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        handler.removeCallbacks(autoDismiss);
        ((ViewGroup) hud.getParent()).removeView(hud);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }
}
