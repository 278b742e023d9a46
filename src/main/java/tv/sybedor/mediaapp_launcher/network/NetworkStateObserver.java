/*
 * Keeps the Context passed to its constructor in a final field.
 */
package tv.sybedor.mediaapp_launcher.network;

import android.content.Context;

public class NetworkStateObserver {
    private final Context context;

    public NetworkStateObserver(Context context) {
        this.context = context;
    }
}
