/*
 * Maps integer event keys to analytics event ids and names read from a bundled asset JSON, and
 * reports them through Umeng's MobclickAgent. The "data" object is parsed on first use and kept in
 * a static field for later lookups.
 */
package com.ralteto.mobile.hhjz.widget;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class StatisticsHelper {
    private static JSONObject eventJson;

    public static MobEvent getEvent(int key) {
        try {
            MobEvent event = new MobEvent();
            // If reading or parsing fails, eventJson stays null and the next call tries again.
            if (eventJson == null) {
                String text = AssetTextReader.readAssetText(QnApplication.getInstance(), "statistics/MobEvent.json");
                JSONObject obj = new JSONObject(text);
                eventJson = obj.optJSONObject("data");
            }
            // An unknown key yields a null itemJson; the exception from reading it is caught below
            // and null is returned.
            JSONObject itemJson = eventJson.optJSONObject(String.valueOf(key));
            event.eventId = itemJson.optString("eventID");
            event.eventName = itemJson.optString("eventName");
            return event;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void trackEvent(int key) {
        MobEvent event = getEvent(key);
        // Null means the key or the asset could not be resolved, so nothing is sent.
        if (event == null) {
            LogUtils.logDebug("StatisticsHelper", "统计的事件key:" + key + "--不存在");
            return;
        }
        LogUtils.logDebug("StatisticsHelper", "统计的事件:" + key + "---key:" + event.eventId + "---value:" + event.eventName);
        MobclickAgent.onEvent(QnApplication.getInstance(), event.eventId, event.eventName);
    }


    public static class MobEvent {
        public String eventId;
        public String eventName;
    }


}
