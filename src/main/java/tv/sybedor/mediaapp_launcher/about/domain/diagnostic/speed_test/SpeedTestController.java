/*
 * Holds a tests loader, a tests cache and a speed tester, all supplied by the caller and fixed for
 * the object's life.
 */
package tv.sybedor.mediaapp_launcher.about.domain.diagnostic.speed_test;

public class SpeedTestController {
    private final TestsLoader loader;
    private final TestsCache cache;
    private final SpeedTester speedTester;

    public SpeedTestController(TestsLoader loader, TestsCache cache, SpeedTester speedTester) {
        this.loader = loader;
        this.cache = cache;
        this.speedTester = speedTester;
    }
}
