/*
 * Stores a Context, an asset loader, a base loader and its own GSUpdaterSettings in final fields.
 * Unlike the app manager updater and the checker, it is built without an HTTP client.
 */
package tv.sybedor.mediaapp_launcher.googleserv_updater;

import android.content.Context;

import tv.sybedor.mediaapp_launcher.common.AssetLoader;
import tv.sybedor.mediaapp_launcher.common.BaseLoader;

public class GSUpdater {
    private final Context context;
    private final AssetLoader assetLoader;
    private final BaseLoader baseLoader;
    private final GSUpdaterSettings settings;

    public GSUpdater(Context context, AssetLoader assetLoader, BaseLoader baseLoader, GSUpdaterSettings settings) {
        this.context = context;
        this.assetLoader = assetLoader;
        this.baseLoader = baseLoader;
        this.settings = settings;
    }
}
