/*
 * Holds the setup of one package updater, filled field by field through setters. Callers set the
 * values first, then call prepare, which turns the APK and version code file names into files
 * under the app's files folder. The installed version code can be set and read at any time.
 */
package tv.sybedor.mediaapp_launcher.app_updater;

import android.content.Context;

import java.io.File;

/**
 * Keeps what one package's updater needs: its name, its server files and the installed version code.
 */
public class Updater
{
    /**
     * Used only by prepare, for getFilesDir.
     */
    private final Context m_context;
    private String m_name;
    private String m_updatedPackage;
    private boolean m_checkMinSupportedVersionCode;
    private String m_minSupportedVersionCodeUrl;
    private String m_apkUrl;
    private String m_apkTargetFileName;
    private String m_versionCodeUrl;
    private String m_versionCodeTargetFileName;
    /**
     * Both stay null until prepare runs.
     */
    private File m_apkTargetFile;
    private File m_versionCodeTargetFile;
    /**
     * Stays 0 until setInstalledVersionCode is called.
     */
    private int m_installedVersionCode;

    public Updater(Context context)
    {
        m_context = context;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public void setUpdatedPackage(String updatedPackage)
    {
        m_updatedPackage = updatedPackage;
    }

    public void setCheckMinSupportedVersionCode(boolean checkMinSupportedVersionCode)
    {
        m_checkMinSupportedVersionCode = checkMinSupportedVersionCode;
    }

    public void setMinSupportedVersionCodeUrl(String minSupportedVersionCodeUrl)
    {
        m_minSupportedVersionCodeUrl = minSupportedVersionCodeUrl;
    }

    public void setApkUrl(String apkUrl)
    {
        m_apkUrl = apkUrl;
    }

    public void setApkTargetFile(String apkTargetFile)
    {
        m_apkTargetFileName = apkTargetFile;
    }

    public void setVersionCodeUrl(String versionCodeUrl)
    {
        m_versionCodeUrl = versionCodeUrl;
    }

    public void setVersionCodeTargetFile(String versionCodeTargetFile)
    {
        m_versionCodeTargetFileName = versionCodeTargetFile;
    }

    //Файлы загрузки лежат в папке приложения.
    public void prepare()
    {
        // Both names must be set first, because a null name makes the File constructor throw
        // NullPointerException; a name set afterwards takes effect only on another prepare. For
        // example, u.apk gives <files dir>/u.apk.
        m_apkTargetFile = new File(m_context.getFilesDir(), m_apkTargetFileName);
        m_versionCodeTargetFile = new File(m_context.getFilesDir(), m_versionCodeTargetFileName);
    }

    public void setInstalledVersionCode(int installedVersionCode)
    {
        m_installedVersionCode = installedVersionCode;
    }

    public int getInstalledVersionCode()
    {
        return m_installedVersionCode;
    }
}
