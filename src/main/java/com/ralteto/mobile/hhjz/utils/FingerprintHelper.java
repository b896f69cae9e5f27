/*
 * Wraps FingerprintManagerCompat in a lazily created, process-wide singleton. It checks for
 * hardware and enrolled fingerprints, starts an authentication and forwards the callbacks to a
 * FingerprintListener. One CancellationSignal field is shared: cancelAuthentication cancels and
 * clears it, and startAuthenticate makes a new one when it is missing or already canceled, so a
 * cancel followed by a start works.
 */
package com.ralteto.mobile.hhjz.utils;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.nex3z.flowlayout2.QnApplication;

/**
 * Description：指纹识别辅助类
 */
public class FingerprintHelper {
    private FingerprintManagerCompat fingerprintManager;
    private CancellationSignal cancellationSignal;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile FingerprintHelper sInstance;
    private FingerprintHelper() {
        // Built from the application instance, so the helper holds no activity.
        fingerprintManager = FingerprintManagerCompat.from(QnApplication.getInstance());
        cancellationSignal = new  CancellationSignal();
    }

    public static FingerprintHelper getInstance() {
        if (sInstance == null) {
            synchronized (FingerprintHelper.class) {
                if (sInstance == null) {
                    sInstance = new FingerprintHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * 是否有录入的指纹
     * @return
     */
    private boolean hasFingerprintEnrolled(){
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * 判断设备硬件是否支持指纹识别
     * @return
     */
    private boolean isHardwareAvailable(){
        return fingerprintManager.isHardwareDetected();
    }

    /**
     * 是否启用指纹识别
     * @return
     */
    public boolean isFingerprintAvailable(){
        // Both must hold, so a device with a sensor but no enrolled finger reports false.
        return isHardwareAvailable() && hasFingerprintEnrolled();
    }

    /**
     * 取消指纹识别
     */
    public void cancelAuthentication(){
        if(cancellationSignal!= null && !cancellationSignal.isCanceled()){
            cancellationSignal.cancel();
            // Cleared after the cancel so that the next startAuthenticate creates a fresh signal.
            cancellationSignal = null;
        }
    }

    public void startAuthenticate(FingerprintListener listener) {
        // 确保应该可用
        if (!isFingerprintAvailable()){
            // The listener gets no callback at all in this case.
            return;
        }

        // A second start with no cancel in between reuses the same signal.
        if (cancellationSignal == null || cancellationSignal.isCanceled()) {
            cancellationSignal = new CancellationSignal();
        }

        // 开始认证
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                // 错误码 5 表示操作已取消，此时不回调
                if (errMsgId != 5) {
                    listener.onError(errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
                // Help events are passed on without their text.
                listener.onHelp();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                listener.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                listener.onFailed();
            }
        }, null);

    }

    public interface FingerprintListener {
        void onHelp();

        void onFailed();

        void onSucceeded();

        void onError(CharSequence errString);
    }
}
