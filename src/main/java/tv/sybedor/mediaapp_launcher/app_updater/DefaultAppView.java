package tv.sybedor.mediaapp_launcher.app_updater;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.R;

import java.util.ArrayList;
import java.util.Collections;

import tv.sybedor.mediaapp_launcher.MainActivity;
import tv.sybedor.mediaapp_launcher.MediaAppPackage;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplication;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplicationsList;
import tv.sybedor.mediaapp_launcher.common.IFragmentView;

/**
 * Lets the user pick the default app from the configured list, restricted to apps that are
 * installed on the device.
 */
public class DefaultAppView implements IFragmentView
{
    private ArrayList<AppConfiguration.PackageDefaultAppData> m_defaultAppsList = new ArrayList<>();
    private MainActivity m_activity;

    public void SetActivity(MainActivity activity)
    {
        m_activity = activity;
    }

    public void SetDefaultAppsList(ArrayList<AppConfiguration.PackageDefaultAppData> defaultAppsList)
    {
        m_defaultAppsList = defaultAppsList;
    }

    @Override
    public void show()
    {
        // With an empty configured list, closeDefaultAppChoice is not called either.
        if(m_defaultAppsList.isEmpty())
            return;

        ArrayList<InstalledApplication> installedDefaultAppsList = new ArrayList<>();

        InstalledApplication currentApp;
        for(AppConfiguration.PackageDefaultAppData defaultApp : m_defaultAppsList)
        {
            currentApp = InstalledApplicationsList.app(m_activity, defaultApp.packageId);
            if(null != currentApp)
                installedDefaultAppsList.add(currentApp);
        }

        if(installedDefaultAppsList.isEmpty()) //Если ни одно приложение из списка не установлено на данном устройстве, закрываем выбор.
        {
            m_activity.closeDefaultAppChoice();
            return;
        }

        if(installedDefaultAppsList.size() == 1)//Если установлено только одно поддерживаемое приложение, то выбираем его автоматически, не открывая список.
        {
            // Skips the file write and reload when the only candidate is already current, but
            // still closes the choice.
            if (!MediaAppPackage.GetPackageName().equals(installedDefaultAppsList.get(0).packageName())) //Сохраняем, только если выбранный пакет отличается от текущего.
            {
                DefaultAppData.writePackageNameAndLabelToFile(installedDefaultAppsList.get(0), m_activity);
                m_activity.getDefaultAppUpdater().SetDefaultApp();
            }

            m_activity.closeDefaultAppChoice();
            return;
        }

        // Sorted by package name, so the order does not depend on the configured list order.
        Collections.sort(installedDefaultAppsList, (left, right) -> left.packageName().compareTo(right.packageName()));

        //Рисуем AlertDialog с вариантами выбора установленных приложений, которые могут выступить как дефолтное приложение.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(m_activity, R.style.Theme_AppCompat_Light_Dialog_Alert));
        LayoutInflater layoutInflater = m_activity.getLayoutInflater();
        View alertView = layoutInflater.inflate(tv.sybedor.insys_launcher.R.layout.tv_sybedor_mediaapp_launcher_default_app, null, false);
        RadioGroup radioGroup = alertView.findViewById(tv.sybedor.insys_launcher.R.id.radio_group);
        TextView title = alertView.findViewById(tv.sybedor.insys_launcher.R.id.select_main_app);
        ContextThemeWrapper radioButtonContext = new ContextThemeWrapper(m_activity, tv.sybedor.insys_launcher.R.style.DefaultAppRadioButton);
        builder.setView(alertView);

        final AlertDialog alertDialog = builder.create();
        // The layout is set after show(). measure(0, 0) is an unspecified measure, so the dialog
        // is as wide as the title's natural width.
        alertDialog.show();

        title.measure(0, 0);
        if (alertDialog.getWindow() != null)
        {
            alertDialog.getWindow().setLayout(title.getMeasuredWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        alertDialog.setOnCancelListener((DialogInterface dialog)->
        {
            m_activity.closeDefaultAppChoice();
        });

        for(InstalledApplication installedDefaultApp : installedDefaultAppsList)
        {
            RadioButton radioButton = new RadioButton(radioButtonContext);
            // Apps without a label are listed by package name.
            if (TextUtils.isEmpty(installedDefaultApp.label()))
            {
                radioButton.setText(installedDefaultApp.packageName());
            }
            else
            {
                radioButton.setText(installedDefaultApp.label());
            }
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            radioGroup.addView(radioButton);

            //Отмечаем текущее выбранное приложение.
            if (MediaAppPackage.GetPackageName().equals(installedDefaultApp.packageName()))
            {
                radioButton.setChecked(true);
                radioButton.requestFocus();
            }

            radioButton.setBackground(m_activity.getResources().getDrawable(tv.sybedor.insys_launcher.R.drawable.radio_button));
            radioButton.setOnClickListener((View view) ->
            {
                RadioButton radioButtonClicked = (RadioButton) view;
                int radioGroupCount = radioGroup.getChildCount();

                // Unchecks every other button in the group, so only the clicked one stays checked.
                for (int i = 0; i < radioGroupCount; i++)
                {
                    View v = radioGroup.getChildAt(i);

                    if (!(v instanceof RadioButton) || v == radioButtonClicked)
                        continue;

                    ((RadioButton) v).setChecked(false);
                }

                // Clicking the current app writes nothing, but still closes the choice and the
                // dialog.
                if (!MediaAppPackage.GetPackageName().equals(installedDefaultApp.packageName())) //Сохраняем, только если выбранный пакет отличается от текущего.
                {
                    DefaultAppData.writePackageNameAndLabelToFile(installedDefaultApp, m_activity);
                    m_activity.getDefaultAppUpdater().SetDefaultApp();
                }

                m_activity.closeDefaultAppChoice();
                alertDialog.dismiss();
            });
        }
    }

    @Override
    public void hide()
    {
    }

    @Override
    public String getTag()
    {
        return this.getClass().getName();
    }

    @Override
    public boolean processKeyUp(int keyCode)
    {
        // Returns false, so no key is consumed by this view.
        return false;
    }
}
