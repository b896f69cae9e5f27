/*
 * Sets up the Umeng push and share SDKs. preInit configures the ACCS connection and then
 * pre-initialises Umeng with the channel read from the APK. initUmeng registers the share
 * platforms, then runs the full init and registerPush. In the main process that work runs on a new
 * thread; in other processes it runs inline. registerPush registers the device, installs click and
 * message handlers that pass custom payloads to PushUtils, and builds its own notifications on
 * Android O and later. Registration always ends with the vendor push channels being registered,
 * and a successful one stores the device token in Constants.pushKey.
 */
package com.ralteto.mobile.hhjz.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.utils.PushUtils;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushInitializer {

    /**
     * Key and secret are shared by the ACCS config, preInit and the full init. ACCS alone receives
     * the key with an "umeng:" prefix.
     */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_APP_SECRET = "YOUR_UMENG_APP_SECRET";

    public static void preInit(Context context) {
        initAccs(context);
        // The channel name comes from the APK's channel block via ChannelReaderUtil.
        UMConfigure.preInit(context, UMENG_APP_KEY, ChannelReaderUtil.getChannel(context.getApplicationContext()));
    }

    public static void initAccs(Context context) {
        try {
            // The same "default" tag is set on this config and given to TaobaoRegister, so both
            // refer to one ACCS configuration.
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey("umeng:" + UMENG_APP_KEY);
            builder.setAppSecret(UMENG_APP_SECRET);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());

            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initUmeng(final Context context) {
        // Registers share-platform app ids and secrets, plus the FileProvider authority handed to
        // the share SDKs for passing files.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.ralteto.mobile.hhjz.demo.fileProvider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.ralteto.mobile.hhjz.demo.fileProvider");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY"
                , "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");

        boolean isMainProcess = UMUtils.isMainProgress(context);
        // This is the packaging channel, not a process name. It fills UMConfigure's channel
        // argument.
        final String processName = ChannelReaderUtil.getChannel(context.getApplicationContext());
        Log.d("UMHelper", "isMainProcess:" + isMainProcess);
        // In the main process, init and registration move off the calling thread. Elsewhere they
        // block the caller until done.
        if (isMainProcess) {
            new Thread(() -> {
                UMConfigure.init(context, UMENG_APP_KEY, processName, UMConfigure.DEVICE_TYPE_PHONE, UMENG_APP_SECRET);
                registerPush(context);
            }).start();
        } else {
            UMConfigure.init(context, UMENG_APP_KEY, processName, UMConfigure.DEVICE_TYPE_PHONE, UMENG_APP_SECRET);
            registerPush(context);
        }
    }

    public static void registerPush(final Context context) {
        Log.i("UMLog", "realPushInit");
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Vendor channels are registered on both success and failure. The token is kept in
        // Constants.pushKey only on success.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Constants.pushKey = deviceToken;
                PushInitializer.registerVendorPush(context);
            }

            @Override
            public void onFailure(String s, String s1) {
                PushInitializer.registerVendorPush(context);
            }
        });

        // Each click callback below runs the SDK default first and then logs the raw message.
        // handleMessage also routes the custom payload.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                Log.i("UmengMessageHandler", "click openActivity: " + uMessage.getRaw().toString());
            }

            /**
             * dismiss之后执行该方法
             */
            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                Log.i("UmengMessageHandler", "click dismissNotification: " + uMessage.getRaw().toString());
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {

            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Log.i("UmengMessageHandler", "click launchApp: " + uMessage.getRaw().toString());
            }

            // Messages not yet clicked or dismissed get only the default handling. A clicked
            // message with display_type "notificationpullapp" and after_open "go_appurl" also gets
            // only the default. For example, display_type "notification" with after_open "go_app"
            // takes the inner first branch. It stamps the background time and passes the payload
            // to PushUtils while skipping the default. Every other case runs the default and then
            // PushUtils.
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                if(uMessage != null && !uMessage.clickOrDismiss){
                    super.handleMessage(context, uMessage);
                } else if(uMessage == null || TextUtils.isEmpty(uMessage.after_open) || !TextUtils.equals("notificationpullapp", uMessage.display_type) || !TextUtils.equals("go_appurl", uMessage.after_open)) {
                    if(uMessage != null && !TextUtils.equals("notificationpullapp", uMessage.display_type) && "go_app".equals(uMessage.after_open)){
                        QnApplication.setLastBackgroundTime(System.currentTimeMillis());
                        PushUtils.handlePush(context, uMessage.custom, false);
                    } else {
                        super.handleMessage(context, uMessage);
                        if(uMessage != null)
                            PushUtils.handlePush(context, uMessage.custom, false);
                    }
                } else {
                    super.handleMessage(context, uMessage);
                }
            }

        });


        // Of these overrides, only getNotification changes the result. The rest call through to
        // the SDK and log.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                super.dealWithCustomMessage(context, uMessage);
                Log.d("UmengMessageHandler", "custom receiver:" + uMessage.getRaw().toString());
            }

            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
                Log.d("UmengMessageHandler", "handleMessage:" + uMessage.toString());
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {

                super.dealWithNotificationMessage(context, uMessage);
            }

            // For each incoming notification, the custom payload is first passed to
            // PushUtils.startPushClickService. On API 26 and later a notification is then built
            // here; below that the SDK default is returned.
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                if (uMessage != null) {
                    PushUtils.startPushClickService(context, uMessage.custom);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //该ringtonePath作用在通知消息提示
                    Uri ringtonePath = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jz_push);
                    // Every notification uses channel id "1". createNotificationChannel is called
                    // each time with the jz_push raw sound and secret lock-screen visibility.
                    String id = "1";
                    String name = "记账提醒";
                    NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
                    mChannel.setSound(ringtonePath, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                    // Title, text and ticker come straight from the message. The notification is
                    // removed once tapped.
                    Notification notification = new Notification.Builder(context, id)
                            .setSmallIcon(getSmallIconId(context, uMessage))
                            .setLargeIcon(getLargeIcon(context, uMessage))
                            .setContentTitle(uMessage.title)
                            .setContentText(uMessage.text)
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true)
                            .build();
                    return notification;
                }

                return super.getNotification(context, uMessage);
            }
        });

        // Caps at 9 the number of this app's push notifications the SDK keeps displayed.
        mPushAgent.setDisplayNotificationNumber(9);
    }

    /**
     * Registers the phone-maker push channels, which can deliver pushes through each vendor's
     * system service. Huawei's registration takes the QnApplication instance rather than the
     * passed context.
     */
    private static void registerVendorPush(Context context) {
        MiPushRegistar.register(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        HuaWeiRegister.register(QnApplication.getInstance());
        OppoRegister.register(context, "YOUR_OPPO_PUSH_APP_KEY", "YOUR_OPPO_PUSH_APP_SECRET");
        VivoRegister.register(context);
        MeizuRegister.register(context, "YOUR_MEIZU_PUSH_APP_ID", "YOUR_MEIZU_PUSH_APP_KEY");
    }
}
