/*
 * Shows a web page in an X5 WebView inside a Fragmentation fragment and handles what the page asks
 * of its host. newInstance puts the address into the arguments. BaseFragment then calls init to
 * inflate the binding and setBindData to install the chrome client and download listener and load
 * the page. Pop-up windows open as new instances of this fragment, and full-screen video moves
 * into a frame layout in landscape. Downloads go through a confirm dialog, FileDownloader and a
 * progress HUD before the file is opened with ACTION_VIEW, and back presses walk page history
 * first, then pop the fragment or, on the default page, need a double press to finish the
 * activity.
 */
package com.quanora.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.quanora.webview.base.BaseDialogView;
import com.quanora.webview.base.BaseFragment;
import com.quanora.webview.base.BaseShowView;
import com.quanora.webview.databinding.FragmentX5WebviewBinding;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;

public class WebForDetailsFragment extends BaseFragment {

    /**
     * Null until init runs and again after onDestroy; every callback below reads it.
     */
    private FragmentX5WebviewBinding mBinding;
    /**
     * Address being shown; setBindData fills it from the arguments, and onBackPressedSupport
     * compares it with the default page to choose between exiting and popping.
     */
    private String url;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always count as a first press.
     */
    private long firstTime = 0; // 第一次按的时间,双击退出
    /**
     * Download folder under external storage, ending in a separator so a file name can be appended
     * directly; downloadFile refuses names that do not resolve to a direct child of it.
     */
    public String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "UpdateFile" + File.separatorChar;

    /**
     * Opens the default page.
     */
    public static WebForDetailsFragment newInstance() {
        return newInstance("http://appupdate.example/yabxx.html");
    }

    /**
     * Stores the address under the "url" key that setBindData reads back.
     */
    public static WebForDetailsFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);

        WebForDetailsFragment webForDetailsFragment = new WebForDetailsFragment();
        webForDetailsFragment.setArguments(args);
        return webForDetailsFragment;
    }

    @Override
    public void onDestroy() {
        // Clears all cookies, detaches both clients, turns JavaScript off and drops the cache
        // before destroying the view; any exception is swallowed so mBinding is still released and
        // super.onDestroy still runs.
        try {
            CookieSyncManager.createInstance(_mActivity);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();

            mBinding.x5WebView.setWebChromeClient(null);
            mBinding.x5WebView.setWebViewClient(null);
            mBinding.x5WebView.getSettings().setJavaScriptEnabled(false);
            mBinding.x5WebView.clearCache(true);

            mBinding.x5WebView.destroy();
        } catch (Exception e) {
        }
        mBinding = null;
        super.onDestroy();
    }

    @Override
    protected View init(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because BaseFragment wraps the returned root in a LoadSir layout
        // instead of adding it to the container.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_x5_webview, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void setBindData(Bundle arguments) throws Exception {
        // 初始化下载
        FileDownloader.setup(_mActivity);
        // The fallback is the default page when the arguments hold no "url" entry; the downloader
        // is set up just above so the download listener can use it later.
        url = arguments.getString("url", "http://appupdate.example/yabxx.html");
        // The custom view and its callback are kept inside this client, so only one full-screen
        // view exists at a time.
        mBinding.x5WebView.setWebChromeClient(new WebChromeClient() {
            private View mCustomView;
            private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (mCustomView != null) {// 当前的webview 全屏了 不需要执行下面操作
                    callback.onCustomViewHidden();
                    return;
                }
                // 给自定义View设置黑色背景
                view.setBackgroundResource(R.color.black);
                // Keeping the view and callback lets onHideCustomView undo exactly these steps.
                mCustomView = view;
                // 向布局添加自定义View
                mBinding.mFrameLayout.addView(mCustomView);
                mCustomViewCallback = callback;
                // 把当前webView隐藏
                mBinding.x5WebView.setVisibility(View.GONE);
                // 设置为横屏
                _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // The WebView is made visible even when nothing was full screen, so a stray hide
                // call still leaves the page showing.
                mBinding.x5WebView.setVisibility(View.VISIBLE);
                // 如果之前没有全屏的  不需要执行下面操作
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                // 隐藏自定义View
                mBinding.mFrameLayout.removeView(mCustomView);
                // Tells the engine the custom view is gone, and clearing mCustomView lets the next
                // onShowCustomView be accepted.
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                // 设置为竖屏
                _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }

            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
                // The new WebView is never added to a layout: it only receives the pop-up's first
                // navigation, which shouldOverrideUrlLoading turns into a new fragment pushed with
                // start, and returning true there stops it loading anything itself.
                WebView newWebView = new WebView(_mActivity);
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        WebForDetailsFragment webForDetailsFragment = WebForDetailsFragment.newInstance(url);
                        WebForDetailsFragment.this.start(webForDetailsFragment);
                        return true;
                    }
                });
                // The engine waits for the transport in message.obj to carry a WebView; sending
                // the message hands it back, and returning true reports the window as created.
                WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) message.obj;
                webViewTransport.setWebView(newWebView);
                message.sendToTarget();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Below 100 the bar is shown and advanced; at 100 it is hidden.
                if (newProgress == 100) {
                    mBinding.progressBar1.setVisibility(View.GONE);
                } else {
                    if (!mBinding.progressBar1.isShown()) {
                        mBinding.progressBar1.setVisibility(View.VISIBLE);
                    }
                    mBinding.progressBar1.setProgress(newProgress);
                }
                // At 100 images may load from the network again, and LoadSir switches to the
                // success layout, replacing any loading or error layout.
                if (newProgress == 100) {
                    mBinding.x5WebView.getSettings().setBlockNetworkImage(false);
                    mBaseLoadService.showSuccess();
                }
            }
        });
        // The file name is the text after the last '/', so ".../files/report.pdf" saves as
        // "report.pdf"; an address ending in '/' gives an empty name, which downloadFile rejects,
        // and that exception is only printed here.
        mBinding.x5WebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                downloadFile(url, url.substring(url.lastIndexOf("/") + 1, url.length()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mBinding.x5WebView.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Paired with the orientation requests in onShowCustomView and onHideCustomView: landscape
        // hides the status bar, portrait brings it back.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 横屏
                _mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                _mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // 竖屏
                _mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                _mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Page history is walked before the fragment or activity is left.
        if (mBinding.x5WebView.canGoBack()) {
            mBinding.x5WebView.goBack();
        } else {
            if (TextUtils.equals(url, "http://appupdate.example/yabxx.html")) {
                long secondTime = System.currentTimeMillis();//第二次按的时间
                // Example: a press at t shows the toast and sets firstTime to t; another at t+1500
                // finishes the activity, while one at t+2500 shows the toast again and restarts
                // the window.
                if (secondTime - firstTime > 2000) {//判断二次按的时间差
                    Toast.makeText(_mActivity, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {//退出程序
                    _mActivity.finish();
                }
            } else {
                // Any page other than the default one returns to the previous fragment.
                pop();
            }
        }
        // Always true, so the activity never applies its own back handling.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause and, below, resume to the X5 view so it follows the fragment's lifecycle.
        mBinding.x5WebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.x5WebView.onResume();
    }

    /**
     * 下载文件，已存在时询问是否打开
     *
     * @param fileUrl
     * @param fileName
     */
    private void downloadFile(String fileUrl, String fileName) throws Exception {
        // Containment is checked before any dialog is shown.
        File file = new File(savePath + fileName);
        File baseDir = new File(savePath).getCanonicalFile();
        // Both paths are resolved canonically, so "../x" or "sub/x.apk" give a parent other than
        // savePath and are refused, as is an empty name, whose canonical file is savePath itself.
        if (!baseDir.equals(file.getCanonicalFile().getParentFile())) {
            throw new IOException("Invalid file name: " + fileName);
        }
        // An existing file is offered for opening instead of being fetched again; choice 0 is the
        // confirm button of BaseDialogView.
        if (file.exists()) {
            BaseDialogView.getInstance().showDialogTip(_mActivity, "文件已经下载", "是否打开？", "打开", "取消",
                    which -> {
                        if (which == 0) {
                            openFileActivity(file);
                        }
                    });
        } else {
            BaseDialogView.getInstance().showDialogTip(_mActivity, "文件下载提示", "是否下载文件？", "下载", "取消",
                    which -> {
                        // Any choice other than 0, that is the cancel button, stops here.
                        if (which != 0) {
                            return;
                        }
                        // setForceReDownload makes FileDownloader fetch the file anew even if the
                        // target path already holds data.
                        FileDownloader.getImpl().create(fileUrl)
                                .setPath(savePath + fileName)
                                .setForceReDownload(true)
                                .setListener(new FileDownloadListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        // Opens the HUD in progress mode; BaseShowView keeps the
                                        // message so setShowProgress can rebuild the label.
                                        BaseShowView.getInstance().showProgress("文件下载中");
                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        // The multiply is done in long so large files cannot
                                        // overflow int; 512 of 2048 bytes gives 25, and the clamp
                                        // keeps any out-of-range result, such as from a negative
                                        // total, within 0 to 100.
                                        int progress = (int) (soFarBytes * 100L / totalBytes);
                                        if (progress < 0) {
                                            progress = 0;
                                        }
                                        if (progress > 100) {
                                            progress = 100;
                                        }
                                        BaseShowView.getInstance().setShowProgress(progress);
                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        // Installs a listener and dismisses the HUD, so the file
                                        // opens only after the progress HUD has gone.
                                        BaseShowView.getInstance().setOnDismissListener(dialog -> {
                                            openFileActivity(file);
                                        });
                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        Toast.makeText(_mActivity, "下载出错", Toast.LENGTH_SHORT).show();
                                        // Dismisses the HUD with no follow-up action.
                                        BaseShowView.getInstance().setOnDismissListener(null);
                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {
                                        // Closes the HUD without opening anything.
                                        BaseShowView.getInstance().setOnDismissListener(null);
                                    }
                                }).start();
                    });
        }
    }

    /**
     * 打开指定文件
     */
    protected void openFileActivity(File file) {
        // Starts whatever viewer the system picks for the file's MIME type.
        startActivity(getFileIntent(file));
    }

    /**
     * 获取跳转指定文档的Intent
     *
     * @param file
     */
    public Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = getMIMEType(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file
     */
    private String getMIMEType(File file) {
        String type;
        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        /* 获取文件的后缀名*/
        String end = fName.substring(dotIndex + 1, fName.length()).toLowerCase();
        switch (end) {
            case "pdf":
                type = "application/pdf";
                break;
            case "m4a":
            case "mp3":
            case "mid":
            case "xmf":
            case "ogg":
            case "wav":
                type = "audio/*";
                break;
            case "3gp":
            case "mp4":
                type = "video/*";
                break;
            case "jpg":
            case "gif":
            case "png":
            case "jpeg":
            case "bmp":
                type = "image/*";
                break;
            case "apk":
                type = "application/vnd.android.package-archive";
                break;
            case "pptx":
            case "ppt":
                type = "application/vnd.ms-powerpoint";
                break;
            case "docx":
            case "doc":
                type = "application/msword";
                break;
            case "xlsx":
            case "xls":
                type = "application/vnd.ms-excel";
                break;
            default:
                // Unlisted extensions let any viewer app offer to open the file.
                type = "*/*";
                break;
        }
        return type;
    }
}
