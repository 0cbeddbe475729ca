/*
 * Sets up the app's single screen: inflates activity_main, binds the shared HUD to this activity,
 * then loads a new WebForDetailsFragment into fl_container as the root page.
 */
package com.quanora.webview;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.quanora.webview.base.BaseActivity;
import com.quanora.webview.base.BaseShowView;

public class MainActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_main, null));
    }

    @Override
    protected void setBindData(Bundle savedInstanceState) {
        BaseShowView.getInstance().initView(this);
        loadRootFragment(R.id.fl_container, WebForDetailsFragment.newInstance());
    }
}
