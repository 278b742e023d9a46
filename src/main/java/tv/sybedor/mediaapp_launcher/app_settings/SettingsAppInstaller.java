/*
 * Keeps the Context passed to its constructor in a final field.
 */
package tv.sybedor.mediaapp_launcher.app_settings;

import android.content.Context;

public class SettingsAppInstaller {
    private final Context context;

    public SettingsAppInstaller(Context context) {
        this.context = context;
    }
}
