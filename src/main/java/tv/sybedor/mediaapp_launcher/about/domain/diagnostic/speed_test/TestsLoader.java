/*
 * Keeps a caller-supplied OkHttpClient in a final field.
 */
package tv.sybedor.mediaapp_launcher.about.domain.diagnostic.speed_test;

import okhttp3.OkHttpClient;

public class TestsLoader {
    private final OkHttpClient httpClient;

    public TestsLoader(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
