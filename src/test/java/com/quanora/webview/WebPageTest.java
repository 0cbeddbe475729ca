/*
 * Drives WebForDetailsFragment through the callbacks its system web view receives: load progress,
 * new windows, back presses, full-screen video, rotation and the activity lifecycle. Each test
 * then checks what the page changed: the progress bar, the content frame, the fragment stack, the
 * keyboard, window flags, requested orientation, cookies and the web view itself. Fragments and
 * web views are fetched again after each step through page() and inner(), because new windows push
 * new pages.
 */
package com.quanora.webview;

import static android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebPageTest extends AppTest {

    @Test
    public void progressShowsBarThenContentAtHundred() {
        WebView inner = inner(page());
        ProgressBar bar = page().getView().findViewById(R.id.progressBar1);
        View content = page().getView().findViewById(R.id.mFrameLayout);
        // Images are blocked first, so the check at 100% proves the page unblocks them after
        // loading.
        inner.getSettings().setBlockNetworkImage(true);

        // At 40 the bar should show that value while the content frame stays invisible.
        shadowOf(inner).getWebChromeClient().onProgressChanged(inner, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        assertEquals(View.INVISIBLE, content.getVisibility());

        shadowOf(inner).getWebChromeClient().onProgressChanged(inner, 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(inner.getSettings().getBlockNetworkImage());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void newWindowOpensPageThatBackPopsHidingKeyboard() {
        WebForDetailsFragment home = page();
        WebView inner = inner(home);
        WebView.WebViewTransport transport = inner.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = transport;
        // The message carries a WebViewTransport, as the system supplies for a window the page
        // opens. Returning true means the page handles the new window.
        assertTrue(shadowOf(inner).getWebChromeClient().onCreateWindow(inner, false, true, message));
        idle();
        // After the looper runs, the transport holds the web view that the page put in it.
        WebView window = transport.getWebView();
        // The first URL the new window tries to load should open as a new page fragment on top,
        // with home hidden.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://appupdate.example/news.html");
        idle();

        WebForDetailsFragment news = page();
        assertNotSame(home, news);
        assertTrue(home.isHidden());
        assertEquals("http://appupdate.example/news.html", shadowOf(inner(news)).getLastLoadedUrl());

        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        // The keyboard is shown on purpose, so the test can check that going back hides it.
        imm.showSoftInput(news.getView(), 0);
        // Back should pop the news page, bring home back and hide the keyboard, without finishing
        // the activity.
        activity.onBackPressed();
        idle();
        assertSame(home, page());
        assertFalse(home.isHidden());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryThenHomeExitsOnSecondPressWithinTwoSeconds() throws Exception {
        WebView inner = inner(page());
        // Two history entries let the web view go back, so the first back press should call goBack
        // and show no toast.
        shadowOf(inner).pushEntryToHistory("http://appupdate.example/yabxx.html");
        shadowOf(inner).pushEntryToHistory("http://appupdate.example/a.html");
        activity.onBackPressed();
        assertEquals(1, shadowOf(inner).getGoBackInvocations());
        assertEquals(0, ShadowToast.shownToastCount());

        // The next back press should warn with the exit toast rather than leave.
        activity.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s puts the next press outside the 2-second window, so it counts as a new
        // first press: a second toast, no exit.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // This press comes within 2 s of the last toast, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenVideoTurnsLandscapeRefusesASecondAndHides() {
        WebChromeClient chrome = shadowOf(inner(page())).getWebChromeClient();
        View x5 = page().getView().findViewById(R.id.x5WebView);
        View video = new View(activity);
        int[] hidden = new int[2];

        // The video view should go into mFrameLayout on a black background, with the X5 view
        // hidden and the screen turned to landscape.
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertSame(page().getView().findViewById(R.id.mFrameLayout), video.getParent());
        assertEquals(activity.getColor(R.color.black), ((ColorDrawable) video.getBackground()).getColor());
        assertEquals(View.GONE, x5.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // While one custom view is showing, a second one is refused: its callback runs at once and
        // the first stays in place.
        chrome.onShowCustomView(new View(activity), () -> hidden[1]++);
        assertEquals(0, hidden[0]);
        assertEquals(1, hidden[1]);

        // Hiding should remove the video, show the X5 view again, call the first callback once and
        // return to portrait.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, x5.getVisibility());
        assertEquals(1, hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void turningTheScreenSwitchesFullScreenFlags() {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        // The same activity survives the change, so it handles the rotation itself rather than
        // being recreated.
        assertSame(activity, controller.get());
        int flags = activity.getWindow().getAttributes().flags;
        // The mask keeps just the two flags: landscape should set FULLSCREEN and clear
        // FORCE_NOT_FULLSCREEN, and portrait the reverse.
        assertEquals(FLAG_FULLSCREEN, flags & (FLAG_FULLSCREEN | FLAG_FORCE_NOT_FULLSCREEN));

        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        flags = activity.getWindow().getAttributes().flags;
        assertEquals(FLAG_FORCE_NOT_FULLSCREEN, flags & (FLAG_FULLSCREEN | FLAG_FORCE_NOT_FULLSCREEN));
    }

    @Test
    public void pauseAndResumeReachWebViewAndDestroyClearsIt() {
        WebView inner = inner(page());
        // A cookie is set so the test can check that destroying the activity clears cookies.
        CookieManager.getInstance().setCookie("http://appupdate.example", "session=1");
        assertEquals("session=1", CookieManager.getInstance().getCookie("http://appupdate.example"));
        assertTrue(shadowOf(inner).wasOnResumeCalled());
        assertFalse(shadowOf(inner).wasOnPauseCalled());
        controller.pause();
        assertTrue(shadowOf(inner).wasOnPauseCalled());

        // Destroying should clear cookies, detach the chrome client and destroy the web view.
        controller.stop().destroy();
        assertNull(CookieManager.getInstance().getCookie("http://appupdate.example"));
        assertNull(shadowOf(inner).getWebChromeClient());
        assertTrue(shadowOf(inner).wasDestroyCalled());
    }
}
