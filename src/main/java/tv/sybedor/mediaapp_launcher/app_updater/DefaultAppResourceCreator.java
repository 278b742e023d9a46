package tv.sybedor.mediaapp_launcher.app_updater;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import tv.sybedor.insys_launcher.R;
import tv.sybedor.mediaapp_launcher.LauncherApp;
import tv.sybedor.mediaapp_launcher.MainActivity;
import tv.sybedor.mediaapp_launcher.MediaAppPackage;

/**
 * Shows the media app on the main screen: the chosen app's icon, or the launcher's own.
 */
public class DefaultAppResourceCreator
{
    private MainActivity m_activity;

    public void SetActivity(MainActivity activity)
    {
        m_activity = activity;
    }

    /**
     * Call after SetActivity; uses the current media app package at the time of the call.
     */
    public void SetResources()
    {
        // The store only has packages with a launcher activity, so any other package gets the
        // built-in icon.
        Drawable icon = ((LauncherApp) m_activity.getApplication()).getIconStore().getIcon(MediaAppPackage.GetPackageName());
        if(null == icon) //У приложения нет значка в списке запускаемых, показываем свой.
        {
            ResetResources();
            return;
        }
        getMediaAppIcon().setImageDrawable(icon);
    }

    public void ResetResources()
    {
        getMediaAppIcon().setImageResource(R.drawable.media_app);
    }

    private ImageView getMediaAppIcon()
    {
        // Looked up on every call; the activity's content view must already be set.
        return m_activity.findViewById(R.id.media_app_icon);
    }
}
