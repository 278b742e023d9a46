/*
 * Builds, in the launcher's main process only, one shared instance of each service the launcher
 * uses (HTTP client, updaters, checkers, icon store, router, scheduler, analytics) and hands them
 * out through getters. Creation order matters, because later constructors take the OkHttpClient,
 * AssetLoader and BaseLoader made earlier. The speed-test controller is the one component built
 * lazily, on first request. A private preferences file is passed to the query-param helper and
 * holds the last seen launcher version code, which decides whether startup behavior is processed.
 * In any other process onCreate returns early and all component fields stay null.
 */
package tv.sybedor.mediaapp_launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.UpdateEngine;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import okhttp3.OkHttpClient;

import tv.sybedor.mediaapp_launcher.about.domain.diagnostic.speed_test.SpeedTestController;
import tv.sybedor.mediaapp_launcher.about.domain.diagnostic.speed_test.SpeedTester;
import tv.sybedor.mediaapp_launcher.about.domain.diagnostic.speed_test.TestsCache;
import tv.sybedor.mediaapp_launcher.about.domain.diagnostic.speed_test.TestsLoader;
import tv.sybedor.mediaapp_launcher.adb_checker.ADBChecker;
import tv.sybedor.mediaapp_launcher.adb_checker.ADBCheckerSettings;
import tv.sybedor.mediaapp_launcher.app_manager.AppManagerUpdater;
import tv.sybedor.mediaapp_launcher.app_manager.AppManagerUpdaterSettings;
import tv.sybedor.mediaapp_launcher.app_settings.SettingsAppInstaller;
import tv.sybedor.mediaapp_launcher.app_updater.AppConfiguration;
import tv.sybedor.mediaapp_launcher.app_updater.LauncherUpdaterHelper;
import tv.sybedor.mediaapp_launcher.app_updater.MediaAppUpdaterHelper;
import tv.sybedor.mediaapp_launcher.app_updater.SettingsUpdaterHelper;
import tv.sybedor.mediaapp_launcher.app_updater.Updater;
import tv.sybedor.mediaapp_launcher.applications.AppFilterController;
import tv.sybedor.mediaapp_launcher.applications.ApplicationIconStore;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplication;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplicationsList;
import tv.sybedor.mediaapp_launcher.applications.Settings;
import tv.sybedor.mediaapp_launcher.common.AppUpdateReceiver;
import tv.sybedor.mediaapp_launcher.common.AssetLoader;
import tv.sybedor.mediaapp_launcher.common.BaseLoader;
import tv.sybedor.mediaapp_launcher.common.Router;
import tv.sybedor.mediaapp_launcher.firmware_updater.FirmwareUpdater;
import tv.sybedor.mediaapp_launcher.googleserv_updater.GSUpdater;
import tv.sybedor.mediaapp_launcher.googleserv_updater.GSUpdaterSettings;
import tv.sybedor.mediaapp_launcher.network.NetworkStateObserver;
import tv.sybedor.mediaapp_launcher.scheduler.IScheduler;
import tv.sybedor.mediaapp_launcher.scheduler.Scheduler;
import tv.sybedor.mediaapp_launcher.updates_provider.UpdatesProviderClient;
import tv.sybedor.signature_tool.SignatureChecker;

public class LauncherApp extends Application {
    /**
     * Name of the private preferences file opened by getPreferences; renaming it would lose every
     * value already stored, including the last known version code.
     */
    private static final String LAUNCHER_APP_PREF = "tv.sybedor.insys_launcher_global_pref";
    /**
     * Key for the launcher version code seen at the previous start; when absent it reads as 0, so
     * the first start after a fresh install counts as an update.
     */
    private static final String LAST_KNOWN_VERSION_CODE = "lastKnownVersionCode";

    private OkHttpClient httpClient;
    private IScheduler scheduler;
    private Router router;
    private ApplicationIconStore iconStore;
    private Updater launcherUpdater;
    private Updater mediaAppUpdater;
    private GSUpdater googleServiceUpdater;
    private AppManagerUpdater appManagerUpdater;
    private FirmwareUpdater firmwareUpdater;
    private ADBChecker adbChecker;
    private Updater settingsUpdater;
    private SpeedTestController speedTestController;
    private AppFilterController appFilterController;

    private FontsProvider fontsProvider;

    private UrlQueryParamHelper queryParamHelper;

    private AppUpdateReceiver appUpdateReceiver;
    private NetworkStateObserver networkStateObserver;
    private AssetLoader assetLoader;
    private AppConfiguration configuration;
    private StartupBehavior startupBehavior;
    private UpdatesProviderClient updatesProviderClient;
    private SettingsAppInstaller settingsAppInstaller;

    /**
     * Assigned only on API level 24 and newer, so getUpdateEngine returns null on older devices
     * and callers must handle that.
     */
    private UpdateEngine updateEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the main process initializes the application components
        if (!"tv.sybedor.insys_launcher".equals(getCurrentProcessName()))
            return;

        // One client shared by the firmware updater, app manager updater, ADB checker,
        // configuration and speed-test loader, so they share its connection pool.
        this.httpClient = new OkHttpClient();
        this.launcherUpdater = LauncherUpdaterHelper.create(this);
        this.mediaAppUpdater = MediaAppUpdaterHelper.create(this);
        this.firmwareUpdater = new FirmwareUpdater(this, httpClient);
        this.settingsUpdater = SettingsUpdaterHelper.create(this);
        this.queryParamHelper = new UrlQueryParamHelper(this, getPreferences());
        appUpdateReceiver = new AppUpdateReceiver();
        // Registered before the remaining services are built, so package add, remove, change and
        // replace events reach this receiver from here on for the life of the process.
        registerAppReceiver(appUpdateReceiver);
        this.router = new Router();
        this.fontsProvider = new FontsProvider(this);
        this.scheduler = new Scheduler(this);
        this.iconStore = new ApplicationIconStore(this);
        // Icons are loaded eagerly at startup rather than on first use of the store.
        iconStore.loadIcons();
        assetLoader = new AssetLoader(getAssets());
        networkStateObserver = new NetworkStateObserver(this);

        // This loader is shared by the app filter controller, the Google services updater, the app
        // manager updater and the ADB checker; the signature checker goes to the filter controller
        // only.
        BaseLoader baseLoader = new BaseLoader(httpClient, null);
        SignatureChecker signatureChecker = new SignatureChecker(null);

        // Each settings object pairs a base address with the files directory and a key file name;
        // the filter and app manager settings use one address root, the Google services and ADB
        // settings another.
        Settings appFilterSettings = new Settings("http://updates.example/launcher", getFilesDir(), "insys_public.der");
        appFilterController = new AppFilterController(appFilterSettings, assetLoader, baseLoader, signatureChecker);

        GSUpdaterSettings googleServiceUpdaterSettings = new GSUpdaterSettings("http://firmware.example/firmware", getFilesDir(), "insys_public.der");
        googleServiceUpdater = new GSUpdater(this, assetLoader, baseLoader, googleServiceUpdaterSettings);
        updatesProviderClient = new UpdatesProviderClient(this);

        AppManagerUpdaterSettings appManagerUpdaterSettings = new AppManagerUpdaterSettings("http://updates.example/launcher", getFilesDir(), "insys_public.der");
        appManagerUpdater = new AppManagerUpdater(this, assetLoader, baseLoader, appManagerUpdaterSettings, httpClient);

        ADBCheckerSettings adbCheckerSettings = new ADBCheckerSettings("http://firmware.example/firmware", getFilesDir(), "insys_public.der");
        adbChecker = new ADBChecker(this, assetLoader, baseLoader, adbCheckerSettings, httpClient);

        configuration = new AppConfiguration(httpClient);
        startupBehavior = new StartupBehavior();

        // Worked case: stored code 0 and installed launcher code 120 give true, so startup
        // behavior is switched off for this start; on the next start 120 is not below 120, so it
        // is switched back on.
        if (isSmotreshka()) {
            boolean launcherWasUpdated = isLauncherWasUpdated();
            getStartupBehavior().setIsNeedProcessStartupBehavior(!launcherWasUpdated);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateEngine = new UpdateEngine();
        }
        this.settingsAppInstaller = new SettingsAppInstaller(this);

        // Analytics is activated last, after every launcher component exists.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        // Инициализация AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), config);

        // Отслеживание активности пользователей.
        YandexMetrica.enableActivityAutoTracking(this);

    }

    public FontsProvider getFontsProvider() {
        return fontsProvider;
    }

    public Updater getSettingsUpdater() {
        return settingsUpdater;
    }

    public SettingsAppInstaller getSettingsAppInstaller() {
        return settingsAppInstaller;
    }

    public ApplicationIconStore getIconStore() {
        return iconStore;
    }

    /**
     * Built on the first call and cached in the field; it relies on httpClient, so it should only
     * be called after onCreate has run in the main process.
     */
    public SpeedTestController getSpeedTestController() {
        if (speedTestController == null) {
            TestsLoader loader = new TestsLoader(this.httpClient);
            TestsCache cache = TestsCache.create(this);
            SpeedTester speedTester = new SpeedTester();
            this.speedTestController = new SpeedTestController(loader, cache, speedTester);
        }
        return this.speedTestController;
    }

    public AppFilterController getAppFilterController() {
        return appFilterController;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public Router getRouter() {
        return router;
    }

    public IScheduler getScheduler() {
        return scheduler;
    }

    public Updater getLauncherUpdater() {
        return launcherUpdater;
    }

    public Updater getMediaappUpdater() {
        return mediaAppUpdater;
    }

    public GSUpdater getGoogleServiceUpdater() {
        return googleServiceUpdater;
    }

    public AppManagerUpdater getAppManagerUpdater() {
        return appManagerUpdater;
    }

    public FirmwareUpdater getFirmwareUpdater() {
        return firmwareUpdater;
    }

    public ADBChecker getAdbChecker() {
        return adbChecker;
    }

    /**
     * Opened on every call; Android keeps one SharedPreferences instance per file name, so
     * repeated calls share the same object and its edits.
     */
    public SharedPreferences getPreferences() {
        return this.getSharedPreferences(LAUNCHER_APP_PREF, Context.MODE_PRIVATE);
    }

    public AppUpdateReceiver getAppUpdateReceiver() {
        return appUpdateReceiver;
    }

    public UrlQueryParamHelper getQueryParamHelper() {
        return queryParamHelper;
    }

    /**
     * Public so other receivers can listen for the same package events with an identical filter.
     */
    public void registerAppReceiver(BroadcastReceiver appReceiver) {
        IntentFilter appIntentFilter = new IntentFilter();
        appIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        appIntentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        appIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: data URIs, so without this scheme the filter would
        // match none of the four actions.
        appIntentFilter.addDataScheme("package");
        registerReceiver(appReceiver, appIntentFilter);
    }

    public AssetLoader getAssetLoader() {
        return assetLoader;
    }

    public NetworkStateObserver getNetworkStateObserver() {
        return networkStateObserver;
    }

    public AppConfiguration getConfiguration() {
        return configuration;
    }

    public StartupBehavior getStartupBehavior() {
        return startupBehavior;
    }

    public UpdatesProviderClient getUpdatesProviderClient() {
        return updatesProviderClient;
    }

    public UpdateEngine getUpdateEngine() {
        return updateEngine;
    }

    /**
     * Compares against the build-time ApplicationConfig.app value, so the result is fixed for a
     * given build.
     */
    public static boolean isSmotreshka() {
        return ApplicationConfig.app == ApplicationConfig.APPLICATION_SMOTRESHKA;
    }

    // Stores the installed launcher version code and reports whether it grew since the last run
    private boolean isLauncherWasUpdated() {
        SharedPreferences prefs = getPreferences();
        int lastVerCode = prefs.getInt(LAST_KNOWN_VERSION_CODE, 0);
        // Returns null when the launcher package is not found; the method then reports false and
        // leaves the stored code unchanged.
        InstalledApplication launcher = InstalledApplicationsList.app(this, "tv.sybedor.insys_launcher");
        if (launcher != null) {
            // Only a strictly higher installed code counts; an equal or lower code reports false
            // and the stored value is never lowered.
            if (lastVerCode < launcher.versionCode()) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(LAST_KNOWN_VERSION_CODE, launcher.versionCode());
                // apply writes in the background, so the new code is visible through prefs at once
                // even if the disk write finishes later.
                editor.apply();
                return true;
            }
        }
        return false;
    }

    /**
     * Finds this process's name by matching its pid against the running process list, returning
     * null if the service or a matching entry is absent.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid)
                return processInfo.processName;
        }
        return null;
    }
}
