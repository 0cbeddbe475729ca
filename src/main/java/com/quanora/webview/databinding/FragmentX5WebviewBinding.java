/*
 * Binding for fragment_x5_webview that holds the content frame, the progress bar and the X5
 * WebView, each looked up once under the given root in the constructor. An id missing from that
 * root leaves its field null, because findViewById returns null when nothing matches.
 */
package com.quanora.webview.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quanora.webview.R;
import com.tencent.smtt.sdk.WebView;

/**
 * The binding that Android's data-binding build generates for layout fragment_x5_webview.
 */
public class FragmentX5WebviewBinding extends ViewDataBinding {

    public final FrameLayout mFrameLayout;
    public final ProgressBar progressBar1;
    public final WebView x5WebView;

    public FragmentX5WebviewBinding(View root) {
        super(root);
        mFrameLayout = root.findViewById(R.id.mFrameLayout);
        progressBar1 = root.findViewById(R.id.progressBar1);
        x5WebView = root.findViewById(R.id.x5WebView);
    }
}
