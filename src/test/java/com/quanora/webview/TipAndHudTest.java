/*
 * Exercises the shared tip dialog and the shared HUD on the started activity. Clicks reach the
 * clicks list through the dialog's listener, and HUD text is read from the top child of the
 * content view. Several checks call idle() because the dialog delivers its click result through
 * the main looper. The HUD's automatic closing runs as a delayed task that only idleFor reaches.
 */
package com.quanora.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quanora.webview.base.BaseDialogView;
import com.quanora.webview.base.BaseShowView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class TipAndHudTest extends AppTest {

    /**
     * Each button reports an int: the tests expect 1 from cancel and 0 from OK.
     */
    private final List<Integer> clicks = new ArrayList<>();

    private Dialog showTip(String title, String content, String cancel) {
        // The OK label is always "确定"; only the title, content and cancel label vary between
        // tests.
        BaseDialogView.getInstance().showDialogTip(activity, title, content, "确定", cancel, clicks::add);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tipShowsTitleHtmlAndCancelAndReportsCancelOnceClosed() {
        Dialog dialog = showTip("提示", "<b>是否</b>继续？", "取消");
        assertTrue(dialog.isShowing());
        // The dialog should be 7/8 of the screen width, using integer division: 1080 px gives 7560
        // / 8 = 945.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 7 / 8,
                dialog.getWindow().getAttributes().width);
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // The content is read as HTML, so the <b> tags disappear from the displayed text.
        assertEquals("是否继续？", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        TextView cancel = dialog.findViewById(R.id.btnCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        assertFalse(dialog.isShowing());
        // The dialog closes at once, but the click result arrives only after the main looper runs,
        // hence idle() before the next check.
        assertTrue(clicks.isEmpty());
        idle();
        assertEquals(List.of(1), clicks);
    }

    @Test
    public void tipWithoutTitleContentOrCancelShowsOnlyOk() {
        // An empty title and a null content or cancel label should each hide their view, leaving
        // only the OK button.
        Dialog dialog = showTip("", null, null);
        assertEquals(View.GONE, dialog.findViewById(R.id.tvTitle).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvContent).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCancel).getVisibility());
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(List.of(0), clicks);
    }

    @Test
    public void hudMessagesFollowOneAnotherAndCloseBySelf() {
        BaseShowView hud = BaseShowView.getInstance();
        List<String> dismissed = new ArrayList<>();
        hud.showLoadText("加载中");
        assertEquals("加载中", hudText());
        // A second message replaces the text in the same box instead of stacking a new one.
        hud.showSuccessText("成功", d -> dismissed.add("成功"));
        assertEquals("成功", hudText());
        // Advancing the clock 2 s runs the delayed close of a success message, and that close
        // calls its dismiss listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(hudText());
        assertEquals(List.of("成功"), dismissed);

        hud.showErrorText("失败", d -> dismissed.add("失败"));
        assertEquals("失败", hudText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("成功", "失败"), dismissed);
        // showInfoText takes no listener, yet it too must close on its own once the clock moves
        // on.
        hud.showInfoText("通知");
        assertEquals("通知", hudText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(hudText());
    }

    @Test
    public void progressHudShowsPercentUntilItsListenerCloses() {
        BaseShowView hud = BaseShowView.getInstance();
        List<String> dismissed = new ArrayList<>();
        hud.showProgress("下载");
        hud.setShowProgress(40);
        // A progress of 40 appears as the title and "进度 40%" on a second line.
        assertEquals("下载\n进度 40%", hudText());
        // As asserted, setting the dismiss listener here both closes the progress HUD and calls
        // the listener straight away.
        hud.setOnDismissListener(d -> dismissed.add("下载"));
        assertNull(hudText());
        assertEquals(List.of("下载"), dismissed);
    }
}
