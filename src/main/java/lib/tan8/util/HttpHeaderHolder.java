/*
 * An OkHttp interceptor that copies its stored header pairs onto each outgoing request; the
 * setters and intercept lock the same object, so values can change while requests run on other
 * threads.
 */
package lib.tan8.util;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The device headers (device id, location) that VolleyUtil's client adds to every request.
 */
public class HttpHeaderHolder implements Interceptor {

    /**
     * Insertion order is kept, so headers go out in the order first put; a later put replaces the
     * value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public synchronized void putDeviceId(String deviceId) {
        headers.put("deviceId", deviceId);
    }

    public synchronized void putLocation(String location) {
        headers.put("location", location);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder builder = request.headers().newBuilder();
        // The map is read under the lock so a put can't change it mid-loop.
        synchronized (this) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // A key put with null is skipped, leaving any header the request already had.
                if (header.getValue() != null) {
                    // A reverse-geocoded location may hold non-ASCII text.
                    builder.removeAll(header.getKey()).addUnsafeNonAscii(header.getKey(), header.getValue());
                }
            }
        }
        // removeAll has already dropped any same-named header the caller set, so the stored value
        // wins.
        return chain.proceed(request.newBuilder().headers(builder.build()).build());
    }
}
