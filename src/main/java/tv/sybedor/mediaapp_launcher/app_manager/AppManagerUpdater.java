/*
 * Stores a Context, an asset loader, a base loader, its own settings type and an HTTP client, all
 * supplied by the caller and fixed in final fields. The settings parameter is typed as
 * AppManagerUpdaterSettings, so a plain Settings object will not compile here.
 */
package tv.sybedor.mediaapp_launcher.app_manager;

import android.content.Context;

import okhttp3.OkHttpClient;

import tv.sybedor.mediaapp_launcher.common.AssetLoader;
import tv.sybedor.mediaapp_launcher.common.BaseLoader;

public class AppManagerUpdater {
    private final Context context;
    private final AssetLoader assetLoader;
    private final BaseLoader baseLoader;
    private final AppManagerUpdaterSettings settings;
    private final OkHttpClient httpClient;

    public AppManagerUpdater(Context context, AssetLoader assetLoader, BaseLoader baseLoader, AppManagerUpdaterSettings settings, OkHttpClient httpClient) {
        this.context = context;
        this.assetLoader = assetLoader;
        this.baseLoader = baseLoader;
        this.settings = settings;
        this.httpClient = httpClient;
    }
}
