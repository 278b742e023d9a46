package tv.sybedor.mediaapp_launcher.app_updater;

import android.content.Context;

import tv.sybedor.mediaapp_launcher.applications.InstalledApplication;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplicationsList;

/**
 * Builds the Updater for the settings package. The minimum supported version code is checked.
 */
public class SettingsUpdaterHelper
{
    private static final String UPDATE_SERVER = "https://launcher-updates.example/launcher/AppSettings";
    private static final String APK_URL = "/%APK_FILE%";
    private static final String APK_TARGET_FILE = "INSYSSettings.apk";
    private static final String VERSION_CODE_URL = "/INSYSSettings.apk.version";
    private static final String VERSION_CODE_TARGET_FILE = "INSYSSettings.apk.version";
    private static final String MIN_SUPPORTED_VERSION_CODE_URL = "/INSYSSettings_min_supported_version_code.txt";
    private static final String UPDATER_NAME = "SETTINGS_UPDATER";

    public static Updater create(Context context)
    {
        Updater updater = new Updater(context);
        updater.setName(UPDATER_NAME);
        updater.setUpdatedPackage("tv.sybedor.insys.stb_settings");

        updater.setCheckMinSupportedVersionCode(true);

        updater.setMinSupportedVersionCodeUrl(UPDATE_SERVER + MIN_SUPPORTED_VERSION_CODE_URL);
        updater.setApkUrl(UPDATE_SERVER + APK_URL);
        updater.setApkTargetFile(APK_TARGET_FILE);
        updater.setVersionCodeUrl(UPDATE_SERVER + VERSION_CODE_URL);

        updater.setVersionCodeTargetFile(VERSION_CODE_TARGET_FILE);
        updater.prepare();

        // The installed version code is set only when the package is found, otherwise Updater
        // keeps its own default.
        InstalledApplication app = InstalledApplicationsList.app(context, "tv.sybedor.insys.stb_settings");
        if (app != null)
            updater.setInstalledVersionCode(app.versionCode());

        return updater;
    }
}
