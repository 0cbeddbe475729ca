package com.quanora.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsHomePageInRootFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getColor(R.color.color_baoxing), activity.getWindow().getStatusBarColor());
        Object root = activity.getFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(root instanceof WebForDetailsFragment);
        WebView x5 = activity.findViewById(R.id.x5WebView);
        assertEquals("http://appupdate.example/yabxx.html",
                shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl());
    }
}
