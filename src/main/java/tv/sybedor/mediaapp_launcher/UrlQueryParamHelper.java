/*
 * Keeps a Context and a SharedPreferences instance handed in at construction, each in a final
 * field set once.
 */
package tv.sybedor.mediaapp_launcher;

import android.content.Context;
import android.content.SharedPreferences;

public class UrlQueryParamHelper {
    private final Context context;
    private final SharedPreferences preferences;

    public UrlQueryParamHelper(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }
}
