/*
 * Caches the icons of apps that have a launcher activity, keyed by package name; loadIcons
 * rebuilds the whole map and getIcon reads from it.
 */
package tv.sybedor.mediaapp_launcher.applications;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The icons of the launchable installed apps, by package.
 */
public class ApplicationIconStore {
    private final Context context;
    private Map<String, Drawable> icons = new HashMap<>();

    public ApplicationIconStore(Context context) {
        this.context = context;
    }

    public void loadIcons() {
        PackageManager packageManager = context.getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, Drawable> loaded = new HashMap<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launchable, 0)) {
            // A package with several launcher activities keeps the icon of the last one listed,
            // because put overwrites.
            loaded.put(info.activityInfo.packageName, info.activityInfo.loadIcon(packageManager));
        }
        // The old map is replaced only once the new one is complete, so lookups during a reload
        // use the previous set.
        icons = loaded;
    }

    public Drawable getIcon(String packageName) {
        // Returns null for packages without a launcher activity, and for every package before the
        // first loadIcons.
        return icons.get(packageName);
    }
}
