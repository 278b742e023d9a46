/*
 * Gives the shared Settings triple of server address, folder and public key file its own type for
 * the app manager updater.
 */
package tv.sybedor.mediaapp_launcher.app_manager;

import java.io.File;

import tv.sybedor.mediaapp_launcher.applications.Settings;

public class AppManagerUpdaterSettings extends Settings {
    public AppManagerUpdaterSettings(String serverUrl, File directory, String publicKeyFile) {
        super(serverUrl, directory, publicKeyFile);
    }
}
