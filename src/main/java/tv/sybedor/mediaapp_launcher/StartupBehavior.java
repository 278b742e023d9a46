package tv.sybedor.mediaapp_launcher;

/**
 * Tells MainActivity whether to start the media app; true unless set otherwise.
 */
public class StartupBehavior {
    /**
     * Starts true, so the first MainActivity launches the media app; that activity then clears the
     * flag.
     */
    private boolean isNeedProcessStartupBehavior = true;

    public boolean isNeedProcessStartupBehavior() {
        return isNeedProcessStartupBehavior;
    }

    public void setIsNeedProcessStartupBehavior(boolean isNeedProcessStartupBehavior) {
        this.isNeedProcessStartupBehavior = isNeedProcessStartupBehavior;
    }
}
