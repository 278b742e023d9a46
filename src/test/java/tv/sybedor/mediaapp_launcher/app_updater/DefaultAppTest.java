/*
 * Checks how a default media app is picked from a configured list. DefaultAppView shows the
 * choice; with no installed entry it shows nothing, and with one it takes that entry without a
 * dialog. The chosen package and label are written through DefaultAppData and MediaAppPackage is
 * set. DefaultAppUpdater applies a saved choice with its label and icon, and resets to the native
 * package.
 */
package tv.sybedor.mediaapp_launcher.app_updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import tv.sybedor.insys_launcher.R;
import tv.sybedor.mediaapp_launcher.LauncherApp;
import tv.sybedor.mediaapp_launcher.MainActivity;
import tv.sybedor.mediaapp_launcher.MediaAppPackage;
import tv.sybedor.mediaapp_launcher.Packages;
import tv.sybedor.mediaapp_launcher.applications.InstalledApplication;

@RunWith(RobolectricTestRunner.class)
public class DefaultAppTest {
    /**
     * The native media app package. tearDown restores it because MediaAppPackage keeps its value
     * across tests.
     */
    private static final String NATIVE = "tv.sybedor.insys.stb";

    private MainActivity activity;

    @Before
    public void setUp() {
        // A fresh activity for each test supplies the default-app view, the updater and the icon
        // view.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MediaAppPackage.SetPackageName(NATIVE);
    }

    private void showChoiceOf(String... packageIds) {
        ArrayList<AppConfiguration.PackageDefaultAppData> list = new ArrayList<>();
        for (String packageId : packageIds) {
            // Only packageId is set; the other fields keep their defaults.
            AppConfiguration.PackageDefaultAppData data = new AppConfiguration.PackageDefaultAppData();
            data.packageId = packageId;
            list.add(data);
        }
        activity.getDefaultAppView().SetDefaultAppsList(list);
        activity.getDefaultAppView().show();
    }

    @Test
    public void choiceWithNoneInstalledIsClosed() {
        showChoiceOf("tv.example.a", "tv.example.b");

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(DefaultAppData.readPackageNameAndLabelFromFile(activity).isEmpty());
        // Neither package is installed: no dialog, nothing saved, and the media app stays native.
        assertEquals(NATIVE, MediaAppPackage.GetPackageName());
    }

    @Test
    public void onlyInstalledAppIsChosenWithoutDialog() throws Exception {
        Packages.install("tv.example.b", "Bee", 1, true);

        // Only b of the two is installed, so it is expected to be chosen and saved without a
        // dialog.
        showChoiceOf("tv.example.a", "tv.example.b");

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("tv.example.b", "Bee"), DefaultAppData.readPackageNameAndLabelFromFile(activity));
        assertEquals("tv.example.b", MediaAppPackage.GetPackageName());
    }

    @Test
    public void clickInTheDialogChoosesThatApp() throws Exception {
        Packages.install("tv.example.b", "Bee", 1, true);
        Packages.install("tv.example.a", "Ant", 1, true);

        showChoiceOf("tv.example.b", "tv.example.a");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        assertEquals(2, group.getChildCount());
        // b is listed first, yet the test expects Bee to be the second of the two radio buttons.
        RadioButton bee = (RadioButton) group.getChildAt(1);
        assertEquals("Bee", bee.getText().toString());
        // One click is expected to save b, make it the media app and dismiss the dialog.
        bee.performClick();

        assertEquals(Arrays.asList("tv.example.b", "Bee"), DefaultAppData.readPackageNameAndLabelFromFile(activity));
        assertEquals("tv.example.b", MediaAppPackage.GetPackageName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void savedAppBecomesTheMediaAppUntilReset() throws Exception {
        Packages.install("tv.example.b", "Bee", 1, true);
        ((LauncherApp) activity.getApplication()).getIconStore().loadIcons();
        // Saves b directly, bypassing the dialog, so SetDefaultApp has a stored choice to apply.
        DefaultAppData.writePackageNameAndLabelToFile(new InstalledApplication("tv.example.b", "Bee", 1), activity);
        DefaultAppUpdater updater = activity.getDefaultAppUpdater();
        ImageView icon = activity.findViewById(R.id.media_app_icon);

        updater.SetDefaultApp();
        assertEquals("tv.example.b", MediaAppPackage.GetPackageName());
        assertEquals("Bee", updater.GetLabel());
        // The image view is expected to hold the very drawable the icon store has for b.
        assertSame(((LauncherApp) activity.getApplication()).getIconStore().getIcon("tv.example.b"), icon.getDrawable());
        assertFalse(DefaultAppUpdater.IsNativePackageDefaultApp());

        // A reset restores the native package and an empty label, and shows the built-in media_app
        // drawable.
        updater.ResetToNativeLauncherPackageId();
        assertEquals(NATIVE, MediaAppPackage.GetPackageName());
        assertEquals("", updater.GetLabel());
        assertEquals(R.drawable.media_app, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(DefaultAppUpdater.IsNativePackageDefaultApp());
    }

    @Test
    public void nothingSavedChangesNothing() {
        MediaAppPackage.SetPackageName("tv.example.b");
        // With nothing saved, SetDefaultApp leaves the current non-native package as it is.
        activity.getDefaultAppUpdater().SetDefaultApp();

        assertEquals("tv.example.b", MediaAppPackage.GetPackageName());
        assertFalse(DefaultAppUpdater.IsNativePackageDefaultApp());
    }
}
