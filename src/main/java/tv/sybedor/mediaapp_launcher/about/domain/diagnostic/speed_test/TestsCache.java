/*
 * Wraps a Context; the constructor is private, so instances come only from the static create
 * factory.
 */
package tv.sybedor.mediaapp_launcher.about.domain.diagnostic.speed_test;

import android.content.Context;

public class TestsCache {
    private final Context context;

    private TestsCache(Context context) {
        this.context = context;
    }

    public static TestsCache create(Context context) {
        return new TestsCache(context);
    }
}
