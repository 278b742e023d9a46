/*
 * Keeps the Context passed to its constructor and holds nothing else.
 */
package tv.sybedor.mediaapp_launcher;

import android.content.Context;

public class FontsProvider {
    private final Context context;

    public FontsProvider(Context context) {
        this.context = context;
    }
}
