/*
 * Changes Robolectric's simulated device for tests. install registers a package with a label and
 * version code in the shadow package manager and, when asked, a MAIN/LAUNCHER activity so that
 * launcher queries find it. setForeground replaces the list of running processes with foreground
 * ones for the given packages. Both act on the current test's application context.
 */
package tv.sybedor.mediaapp_launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs packages and sets running processes on the Robolectric device, as a test needs them.
 */
public final class Packages {
    /**
     * Static helpers only; never instantiated.
     */
    private Packages() {
    }

    public static void install(String packageName, String label, int versionCode, boolean launchable) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is the label the package manager returns without any string resource,
        // for example "Player".
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        if (launchable) {
            // The activity is named after the package plus ".Main", for example
            // tv.example.player.Main. The MAIN action with the LAUNCHER category is what
            // launcher-activity queries match.
            ComponentName activity = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The component is registered first so that the intent filter can be attached to it.
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);
        }
    }

    /** Makes the processes of these packages the running ones, in front. */
    public static void setForeground(String... packageNames) {
        Context context = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String packageName : packageNames) {
            // Each process is named after its package. Its pid is its list position plus 100, so
            // "a", "b" get 100 and 101, distinct within one call.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, processes.size() + 100, null);
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            processes.add(process);
        }
        // Replaces the whole list. Calling with no arguments empties it, so no app counts as being
        // in front.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }
}
