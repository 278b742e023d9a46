/*
 * Implements the empty scheduler interface and keeps the Context it is built with.
 */
package tv.sybedor.mediaapp_launcher.scheduler;

import android.content.Context;

public class Scheduler implements IScheduler {
    private final Context context;

    public Scheduler(Context context) {
        this.context = context;
    }
}
