/*
 * Lazily created singleton that reads the screen width in pixels from a context's display metrics.
 * getInstance creates it under a class lock, so concurrent first calls still share one instance.
 */
package com.quanora.webview;

import android.content.Context;

public class ScreenUtils {

    private static ScreenUtils mScreenUtils;

    private ScreenUtils() {
    }

    public static ScreenUtils getInstance() {
        synchronized (ScreenUtils.class) {
            if (mScreenUtils == null) {
                mScreenUtils = new ScreenUtils();
            }
        }
        return mScreenUtils;
    }

    /**
     * 屏幕宽度（像素）
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
