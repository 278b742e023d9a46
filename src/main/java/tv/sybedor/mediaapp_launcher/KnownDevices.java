/*
 * Identifies the set-top box the app runs on by splitting android.os.Build.DISPLAY into tokens and
 * checking them together with Build.MANUFACTURER. The first token is a model name, the second is
 * the value compareModel calls cpu, and the third is a firmware version. The is... predicates each
 * test the first token against their own set of model strings, and canUsePMInstall ORs them after
 * two exclusion checks. getModel folds many first-token strings onto one Model value, which
 * getAppInstallMethod maps to an install method. Every method is static and keeps no state,
 * re-reading Build on each call, so calls may come in any order.
 */
package tv.sybedor.mediaapp_launcher;

public class KnownDevices {

    /**
     * The exclusion checks run before the OR so they can veto models it accepts. For example, with
     * manufacturer equal to LIFESTREAM and first token "smbox213LA", isSmotreshkaBox would return
     * true, but forcePackageInstaller returns true first, so the result is false.
     * canUseSunchipSilentInstall returns false as shown, so the result rests on
     * forcePackageInstaller and the OR.
     */
    public static boolean canUsePMInstall() {
        if (canUseSunchipSilentInstall())
            return false;
        if (forcePackageInstaller())
            return false;        
        return isSmotreshkaBox() || isSmotreshkaBoxFromNAG() || isSmotreshkaBeam() || isMTSBox() || isOTVBox() || isTTKBox() ||
                        isVirginBox();
    }

    public static boolean forcePackageInstaller() {
        // split(" ") splits on each single space, so two spaces in a row yield an empty token that
        // shifts the later ones, unlike the split("\\s+") used by the firmware getters. Trailing
        // empty tokens are dropped by String.split.
        String[] ar = android.os.Build.DISPLAY.split(" ");
        // Only ar[0] is read, yet at least three tokens are still required, matching the guard
        // used by every other check here.
        if (ar.length >= 3 && android.os.Build.MANUFACTURER.compareTo(LIFESTREAM) == 0 && ar[0].compareTo(SMBOX_213_LA) == 0)
            return true;
        return false;
    }    

    public static boolean isSmotreshkaBox() {
        String[] ar = android.os.Build.DISPLAY.split(" ");
        // compareTo(...) == 0 is an exact, case-sensitive match, the same as equals. A device
        // whose manufacturer differs from LIFESTREAM fails here no matter what its first token is.
        if (ar.length >= 3 && android.os.Build.MANUFACTURER.compareTo(LIFESTREAM) == 0) {
            if (ar[0].compareTo(SMBOX_110) == 0) return true;
            if (ar[0].compareTo(SMBOX_111) == 0) return true;
            if (ar[0].compareTo(SMBOX_212) == 0) return true;
            if (ar[0].compareTo(SMBOX_212_L) == 0) return true;
            if (ar[0].compareTo(SMBOX_213) == 0) return true;
            if (ar[0].compareTo(SMBOX_213_L) == 0) return true;
            if (ar[0].compareTo(SMBOX_213_LA) == 0) return true;
            if (ar[0].compareTo(SMBOX_306_RA) == 0) return true;
            if (ar[0].compareTo(SMBOX_316_RA) == 0) return true;
            if (ar[0].compareTo(SMBOX_313_MA) == 0) return true;
            if (ar[0].compareTo(SMBOX_315_NA) == 0) return true;
            if (ar[0].compareTo(SMBOX_317_N) == 0) return true;
        }
        return false;        
    }

    /**
     * Same three-token and manufacturer guard as isSmotreshkaBox, but only the SMBOX_N_1 value is
     * accepted.
     */
    public static boolean isSmotreshkaBoxFromNAG() {
        String[] ar = android.os.Build.DISPLAY.split(" ");
        if (ar.length >= 3 && android.os.Build.MANUFACTURER.compareTo(LIFESTREAM) == 0) {
            if (ar[0].compareTo(SMBOX_N_1) == 0) return true;
        }
        return false;
    }
    
    public static boolean isSmotreshkaBeam() {        
        String[] ar = android.os.Build.DISPLAY.split(" ");
        if (ar.length >= 3 && android.os.Build.MANUFACTURER.compareTo(LIFESTREAM) == 0) {
            if (ar[0].compareTo(SMBEAM_310_L) == 0) return true;
        }
        return false;
    }

    public static boolean isMTSBox() {
        {
            String[] ar = android.os.Build.DISPLAY.split(" ");
            // From here on only the token count is checked. The manufacturer test below wraps the
            // named models but not MTS_BAD_REDBOX.
            if (ar.length >= 3) {
                if (android.os.Build.MANUFACTURER.compareTo(LIFESTREAM) == 0) {
                    if (ar[0].compareTo(MTSTVBOX) == 0) return true;
                    if (ar[0].compareTo(MTSTVBOX_213) == 0) return true;                
                    if (ar[0].compareTo(MTSTVBOX_213_L) == 0) return true;
                    if (ar[0].compareTo(MTSTVBOX_213_LA) == 0) return true;
                    if (ar[0].compareTo(MTSTVBOX_303_NA) == 0) return true;
                    if (ar[0].compareTo(MTSTVBOX_315_NA) == 0) return true;
                    if (ar[0].compareTo(MTSTVBOX_317_N) == 0) return true;
                }
                // This check sits outside the manufacturer test, so any manufacturer whose DISPLAY
                // has this first token and at least three tokens counts as an MTS box.
                if (ar[0].compareTo(MTS_BAD_REDBOX) == 0) return true;
            }                
        }
                    
        return false;
    }

    /**
     * The inner braces only limit the scope of ar. The rule is the same as in the other
     * predicates: three tokens, manufacturer equal to LIFESTREAM, and an exact first-token match.
     */
    public static boolean isOTVBox() {
        {
            String[] ar = android.os.Build.DISPLAY.split(" ");
            if (ar.length >= 3 && android.os.Build.MANUFACTURER.compareTo(LIFESTREAM) == 0) {
                if (ar[0].compareTo(OTVBOX_303_NA) == 0) return true;
                if (ar[0].compareTo(OTVBOX_317_N) == 0) return true;
            }
        }
                    
        return false;
    }

    public static boolean isTTKBox() {
        {
            String[] ar = android.os.Build.DISPLAY.split(" ");
            if (ar.length >= 3 && android.os.Build.MANUFACTURER.compareTo(LIFESTREAM) == 0) {
                if (ar[0].compareTo(TTKBOX_213) == 0)  return true;
                if (ar[0].compareTo(TTKBOX_213_L) == 0) return true;
                if (ar[0].compareTo(TTKBOX_214) == 0) return true;
                if (ar[0].compareTo(TTKBOX_303_NA) == 0)  return true;
                if (ar[0].compareTo(TTKBOX_315_NA) == 0) return true;
                if (ar[0].compareTo(TTKBOX_317_N) == 0) return true;
            }
        }
        return false;
    }

    public static boolean isVirginBox() {
        {
            String[] ar = android.os.Build.DISPLAY.split(" ");
            if (ar.length >= 3 && android.os.Build.MANUFACTURER.compareTo(LIFESTREAM) == 0) {
                if (ar[0].compareTo(VCBOX_213_L) == 0) return true;
                if (ar[0].compareTo(VCBOX_213_LA) == 0) return true;
            }
        }
        return false;
    }

    /**
     * Unlike getBrandedModel, this returns an empty string for other manufacturers and splits on
     * single spaces, so it can give a different result on the same DISPLAY.
     */
    static public String getLifestreamDevicesName() {
        if (android.os.Build.MANUFACTURER.compareTo(LIFESTREAM) != 0)
            return "";
        String[] v = android.os.Build.DISPLAY.split(" ");
        if (v.length >= 3) {
            return v[0];
        }
        return "";
    }

    /**
     * Hardware groups returned by getModel. Several first-token strings share one value; for
     * example, "ttkbox213", "mtstvbox213" and "smbox213" all give BOX213. UNKNOWN covers every
     * DISPLAY that matches nothing.
     */
    public enum Model {
        BOXN1, BOX110, BOX111,
        BOX115NA,
        BOX212, BOX212L,
        BOX213, BOX213L,
        BOX213LA, BOX213LR3,
        BOX214,
        BOX303NA,
        BOX305NA, BOX306RA,
        BOX310NA,
        BOX313MA,
        BOX315NA, BOX316RA,
        BOX317N,
        BOX323L,
        BOX412NA, BOX413NA,
        BEAM310L,
        BOX905W2,
        UNKNOWN
    }

    public static Model getModel() {
        String[] ar = android.os.Build.DISPLAY.split(" ");
        if (ar.length >= 3) {
            // The second token is checked before the manufacturer test, so BOX905W2 is reported
            // for any manufacturer, as long as DISPLAY has three tokens.
            if (ar[1].equals(BOX905W2)) {
                return Model.BOX905W2;
            }
            if (LIFESTREAM.equals(android.os.Build.MANUFACTURER)) {
                // A switch on a String uses equals, and tokens from split are never null. A first
                // token with no case leaves the switch and ends at UNKNOWN.
                switch(ar[0]) {
                    // MTSTVBOX has no return of its own and falls through to the SMBOX_110 case.
                    // So a first token of "mtstvbox" yields BOX110.
                    case MTSTVBOX:
                    case SMBOX_110:
                        return Model.BOX110;
                    case SMBOX_111:
                        return Model.BOX111;
                    case MTSTVBOX_213:
                    case TTKBOX_213:
                    case SMBOX_213:
                        return Model.BOX213;
                    case TVPROGTEH_213_LA:
                    case MGTSBOX_213_LA:
                    case AKADOBOX_213_LA:
                    case SMBOX_213_LA:
                    case MTSTVBOX_213_LA:
                    case VCBOX_213_LA:
                    case ALMABOX_213_LA:
                        return Model.BOX213LA;
                    case MTSTVBOX_213_L:
                    case TTKBOX_213_L:
                    case SMBOX_213_L:
                    case VCBOX_213_L:
                        return Model.BOX213L;
                    case ALMABOX_213_LR3:
                        return Model.BOX213LR3;
                    case TTKBOX_214:
                        return Model.BOX214;
                    case SMBOX_305_NA:
                        return Model.BOX305NA;
                    case SMBOX_306_RA:
                        return Model.BOX306RA;
                    case OTVBOX_303_NA:
                    case SMBOX_303_NA:
                    case MTSTVBOX_303_NA:
                    case TTKBOX_303_NA:
                        return Model.BOX303NA;
                    case MTSTVBOX_315_NA:
                    case SMBOX_315_NA:
                    case TTKBOX_315_NA:
                        return Model.BOX315NA;
                    case SMBOX_323_L:
                        return Model.BOX323L;
                    case SMBOX_310_NA:
                        return Model.BOX310NA;
                    case SMBEAM_310_L:
                        return Model.BEAM310L;
                    case SMBOX_212:
                        return Model.BOX212;
                    case SMBOX_212_L:
                        return Model.BOX212L;
                    case SMBOX_413_NA:
                        return Model.BOX413NA;
                    case MTSTVBOX_317_N:
                    case SMBOX_317_N:
                    case OTVBOX_317_N:
                    case TTKBOX_317_N:
                        return Model.BOX317N;                    
                    case SMBOX_313_MA:
                        return Model.BOX313MA;
                    case SMBOX_316_RA:
                        return Model.BOX316RA;
                    case SMBOX_412_NA:
                        return Model.BOX412NA;
                    case AKADOBOX_115_NA:
                    case SMBOX_115_NA:
                    // MTS_BAD_REDBOX reaches BOX115NA only when the manufacturer equals
                    // LIFESTREAM, although isMTSBox accepts it from any manufacturer.
                    case MTS_BAD_REDBOX:
                        return Model.BOX115NA;
                    case SMBOX_N_1:
                        return Model.BOXN1;                
                }
            }
        }
        return Model.UNKNOWN;
    }

    /**
     * The result type of getAppInstallMethod. PACKAGE_INSTALLER is the value for every model that
     * has no case there.
     */
    public enum AppInstallMethod {
        PACKAGE_INSTALLER, PM_INSTALL_WITH_SU, PM_INSTALL_WITH_SYSTEM_KEY
    }

    /**
     * Returns false unconditionally, so canUsePMInstall never returns early at its first check.
     */
    public static boolean canUseSunchipSilentInstall() {
        return false;
    }
    
    /**
     * UNKNOWN and BOX905W2 have no case, so they fall to PACKAGE_INSTALLER after the switch.
     * BOX214 is the only model whose result also depends on the firmware token.
     */
    public static AppInstallMethod getAppInstallMethod() {
        switch (getModel()) {
            case BOXN1:            
            case BOX110:
            case BOX111:
            {
                return AppInstallMethod.PM_INSTALL_WITH_SU;                
            }
            case BOX212:
            case BOX212L:
            case BOX213L:
            case BOX213:
            case BOX213LA:
                return AppInstallMethod.PM_INSTALL_WITH_SU;
            case BOX303NA:
            case BOX305NA:
            case BOX306RA:
            case BOX310NA:
            case BOX316RA:
            case BOX323L:
            case BOX313MA:
            case BOX317N:
            case BOX315NA:
                return AppInstallMethod.PM_INSTALL_WITH_SYSTEM_KEY;
            case BOX213LR3:
                return AppInstallMethod.PM_INSTALL_WITH_SYSTEM_KEY;

            case BOX115NA:
                return AppInstallMethod.PM_INSTALL_WITH_SYSTEM_KEY;
                
            case BOX214: {
                // Returns PM_INSTALL_WITH_SU only for DISPLAY tokens "ttkbox214", "sunchip" and
                // "20171026" with manufacturer equal to LIFESTREAM. The "default" argument always
                // passes its own check. Any other third token on a ttkbox214, such as "20180101",
                // gives PM_INSTALL_WITH_SYSTEM_KEY.
                if (compareModel(TTKBOX_214, SUNCHIP, "20171026","default")) {
                    return AppInstallMethod.PM_INSTALL_WITH_SU;
                }
                return AppInstallMethod.PM_INSTALL_WITH_SYSTEM_KEY;
            }                
            case BEAM310L:
                return AppInstallMethod.PM_INSTALL_WITH_SYSTEM_KEY;
                
            case BOX412NA:            
            case BOX413NA:
                return AppInstallMethod.PM_INSTALL_WITH_SYSTEM_KEY;                
        }        
        return AppInstallMethod.PACKAGE_INSTALLER;
    }

    /**
     * True only when the manufacturer equals LIFESTREAM and the first three tokens are exactly
     * "ttkbox213L", "sunchip" and "20170605". Tokens after the third are ignored.
     */
    static public boolean isTTK213LSunchip20170605() {
        String[] ar = android.os.Build.DISPLAY.split(" ");
        if (ar.length >= 3) {
            String brand = ar[0];
            String model = ar[1];
            String version = ar[2];
            return LIFESTREAM.equals(android.os.Build.MANUFACTURER) && TTKBOX_213_L.equals(brand) && SUNCHIP.equals(model) && "20170605".equals(version);
        }
        return false;
    }

    /**
     * Each DISPLAY token is matched exactly against its argument. variant is never compared with
     * DISPLAY; it only has to equal "default", or the result is false. Every argument must be
     * non-null, since equals is called on each one once DISPLAY has three tokens.
     */
    static public boolean compareModel(String brand, String cpu, String version, String variant) {
        String[] ar = android.os.Build.DISPLAY.split(" ");
        if (ar.length >= 3) {
            String _brand = ar[0];
            String _cpu = ar[1];
            String _version = ar[2];
            return LIFESTREAM.equals(android.os.Build.MANUFACTURER) 
                    && brand.equals(_brand)
                    && cpu.equals(_cpu) && version.equals(_version) && variant.equals("default");
        }
        return false;
    }

    public static String getFirmwareVersionStr() {
        // Splitting on runs of whitespace means "a  b  123" still yields "123". Fewer than three
        // tokens gives an empty string.
        String[] ar = android.os.Build.DISPLAY.split("\\s+");
        if (ar.length >= 3) {
            return ar[2];
        }
        return "";
    }
    
    /**
     * For DISPLAY "smbox213 sunchip 20170605" this returns 20170605. A third token such as "1.2",
     * or one too large for an int, throws NumberFormatException, which is printed and turned into
     * 0. So 0 means either a missing version or one that cannot be parsed.
     */
    public static int getFirmwareVersion() {
        String[] ar = android.os.Build.DISPLAY.split("\\s+");
        if (ar.length >= 3) {
            try {
                return Integer.parseInt(ar[2]);
            } catch (NullPointerException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

 
    /**
     * Returns the first token whatever the manufacturer, unlike getLifestreamDevicesName.
     */
    public static String getBrandedModel() {
        String[] ar = android.os.Build.DISPLAY.split("\\s+");
        if (ar.length >= 3) {
            return ar[0];
        }
        return "";
    }
    
    /**
     * Compared with Build.MANUFACTURER case-sensitively, so a value that differs only in case
     * fails every manufacturer-gated check.
     */
    private static final String LIFESTREAM = "Lifestream";

    private static final String SMBOX_110 = "smbox110";
    private static final String SMBOX_N_1 = "smboxn1";
    private static final String SMBOX_111 = "smbox111";
    private static final String KANLEETEK_FACTORY = "kanleetek";
    private static final String REDBOX_FACTORY = "redbox";
    private static final String OURSTONE_FACTORY = "ourstone";
    private static final String SMBOX_115_NA = "smbox115NA";
    private static final String AKADOBOX_115_NA = "akadobox115NA";
    private static final String SMBOX_212_L = "smbox212L";
    private static final String SMBOX_212 = "smbox212";
    private static final String SMBOX_213   = "smbox213";
    private static final String SMBOX_213_L = "smbox213L";
    private static final String SMBOX_213_LA = "smbox213LA";
    private static final String SMBOX_303_NA = "smbox303NA";
    private static final String SMBOX_305_NA = "smbox305NA";
    private static final String SMBOX_306_RA = "smbox306RA";
    private static final String SMBOX_310_NA = "smbox310NA";
    private static final String SMBEAM_310_L = "sp310L";
    private static final String SMBOX_313_MA = "smbox313MA";
    private static final String SMBOX_315_NA = "smbox315NA";
    private static final String SMBOX_316_RA = "smbox316RA";
    private static final String SMBOX_317_N = "smbox317N";
    private static final String SMBOX_323_L = "smbox323L";
    private static final String SMBOX_412_NA = "smbox412NA";
    private static final String SMBOX_413_NA = "smbox413NA";
    private static final String ALMABOX_213_LA = "almabox213LA";
    private static final String ALMABOX_213_LR3 = "almabox213LR3";
    private static final String MGTSBOX_213_LA = "mgtsbox213LA";
    private static final String TVPROGTEH_213_LA = "tvprogtech213LA";
    private static final String AKADOBOX_213_LA = "akadobox213LA";
    
    private static final String MTSTVBOX = "mtstvbox";
    private static final String MTSTVBOX_213 = "mtstvbox213";
    private static final String MTSTVBOX_213_L = "mtstvbox213L";
    private static final String MTSTVBOX_213_LA = "mtstvbox213LA";
    private static final String MTSTVBOX_303_NA = "mtstvbox303NA";
    
    private static final String MTSTVBOX_315_NA = "mtstvbox315NA";
    private static final String MTSTVBOX_317_N = "mtstvbox317N";
    private static final String VCBOX_213_L = "vcbox213L";
    private static final String VCBOX_213_LA = "vcbox213LA";
    private static final String TTKBOX_213 = "ttkbox213";
    private static final String TTKBOX_213_L = "ttkbox213L";
    private static final String TTKBOX_214 = "ttkbox214";
    private static final String TTKBOX_303_NA = "ttkbox303NA";
    private static final String TTKBOX_315_NA = "ttkbox315NA";
    private static final String TTKBOX_317_N = "ttkbox317N";
    
    private static final String OTVBOX_303_NA = "otvbox303NA";
    private static final String OTVBOX_317_N = "otvbox317N";
    

    /**
     * Matched against the second DISPLAY token, by compareModel and isTTK213LSunchip20170605.
     */
    private static final String SUNCHIP = "sunchip";
    private static final String SUNCHIP_DB = "sunchip-db";
    private static final String SUNCHIP_FACTORY = "sunchip";
    /**
     * Matched against the first DISPLAY token, like the model names, in both isMTSBox and
     * getModel.
     */
    private static final String MTS_BAD_REDBOX = "cheetah_oversea_p1-eng";
    /**
     * Unlike the other model constants, this one is matched against the second DISPLAY token
     * rather than the first.
     */
    private static final String BOX905W2 = "RQ2A.210505.003";
    private static final String TAG = "tv.sybedor.mediaapp_launcher.KnownDevices";
}
