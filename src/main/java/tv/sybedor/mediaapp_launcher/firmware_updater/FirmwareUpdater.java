/*
 * Stores a Context and an OkHttpClient passed in by the caller, both fixed in final fields.
 */
package tv.sybedor.mediaapp_launcher.firmware_updater;

import android.content.Context;

import okhttp3.OkHttpClient;

public class FirmwareUpdater {
    private final Context context;
    private final OkHttpClient httpClient;

    public FirmwareUpdater(Context context, OkHttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }
}
