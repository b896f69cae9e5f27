/*
 * Maps a bank name to a drawable resource id through a JSON table read from the assets and cached
 * in a static field. Any name that cannot be resolved falls back to the launcher icon.
 */
package com.ralteto.mobile.hhjz.helper;

import android.content.Context;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;

import org.json.JSONException;
import org.json.JSONObject;

public class BankImageResolver {

    private static JSONObject bankImageCache;

    public static int getBankIconResId(Context context, String bankName) {
        int resId = 0;
        try {
            // Only the first successful call reads and parses the asset. If parsing throws, the
            // cache stays null and the next call tries again.
            if (bankImageCache == null) {
                String data = AssetTextReader.readAssetText(context, "bank/BankImage.json");
                bankImageCache = new JSONObject(data);
                String icon = bankImageCache.optString(bankName);
                resId = AppUtil.getDrawableResId(context, icon);
            } else {
                String icon = bankImageCache.optString(bankName);
                resId = AppUtil.getDrawableResId(context, icon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A zero id covers a JSONException and any name that resolved to no drawable.
        if (resId == 0)
            resId = R.mipmap.ic_launcher;
        return resId;
    }
}
