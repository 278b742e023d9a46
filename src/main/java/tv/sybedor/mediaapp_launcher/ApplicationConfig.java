package tv.sybedor.mediaapp_launcher;

/**
 * Names the flavour of the build; app is the flavour of this one.
 */
public class ApplicationConfig {
    public static final int APPLICATION_SMOTRESHKA = 0;

    /**
     * A compile-time constant, so every check against app is fixed when the build is compiled.
     */
    public static final int app = APPLICATION_SMOTRESHKA;
}
