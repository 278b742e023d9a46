package tv.sybedor.mediaapp_launcher;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sybedor.insys_launcher.R;

/**
 * The start: Robolectric creates LauncherApp from the manifest, this launches MainActivity and prints
 * what the main screen shows. Run it with `mvn -q test -Dtest=LauncherStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {
    @Test
    public void start() {
        // setup() takes the activity through create, start and resume, so the printed views are
        // the ones shown on screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Main screen of " + activity.getApplication().getClass().getSimpleName());
        System.out.println("  title:     " + ((TextView) activity.findViewById(R.id.title)).getText());
        System.out.println("  subtitle:  " + activity.getTitleView().getSubTitle());
        System.out.println("  media app: " + MediaAppPackage.GetPackageName());
    }
}
