package tv.sybedor.mediaapp_launcher;

/**
 * Names the flavour of the build; this build is the Smotreshka one.
 */
public class ApplicationConfig {
    public static final int APPLICATION_SMOTRESHKA = 0;

    public static final int app = APPLICATION_SMOTRESHKA;
}
