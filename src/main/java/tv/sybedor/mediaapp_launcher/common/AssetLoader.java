/*
 * Keeps an AssetManager handed in by the caller in a final field.
 */
package tv.sybedor.mediaapp_launcher.common;

import android.content.res.AssetManager;

public class AssetLoader {
    private final AssetManager assetManager;

    public AssetLoader(AssetManager assetManager) {
        this.assetManager = assetManager;
    }
}
