package tv.sybedor.mediaapp_launcher.app_updater;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import tv.sybedor.insys_launcher.R;
import tv.sybedor.mediaapp_launcher.LauncherApp;
import tv.sybedor.mediaapp_launcher.MainActivity;
import tv.sybedor.mediaapp_launcher.MediaAppPackage;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplication;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplicationsList;
import tv.sybedor.mediaapp_launcher.common.Command;

/**
 * Installs downloaded packages and uninstalls blacklisted ones. The state is PROCESSING while a
 * batch is in flight and returns to IDLE once every entry has left the download list.
 */
class ConfigurationHelper
{
    //Инфо:
    //Установка скачанных пакетов идёт в 2 этапа:
    // 1. Если приложение не на переднем плане, то устанавливаем сразу.
    // 2. Если приложение на переднем плане, то периодически проверяем, не ушло ли оно с переднего плана,
    //    а по истечении верхней границы времени устанавливаем принудительно.

    //---------------
    private static final int DEBUG_DELAY_TIME = 5 * 60 * 1000; //5 min
    private static final int DEBUG_UPPER_BOUND_TIME = 15 * 60 * 1000; //15 min

    //---------------
    private static final double RELEASE_DELAY_TIME = 5 * 60 * 1000.0; //5 min
    private static final double RELEASE_UPPER_BOUND_TIME = 24 * 60 * 60 * 1000.0; //24 h
    //---------------

    public static final int STATE_IDLE = 0;
    public static final int STATE_PROCESSING = 1;

    private DownloadManager m_downloadManager;
    private final Handler m_showUpdaterWindowHandler = new Handler();
    private ArrayList<AppConfiguration.PackageDownloadData> m_downloadsList = new ArrayList<>();
    private double m_delayTime = 0; //Время опроса в миллисекундах.
    private double m_upperBoundTime = 0; //Время "для инсталяции пакета", в миллисекундах.
    /**
     * Atomic because the state is set from the broadcast thread and read from other threads.
     */
    private final AtomicInteger m_state = new AtomicInteger(STATE_IDLE);
    private MainActivity m_activity;
    private HandlerThread m_handlerThread;

    public void SetActivity(MainActivity activity)
    {
        m_activity = activity;
    }

    public void SetState(int state)
    {
        m_state.set(state);
    }

    public int GetState()
    {
        return m_state.get();
    }

    /**
     * SetActivity must be called first, since the service lookup and registration go through
     * m_activity. Completion broadcasts are delivered on the new HandlerThread, not on the main
     * thread.
     */
    public void RegisterReceiver()
    {
        m_downloadManager = (DownloadManager) m_activity.getSystemService(Context.DOWNLOAD_SERVICE);
        m_handlerThread = new HandlerThread("HandlerThread");
        m_handlerThread.start();
        Looper looper = m_handlerThread.getLooper();
        Handler handler = new Handler(looper);

        m_activity.registerReceiver(onCompleteDownload, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), null, handler);
    }

    /**
     * Quits the thread created in RegisterReceiver, so the two calls must stay paired.
     */
    public void UnregisterReceiver()
    {
        m_activity.unregisterReceiver(onCompleteDownload);
        m_handlerThread.quitSafely();
    }

    /**
     * A delayTime or upperBoundTime of zero falls back to the release defaults in setTimings.
     */
    public void InstallPackages(ArrayList<AppConfiguration.PackageDownloadData> downloadsList, double delayTime, double upperBoundTime)
    {
        ArrayList<AppConfiguration.PackageDownloadData> filteredList = getAppsForInstall(downloadsList);

        if(filteredList.isEmpty())
        {
            //Нет пакетов для установки, выставляем состояние сразу на IDLE, чтобы не блочить закачку пакетов, если пришёл таймер по новому блоку пакетов.
            SetState(STATE_IDLE);
            return;
        }

        // onReceive iterates this list on the receiver thread, so it is replaced by one reference
        // assignment and not changed in place here.
        m_downloadsList = filteredList; //Чтобы не замороачиваться с синхронизацией делаем "горячую" замену массива в одной операции.
        m_delayTime = delayTime;
        m_upperBoundTime = upperBoundTime;

        setTimings(); //Если время не задано, выставляем значения по умолчанию.

        for (AppConfiguration.PackageDownloadData data : m_downloadsList)
        {
            String filename = data.url.substring(data.url.lastIndexOf('/') + 1);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(data.url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            // The id is kept so onReceive can match the completion broadcast to this entry.
            data.downloadId = m_downloadManager.enqueue(request);
        }
    }

    /**
     * At most one blacklisted app that is in the foreground is removed with the subtitle notice
     * and focus shift. Every other installed blacklisted app is uninstalled without them. The
     * current media app package is never uninstalled.
     */
    public void UninstallPackages(ArrayList<AppConfiguration.PackageBlacklistData> blacklist)
    {
        if(null == blacklist)
            return;
        
        // Without a title view nothing is uninstalled at all, not even apps in the background.
        if(null == m_activity.getTitleView())
            return;

        //Сохраняем текущий сабтайтл, чтобы потом восстановить его показ.
        final String oldSubtitle = m_activity.getTitleView().getSubTitle();
        boolean isInternalUninstallMethodCalled = false;
        String uninstalledPackageId = null;
        InstalledApplication installedApplication;

        for(AppConfiguration.PackageBlacklistData blacklistData : blacklist)
        {
            installedApplication = InstalledApplicationsList.app(m_activity, blacklistData.packageId);
            if(null == installedApplication)
                continue;

            if(!PackageManagerHelper.IsAppOnForeground(m_activity, installedApplication.packageName()))
                continue;

            if(MediaAppPackage.GetPackageName().equals(installedApplication.packageName()))
                continue;

            final String labelOfRemovedApp = m_activity.getString(R.string.subtitle_delete_app, installedApplication.label());

            m_activity.runOnUiThread(() ->
            {
                m_activity.setSubTitle(labelOfRemovedApp);
                m_activity.getTitleView().setIsNeedShowSubtitleAnimation(false);//Блокируем анимацию сабтайтл.
                m_activity.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, null); //Уводим фокус таким образом с возможной выбраной под удаление активности.
            });

            PackageManagerHelper.Uninstall(m_activity, blacklistData.packageId); //Вызываем штатный метод uninstall от системы.
            isInternalUninstallMethodCalled = true;
            uninstalledPackageId = blacklistData.packageId;

            // Only the first foreground match gets the notice. The rest are handled by the loop
            // below.
            break;
        }

        for(AppConfiguration.PackageBlacklistData blacklistData : blacklist)
        {
            installedApplication = InstalledApplicationsList.app(m_activity, blacklistData.packageId);
            if(null == installedApplication)
                continue;

            if(MediaAppPackage.GetPackageName().equals(installedApplication.packageName()))
                continue;

            if(installedApplication.packageName().equals(uninstalledPackageId)) //Его удаление уже запрошено в первом цикле.
                continue;

            PackageManagerHelper.Uninstall(m_activity, installedApplication.packageName());
        }

        //С задержкой в 6 секунд восстанавливаем сабтайтл.
        if(isInternalUninstallMethodCalled)
        {
            new Handler(Looper.getMainLooper()).postDelayed(() ->
            {
                m_activity.setSubTitle(oldSubtitle);
                m_activity.getTitleView().setupTitleAnimation(true); //Включаем анимацию на сабтайтл
            }, 6 * 1000);
        }
    }

    /**
     * Returns "" when there is no manager, no row for the id, or the download did not succeed.
     * Callers treat "" as failure.
     */
    private String getDownloadedFileLocalURI(long downloadId)
    {
        if(null == m_downloadManager)
            return "";

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        try (Cursor cursor = m_downloadManager.query(query))
        {
            //Путь есть только у успешной закачки.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
            {
                return cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
        }
        return "";
    }

    /**
     * Leaves the state untouched while any entry is still waiting for its broadcast.
     */
    private void trySwitchToIDLEState()
    {
        if(m_downloadsList.isEmpty())
            SetState(STATE_IDLE);
    }

    /**
     * Keeps packages that are not installed and those whose installed versionCode is strictly
     * lower. An equal or higher installed version is dropped.
     */
    private ArrayList<AppConfiguration.PackageDownloadData> getAppsForInstall(ArrayList<AppConfiguration.PackageDownloadData> downloadsList)
    {
        ArrayList<AppConfiguration.PackageDownloadData> filteredList = new ArrayList<AppConfiguration.PackageDownloadData>();
        for (AppConfiguration.PackageDownloadData data : downloadsList)
        {
            InstalledApplication app = InstalledApplicationsList.app(m_activity, data.packageId);

            if(null == app)
            {
                filteredList.add(data);
                continue;
            }

            if(app.versionCode() < data.versionCode) //Установленное приложение обновляем, только если доступна более новая версия.
                filteredList.add(data);
        }
        return filteredList;
    }

    /**
     * Handles one download per broadcast. The matching entry is removed whether it fails, is
     * installed now, or is postponed. IDLE can therefore be reached while a postponed install is
     * still pending.
     */
    BroadcastReceiver onCompleteDownload = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
            InstalledApplication app = null;
            for(Iterator<AppConfiguration.PackageDownloadData> iterator = m_downloadsList.iterator();iterator.hasNext();)
            {
                AppConfiguration.PackageDownloadData currData = iterator.next();

                // A broadcast without the extra gives -1.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if(currData.downloadId != downloadId)
                    continue;

                String dest = getDownloadedFileLocalURI(downloadId);
                if(dest.isEmpty()) //Закачка не удалась: устанавливать нечего.
                {
                    iterator.remove();
                    trySwitchToIDLEState();
                    break;
                }
                String downloadedFileName = new File(dest).getName();

                if(null != AppConfiguration.DOWNLOADED_FILE_NAMES) {
                    AppConfiguration.DOWNLOADED_FILE_NAMES.add(downloadedFileName);
                }

                //Если приложение не установлено на устройстве, то инсталируем сразу.
                boolean wasInstalled = false;
                app = InstalledApplicationsList.app(m_activity, currData.packageId);
                if(null != app)
                {
                    wasInstalled = true;
                    if(!PackageManagerHelper.IsAppOnForeground(m_activity, app.packageName())) //Если приложение не на переднем плане, то ставим сразу.
                    {
                        // Install receives only the file name, not the local URI.
                        PackageManagerHelper.Install(m_activity, downloadedFileName);
                    }
                    else //Иначе откладываем установку и периодически проверяем.
                    {
                        // This handler was created with the no-argument constructor, so it is
                        // bound to the looper of the thread that built this helper. Postponed
                        // checks run there, not on the receiver thread.
                        if(null != m_showUpdaterWindowHandler) {
                            class PostponedInstallRunnable implements Runnable
                            {
                                /**
                                 * Total waiting time already spent, in milliseconds, grown by one
                                 * m_delayTime per run.
                                 */
                                private long m_timer = 0;
                                private InstalledApplication m_installedApplication;
                                private String m_downloadedFileName;

                                public void SetDownloadedFileName(String downloadedFileName)
                                {
                                    m_downloadedFileName = downloadedFileName;
                                }

                                public void SetInstalledApplication(InstalledApplication installedApplication)
                                {
                                    m_installedApplication = installedApplication;
                                }

                                @Override
                                public void run()
                                {
                                    // The first run already counts one delay, because it was
                                    // posted with that delay. With defaults of 5 min and 24 h, the
                                    // forced install happens on run 288 (288 * 5 min = 1440 min).
                                    incrementTimer();

                                    if (PackageManagerHelper.IsAppOnForeground(m_activity, m_installedApplication.packageName()))
                                    {
                                        if (isTimeForInstallPackage()) //Если истекло максимальное время ожидания.
                                        {
                                            //Ставим пакет принудительно и переключаемся на установщик.
                                            PackageManagerHelper.Install(m_activity, m_downloadedFileName);

                                            LauncherApp app = (LauncherApp)(m_activity.getApplicationContext());
                                            app.getRouter().putCommand(Command.APP_INSTALLER);
                                            // Stops rescheduling after the forced install.
                                            return;
                                        }
                                        else if(null != m_showUpdaterWindowHandler)//Проверяем опять через интервал.
                                            m_showUpdaterWindowHandler.postDelayed(this, (long)m_delayTime);
                                    }
                                    else
                                        PackageManagerHelper.Install(m_activity, m_downloadedFileName); //Если приложение ушло с переднего плана, то инсталируем без вопросов к пользователю.
                                }

                                private void incrementTimer()
                                {
                                    m_timer = (long)(m_timer + m_delayTime);
                                }

                                private boolean isTimeForInstallPackage()
                                {
                                    return m_timer >= m_upperBoundTime;
                                }
                            }

                            PostponedInstallRunnable postponedInstallRunnable = new PostponedInstallRunnable();
                            postponedInstallRunnable.SetDownloadedFileName(downloadedFileName);
                            postponedInstallRunnable.SetInstalledApplication(app);

                            //Пробуем заинсталять пакет, периодически проверяя состояние приложения.
                            m_showUpdaterWindowHandler.postDelayed(postponedInstallRunnable, (long)m_delayTime);
                        }
                    }
                }

                // A package not yet on the device cannot be in the foreground, so it is installed
                // immediately.
                if(!wasInstalled)
                    PackageManagerHelper.Install(m_activity, downloadedFileName);

                iterator.remove();
                trySwitchToIDLEState();
                break;
            }
        }
    };

    /**
     * If either value is zero, both are replaced, e.g. delay 60000 with bound 0 becomes 5 min and
     * 24 h.
     */
    private void setTimings()
    {
        if (m_delayTime == 0 || m_upperBoundTime == 0)
        {
            m_delayTime = RELEASE_DELAY_TIME;
            m_upperBoundTime = RELEASE_UPPER_BOUND_TIME;
        }
    }
}
