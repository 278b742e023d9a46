package tv.sybedor.mediaapp_launcher.applications;

/**
 * One installed package.
 */
public record InstalledApplication(String packageName, String label, int versionCode) {
}
