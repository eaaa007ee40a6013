/*
 * Robolectric tests for the update flow that check its visible effects: the progress dialog,
 * toasts, the started install intent and the bytes on disk. The forced-update tests download from
 * Backend over local HTTP into the activity's external Downloads folder. The cases for a finished,
 * a leftover and a failed download all reuse that file, so each test deletes it first. The
 * DownloadManager test reads the queued request back through Robolectric's shadow, and the version
 * test round-trips an AppVersion through UpdateVersionManager.
 */
package com.peldenix.ruipin.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.peldenix.ruipin.TestSupport;
import com.peldenix.ruipin.bean.AppVersion;
import com.peldenix.ruipin.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** FileProvider keeps the roots it has read in a static map, while each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void forceUpdateDownloadsThenInstallsAndInstallsAnExistingFileAtOnce() throws Exception {
        // Backend.start() returns at once when the server already runs, so each test that needs
        // the server can call it.
        Backend.start();
        // setup() takes the activity through create, start and resume, so a dialog can be shown on
        // it.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ruipin.apk");
        // Deleting first makes this call take the download path, not the branch that installs at
        // once.
        apk.delete();

        new ForceUpdateDownLoader(activity).checkApkDownLoad("http://localhost:" + Backend.PORT + "/download/ruipin.apk", "ruipin.apk");
        // The progress dialog is expected to be showing as soon as checkApkDownLoad returns,
        // before any bytes arrive.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The download finishes on another thread, so the test waits for a recorded activity
        // start; peeking leaves the intent queued for getNextStartedActivity.
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        assertInstall(shadow.getNextStartedActivity());
        // Comparing bytes with the resource that Backend serves under /download/ shows that the
        // whole file was written, not just created.
        assertArrayEquals(Backend.class.getResourceAsStream("files/ruipin.apk").readAllBytes(), Files.readAllBytes(apk.toPath()));

        // the file is there: installed at once, no dialog, no download (the address does not answer)
        new ForceUpdateDownLoader(activity).checkApkDownLoad(closedAddress(), "ruipin.apk");
        // getNextStartedActivity removes the intent it returns, so this is the second install, not
        // the first one again.
        assertInstall(shadow.getNextStartedActivity());
        // The same dialog object as before means the second call opened no new dialog.
        assertTrue(progress == ShadowDialog.getLatestDialog());

        // a download that the app did not finish (killed mid-way) is made again
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // With this SpUtil key set, the three-byte file on disk counts as an unfinished download,
        // so a full download is expected to replace it.
        SpUtil.setParam("startDownload", "开始下载");
        new ForceUpdateDownLoader(activity).checkApkDownLoad("http://localhost:" + Backend.PORT + "/download/ruipin.apk", "ruipin.apk");
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        assertInstall(shadow.getNextStartedActivity());
        assertArrayEquals(Backend.class.getResourceAsStream("files/ruipin.apk").readAllBytes(), Files.readAllBytes(apk.toPath()));
        controller.pause().stop().destroy();
    }

    @Test
    public void forceUpdateFailureToastsDeletesAndTellsTheListener() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ruipin.apk");
        apk.delete();
        // A one-element array lets the listener lambda set a flag that the test thread reads,
        // which a plain local variable cannot do.
        boolean[] failed = {false};
        ForceUpdateDownLoader loader = new ForceUpdateDownLoader(activity);
        loader.setOnForceUpdateDownLoaderListener(() -> failed[0] = true);

        // closedAddress points at a port with no listener, so the connection is refused.
        loader.checkApkDownLoad(closedAddress(), "ruipin.apk");
        // Failure starts no activity, so the test waits on the listener flag instead of an
        // activity start.
        TestSupport.waitUntil(() -> failed[0]);
        assertEquals("网络断开，请重新下载！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(apk.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void downLoadApkQueuesInTheSystemDownloadManager() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DownLoadApk down = new DownLoadApk();
        // With an empty file name, the expected result is this exact toast text.
        down.checkApkDownload(app, "http://localhost/download/ruipin.apk", "锐聘", "");
        assertEquals("读取不到SD卡更新失败！", ShadowToast.getTextOfLatestToast());

        down.checkApkDownload(app, "http://localhost/download/ruipin.apk", "锐聘", "ruipin.apk");
        // The default of -1 stands for no stored download id.
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("extra_download_id", -1);
        DownloadManager dm = FileDownloadManager.getInstance(app).getDownloadManager();
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertNotNull(request);
        assertEquals("http://localhost/download/ruipin.apk", shadowOf(request).getUri().toString());
        // Only the end of the path is checked, because Robolectric chooses the external files
        // root.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/ruipin.apk"));

        // downloaded already: installed from the saved copy
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ruipin.apk");
        // A one-byte file under that name is enough for the call to start an install on the
        // application.
        Files.write(apk.toPath(), new byte[]{1});
        down.checkApkDownload(app, "http://localhost/download/ruipin.apk", "锐聘", "ruipin.apk");
        assertInstall(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void versionInfoIsSavedReadAndDeletedAndTheDayIsPromptedOnce() {
        Context app = RuntimeEnvironment.getApplication();
        UpdateVersionManager manager = UpdateVersionManager.getInstance();
        AppVersion version = new AppVersion();
        version.setVersionCode("39");
        version.setVersionName("1.0.39");
        version.setVersionIgnore(true);
        manager.saveUpdateVersion(app, version);
        AppVersion read = manager.getUpdateVersionInfo(app);
        assertEquals("39", read.getVersionCode());
        assertEquals("1.0.39", read.getVersionName());
        assertTrue(read.getVersionIgnore());
        manager.deleteUpdateVersion(app);
        // After deletion, reading still gives an AppVersion, with an empty code and ignore set to
        // false.
        read = manager.getUpdateVersionInfo(app);
        assertEquals("", read.getVersionCode());
        assertFalse(read.getVersionIgnore());

        // A fresh Robolectric application starts with the day not yet prompted.
        assertFalse(manager.getCurDayIsPrompt(app));
        manager.setCurDayPrompt(app);
        assertTrue(manager.getCurDayIsPrompt(app));
    }

    /**
     * An install must be ACTION_VIEW on the APK MIME type with a content URI from the app's
     * FileProvider authority, plus the read grant; without that flag the installer cannot open the
     * content URI.
     */
    private static void assertInstall(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.peldenix.ruipin.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Binding port 0 lets the system choose a free port, and closing the socket at once leaves
     * that port with no listener.
     */
    private static String closedAddress() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        return "http://localhost:" + port + "/download/ruipin.apk";
    }
}
