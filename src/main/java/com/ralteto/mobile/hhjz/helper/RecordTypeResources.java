/*
 * Reads the bundled record-type JSON asset into a static JSONObject that both methods share.
 * Whichever method runs first does the read. Per-key lookups take a drawable resource id from the
 * imgName map and a colour string from the imgColor map. The icon list is built from the list
 * array.
 */
package com.ralteto.mobile.hhjz.helper;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeIcon;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeParser;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordTypeResources {

    /**
     * Set only while null and never cleared here, so the asset is parsed at most once per process
     * unless parsing fails.
     */
    private static JSONObject cachedJson;

    public static RecordTypeParser loadRecordTypeParser(Context context, String key) {
        RecordTypeParser info = new RecordTypeParser();
        try {
            // Both branches do the same per-key lookup; the first also fills the cache before
            // doing it.
            if (cachedJson == null) {
                String text = AssetTextReader.readAssetText(context, "recordtype/RecordType.json");
                cachedJson = new JSONObject(text);
                JSONObject imgName = cachedJson.optJSONObject("imgName");
                int id = AppUtil.getDrawableResId(context, imgName.optString(key));
                info.imgNameId = id;
                JSONObject imgColor = cachedJson.optJSONObject("imgColor");
                String color = imgColor.optString(key);
                info.imgColor = color;
            } else {
                JSONObject imgName = cachedJson.optJSONObject("imgName");
                int id = AppUtil.getDrawableResId(context, imgName.optString(key));
                info.imgNameId = id;
                JSONObject imgColor = cachedJson.optJSONObject("imgColor");
                String color = imgColor.optString(key);
                info.imgColor = color;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static List<RecordTypeIcon> loadRecordTypeIcons(Context context) {
        List<RecordTypeIcon> icons = new ArrayList<>();
        try {
            if (cachedJson == null) {
                String Text = AssetTextReader.readAssetText(context, "recordtype/RecordType.json");
                cachedJson = new JSONObject(Text);
            }
            // A JSONException here or in the loop ends parsing, and the icons built so far are
            // returned.
            JSONArray array = cachedJson.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each element is turned back into a string so JsonUtils can map it onto
                // RecordTypeIcon fields instead of reading them one by one.
                RecordTypeIcon recordIcon = JsonUtils.fromJson(object.toString(), RecordTypeIcon.class);
                icons.add(recordIcon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return icons;
    }


}
