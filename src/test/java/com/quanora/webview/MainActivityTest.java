/*
 * Checks the app's start-up state: the status bar takes color_baoxing, fl_container holds a
 * WebForDetailsFragment, and that page's system web view was last asked to load the home URL.
 */
package com.quanora.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startLoadsHomePageInRootFragment() {
        assertEquals(activity.getColor(R.color.color_baoxing), activity.getWindow().getStatusBarColor());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fl_container) instanceof WebForDetailsFragment);
        assertEquals("http://appupdate.example/yabxx.html", shadowOf(inner(page())).getLastLoadedUrl());
    }
}
