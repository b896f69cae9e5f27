/*
 * OkHttp interceptor that forwards each request, waits for the response, then writes the URL,
 * elapsed time, headers and both bodies to the Android debug log before returning the response
 * unchanged. Bodies are read from copies of okio buffers so the real request and response streams
 * are not consumed by the logging. To log it, the response body is first buffered in memory in
 * full.
 */
package com.ralteto.mobile.hhjz.library.http;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggerInterceptor implements Interceptor {

    private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    public static final String TAG = "netRequestTag";

    /**
     * Serializes the request body into a fresh buffer and decodes it with the charset from its
     * content type, or UTF-8 when none is given; returns null for a missing body or a write error.
     */
    public String bodyToString(final RequestBody request) {
        if (request != null) {
            try {
                final Buffer buffer = new Buffer();
                request.writeTo(buffer);
                Charset charset = DEFAULT_CHARSET;
                MediaType contentType = request.contentType();
                if (contentType != null) {
                    charset = contentType.charset(DEFAULT_CHARSET);
                }
                if (charset != null) {
                    return buffer.clone().readString(charset);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String responseBodyToString(ResponseBody responsebody) {
        if (responsebody == null) {
            return null;
        }
        BufferedSource source = responsebody.source();
        try {
            // Pulls the whole body into the source's buffer; reading a clone of that buffer leaves
            // the bytes in place for whoever consumes the response later.
            source.request(Long.MAX_VALUE);
            MediaType contentType = responsebody.contentType();
            Charset charset = contentType != null ? contentType.charset(DEFAULT_CHARSET) : DEFAULT_CHARSET;
            return "response:" + source.buffer().clone().readString(charset);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        Request mRequest = chain.request();
        Response response = chain.proceed(mRequest);
        // Elapsed time is taken after proceed, so it covers the network call and every later
        // interceptor in the chain.
        Log.d(TAG, "requestURL:-------" + mRequest.url() + " ----" + "total time:" + (System.currentTimeMillis() - start)
                + "\n" + "requestHeaders:-------{" + mRequest.headers() + "}"
                + "\n\n" + "requestBody:-------" + bodyToString(mRequest.body())
        );
        Log.d(TAG, "responseMessage:" + "-   ------" + response.message() + "\n"
                + "responseHeaders:--------{" + response.headers() + "}"
                + "\n\n" + "responseBody:------- " + responseBodyToString(response.body())
        );
        Log.d("request api", "LoggerInterceptor time:" + (System.currentTimeMillis() - start));
        return response;
    }
}
