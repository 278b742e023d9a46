/*
 * Checks through Robolectric how LauncherApp sets itself up. In its main process, onCreate builds
 * every component the tests read back and takes the installed version codes of the launcher, media
 * and settings packages. In a process of another name it builds none. A package-added broadcast
 * refreshes its icon store, and the speed test controller is created once and then reused.
 * Packages are put on the simulated device through Packages before onCreate runs again on the
 * application Robolectric already created.
 */
package tv.sybedor.mediaapp_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherAppTest {
    /**
     * The application Robolectric created from the manifest for this test. Tests call onCreate on
     * it again after installing packages so that it reads them.
     */
    private final LauncherApp app = (LauncherApp) RuntimeEnvironment.getApplication();

    @Test
    public void mainProcessBuildsEveryComponent() throws Exception {
        Packages.install("tv.sybedor.insys.stb", "Media", 7, true);
        // Settings is installed with no launcher activity, yet the test expects its version code 9
        // below. So the version is expected to be read even for a package that is not launchable.
        Packages.install("tv.sybedor.insys.stb_settings", "Settings", 9, false);
        app.onCreate();

        assertNotNull(app.getHttpClient());
        assertNotNull(app.getRouter());
        assertNotNull(app.getScheduler());
        assertNotNull(app.getFontsProvider());
        assertNotNull(app.getQueryParamHelper());
        assertNotNull(app.getAppUpdateReceiver());
        assertNotNull(app.getAssetLoader());
        assertNotNull(app.getNetworkStateObserver());
        assertNotNull(app.getAppFilterController());
        assertNotNull(app.getGoogleServiceUpdater());
        assertNotNull(app.getAppManagerUpdater());
        assertNotNull(app.getAdbChecker());
        assertNotNull(app.getFirmwareUpdater());
        assertNotNull(app.getConfiguration());
        assertNotNull(app.getStartupBehavior());
        assertNotNull(app.getUpdatesProviderClient());
        assertNotNull(app.getSettingsAppInstaller());
        assertNotNull(app.getUpdateEngine());
        assertNotNull(app.getIconStore().getIcon("tv.sybedor.insys.stb"));
        // No test here installs a package for the launcher updater, yet version code 1 is
        // expected.
        assertEquals(1, app.getLauncherUpdater().getInstalledVersionCode());
        assertEquals(7, app.getMediaappUpdater().getInstalledVersionCode());
        assertEquals(9, app.getSettingsUpdater().getInstalledVersionCode());
    }

    @Test
    public void otherProcessBuildsNothing() {
        // Carries this process's own pid but a name ending in ":service". The test expects
        // LauncherApp to take itself for a non-main process and skip building.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("tv.sybedor.insys_launcher:service", Process.myPid(), null);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(other));

        LauncherApp serviceApp = new LauncherApp();
        // A LauncherApp made with new has no base context, so onCreate could not reach system
        // services. Application.attach is not public, so it is called by reflection with the test
        // application's base context.
        ReflectionHelpers.callInstanceMethod(Application.class, serviceApp, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        serviceApp.onCreate();

        // With nothing built, each getter is expected to return null rather than throw.
        assertNull(serviceApp.getHttpClient());
        assertNull(serviceApp.getLauncherUpdater());
        assertNull(serviceApp.getIconStore());
        assertNull(serviceApp.getConfiguration());
        assertNull(serviceApp.getStartupBehavior());
    }

    @Test
    public void packageAddedBroadcastReloadsTheIcons() throws Exception {
        assertNull(app.getIconStore().getIcon("tv.example.player"));

        Packages.install("tv.example.player", "Player", 1, true);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:tv.example.player")));
        // The broadcast is delivered on the main looper. Idling it runs the receiver, which
        // reloads the icons, before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(app.getIconStore().getIcon("tv.example.player"));
    }

    @Test
    public void speedTestControllerIsBuiltOnce() {
        assertNotNull(app.getSpeedTestController());
        // Two calls must return the same instance, so the controller is expected to be created on
        // first use and kept.
        assertSame(app.getSpeedTestController(), app.getSpeedTestController());
    }
}
