// Stand-in for LoadSir's LoadService (com.kingja.loadsir, not served on Maven Central): the load layout
// holds the content, hidden behind a spinner while loading, shown by showSuccess().
package com.kingja.loadsir.core;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadService {

    private final FrameLayout loadLayout;
    private final View content;
    private final ProgressBar loading;

    LoadService(View content) {
        this.content = content;
        loadLayout = new FrameLayout(content.getContext());
        loading = new ProgressBar(content.getContext());
        content.setVisibility(View.INVISIBLE);
        loadLayout.addView(content);
        loadLayout.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    public void showSuccess() {
        loading.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }
}
