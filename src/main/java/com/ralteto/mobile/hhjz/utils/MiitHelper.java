/*
 * Fetches device advertising identifiers through MdidSdkHelper. getDeviceIds starts the SDK with
 * this object as its IIdentifierListener and turns the return code into a message for the
 * DeviceIdListener. When the SDK calls OnSupport, the joined OAID, VAID and AAID go to the
 * listener, and the OAID alone is stored in DeviceInfoHelper.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ralteto.mobile.hhjz.ui.home.helper.DeviceInfoHelper;

public class MiitHelper implements IIdentifierListener {
    private DeviceIdListener _listener;

    public MiitHelper(DeviceIdListener callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        // The SDK result arrives later through OnSupport; this code only reports whether the start
        // call worked.
        int errCode = CallFromReflect(cxt);
        long timeGetIds = System.currentTimeMillis();
        Log.d("MiitHelper", "return value: " + String.valueOf(errCode)+",thread:"+Thread.currentThread().getName());

        // Return codes other than the five below leave errMsg null.
        String errMsg = null;
        if (errCode == 1008612) {
            errMsg = "不支持的设备";
        }
        else if (errCode == 1008613) {
            errMsg = "加载配置文件出错";
        }
        else if (errCode == 1008611) {
            errMsg = "不支持的设备厂商";
        }
        else if (errCode == 1008614) {
            errMsg = "回调执行的回调可能在工作线程";
        }
        else if (errCode == 1008615) {
            errMsg = "反射调用出错";
        }

        Log.d("MiitHelper", "return value: " + String.valueOf(errCode) );
        if (_listener != null) {
            // onError is called after every InitSdk return, so the listener gets a null message
            // when the code matched none of the five.
            _listener.onError(errMsg);
        }
    }

    /**
     * Any exception from InitSdk is reported as 1008615, the reflection call error code.
     */
    private int CallFromReflect(Context cxt) {
        try {
            return  MdidSdkHelper.InitSdk(cxt, true, this);
        }
        catch (Exception ex) {
        }
        // Reached only when InitSdk throws, since a normal return leaves the method inside the try
        // block.
        return 1008615;
    }

    @Override
    public void OnSupport(boolean support, IdSupplier idSupplier) {
        if (idSupplier==null){
            // Without a supplier nothing is reported, either to the listener or to the OAID cache.
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        // Plain concatenation with no separator, so ids "A", "B" and "C" give "ABC" and a null id
        // adds the text "null".
        String udid = oaid + vaid + aaid;
        if (_listener != null) {
            _listener.onIdsReceived(udid);
        }
        // The OAID is cached after the listener has run.
        DeviceInfoHelper.onlyOAIDCache = oaid;
        Log.d("MiitHelper","thread: "+Thread.currentThread().getName());
    }

    public interface DeviceIdListener {

        void onIdsReceived(@NonNull String ids);
        void onError(String error);
    }
}
