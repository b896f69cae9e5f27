/*
 * Adapts Retrofit calls whose bodies arrive wrapped in HttpResult so that the suspend function
 * receives only the payload. get() accepts only parameterized Call return types that carry
 * SkipCallbackExecutor. For those, it tells the converter to parse the whole envelope and hands
 * back a DataCall. DataCall passes state, cancellation, cloning and the request through to the
 * inner call. Its execute and enqueue both route each response through unwrap, so the sync and
 * async paths apply the same rules.
 */
package com.ralteto.mobile.hhjz.network;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ralteto.mobile.hhjz.library.exception.ApiException;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.SkipCallbackExecutor;

/**
 * The server wraps every answer in the HttpResult envelope. A suspend function of ApiService4 or
 * ApiService2 that returns a bean (Retrofit marks suspend functions with SkipCallbackExecutor) gets the
 * envelope's data; when success is false it fails with an ApiException of err_code and message, which
 * the view models' MBResult.Error carries to the screen. HttpResult and ResponseBody come as they are.
 */
public final class DataCallAdapterFactory extends CallAdapter.Factory {

    public static DataCallAdapterFactory create() {
        return new DataCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Returning null lets Retrofit try the next factory, so non-suspend methods and raw Call
        // returns keep their default handling.
        if (getRawType(returnType) != Call.class || !(returnType instanceof ParameterizedType) || !isSuspend(annotations)) {
            return null;
        }
        // The payload type is the Call's single argument; for Call<User> this is User.
        Type dataType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> raw = getRawType(dataType);
        // These types need no unwrapping, so other adapters deliver them unchanged.
        if (raw == HttpResult.class || raw == ResponseBody.class) {
            return null;
        }
        // The converter is asked for the envelope type, for example HttpResult<User>, so unwrap
        // receives success, err_code, message and data together.
        Type envelope = TypeToken.getParameterized(HttpResult.class, dataType).getType();
        boolean anyData = raw == Object.class;
        return new CallAdapter<HttpResult<Object>, Call<Object>>() {
            @Override
            public Type responseType() {
                return envelope;
            }

            @Override
            public Call<Object> adapt(@NonNull Call<HttpResult<Object>> call) {
                return new DataCall(call, anyData);
            }
        };
    }

    private static boolean isSuspend(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof SkipCallbackExecutor) {
                return true;
            }
        }
        return false;
    }

    /** The call as the suspend function sees it: the envelope's data, or the envelope's refusal. */
    private static final class DataCall implements Call<Object> {
        private final Call<HttpResult<Object>> envelope;
        /** Declared as Any?: a success without data still answers with something, the envelope itself. */
        private final boolean anyData;

        DataCall(Call<HttpResult<Object>> envelope, boolean anyData) {
            this.envelope = envelope;
            this.anyData = anyData;
        }

        /**
         * HTTP failures keep their error body and raw response untouched. A refused envelope
         * throws, and anything else becomes a success carrying the data.
         */
        private Response<Object> unwrap(Response<HttpResult<Object>> response) throws ApiException {
            if (!response.isSuccessful()) {
                return Response.error(response.errorBody(), response.raw());
            }
            HttpResult<Object> result = response.body();
            if (result != null && !result.success) {
                throw new ApiException(result.getErr_code(), result.message);
            }
            Object data = result == null ? null : result.data;
            // If success is true with null data, a method declared User gets null, while one
            // declared Any? gets the envelope. A null body yields null either way.
            return Response.success(data == null && anyData ? result : data, response.raw());
        }

        @Override
        public Response<Object> execute() throws IOException {
            // Call.execute may throw only IOException, so the ApiException is wrapped with its
            // message and kept as the cause.
            try {
                return unwrap(envelope.execute());
            } catch (ApiException e) {
                throw new IOException(e.getMessage(), e);
            }
        }

        @Override
        public void enqueue(@NonNull Callback<Object> callback) {
            envelope.enqueue(new Callback<HttpResult<Object>>() {
                @Override
                public void onResponse(@NonNull Call<HttpResult<Object>> call, @NonNull Response<HttpResult<Object>> response) {
                    Response<Object> data;
                    try {
                        data = unwrap(response);
                    } catch (ApiException e) {
                        // A refusal is reported as a failure on the adapted call, never as a
                        // response, so the suspend caller sees the ApiException thrown.
                        callback.onFailure(DataCall.this, e);
                        return;
                    }
                    callback.onResponse(DataCall.this, data);
                }

                @Override
                public void onFailure(@NonNull Call<HttpResult<Object>> call, @NonNull Throwable t) {
                    callback.onFailure(DataCall.this, t);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return envelope.isExecuted();
        }

        @Override
        public void cancel() {
            envelope.cancel();
        }

        @Override
        public boolean isCanceled() {
            return envelope.isCanceled();
        }

        @NonNull
        @Override
        public Call<Object> clone() {
            // The clone keeps anyData, so it unwraps a data-less success the same way the original
            // does.
            return new DataCall(envelope.clone(), anyData);
        }

        @NonNull
        @Override
        public Request request() {
            return envelope.request();
        }

        @NonNull
        @Override
        public Timeout timeout() {
            return envelope.timeout();
        }
    }
}
