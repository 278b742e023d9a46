/*
 * Pairs an OkHttpClient with a base address string, both set once in the constructor.
 */
package tv.sybedor.mediaapp_launcher.common;

import okhttp3.OkHttpClient;

public class BaseLoader {
    private final OkHttpClient httpClient;
    private final String baseUrl;

    public BaseLoader(OkHttpClient httpClient, String baseUrl) {
        this.httpClient = httpClient;
        this.baseUrl = baseUrl;
    }
}
