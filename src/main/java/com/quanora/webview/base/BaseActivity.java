/*
 * Base activity on Fragmentation's SupportActivity that splits creation into two abstract steps
 * and tints the status bar when a view is set as content. onCreate calls setContentView() and then
 * setBindData with the saved state, printing any exception so creation itself is not aborted.
 */
package com.quanora.webview.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.quanora.webview.R;
import com.jaeger.library.StatusBarUtil;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Content is set before binding so setBindData can reach its views; an exception in
            // either step skips what follows and is only printed.
            setContentView();
            setBindData(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The first argument is a fixed literal, so only the branch whose literal equals it, the
        // last one, runs and the bar gets color_baoxing; this tint applies only through the View
        // overload of setContentView.
        if (TextUtils.equals("com.quanora.webview.baoxing", "com.quanora.webview.financial")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_financial));
        } else if (TextUtils.equals("com.quanora.webview.baoxing", "com.quanora.webview.yaan")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_yaan));
        } else if (TextUtils.equals("com.quanora.webview.baoxing", "com.quanora.webview.nanchong")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_nanchong));
        } else if (TextUtils.equals("com.quanora.webview.baoxing", "com.quanora.webview.lizhou")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_lizhou));
        } else if (TextUtils.equals("com.quanora.webview.baoxing", "com.quanora.webview.lushan")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_lushan));
        } else if (TextUtils.equals("com.quanora.webview.baoxing", "com.quanora.webview.baoxing")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_baoxing));
        }
    }

    protected abstract void setContentView() throws Exception;

    protected abstract void setBindData(Bundle savedInstanceState) throws Exception;
}
