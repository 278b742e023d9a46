/*
 * Wraps three static system calls: a foreground check for a process, and starting the system
 * screen that installs an APK file or removes a package. Install and Uninstall only start an
 * activity and return, so no result comes back to the caller.
 */
package tv.sybedor.mediaapp_launcher.app_updater;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class PackageManagerHelper
{
    //Приложение на переднем плане, если его процесс запущен с важностью FOREGROUND.
    public static boolean IsAppOnForeground(Context context, String packageName)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if(null == processes)
            return false;

        for(ActivityManager.RunningAppProcessInfo process : processes)
        {
            // processName must equal the package exactly and importance must be FOREGROUND itself,
            // so a merely visible process gives false.
            if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && packageName.equals(process.processName))
                return true;
        }
        return false;
    }

    //Системный установщик для файла из общей папки Downloads.
    public static void Install(Context context, String fileName)
    {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity Context, such as the application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void Uninstall(Context context, String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If nothing handles the intent, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        context.startActivity(intent);
    }
}
