package tv.sybedor.mediaapp_launcher.app_updater;

import android.content.Context;

import tv.sybedor.mediaapp_launcher.MediaAppPackage;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplication;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplicationsList;

/**
 * Builds the Updater for the current media app package. The minimum supported version code is
 * checked.
 */
public class MediaAppUpdaterHelper
{
    private static final String UPDATE_SERVER = "https://stb-app-updates.example/stb-app";
    private static final String APK_URL = "/%APK_FILE%";
    private static final String APK_TARGET_FILE = "INSYS_stb.apk";
    private static final String VERSION_CODE_URL = "/INSYS_stb.apk.version";
    private static final String VERSION_CODE_TARGET_FILE = "INSYS_std.apk.version";
    private static final String MIN_SUPPORTED_VERSION_CODE_URL = "/INSYS_stb_min_supported_version_code.txt";
    private static final String UPDATER_NAME = "MEDIAAPP UPDATER";

    public static Updater create(Context context)
    {
        Updater updater = new Updater(context);
        updater.setName(UPDATER_NAME);
        // The package name is read once, at creation time. A later SetDefaultApp does not change
        // an updater that was already built.
        updater.setUpdatedPackage(MediaAppPackage.GetPackageName());

        updater.setCheckMinSupportedVersionCode(true);

        updater.setMinSupportedVersionCodeUrl(UPDATE_SERVER + MIN_SUPPORTED_VERSION_CODE_URL);
        updater.setApkUrl(UPDATE_SERVER + APK_URL);
        updater.setApkTargetFile(APK_TARGET_FILE);
        updater.setVersionCodeUrl(UPDATE_SERVER + VERSION_CODE_URL);

        updater.setVersionCodeTargetFile(VERSION_CODE_TARGET_FILE);
        updater.prepare();

        // The installed version code is set only when the package is found, otherwise Updater
        // keeps its own default.
        InstalledApplication app = InstalledApplicationsList.app(context, MediaAppPackage.GetPackageName());
        if (app != null)
            updater.setInstalledVersionCode(app.versionCode());

        return updater;
    }

    public static String getUpdaterName()
    {
        return UPDATER_NAME;
    }
}
