/*
 * Per-role flags read from the JSON keys allow_private_guide and allow_update_emoj. A missing key
 * leaves its flag false, and both flags have getters only.
 */
package com.ralteto.mobile.hhjz.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Star角色中关于配置的一些参数.
 */
public class StarConfig {
    //是否允许开启专属特训
    @SerializedName("allow_private_guide")
    private boolean allowExclusiveTrain;
    //是否显示表情包入口
    @SerializedName("allow_update_emoj")
    private boolean showEmoticonAccess;

    public boolean isAllowExclusiveTrain() {
        return allowExclusiveTrain;
    }

    public boolean isShowEmoticonAccess() {
        return showEmoticonAccess;
    }
}
