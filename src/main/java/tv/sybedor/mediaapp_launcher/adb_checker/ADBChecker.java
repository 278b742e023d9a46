/*
 * Stores a Context, an asset loader, a base loader, its own settings type and an HTTP client, all
 * passed in by the caller and fixed in final fields. The settings field is typed as
 * ADBCheckerSettings, so a plain Settings object cannot be passed.
 */
package tv.sybedor.mediaapp_launcher.adb_checker;

import android.content.Context;

import okhttp3.OkHttpClient;

import tv.sybedor.mediaapp_launcher.common.AssetLoader;
import tv.sybedor.mediaapp_launcher.common.BaseLoader;

public class ADBChecker {
    private final Context context;
    private final AssetLoader assetLoader;
    private final BaseLoader baseLoader;
    private final ADBCheckerSettings settings;
    private final OkHttpClient httpClient;

    public ADBChecker(Context context, AssetLoader assetLoader, BaseLoader baseLoader, ADBCheckerSettings settings, OkHttpClient httpClient) {
        this.context = context;
        this.assetLoader = assetLoader;
        this.baseLoader = baseLoader;
        this.settings = settings;
        this.httpClient = httpClient;
    }
}
