/*
 * Gives the shared Settings triple of server address, folder and public key file a type of its own
 * for the checker.
 */
package tv.sybedor.mediaapp_launcher.adb_checker;

import java.io.File;

import tv.sybedor.mediaapp_launcher.applications.Settings;

public class ADBCheckerSettings extends Settings {
    public ADBCheckerSettings(String serverUrl, File directory, String publicKeyFile) {
        super(serverUrl, directory, publicKeyFile);
    }
}
