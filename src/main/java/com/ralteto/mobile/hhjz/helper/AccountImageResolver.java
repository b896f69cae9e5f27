/*
 * Maps an account type to a drawable resource id through a JSON table that is read once from
 * assets and cached in a static field, and returns the launcher icon when no drawable is found.
 */
package com.ralteto.mobile.hhjz.helper;

import android.content.Context;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountImageResolver {

    // Account type to drawable name mapping, loaded lazily from assets
    private static JSONObject accountImageJson;

    /**
     * Looks up imageType with optString, which gives an empty string for an unknown key, and
     * passes the name to getDrawableResId; a zero id from that lookup ends in the launcher icon.
     */
    public static int getAccountImageResId(Context context, String imageType) {
        int resDrawable = 0;
        try {
            if (accountImageJson == null) {
                String json = AssetTextReader.readAssetText(context, "accounttype/AccountImage.json");
                accountImageJson = new JSONObject(json);
                resDrawable = AppUtil.getDrawableResId(context, accountImageJson.optString(imageType));
            } else {
                resDrawable = AppUtil.getDrawableResId(context, accountImageJson.optString(imageType));
            }
        } catch (JSONException e) {
            // A parse failure leaves the cached table null, so the next call reads and parses the
            // asset again.
            resDrawable = 0;
            e.printStackTrace();
        }

        return resDrawable == 0 ? R.mipmap.ic_launcher : resDrawable;
    }
}
