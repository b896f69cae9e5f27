package com.ralteto.mobile.hhjz.utils.ds_bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A web view with a DSBridge-style JS bridge: the page calls
 * window._dsbridge.call("[namespace.]method", JSON.stringify({data: ..., _dscbstub: "cb"})).
 * The method is looked up on the object added under that namespace among its @JavascriptInterface
 * methods: method(Object data) answers at once, method(Object data, CompletionHandler handler)
 * answers later through window[cb]. Every answer is {"code": 0, "data": ...}; code -1 tells that no
 * such method exists.
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String CALLBACK_KEY = "_dscbstub";

    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Adds an object whose @JavascriptInterface methods the page may call; null is the default namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            Object target = javaScriptObjects.get(namespace);
            Object data = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                data = args.opt("data");
                callback = args.optString(CALLBACK_KEY, null);
            } catch (JSONException e) {
                // The call goes on without arguments.
            }
            if (target == null) {
                return answer(-1, null);
            }
            try {
                if (callback != null) {
                    Method method = target.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
                    if (method.isAnnotationPresent(JavascriptInterface.class)) {
                        method.invoke(target, data, new PageHandler(callback));
                        return answer(0, null);
                    }
                } else {
                    Method method = target.getClass().getMethod(methodName, Object.class);
                    if (method.isAnnotationPresent(JavascriptInterface.class)) {
                        return answer(0, method.invoke(target, data));
                    }
                }
            } catch (ReflectiveOperationException e) {
                // Falls through to "no such method".
            }
            return answer(-1, null);
        }
    }

    private class PageHandler implements CompletionHandler<Object> {
        private final String callback;

        PageHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            String script = "try{window." + callback + "(" + answer(0, retValue) + ".data);delete window."
                    + callback + ";}catch(e){}";
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    private static String answer(int code, Object data) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            answer.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            // Only puts of valid values above.
        }
        return answer.toString();
    }
}
