// Stand-in for FileDownloader's task (com.liulishuo.filedownloader, not served on Maven Central): an HTTP
// GET on a worker thread into a temporary file, moved to the path when whole; the listener hears on the main thread.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BaseDownloadTask {

    private static final Set<String> RUNNING_PATHS = ConcurrentHashMap.newKeySet();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private String path;
    private boolean forceReDownload;
    private FileDownloadListener listener;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setForceReDownload(boolean forceReDownload) {
        this.forceReDownload = forceReDownload;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns nothing in this stub, unlike FileDownloader, whose start() returns the task's
     * download id.
     */
    public void start() {
        if (!RUNNING_PATHS.add(path)) {
            mainHandler.post(() -> listener.warn(this));
            return;
        }
        mainHandler.post(() -> listener.pending(this, 0, 0));
        new Thread(this::download, "download " + url).start();
    }

    private void download() {
        File file = new File(path);
        File temp = new File(path + ".temp");
        try {
            if (forceReDownload || !file.exists()) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                int total = connection.getContentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int soFar = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        soFar += n;
                        int soFarBytes = soFar;
                        mainHandler.post(() -> listener.progress(this, soFarBytes, total));
                    }
                }
                Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            mainHandler.post(() -> listener.completed(this));
        } catch (Exception e) {
            temp.delete();
            mainHandler.post(() -> listener.error(this, e));
        } finally {
            RUNNING_PATHS.remove(path);
        }
    }
}
