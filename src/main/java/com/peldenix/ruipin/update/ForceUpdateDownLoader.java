/*
 * Downloads an APK itself over HttpURLConnection on a background thread while a non-cancelable
 * dialog shows percent progress, then launches the package installer on the file. The worker
 * thread only writes the shared progress field and posts message codes to mHandler, which runs on
 * the thread that built this object and does all dialog, preference and install work. A
 * startDownload preference flag is set before each download and cleared when it ends, so a file
 * left by an interrupted run is fetched again on the next checkApkDownLoad. On failure the partial
 * file is deleted and the optional listener is told.
 */
package com.peldenix.ruipin.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.peldenix.ruipin.utils.SpUtil;
import com.peldenix.ruipin.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 下载进度条(有进度百分比)，版本更新中的下载就属于此中情况；
 * */
public class ForceUpdateDownLoader {

    /**
     * Message codes posted by the download thread; mHandler switches on these values.
     */
    private static final int STARTDOWNLOAD = 0;            //开始下载
    private static final int DOWNLOADING = 1;              //下载中
    private static final int DOWNLOADED = 2;               //下载完成
    private static final int DOWNLOAD_FAILED = 3;          //下载失败

    private Context mContext;

    private ProgressDialog downPD = null;                                            // 进度条
    /**
     * Percent from 0 to 100, written by the download thread before each DOWNLOADING message and
     * read by the handler.
     */
    private int progress;                                                            // 下载进度
    /**
     * Full APK path set by checkApkDownLoad and shared by the thread, the install step and failure
     * cleanup.
     */
    private String apkPath;

    public ForceUpdateDownLoader(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 点击更新下载apk文件进行安装
     */
    public void checkApkDownLoad(String downURL, String fileName) {
        File mSavePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, and then nothing is
        // downloaded.
        if (null == mSavePath || "".equals(mSavePath.toString())) {
            ToastUtils.setToast("读取不到SD卡更新失败！");
            return;
        }
        apkPath = mSavePath.toString() + "/" + fileName;
        File file = new File(apkPath);
        //上次下载没有完成（startDownload 仍为开始下载）的文件不完整，重新下载
        if (!file.exists() || "开始下载".equals(SpUtil.getParam("startDownload", ""))) {
            // A dialog still showing from an earlier call is reused; downPD returns to null only
            // in the DOWNLOADED or DOWNLOAD_FAILED branch.
            if (downPD == null) {
                downPD = new ProgressDialog(mContext);                //准备好进度条框，这里不写也可以，系统会自己生成
                downPD.setCancelable(false);                         //点击返回无效，必须下载完成
                downPD.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);            //设置进度条的样式大小，这个是横向的
                downPD.setMessage("正在下载安装包，请稍等");
                downPD.setTitle("版本升级");                                           //设置标题
                downPD.show();
            }
            // Set before the thread starts, so a process killed mid-download leaves the flag in
            // place and the check above downloads again.
            SpUtil.setParam("startDownload", "开始下载");
            startDownloadAPK(downURL);
        } else {
            installAPK();
        }
    }

    /**
     * 下载apk文件
     *
     * @param downURL 下载路径
     */
    private void startDownloadAPK(final String downURL) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(downURL);                           //创建一个URL连接对象
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();    //打开一个连接
                    conn.connect();                                        //链接
                    int totalSize = conn.getContentLength();        //获得数据大小
                    mHandler.sendEmptyMessage(STARTDOWNLOAD);                      //发送开始下载的msg，使计数器progressDialog可以展示
                    InputStream instream = conn.getInputStream();         //得到输入流
                    File file = new File(apkPath);                        //创建apk文件
                    // FileOutputStream truncates an older file at apkPath, so a stale partial file
                    // is overwritten, not appended to.
                    FileOutputStream fileOutstream = new FileOutputStream(file);        //以流的方式并创建上面的file文件
                    byte[] buffer = new byte[2048];
                    int len;                                            //len用于控制以流的方式读取instream中的数据可不可读取，如果已读取完毕，len=-1
                    int downloadByteSize = 0;                          //下载数据大小
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = instream.read(buffer)) > 0) {             //循环遍历读取并写入buffer数组
                        downloadByteSize += len;                             //累加下载数据
                        // With 4,000,000 bytes total and 2,048 read, this is 2048/4000000*100 =
                        // 0.05, truncated to 0; it reaches 100 only once every byte has arrived.
                        progress = (int) (((float) downloadByteSize / totalSize) * 100);          //progress为整形，相当于百分比的概念
                        // One message per chunk; the handler only applies the latest progress
                        // value, so skipped updates do no harm.
                        mHandler.sendEmptyMessage(DOWNLOADING);                     //发送下载中的msg
                        fileOutstream.write(buffer, 0, len);                       //按照流写入文件
                    }
                    fileOutstream.flush();                        //刷新
                    fileOutstream.close();                        //关闭流
                    instream.close();                             //关闭流
                    conn.disconnect();                            //urlconnection断开
                    // Sent only after the streams are closed, so the file is complete when the
                    // handler installs it.
                    mHandler.sendEmptyMessage(DOWNLOADED);                          //发送下载完成的msg，即将安装apk
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or a dropped connection, takes this
                    // failure path.
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 消息处理器
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that constructed this object, where the dialog may be touched.
            switch (msg.what) {
                case STARTDOWNLOAD:                           //如果是开始下载的消息
                    if (downPD != null) {
                        downPD.setMax(100);                             //设置计数器的最大值（百分比）
                    }
                    break;

                case DOWNLOADING:                             //如果是正在下载消息
                    if (downPD != null) {
                        downPD.setProgress(progress);                          //设置当前下载的百分比
                    }
                    break;

                case DOWNLOADED:                              //如果是下载完成消息，即下载完成
                    if (downPD != null) {
                        downPD.dismiss();                         //下载完成，将dialog取消
                        // Clearing the flag marks the download as finished; this happens only
                        // inside the check, when a dialog is showing.
                        SpUtil.setParam("startDownload", "");
                        downPD = null;
                    }
                    installAPK();                                 //下载完成后，安装apk
                    break;

                case DOWNLOAD_FAILED:                         //下载失败的消息
                    if (downPD != null) {
                        downPD.dismiss();                         //下载失败，将dialog取消
                        SpUtil.setParam("startDownload", "");
                        downPD = null;
                    }
                    ToastUtils.setToast("网络断开，请重新下载！");
                    // Removes the partial file so the existence check cannot take it for a
                    // finished download.
                    DeleteFileUtil.deleteFile(apkPath);
                    // The listener is optional; without one the toast is the only failure signal.
                    if (null != onForceUpdateDownLoaderListener) {
                        onForceUpdateDownLoaderListener.onDownloadFailed();
                    }
                    break;
            }
        }
    };

    /**
     * 安装APK文件
     */
    private void installAPK() {
        // Same version split as DownLoadApk.startInstall: a FileProvider content URI with read
        // permission from Android N, a file URI before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(apkPath);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.peldenix.ruipin.fileProvider",  file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            // 通过Intent安装APK文件
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 在非Activity中开启activity必须设置flag
            mContext.startActivity(i);
        }

    }

    /**
     * 更新监听
     */
    public interface OnForceUpdateDownLoaderListener {
        /**
         * 更新失败监听
         */
        void onDownloadFailed();
    }

    /**
     * Set through the setter below; may stay null.
     */
    private OnForceUpdateDownLoaderListener onForceUpdateDownLoaderListener;

    public void setOnForceUpdateDownLoaderListener(OnForceUpdateDownLoaderListener onForceUpdateDownLoaderListener) {
        this.onForceUpdateDownLoaderListener = onForceUpdateDownLoaderListener;
    }


}
