/*
 * Tests the page's file download flow against a local HttpServer that serves one fixed body at
 * /files/report.pdf and answers 404 for anything else. Each test calls the page's download
 * listener the way the system web view would, reads the tip dialog that comes back, and clicks its
 * buttons. Download progress, completion and errors reach the main looper from outside the test
 * thread, so runUntil keeps pumping that looper until a result shows. The test then checks the HUD
 * texts it saw, the saved bytes and the started intent.
 */
package com.quanora.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class DownloadTest extends AppTest {

    private final byte[] body = "quarterly report".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 makes the system pick a free port, which startDownload reads back through
        // getAddress. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            // Only paths ending in /report.pdf count as found, so /files/missing.pdf gets a 404
            // with no body.
            boolean found = exchange.getRequestURI().getPath().endsWith("/report.pdf");
            // A length of -1 tells HttpServer that no response body follows, which is what the 404
            // case needs.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServing() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** A page's download starts; the tip dialog it shows, if any. */
    private Dialog startDownload(String name) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
        // Arguments follow DownloadListener.onDownloadStart: url, user agent, content disposition
        // (empty), MIME type and content length (0).
        shadowOf(inner(page())).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 0);
        // ShadowDialog gives the last dialog shown at any point, not only one shown by this call.
        // A null result therefore proves that no dialog appeared only when no dialog has been
        // shown earlier in the test.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper's tasks one by one until done (10 s at most), noting the HUD after each. */
    private List<String> runUntil(BooleanSupplier done) throws InterruptedException {
        List<String> huds = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop stops when done is true or after 10 s. A timeout does not fail by itself; the
        // assertions that follow catch it.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // When the looper is idle, work may still be coming from other threads, so the loop
            // sleeps briefly instead of stopping. Running one task at a time lets each HUD state
            // be recorded before the next task replaces it.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
                // hudText is null whenever no HUD is showing, so the list can hold nulls between
                // messages.
                huds.add(hudText());
            }
        }
        return huds;
    }

    @Test
    public void downloadAsksThenSavesWithProgressAndOpensFile() throws Exception {
        File file = new File(page().savePath, "report.pdf");
        Dialog tip = startDownload("report.pdf");
        assertEquals("文件下载提示", text(tip, R.id.tvTitle));
        assertEquals("是否下载文件？", text(tip, R.id.tvContent));
        assertEquals("下载", text(tip, R.id.btnOk));

        tip.findViewById(R.id.btnOk).performClick();
        // The download is finished once an activity start is queued, because that start is the
        // page opening the saved file.
        List<String> huds = runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Using the list of seen HUD texts as the failure message shows every state that did
        // appear, for example when 100% was skipped.
        assertTrue(huds.toString(), huds.contains("文件下载中\n进度 100%"));
        assertNull(hudText());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // getNextStartedActivity also removes the intent it returns, so call it only once here.
        assertEquals(Uri.fromFile(file), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void fileAlreadyThereOpensWithViewIntentOfItsType() throws Exception {
        File file = new File(page().savePath, "report.pdf");
        file.getParentFile().mkdirs();
        // Writing the file before the download starts makes the page find it and offer to open it
        // instead of downloading it.
        Files.write(file.toPath(), body);
        Dialog tip = startDownload("report.pdf");
        assertEquals("文件已经下载", text(tip, R.id.tvTitle));
        assertEquals("打开", text(tip, R.id.btnOk));

        tip.findViewById(R.id.btnOk).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW", intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_DEFAULT));
        // The mask checks only that FLAG_ACTIVITY_NEW_TASK is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(Uri.fromFile(file), intent.getData());
        assertEquals("application/pdf", intent.getType());
        assertEquals("*/*", page().getFileIntent(new File("notes.xyz")).getType());
        assertEquals("application/msword", page().getFileIntent(new File("notes.docx")).getType());
    }

    @Test
    public void leavingSavePathCancelAndHttpErrorSaveNothing() throws Exception {
        // No dialog has been shown yet in this test, so null means the page offered nothing for a
        // name that would point outside savePath.
        assertNull(startDownload(".."));

        Dialog tip = startDownload("report.pdf");
        tip.findViewById(R.id.btnCancel).performClick();
        idle();
        assertNull(hudText());

        tip = startDownload("missing.pdf");
        tip.findViewById(R.id.btnOk).performClick();
        // The server answers 404 for missing.pdf, so the test waits for the error toast instead of
        // an activity start.
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载出错", ShadowToast.getTextOfLatestToast());
        assertNull(hudText());
        assertFalse(new File(page().savePath, "missing.pdf").exists());
        // Both must be absent: the failed download leaves no file, and the cancelled report.pdf
        // was never fetched.
        assertFalse(new File(page().savePath, "report.pdf").exists());
    }
}
