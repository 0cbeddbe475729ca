package com.quanora.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Starts the app as Android does, through its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The top page. */
    protected WebForDetailsFragment page() {
        List<Fragment> pages = activity.getFragmentManager().getFragments();
        return (WebForDetailsFragment) pages.get(pages.size() - 1);
    }

    /** The system web view inside a page's X5 view, where Robolectric reports what it was asked. */
    protected static android.webkit.WebView inner(WebForDetailsFragment page) {
        return (android.webkit.WebView) ((WebView) page.getView().findViewById(R.id.x5WebView)).getView();
    }

    /** The HUD's text, or null when none shows. */
    protected String hudText() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View top = content.getChildAt(content.getChildCount() - 1);
        return top instanceof LinearLayout ? ((TextView) ((LinearLayout) top).getChildAt(0)).getText().toString() : null;
    }
}
