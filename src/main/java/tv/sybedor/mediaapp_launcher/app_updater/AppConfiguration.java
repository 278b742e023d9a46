/*
 * Fetches a JSON configuration over HTTP and applies it on the main thread. Load reads the address
 * from the launcher preferences, falling back to the built-in one, and queues the request. A
 * failed call, a non-success status or bad JSON changes nothing. apply parses a removal list, a
 * chooser list, a download list and two timing values, then posts one task that uninstalls,
 * refreshes and shows the chooser, and starts installs only when the helper is idle.
 */
package tv.sybedor.mediaapp_launcher.app_updater;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tv.sybedor.mediaapp_launcher.LauncherApp;
import tv.sybedor.mediaapp_launcher.MainActivity;

/**
 * The launcher configuration: packages to install, packages to remove and the apps that may be the media app.
 */
public class AppConfiguration
{
    private static final String CONFIGURATION_URL = "https://launcher-updates.example/launcher/configuration.json";
    //Строка в настройках лаунчера, которая, если задана, заменяет CONFIGURATION_URL.
    public static final String CONFIGURATION_URL_PREFERENCE = "configurationUrl";

    public static final List<String> DOWNLOADED_FILE_NAMES = Collections.synchronizedList(new ArrayList<>());

    public static class PackageDownloadData
    {
        public String url;
        public String packageId;
        public int versionCode;
        public long downloadId;
    }

    public static class PackageBlacklistData
    {
        public String packageId;
    }

    public static class PackageDefaultAppData
    {
        public String packageId;
    }

    private final OkHttpClient m_httpClient;
    private final ConfigurationHelper m_helper = new ConfigurationHelper();
    /**
     * Set by SetActivity; Load and the posted task both read it, so Load called before SetActivity
     * throws a NullPointerException.
     */
    private MainActivity m_activity;

    public AppConfiguration(OkHttpClient httpClient)
    {
        m_httpClient = httpClient;
    }

    public void SetActivity(MainActivity activity)
    {
        m_activity = activity;
        m_helper.SetActivity(activity);
        m_helper.RegisterReceiver();
    }

    public void UnregisterReceiver()
    {
        m_helper.UnregisterReceiver();
    }

    public void Load()
    {
        String url = ((LauncherApp) m_activity.getApplication()).getPreferences().getString(CONFIGURATION_URL_PREFERENCE, CONFIGURATION_URL);
        // enqueue returns at once and runs the callback on an OkHttp worker thread, so Load never
        // blocks its caller.
        m_httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                //Конфигурация не получена, ничего не меняем.
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                try (ResponseBody body = response.body())
                {
                    // Only 2xx statuses are parsed; any other status leaves the launcher
                    // unchanged. An IOException while reading the body is not caught here and
                    // leaves onResponse.
                    if(response.isSuccessful())
                        apply(new JSONObject(body.string()));
                }
                catch (JSONException e)
                {
                    //Неверный JSON, ничего не меняем.
                }
            }
        });
    }

    /**
     * All parsing finishes before anything is posted, so a JSONException from any entry, such as
     * one without packageId, drops the whole configuration instead of applying part of it.
     */
    private void apply(JSONObject json) throws JSONException
    {
        ArrayList<PackageDownloadData> packages = new ArrayList<>();
        // A missing key gives an empty array, so a JSON holding only a blacklist yields empty
        // install and chooser lists; a key holding a non-array still throws.
        JSONArray array = optArray(json, "packages");
        for(int i = 0; i < array.length(); i++)
        {
            JSONObject item = array.getJSONObject(i);
            PackageDownloadData data = new PackageDownloadData();
            data.url = item.getString("url");
            data.packageId = item.getString("packageId");
            data.versionCode = item.getInt("versionCode");
            packages.add(data);
        }

        ArrayList<PackageBlacklistData> blacklist = new ArrayList<>();
        array = optArray(json, "blacklist");
        for(int i = 0; i < array.length(); i++)
        {
            PackageBlacklistData data = new PackageBlacklistData();
            data.packageId = array.getJSONObject(i).getString("packageId");
            blacklist.add(data);
        }

        ArrayList<PackageDefaultAppData> defaultApps = new ArrayList<>();
        array = optArray(json, "defaultApps");
        for(int i = 0; i < array.length(); i++)
        {
            PackageDefaultAppData data = new PackageDefaultAppData();
            data.packageId = array.getJSONObject(i).getString("packageId");
            defaultApps.add(data);
        }

        // optDouble gives 0 when the key is missing or not a number; both values go unchanged to
        // InstallPackages.
        double delayTime = json.optDouble("delayTime", 0);
        double upperBoundTime = json.optDouble("upperBoundTime", 0);

        // The callback thread is not the UI thread, so view and helper work is posted to the main
        // looper; the task reads m_activity when it runs, not when posted.
        new Handler(Looper.getMainLooper()).post(() ->
        {
            m_helper.UninstallPackages(blacklist);

            DefaultAppView defaultAppView = m_activity.getDefaultAppView();
            defaultAppView.SetDefaultAppsList(defaultApps);
            defaultAppView.show();

            // The state is set to PROCESSING before InstallPackages, so a configuration applied
            // during a run still uninstalls and shows the chooser, but its download list is
            // dropped.
            if(m_helper.GetState() == ConfigurationHelper.STATE_IDLE)
            {
                m_helper.SetState(ConfigurationHelper.STATE_PROCESSING);
                m_helper.InstallPackages(packages, delayTime, upperBoundTime);
            }
        });
    }

    private static JSONArray optArray(JSONObject json, String key) throws JSONException
    {
        return json.has(key) ? json.getJSONArray(key) : new JSONArray();
    }
}
