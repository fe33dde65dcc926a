package Processors;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client used for the FaceTec server calls.
 */
public class NetworkingHelpers {

    /**
     * Message of the IOException OkHttp gives a call that was cancelled. Callers compare with it
     * to tell a cancellation from a real failure.
     */
    public static final String OK_HTTP_RESPONSE_CANCELED = "Canceled";

    private static OkHttpClient apiClient;

    /**
     * Face scans are large uploads, so the timeouts are longer than OkHttp's 10 s default.
     */
    public static synchronized OkHttpClient getApiClient() {
        if (apiClient == null) {
            apiClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return apiClient;
    }

    /**
     * Cancels every queued or running call of the client; their onFailure gets
     * OK_HTTP_RESPONSE_CANCELED.
     */
    public static synchronized void cancelPendingRequests() {
        if (apiClient != null) {
            apiClient.dispatcher().cancelAll();
        }
    }
}
