/*
 * Builds the launcher's main screen and wires it to the default-app helpers and the remote
 * configuration. onCreate sets the title, gives this activity to the three helpers, and records
 * the media app package as the native default while none is set. It then loads the configuration
 * and may launch the media app once. onDestroy releases the receiver the configuration registered.
 */
package tv.sybedor.mediaapp_launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tv.sybedor.insys_launcher.R;
import tv.sybedor.mediaapp_launcher.app_updater.AppConfiguration;
import tv.sybedor.mediaapp_launcher.app_updater.DefaultAppResourceCreator;
import tv.sybedor.mediaapp_launcher.app_updater.DefaultAppUpdater;
import tv.sybedor.mediaapp_launcher.app_updater.DefaultAppView;

/**
 * The launcher screen: the title, the media app's icon and the default-app choice.
 */
public class MainActivity extends Activity {
    private TitleView titleView;
    private DefaultAppResourceCreator defaultAppResourceCreator;
    private DefaultAppUpdater defaultAppUpdater;
    private DefaultAppView defaultAppView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleView = new TitleView(findViewById(R.id.title), findViewById(R.id.subtitle));
        setNewTitle(getString(R.string.title));

        defaultAppResourceCreator = new DefaultAppResourceCreator();
        defaultAppResourceCreator.SetActivity(this);
        defaultAppUpdater = new DefaultAppUpdater();
        defaultAppUpdater.SetActivity(this);
        // The chooser must exist before Load runs, because the configuration's main-thread task
        // calls getDefaultAppView and shows it.
        defaultAppView = new DefaultAppView();
        defaultAppView.SetActivity(this);

        // The native media app is the one the process starts with, before a saved choice replaces it.
        if (DefaultAppUpdater.GetNativeDefaultAppPackageId().isEmpty())
            DefaultAppUpdater.SetNativeDefaultAppPackageId(MediaAppPackage.GetPackageName());
        defaultAppUpdater.SetDefaultApp();

        LauncherApp app = (LauncherApp) getApplication();
        AppConfiguration configuration = app.getConfiguration();
        // SetActivity also registers the configuration's receiver, and Load reads the preferences
        // through that activity, so the two calls keep this order.
        configuration.SetActivity(this);
        configuration.Load();

        // Load has only queued its request by now, so the media app may start before any
        // configuration response arrives.
        processStartupBehavior(app.getStartupBehavior());
    }

    @Override
    protected void onDestroy() {
        ((LauncherApp) getApplication()).getConfiguration().UnregisterReceiver();
        super.onDestroy();
    }

    // Starts the media app once, when the startup behaviour is to be processed.
    private void processStartupBehavior(StartupBehavior startupBehavior) {
        if (!startupBehavior.isNeedProcessStartupBehavior())
            return;
        // The flag is cleared before the launch, so a later onCreate that gets the same
        // StartupBehavior returns early instead of starting the app again.
        startupBehavior.setIsNeedProcessStartupBehavior(false);
        // The package is read at call time, so a media app chosen since process start is the one
        // launched.
        Intent intent = getPackageManager().getLaunchIntentForPackage(MediaAppPackage.GetPackageName());
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity; then nothing starts and the flag stays cleared.
        if (intent != null)
            startActivity(intent);
    }

    public TitleView getTitleView() {
        return titleView;
    }

    public void setSubTitle(String subTitle) {
        titleView.setSubTitle(subTitle);
    }

    public void setNewTitle(String title) {
        titleView.setTitle(title);
    }

    public DefaultAppResourceCreator getDefaultAppResourceCreator() {
        return defaultAppResourceCreator;
    }

    public DefaultAppUpdater getDefaultAppUpdater() {
        return defaultAppUpdater;
    }

    public DefaultAppView getDefaultAppView() {
        return defaultAppView;
    }

    public void closeDefaultAppChoice() {
        defaultAppView.hide();
    }
}
