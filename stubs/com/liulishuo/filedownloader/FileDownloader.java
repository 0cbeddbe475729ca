// Stand-in for FileDownloader (com.liulishuo.filedownloader, not served on Maven Central): makes download
// tasks; each runs on a thread of its own.
package com.liulishuo.filedownloader;

import android.content.Context;

public class FileDownloader {

    private static final FileDownloader IMPL = new FileDownloader();

    /** Nothing to prepare: the tasks need no service. */
    public static void setup(Context context) {
    }

    public static FileDownloader getImpl() {
        return IMPL;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }
}
