/*
 * Declares a class in the speed test package with no fields or methods.
 */
package tv.sybedor.mediaapp_launcher.about.domain.diagnostic.speed_test;

public class SpeedTester {
}
