/*
 * Wraps the system DownloadManager in a lazily created single instance: startDownload queues an
 * APK request saved in the app's external downloads folder and returns its id, and the query
 * methods use that id to look up the saved file's local URI or its status. The context passed on
 * the first getInstance call supplies the service and the stored application context; later calls
 * ignore their argument.
 */
package com.peldenix.ruipin.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * 文件下载管理器
 */
public class FileDownloadManager {

    private static FileDownloadManager instance;
    private Context context;
    private DownloadManager downloadManager;

    private FileDownloadManager(Context context) {
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Keeps the application context rather than the caller's; setDestinationInExternalFilesDir
        // below resolves the folder against it.
        this.context = context.getApplicationContext();
    }

    public static FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    public long startDownload(String url, String title, String desc, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);//设置不允许在漫游状态下下载
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//系统通知栏显示下载进度
        // Saves into getExternalFilesDir(DIRECTORY_DOWNLOADS) under fileName, the same place
        // DownLoadApk checks for an existing file.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);//设置下载路径和文件名

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 设置通知栏标题和描述
        request.setTitle(title);
        request.setDescription(desc);
        // Hides the entry from the system Downloads app; the completion notification set above
        // still shows.
        request.setVisibleInDownloadsUi(false);
        // The returned id is the handle each query method below takes.
        return downloadManager.enqueue(request);//加入下载队列
    }

    public String getDownloadPath(long downloadId) {
        //columnId是由DownloadManager项目生成的downloadId，它唯一地表示一个下载。
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cur = downloadManager.query(query);
        // A null cursor, or one with no row for the id, gives null; the finally closes the cursor
        // even on the early return.
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    // COLUMN_LOCAL_URI holds a URI string, not a bare file path.
                    return cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally {
                cur.close();
            }
        }
        return null;
    }

    public Uri getDownloadUri(long downloadId) {
        // DownloadManager gives null here when the download has not completed successfully.
        return downloadManager.getUriForDownloadedFile(downloadId);
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public int getDownloadStatus(long downloadId) {
        //columnId是由DownloadManager项目生成的downloadId，它唯一地表示一个下载。
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        // -1 matches none of DownloadManager's STATUS_ constants, so an id with no row can be told
        // apart from a real status.
        return -1;
    }

}
