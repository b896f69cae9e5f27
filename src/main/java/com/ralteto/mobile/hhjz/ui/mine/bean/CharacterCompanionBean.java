/*
 * Plain holder for ids, nicknames, a companion day count, a setup image and a setupText of type
 * AllAdsModel.SetupText.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.ralteto.mobile.hhjz.ui.home.model.AllAdsModel;

public class CharacterCompanionBean {
    public String star_autokid;
    public String setupImage;

    public int star_id;
    public int companion_day;
    public String role_nick;
    public String self_nick;
    public AllAdsModel.SetupText setupText;
}
