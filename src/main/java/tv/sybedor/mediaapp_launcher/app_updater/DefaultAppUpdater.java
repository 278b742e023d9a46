package tv.sybedor.mediaapp_launcher.app_updater;

import java.util.ArrayList;

import tv.sybedor.insys_launcher.R;
import tv.sybedor.mediaapp_launcher.LauncherApp;
import tv.sybedor.mediaapp_launcher.MainActivity;
import tv.sybedor.mediaapp_launcher.MediaAppPackage;

/**
 * Switches the media app package between the native default and a package stored in a file. Both
 * switches do nothing unless LauncherApp.isSmotreshka() is true.
 */
public class DefaultAppUpdater
{
    private String m_defaultAppLabel = "";
    private static String NATIVE_DEFAULT_APP_PACKAGE_ID = "";
    private MainActivity m_activity;

    public static synchronized void SetNativeDefaultAppPackageId(String packageId)
    {
        NATIVE_DEFAULT_APP_PACKAGE_ID = packageId;
    }

    public static synchronized String GetNativeDefaultAppPackageId()
    {
        return NATIVE_DEFAULT_APP_PACKAGE_ID;
    }

    public void SetActivity(MainActivity activity)
    {
        m_activity = activity;
    }

    public String GetLabel()
    {
        return m_defaultAppLabel;
    }

    /**
     * Resources are reset and the title is redrawn after the package name changes, so they match
     * the native package.
     */
    public void ResetToNativeLauncherPackageId() //Возвращаемся к нативному пакету лаунчера.
    {
        if(!LauncherApp.isSmotreshka())
            return;

        m_defaultAppLabel = "";
        MediaAppPackage.SetPackageName(NATIVE_DEFAULT_APP_PACKAGE_ID);
        m_activity.getDefaultAppResourceCreator().ResetResources();

        m_activity.setNewTitle(m_activity.getString(R.string.title));
    }

    public void SetDefaultApp()
    {
        if(!LauncherApp.isSmotreshka())
            return;

        // Element 0 is the package name, and the optional element 1 is its label.
        ArrayList<String> packageNameWithLabelFromFile = DefaultAppData.readPackageNameAndLabelFromFile(m_activity);

        if(packageNameWithLabelFromFile.size() < 1 || packageNameWithLabelFromFile.get(0).isEmpty()) //Если пакет в файле не задан, ничего не меняем.
            return;

        String packageNameFromFile = packageNameWithLabelFromFile.get(0);
        MediaAppPackage.SetPackageName(packageNameFromFile);

        if(packageNameFromFile.equals(NATIVE_DEFAULT_APP_PACKAGE_ID))//Смотрим, что по умолчанию - дефолтное приложение Смотрёшки или другое (то, которое было установлено).
        {
            m_defaultAppLabel = "";
            m_activity.getDefaultAppResourceCreator().ResetResources();
        }
        else
        {
            // The label is read only when the file has exactly two entries.
            if(packageNameWithLabelFromFile.size() == 2)
            {
                m_defaultAppLabel = packageNameWithLabelFromFile.get(1);
            }
            m_activity.getDefaultAppResourceCreator().SetResources();
        }

        m_activity.setNewTitle(m_activity.getString(R.string.title));
    }

    public static synchronized boolean IsNativePackageDefaultApp()
    {
        if(MediaAppPackage.GetPackageName().equals(NATIVE_DEFAULT_APP_PACKAGE_ID))
            return true;

        return false;
    }
}
