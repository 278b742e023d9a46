package tv.sybedor.mediaapp_launcher.applications;

import java.io.File;

/**
 * The server, the local folder and the public key file of a signed download.
 */
public class Settings {
    /**
     * Fixed at construction; the subclasses only pass the values on.
     */
    private final String serverUrl;
    private final File directory;
    private final String publicKeyFile;

    public Settings(String serverUrl, File directory, String publicKeyFile) {
        this.serverUrl = serverUrl;
        this.directory = directory;
        this.publicKeyFile = publicKeyFile;
    }
}
