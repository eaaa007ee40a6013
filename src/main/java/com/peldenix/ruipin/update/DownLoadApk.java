/*
 * Starts an APK update download through the system download service or, when the named file
 * already sits in the app's external downloads folder, hands that file to the package installer.
 * checkApkDownload saves the file name in SpUtil under mVersion_name and sets mSavePath, and
 * installAPK reads both back, so it depends on checkApkDownload having run first on the same
 * instance. startInstall builds the install intent one way before Android N and another from N on.
 * getApkInfo and compare read an archive's package info and weigh it against the running app's
 * version.
 */
package com.peldenix.ruipin.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.peldenix.ruipin.AppContent;
import com.peldenix.ruipin.utils.LogUtils;
import com.peldenix.ruipin.utils.SpUtil;
import com.peldenix.ruipin.utils.ToastUtils;

import java.io.File;

/**
 * 下载apk更新文件
 */
public class DownLoadApk {

    public static final String TAG = DownLoadApk.class.getSimpleName();

    private static Context mContext;
    private ProgressBar mProgressBar;
    private Dialog mDownloadDialog;
    private int mProgress;
    /**
     * Folder of getExternalFilesDir(DIRECTORY_DOWNLOADS) as a string, set by checkApkDownload;
     * installAPK builds its path from it.
     */
    private String mSavePath;

    public void checkApkDownload(Context context, String url, String title, String fileName) {
        mContext = context;
        // A null or empty name stops here with a toast, before anything is stored or queued.
        if (null == fileName || "".equals(fileName)) {
            ToastUtils.setToast("读取不到SD卡更新失败！");
            return;
        }
        // Kept so installAPK can rebuild the same path later without the name being passed in
        // again.
        SpUtil.setParam("mVersion_name", fileName);
        //FileDownloadManager 下载到的目录
        mSavePath = String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        File apkFile = new File(mSavePath, fileName);
        // A file already present is installed at once without further checks; otherwise a download
        // is queued to this same folder and name by FileDownloadManager.
        if (!apkFile.exists()) {
            startLoad(context, url, title, fileName);
            ToastUtils.setToast("安装包下载完成后将自动为您安装,请您耐心等待");
        } else {
            installAPK();
        }
    }

    private static void startLoad(Context context, String url, String title, String fileName) {
        // The third argument becomes the description shown in the download notification.
        long downloadId = FileDownloadManager.getInstance(context).startDownload(url, title, "下载完成后点击打开", fileName);
        // The DownloadManager id is stored under extra_download_id; commit writes synchronously,
        // so the id is saved before this method returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("extra_download_id", downloadId).commit();
        Log.d(TAG , "apk start download " +downloadId);
    }

    /**
     * 安装APK文件
     */
    protected void installAPK() {
        String fileName = (String) SpUtil.getParam("mVersion_name", "");
        File apkfile = new File(mSavePath, fileName);
        // Returns silently when the file is absent, so a call before the download finishes does
        // nothing.
        if (!apkfile.exists()) {
            return;
        }
        startInstall(AppContent.getApp(), apkfile.getPath());
    }

    // 进度条与通知UI刷新的Handler
    private Handler mUpdateProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            // What 1 copies mProgress into the bar; what 2 closes the dialog and installs the file
            // at the path built below.
            switch (msg.what) {
                case 1:
                    mProgressBar.setProgress(mProgress);
                    break;
                case 2:
                    mDownloadDialog.dismiss();

                    LogUtils.e("下载完成");
                    String apkFilePath = AppContent.getApp().getExternalCacheDir() + "ruipin.apk";
                    startInstall(AppContent.getApp(), apkFilePath);
                    break;
            }
        }
    };

    public static void startInstall(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            Uri contentUri = FileProvider.getUriForFile(context, "com.peldenix.ruipin.fileProvider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the activity start from a non-activity context such as the
            // application.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static PackageInfo getApkInfo(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        // Parses the archive at path without installing it; null comes back when it cannot be
        // parsed.
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info;
        }
        return null;
    }

    /**
     * True only when the archive has this app's package name and a strictly higher versionCode;
     * for example archive 12 against installed 11 gives true, 11 against 11 gives false. A null
     * archive, another package or a failed lookup gives false.
     */
    private static boolean compare(PackageInfo apk, Context context) {
        if (apk == null) {
            return false;
        }
        String pgkName = context.getPackageName();
        if (!apk.packageName.equals(pgkName)) {
            return false;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pgkName, 0);
            if (apk.versionCode > pi.versionCode) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


}
