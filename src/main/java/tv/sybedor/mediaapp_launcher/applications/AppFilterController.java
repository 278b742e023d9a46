/*
 * Brings together download settings, an asset loader, a base loader and a signature checker, each
 * supplied by the caller and fixed in final fields. It takes the base Settings type, so any
 * Settings subclass may be passed.
 */
package tv.sybedor.mediaapp_launcher.applications;

import tv.sybedor.mediaapp_launcher.common.AssetLoader;
import tv.sybedor.mediaapp_launcher.common.BaseLoader;
import tv.sybedor.signature_tool.SignatureChecker;

public class AppFilterController {
    private final Settings settings;
    private final AssetLoader assetLoader;
    private final BaseLoader baseLoader;
    private final SignatureChecker signatureChecker;

    public AppFilterController(Settings settings, AssetLoader assetLoader, BaseLoader baseLoader, SignatureChecker signatureChecker) {
        this.settings = settings;
        this.assetLoader = assetLoader;
        this.baseLoader = baseLoader;
        this.signatureChecker = signatureChecker;
    }
}
