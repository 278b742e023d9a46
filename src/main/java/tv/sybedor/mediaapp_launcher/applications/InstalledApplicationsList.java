/*
 * Looks up one installed package through the package manager and turns it into an
 * InstalledApplication with its loaded label and version code.
 */
package tv.sybedor.mediaapp_launcher.applications;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class InstalledApplicationsList {
    /**
     * Returns the installed package of that name, or null when it is not installed.
     */
    public static InstalledApplication app(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            // loadLabel falls back to the package name when the app has no label.
            String label = info.applicationInfo.loadLabel(packageManager).toString();
            return new InstalledApplication(info.packageName, label, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
