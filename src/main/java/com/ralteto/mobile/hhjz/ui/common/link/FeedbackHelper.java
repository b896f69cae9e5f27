/*
 * Sets up the feedback SDK's history text size, back icon, title bar height and the current user's
 * nick, then opens its feedback screen. Before opening, it attaches a JSON object of user, device
 * and app version fields as extra info.
 */
package com.ralteto.mobile.hhjz.ui.common.link;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.utils.DeviceIdUtil;
import com.ralteto.mobile.hhjz.utils.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHelper {
    public static void openFeedback() {
        FeedbackAPI.setHistoryTextSize(17); //设置历史反馈问题页面中文字的大小
        FeedbackAPI.setBackIcon(R.drawable.back);//设置标题的背面的图标
        // The 49 dp height is converted to pixels for the current screen density.
        FeedbackAPI.setTitleBarHeight(DensityUtils.dp2px(49)); //设置标题栏的高度
        FeedbackAPI.setUserNick(CurrentUser.getCurrentUser().getNick());
        FeedbackAPI.setTranslucent(false);
        FeedbackAPI.setLogEnabled(false);

        JSONObject json = new JSONObject();
        // If any put throws, the remaining fields and setAppExtInfo are skipped, but the feedback
        // screen still opens.
        try {
            // Prefixing with "" turns the id into a string value.
            json.put("user_id", "" + CurrentUser.getCurrentUser().getUser_id());
            json.put("short_uuid", CurrentUser.getCurrentUser().getShort_uuid());
            // Province and city are joined with no separator, so "A" and "B" give "AB".
            json.put("city", CurrentUser.getCurrentUser().getProvince() + CurrentUser.getCurrentUser().getCity());
            json.put("mobile", CurrentUser.getCurrentUser().getMobile());
            json.put("device_key",AppUtil.getOrCreateAppUuid());
            json.put("device_key_new",  DeviceIdUtil.getDeviceUuid(AppContextHolder.getAppContext()));
            json.put("appVersion",  AppUtil.getAppPackageInfo().versionName);
            FeedbackAPI.setAppExtInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.openFeedbackActivity();
    }
}
