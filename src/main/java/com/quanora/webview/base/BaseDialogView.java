/*
 * Builds a confirm dialog from the dialog_home_tip layout and shows it through the shared XXDialog
 * in BaseShowView. Each button first dismisses that dialog and reports its index to the caller's
 * listener only once dismissal completes, with 0 for the confirm button and 1 for cancel.
 */
package com.quanora.webview.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quanora.webview.R;
import com.quanora.webview.databinding.DialogHomeTipBinding;

public class BaseDialogView {

    private volatile static BaseDialogView mBaseDialogView;

    private BaseDialogView() {
    }

    /**
     * Lazily creates the one instance under a class lock, so concurrent first calls cannot build
     * two.
     */
    public static BaseDialogView getInstance() {
        synchronized (BaseDialogView.class) {
            if (mBaseDialogView == null) {
                mBaseDialogView = new BaseDialogView();
            }
        }
        return mBaseDialogView;
    }

    /**
     * Slides in from the bottom; the other overload with isTop true slides in from the top.
     */
    public void showDialogTip(Context context, String tvTitleStr, String tvContentStr, String okStr, String cancelStr, OnCustomDialogListener listener) {
        showDialogTip(context, tvTitleStr, tvContentStr, okStr, cancelStr, listener, false);
    }

    public void showDialogTip(Context context, String tvTitleStr, String tvContentStr, String okStr, String cancelStr, OnCustomDialogListener listener, boolean isTop) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_tip, null);
        DialogHomeTipBinding binding = DataBindingUtil.bind(view);
        // An empty title or content hides its view instead of leaving a blank line; content is
        // parsed as HTML, so markup in it is rendered.
        if (!TextUtils.isEmpty(tvTitleStr)) {
            binding.tvTitle.setText(tvTitleStr);
            binding.tvTitle.setVisibility(View.VISIBLE);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tvContentStr)) {
            binding.tvContent.setText(Html.fromHtml(tvContentStr));
            binding.tvContent.setVisibility(View.VISIBLE);
        } else {
            binding.tvContent.setVisibility(View.GONE);
        }
        binding.btnOk.setText(okStr);
        binding.btnOk.setOnClickListener(v -> {
            // The index is delivered from the dismiss listener, so the caller acts after the
            // dialog has closed.
            BaseShowView.getInstance().setDialogDismissListener(dialog -> {
                if (listener != null) {
                    listener.onDialogClick(0);
                }
            });
        });
        // With an empty cancel label no cancel listener is set, so only 0 can be reported.
        if (!TextUtils.isEmpty(cancelStr)) {
            binding.btnCancel.setVisibility(View.VISIBLE);
            binding.btnCancel.setText(cancelStr);
            binding.btnCancel.setOnClickListener(v -> {
                BaseShowView.getInstance().setDialogDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onDialogClick(1);
                    }
                });
            });
        }
        // Replaces whatever view the shared dialog held and shows it; nothing appears if
        // BaseShowView has not been initialised.
        BaseShowView.getInstance().setDialogView(view, isTop);
    }

    public interface OnCustomDialogListener {
        void onDialogClick(int which);
    }
}
