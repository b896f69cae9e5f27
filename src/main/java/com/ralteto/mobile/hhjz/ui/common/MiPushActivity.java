/*
 * Handles a push notification click that arrives through the Umeng notification-click activity:
 * onMessage pulls the custom payload out of the intent and passes it to PushUtils, then closes.
 * onCreate only sets a layout. onMessage expects the intent's "body" extra to be JSON that holds a
 * nested "body" object.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.content.Intent;
import android.os.Bundle;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.utils.PushUtils;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {

    private static String TAG = MiPushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {

        super.onMessage(intent);
        try {
            String bodyJson = intent.getStringExtra("body");
            // getJSONObject throws JSONException when the nested "body" key is missing, so that
            // case also goes to the catch branch.
            JSONObject body = new JSONObject(bodyJson).getJSONObject("body");
            LogUtils.logInfo(TAG, "body2:" + body.toString());
            // optString returns an empty string rather than throwing when "custom" is absent, so
            // PushUtils always receives a non-null value.
            String customStr = body.optString("custom");
            PushUtils.handlePush(this, customStr, true);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logInfo(TAG, "error:" + e.getMessage());
            // For a malformed body, BlankActivity is opened and this activity closes only when no
            // HomeActivity is on the activity stack. Otherwise nothing is launched here and the
            // activity stays open.
            if (ActivityStack.getInstance().findActivity(HomeActivity.class) == null) {
                startActivity(new Intent(this, BlankActivity.class));
                finish();
            }
        }
    }

}
