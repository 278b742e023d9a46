/*
 * Keeps the Context passed to its constructor in a final field.
 */
package tv.sybedor.mediaapp_launcher.updates_provider;

import android.content.Context;

public class UpdatesProviderClient {
    private final Context context;

    public UpdatesProviderClient(Context context) {
        this.context = context;
    }
}
