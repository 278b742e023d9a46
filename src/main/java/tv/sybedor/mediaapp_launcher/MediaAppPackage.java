package tv.sybedor.mediaapp_launcher;

/**
 * The package of the current media app; the process starts with the native one.
 */
public class MediaAppPackage {
    /**
     * Reads and writes go through the class lock, so any thread sees the last name set.
     */
    private static String packageName = "tv.sybedor.insys.stb";

    public static synchronized String GetPackageName() {
        return packageName;
    }

    public static synchronized void SetPackageName(String packageName) {
        MediaAppPackage.packageName = packageName;
    }
}
