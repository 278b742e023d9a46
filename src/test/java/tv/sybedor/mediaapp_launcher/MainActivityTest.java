/*
 * Checks MainActivity's title bar and its start of the media app. A subtitle set through the
 * activity must show both in the subtitle view and through the title view. The media app package
 * is started only when the version code LauncherApp stored on its last onCreate matches the
 * installed one, and only for the first activity, not again for a second.
 */
package tv.sybedor.mediaapp_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sybedor.insys_launcher.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final LauncherApp app = (LauncherApp) RuntimeEnvironment.getApplication();

    @Test
    public void showsTheTitleAndSubtitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Media launcher", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.setSubTitle("Removing Player");
        assertEquals("Removing Player", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("Removing Player", activity.getTitleView().getSubTitle());
    }

    @Test
    public void firstRunAfterAnUpgradeStartsNothing() throws Exception {
        // LauncherApp ran onCreate before this package existed, so its stored version code differs
        // from the installed 1. The activity treats the start as the first after an upgrade and is
        // expected to start nothing.
        Packages.install("tv.sybedor.insys.stb", "Media", 1, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterRunStartsTheMediaAppOnce() throws Exception {
        Packages.install("tv.sybedor.insys.stb", "Media", 1, true);
        app.onCreate(); // the stored version code is now the installed one

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is expected to name the media app package as its component.
        assertEquals("tv.sybedor.insys.stb", started.getComponent().getPackageName());

        // A second activity start. The started-activity queue read through the first shadow is
        // expected to stay empty, so the media app is started once.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
