/*
 * Installs itself as the process-wide handler for uncaught exceptions, through init, and keeps the
 * handler that was there before. On a crash, handleException fills the shared extraInfo map with
 * the app version and every field of Build. It then writes that map, the stack trace and the cause
 * chain to a timestamped file in a Crash folder under the app cache directory, and posts the
 * throwable through CrashReport. uncaughtException then hands the crash to the previous handler.
 * init must run before any crash, because context is read by collectDeviceInfo and getCrashDir.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Map<String, String> extraInfo = new HashMap<String, String>();
    /**
     * A crash at 14:05:09 gives a name ending in _14-05-09.log. Two crashes in the same second get
     * the same name, and the second write replaces the first file.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH-mm-ss");

    /** 单例，外部不可实例化 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 :单例模式 */
    public static CrashHandler getInstance() {
        return instance;
    }

    private Context context;

    /**
     * 保存崩溃日志，返回日志文件名；外部存储不可用时返回 null
     */
    private String saveCrashLog(Throwable ex) {
        // Each extraInfo entry becomes one key=value line ending in CRLF, placed before the trace.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // After the top-level trace, the loop walks the cause chain and prints each cause's trace
        // followed by CRLF.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            printWriter.append("\r\n");
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        String time = dateFormat.format(new Date());
        String fileName = "CrashLog-" + time + ".log";
        // Only the mounted state is checked. When mounted, the name is returned even if the write
        // threw, because that exception is caught and printed; otherwise null is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = getCrashDir();
                FileOutputStream fos = new FileOutputStream(dir + "/" + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fileName;
        }
        return null;
    }

    public File getCrashDir(){
        // mkdir creates only this last folder, so the cache directory must already exist. If it
        // doesn't, the write fails and is caught in saveCrashLog.
        File dir = new File(AppFileUtils.getDefaultCacheDirectory(context), "Crash");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 获取设备信息
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // If the package lookup fails, the version keys stay absent. A null versionName is
            // stored as the text "null".
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                extraInfo.put("versionName", versionName);
                extraInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Build's fields are static, so the "" passed to get is ignored; each field name maps to
        // its value's toString.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                extraInfo.put(field.getName(), field.get("").toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Device info is gathered first so that the log file written next includes it.
        collectDeviceInfo(context);
        saveCrashLog(ex);
        CrashReport.postCatchedException(ex);
        return true;
    }

    public void init(Context ctx) {
        this.context = ctx;
        // The previous handler is saved so that uncaughtException can pass the crash on to it once
        // the log is saved.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        defaultHandler.uncaughtException(thread, ex);
    }
}
