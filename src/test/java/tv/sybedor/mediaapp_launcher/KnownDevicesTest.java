/*
 * Checks device identification by forcing the Build manufacturer and display strings through
 * Robolectric and asserting what KnownDevices reports: brand family, model, install method,
 * firmware version and name strings. The cases cover each recognised first display token, a
 * manufacturer that differs only in case, a display with too few tokens, models pinned to one
 * install path, and displays that match no entry. Every query follows a device() call, so the
 * expectations hold only while KnownDevices reads the Build fields anew on each call.
 */
package tv.sybedor.mediaapp_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import tv.sybedor.mediaapp_launcher.KnownDevices.AppInstallMethod;
import tv.sybedor.mediaapp_launcher.KnownDevices.Model;

@RunWith(RobolectricTestRunner.class)
public class KnownDevicesTest {
    /**
     * Both Build fields are set on every call, so a case never inherits a display left by the
     * previous one.
     */
    private static void device(String manufacturer, String display) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
    }

    // The brand families, in the order of the brands in lifestreamBoxesAreIdentified
    private static List<Boolean> families() {
        return Arrays.asList(KnownDevices.isSmotreshkaBox(), KnownDevices.isSmotreshkaBoxFromNAG(), KnownDevices.isSmotreshkaBeam(),
                KnownDevices.isMTSBox(), KnownDevices.isOTVBox(), KnownDevices.isTTKBox(), KnownDevices.isVirginBox());
    }

    @Test
    public void lifestreamBoxesAreIdentified() {
        String[] brands = {"smbox110", "smboxn1", "sp310L", "mtstvbox213L", "otvbox317N", "ttkbox214", "vcbox213LA"};
        for (int i = 0; i < brands.length; i++) {
            device("Lifestream", brands[i] + " sunchip 20170605");
            // Arrays.asList gives a fixed-size list that still allows set, so the expected row is
            // all false except position i; for i = 2 it is false, false, true, false, false,
            // false, false.
            List<Boolean> expected = Arrays.asList(false, false, false, false, false, false, false);
            expected.set(i, true);
            assertEquals(brands[i], expected, families());
            // Each of these seven displays is also expected to allow the package-manager install.
            assertTrue(brands[i], KnownDevices.canUsePMInstall());
        }

        // Two spaces between tokens and a fourth token must still parse: the first token gives the
        // model and both name strings, and the third gives the firmware as int and text.
        device("Lifestream", "mtstvbox213L  sunchip 20170605 userdebug");
        assertEquals(Model.BOX213L, KnownDevices.getModel());
        assertEquals(AppInstallMethod.PM_INSTALL_WITH_SU, KnownDevices.getAppInstallMethod());
        assertEquals(20170605, KnownDevices.getFirmwareVersion());
        assertEquals("20170605", KnownDevices.getFirmwareVersionStr());
        assertEquals("mtstvbox213L", KnownDevices.getLifestreamDevicesName());
        assertEquals("mtstvbox213L", KnownDevices.getBrandedModel());

        // Another first token, with the same manufacturer, expects the system-key install method
        // instead of su.
        device("Lifestream", "smbox317N x 3");
        assertEquals(AppInstallMethod.PM_INSTALL_WITH_SYSTEM_KEY, KnownDevices.getAppInstallMethod());
    }

    @Test
    public void manufacturerMustMatchExactlyAndDisplayNeedsThreeTokens() {
        // The manufacturer is compared case-sensitively, so the lower-case spelling turns the
        // identification answers off, while getBrandedModel still returns the first token.
        device("lifestream", "smbox110 sunchip 3");
        assertFalse(KnownDevices.isSmotreshkaBox());
        assertEquals(Model.UNKNOWN, KnownDevices.getModel());
        assertEquals("", KnownDevices.getLifestreamDevicesName());
        assertEquals("smbox110", KnownDevices.getBrandedModel());
        assertFalse(KnownDevices.compareModel("smbox110", "sunchip", "3", "default"));

        // With only two tokens nothing is identified: firmware is 0, its text and the branded
        // model are empty, and the package-manager install is off.
        device("Lifestream", "smbox110 sunchip");
        assertFalse(KnownDevices.isSmotreshkaBox());
        assertFalse(KnownDevices.canUsePMInstall());
        assertEquals(Model.UNKNOWN, KnownDevices.getModel());
        assertEquals(0, KnownDevices.getFirmwareVersion());
        assertEquals("", KnownDevices.getFirmwareVersionStr());
        assertEquals("", KnownDevices.getBrandedModel());
    }

    @Test
    public void smbox213LAIsForcedOntoThePackageInstaller() {
        // This first token belongs to a known family, yet it is expected to force the package
        // installer, so canUsePMInstall is false despite the match.
        device("Lifestream", "smbox213LA sunchip 3");
        assertTrue(KnownDevices.isSmotreshkaBox());
        assertTrue(KnownDevices.forcePackageInstaller());
        assertFalse(KnownDevices.canUsePMInstall());
        assertEquals(Model.BOX213LA, KnownDevices.getModel());
    }

    @Test
    public void ttk214InstallsThroughSuOnlyOnTheSunchipBuild() {
        // The su method applies to this first token only with this exact third token; any other
        // third token expects the system-key method.
        device("Lifestream", "ttkbox214 sunchip 20171026");
        assertEquals(AppInstallMethod.PM_INSTALL_WITH_SU, KnownDevices.getAppInstallMethod());
        assertFalse(KnownDevices.compareModel("ttkbox214", "sunchip", "20171026", "other"));

        device("Lifestream", "ttkbox214 sunchip 20180101");
        assertEquals(AppInstallMethod.PM_INSTALL_WITH_SYSTEM_KEY, KnownDevices.getAppInstallMethod());

        // This predicate matches only the one third token in its name; a value larger by one in
        // the last digit already fails.
        device("Lifestream", "ttkbox213L sunchip 20170605");
        assertTrue(KnownDevices.isTTK213LSunchip20170605());
        device("Lifestream", "ttkbox213L sunchip 20170606");
        assertFalse(KnownDevices.isTTK213LSunchip20170605());
    }

    @Test
    public void redboxIsMtsWhateverTheManufacturer() {
        // The family predicate accepts this display with any manufacturer, but a model is resolved
        // only with the expected manufacturer.
        device("Other", "cheetah_oversea_p1-eng x 1");
        assertTrue(KnownDevices.isMTSBox());
        assertEquals(Model.UNKNOWN, KnownDevices.getModel());

        device("Lifestream", "cheetah_oversea_p1-eng x 1");
        assertEquals(Model.BOX115NA, KnownDevices.getModel());
        assertEquals(AppInstallMethod.PM_INSTALL_WITH_SYSTEM_KEY, KnownDevices.getAppInstallMethod());
    }

    @Test
    public void unknownModelsUseThePackageInstaller() {
        // A third token that is not a number gives firmware version 0.
        device("Lifestream", "otherbox sunchip beta");
        assertEquals(Model.UNKNOWN, KnownDevices.getModel());
        assertEquals(AppInstallMethod.PACKAGE_INSTALLER, KnownDevices.getAppInstallMethod());
        assertFalse(KnownDevices.canUsePMInstall());
        assertEquals(0, KnownDevices.getFirmwareVersion());

        // A display whose second token is this build string maps to a model even with another
        // manufacturer, and still uses the package installer.
        device("Other", "box RQ2A.210505.003 1");
        assertEquals(Model.BOX905W2, KnownDevices.getModel());
        assertEquals(AppInstallMethod.PACKAGE_INSTALLER, KnownDevices.getAppInstallMethod());
    }
}
