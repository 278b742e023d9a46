// Stand-in for the device's update_engine service: a Robolectric shadow of android.os.UpdateEngine whose
// constructor does not look the service up, so LauncherApp creates it as it would on a device.
package stubs;

import android.os.UpdateEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = UpdateEngine.class, isInAndroidSdk = false)
public class ShadowUpdateEngine {
    @Implementation
    protected void __constructor__() {
    }
}
