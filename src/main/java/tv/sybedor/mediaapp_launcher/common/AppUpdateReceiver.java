package tv.sybedor.mediaapp_launcher.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.sybedor.mediaapp_launcher.LauncherApp;

/**
 * Reloads the application icons when a package is added, removed, changed or replaced.
 */
public class AppUpdateReceiver extends BroadcastReceiver {
    /**
     * Reloads every icon whatever the action, so the store follows any package change.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((LauncherApp) context.getApplicationContext()).getIconStore().loadIcons();
    }
}
