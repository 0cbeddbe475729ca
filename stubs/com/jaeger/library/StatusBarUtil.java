// Stand-in for StatusBarUtil (com.jaeger.library, not served on Maven Central): colours the status bar.
package com.jaeger.library;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
