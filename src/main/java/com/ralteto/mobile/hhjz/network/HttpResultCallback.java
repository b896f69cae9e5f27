/*
 * Base RxJava observer for API calls. onNext routes a successful HttpResult to onSuccess and an
 * unsuccessful one to onApiError by error code. onError maps transport and parsing exceptions to
 * ApiException codes and hands the formatted message to onFailure. Subclasses implement onSuccess
 * and onFailure and may override onApiError and onEncrypted. The Disposable from onSubscribe is
 * kept and disposed on completion or error.
 */
package com.ralteto.mobile.hhjz.network;

import android.accounts.NetworkErrorException;

import androidx.annotation.CallSuper;

import com.google.gson.JsonParseException;
import com.ralteto.mobile.hhjz.encrypt.AesCipher;
import com.ralteto.mobile.hhjz.library.constant.ErrorCode;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.exception.ApiException;
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 处理返回的数据
 *
 * @param <M>
 */
public abstract class HttpResultCallback<M> implements Observer<HttpResult<M>> {
    private Disposable disposable;
    /**
     * Setting the field to null makes any later call a no-op.
     */
    private void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * By default the code is ignored and only the message reaches onFailure. Subclasses override
     * this to react to specific codes.
     */
    protected void onApiError(String message, int code) {
        onFailure(message);
    }

    @Override
    public void onNext(HttpResult<M> value) {
        if (value.success) {
            // onSuccess always receives the raw data first, which for encrypted responses is the
            // ciphertext. onEncrypted then receives the plaintext, or null if decryption failed.
            onSuccess(value.data);
            if (value.encrypt()) {
                if (value.data instanceof String) {
                    onEncrypted(AesCipher.decryptWithDefaults((String) value.data));
                }
            }
        } else {
            int error_code = value.getErr_code();
            switch (error_code) {
                // For unauthorizedCode, onApiError runs twice, both times with unauthorizedCode:
                // first with the server message, then with an empty message. Every other code gets
                // exactly one call.
                case ErrorCode.serverErrorCode:
                    onApiError(value.message,error_code);
                    break;
                case ErrorCode.unprocessableCode:
                	onApiError(value.message,error_code);
                	break;
                case ErrorCode.unauthorizedCode:
                    onApiError(value.message,error_code);
                    // 不 break，继续执行 403 的处理
                case ErrorCode.forbiddenCode:
                    onApiError("",error_code);
                    break;
                default:
                    onApiError(value.message,error_code);
                    break;
            }

        }
    }

    @Override
    public void onComplete() {
        disposeSubscription();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError("HttpResultCallback","错误信息："+e.getMessage());
        ApiException exception;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // HTTP status errors keep their status code; for example, a 500 response becomes
            // ApiException(500, ...).
            exception = new ApiException(httpException.code(), httpException.getMessage());
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // All parse failures share code 999 and carry no message.
            exception = new ApiException(999);
        } else if (e instanceof UnknownHostException
                || e instanceof NetworkErrorException || e instanceof ConnectException) {
            exception = new ApiException(10000, e.getMessage());
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            exception = new ApiException(10001, e.getMessage());
        }else if (e instanceof SSLHandshakeException) {
            exception = new ApiException(10004, e.getMessage());
        }else if("Canceled".equals(e.getMessage())){
            exception = new ApiException(10005,e.getMessage());
        }else {
            exception = new ApiException(-1, e.getMessage());
        }
        // The subclass receives only the formatted text, not the code.
        onFailure(ErrorFormatter.getErrorMessage(exception));
        disposeSubscription();
    }

    @CallSuper
    @Override
    public void onSubscribe(Disposable d) {
        // An override that skips super leaves disposable null, so nothing is ever disposed.
        disposable = d;
    }

    protected void onEncrypted(String decrypted) {
    }


    protected abstract void onSuccess(M data);

    protected abstract void onFailure(String message);
}
