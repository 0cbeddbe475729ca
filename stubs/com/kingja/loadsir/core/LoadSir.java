// Stand-in for LoadSir (com.kingja.loadsir, not served on Maven Central): wraps a page's view in a load
// layout that keeps the content hidden until the page says it has loaded.
package com.kingja.loadsir.core;

import android.view.View;

public class LoadSir {

    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    /** This stand-in shows no error page, so nothing asks the reload listener. */
    public LoadService register(View content, OnReloadListener reloadListener) {
        return new LoadService(content);
    }

    public interface OnReloadListener {
        void onReload(View view);
    }
}
