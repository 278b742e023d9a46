/*
 * Drives configuration loading end to end. A MockWebServer on loopback serves the JSON at the URL
 * stored in LauncherApp's preferences. MainActivity's start, or a later Load call, fetches it
 * through the app's OkHttp client. The tests then check the requests in Robolectric's
 * DownloadManager, the intents started from the activity and the router's commands. serve waits
 * for the fetch and idles the main looper, completeDownload finishes a download and runs the
 * receiver thread, and startedUris drains the started intents. Covered: downloading missing or
 * older packages, retrying failed ones, holding an install while its app is in front, uninstalling
 * blacklisted apps, and ignoring bad responses.
 */
package tv.sybedor.mediaapp_launcher.app_updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import tv.sybedor.insys_launcher.R;
import tv.sybedor.mediaapp_launcher.LauncherApp;
import tv.sybedor.mediaapp_launcher.MainActivity;
import tv.sybedor.mediaapp_launcher.MediaAppPackage;
import tv.sybedor.mediaapp_launcher.Packages;
import tv.sybedor.mediaapp_launcher.common.Command;

/**
 * The configuration as the launcher loads it at the start of MainActivity, served on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {
    /**
     * A JSON fragment, not an object; tests wrap it in braces and may append fields. Against
     * setUp's device, new is missing, old is installed at 1 below 2, and current is installed at 3
     * equal to 3. So only new.apk and old.apk are expected to be downloaded.
     */
    private static final String PACKAGES = "\"packages\":["
            + "{\"url\":\"http://apps.example/new.apk\",\"packageId\":\"tv.example.new\",\"versionCode\":1},"
            + "{\"url\":\"http://apps.example/old.apk\",\"packageId\":\"tv.example.old\",\"versionCode\":2},"
            + "{\"url\":\"http://apps.example/current.apk\",\"packageId\":\"tv.example.current\",\"versionCode\":3}]";

    private final LauncherApp app = (LauncherApp) RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;
    private DownloadManager downloadManager;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // commit writes synchronously, so the URL is stored before the activity's start reads it.
        app.getPreferences().edit().putString(AppConfiguration.CONFIGURATION_URL_PREFERENCE, server.url("/configuration.json").toString()).commit();
        downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Packages.install("tv.example.old", "Old", 1, true);
        Packages.install("tv.example.current", "Current", 3, true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // MediaAppPackage keeps its package name across tests, so it is put back to the native one
        // after each test.
        MediaAppPackage.SetPackageName("tv.sybedor.insys.stb");
    }

    // Serves the configuration to the load that MainActivity starts, or to a later one.
    private void serve(MockResponse response) throws Exception {
        // Enqueued before the load starts, so the response is waiting when the request arrives.
        server.enqueue(response);
        if (activity == null)
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        else
            app.getConfiguration().Load();
        // Waits up to 10 s for the request. A null result means no load was made and fails the
        // test.
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        long deadline = System.currentTimeMillis() + 10_000;
        // The response is handled on an OkHttp thread. The loop polls until no call is running or
        // 10 s pass, so what that thread posts is queued before the main looper is idled.
        while (app.getHttpClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < deadline)
            Thread.sleep(10);
        ShadowLooper.idleMainLooper();
    }

    private void serve(String json) throws Exception {
        serve(new MockResponse().setBody(json));
    }

    private long downloadIdOf(String fileName) {
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/" + fileName))
                    return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            }
        }
        throw new AssertionError(fileName + " was not enqueued");
    }

    private static String installerFor(String fileName) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Builds the expected installer intent in the same "action data" form startedUris
        // produces: ACTION_VIEW and a file URI in the public Downloads directory.
        return Intent.ACTION_VIEW + " " + Uri.fromFile(new File(downloads, fileName));
    }

    // Ends the download with that status and sends the broadcast the device's DownloadManager sends, then lets the
    // launcher's receiver thread take it.
    private void completeDownload(String fileName, int status) {
        long id = downloadIdOf(fileName);
        shadowOf(shadowOf(downloadManager).getRequest(id)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        // Only the looper of the thread named "HandlerThread" is idled, which runs the launcher's
        // handling of the completed download there.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("HandlerThread"))
                shadowOf(looper).idle();
        }
    }

    private void completeDownload(String fileName) {
        completeDownload(fileName, DownloadManager.STATUS_SUCCESSFUL);
    }

    private List<String> startedUris() {
        List<String> uris = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns. The loop empties the queue, so a
        // later call sees only newer starts.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            uris.add(intent.getAction() + " " + intent.getData());
        return uris;
    }

    @Test
    public void missingAndOlderPackagesAreDownloadedAndInstalled() throws Exception {
        // Only current, installed at the same version code 3, is listed, so no download is
        // expected.
        serve("{\"packages\":[{\"url\":\"http://apps.example/current.apk\",\"packageId\":\"tv.example.current\",\"versionCode\":3}]}");
        assertEquals(0, shadowOf(downloadManager).getRequestCount());

        serve("{" + PACKAGES + "}"); // the helper went back to idle, so this load is taken
        // Two requests: new.apk (missing) and old.apk (1 below 2).
        assertEquals(2, shadowOf(downloadManager).getRequestCount());

        completeDownload("old.apk");
        // Each completed download is expected to start exactly one installer, for that file.
        assertEquals(Collections.singletonList(installerFor("old.apk")), startedUris());
        completeDownload("new.apk");
        assertEquals(Collections.singletonList(installerFor("new.apk")), startedUris());
    }

    @Test
    public void failedDownloadIsNotInstalledAndIsTakenAgainByTheNextLoad() throws Exception {
        serve("{" + PACKAGES + "}");
        completeDownload("old.apk", DownloadManager.STATUS_FAILED);
        // A failed download starts no installer.
        assertTrue(startedUris().isEmpty());
        completeDownload("new.apk");
        assertEquals(Collections.singletonList(installerFor("new.apk")), startedUris());

        serve("{" + PACKAGES + "}");
        // The count is cumulative: 2 earlier plus 2 now. old failed, and new's installer was
        // started but the package never got onto the device, so both are enqueued again.
        assertEquals(4, shadowOf(downloadManager).getRequestCount());
    }

    @Test
    public void appInFrontIsInstalledAfterTheUpperBound() throws Exception {
        // old is the app in front when its download completes.
        Packages.setForeground("tv.example.old");
        serve("{" + PACKAGES + ",\"delayTime\":1000,\"upperBoundTime\":3000}");
        completeDownload("old.apk");
        assertTrue(startedUris().isEmpty());

        // 2000 ms in, still short of the 3000 ms upper bound, nothing is installed.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(startedUris().isEmpty());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // At 3000 ms the install goes ahead though old is still in front, and the router is
        // expected to hold one APP_INSTALLER command.
        assertEquals(Collections.singletonList(installerFor("old.apk")), startedUris());
        assertEquals(Collections.singletonList(Command.APP_INSTALLER), app.getRouter().getCommands());
    }

    @Test
    public void appLeavingTheFrontIsInstalledThen() throws Exception {
        Packages.setForeground("tv.example.old");
        serve("{" + PACKAGES + ",\"delayTime\":1000,\"upperBoundTime\":3000}");
        completeDownload("old.apk");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(startedUris().isEmpty());

        // The process list is emptied, so old is no longer in front. At the next 1000 ms check the
        // install runs, with no router command.
        Packages.setForeground();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList(installerFor("old.apk")), startedUris());
        assertTrue(app.getRouter().getCommands().isEmpty());
    }

    @Test
    public void blacklistedAppsAreUninstalledButNeverTheMediaApp() throws Exception {
        Packages.install("tv.sybedor.insys.stb", "Media", 1, true);
        Packages.install("tv.example.bad1", "Bad One", 1, false);
        Packages.install("tv.example.bad2", "Bad Two", 1, false);
        Packages.setForeground("tv.sybedor.insys.stb", "tv.example.bad1");
        // The list holds the media app, bad1 (in front), tv.example.gone (not installed) and bad2.
        serve("{\"blacklist\":[{\"packageId\":\"tv.sybedor.insys.stb\"},{\"packageId\":\"tv.example.bad1\"},"
                + "{\"packageId\":\"tv.example.gone\"},{\"packageId\":\"tv.example.bad2\"}]}");

        List<String> started = startedUris();
        assertTrue(started.contains(Intent.ACTION_DELETE + " package:tv.example.bad1"));
        assertTrue(started.contains(Intent.ACTION_DELETE + " package:tv.example.bad2"));
        // The media app is never removed, though it is blacklisted.
        assertFalse(started.contains(Intent.ACTION_DELETE + " package:tv.sybedor.insys.stb"));
        // The subtitle is expected to name bad1 by its label, "Bad One".
        assertEquals("Removing Bad One", activity.getTitleView().getSubTitle());

        // After 6000 ms the subtitle is expected to be empty and an animation to be set on the
        // subtitle view.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals("", activity.getTitleView().getSubTitle());
        assertNotNull(activity.findViewById(R.id.subtitle).getAnimation());
    }

    @Test
    public void failedOrMalformedConfigurationChangesNothing() throws Exception {
        Packages.install("tv.example.bad2", "Bad Two", 1, false);
        String blacklist = "\"blacklist\":[{\"packageId\":\"tv.example.bad2\"}]";

        // An HTTP 500 response carries a body that would otherwise cause downloads and remove
        // bad2.
        serve(new MockResponse().setResponseCode(500).setBody("{" + blacklist + "," + PACKAGES + "}"));
        // Truncated JSON with no closing brace.
        serve("{" + blacklist + "," + PACKAGES);
        // A package entry with a url but no packageId or versionCode.
        serve("{" + blacklist + ",\"packages\":[{\"url\":\"http://apps.example/new.apk\"}]}");

        // None of the three bad loads may start a download or an uninstall.
        assertEquals(0, shadowOf(downloadManager).getRequestCount());
        assertTrue(startedUris().isEmpty());
    }
}
