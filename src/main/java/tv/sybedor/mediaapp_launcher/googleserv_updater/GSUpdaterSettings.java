/*
 * Gives the shared Settings triple of server address, folder and public key file its own type for
 * this updater.
 */
package tv.sybedor.mediaapp_launcher.googleserv_updater;

import java.io.File;

import tv.sybedor.mediaapp_launcher.applications.Settings;

public class GSUpdaterSettings extends Settings {
    public GSUpdaterSettings(String serverUrl, File directory, String publicKeyFile) {
        super(serverUrl, directory, publicKeyFile);
    }
}
