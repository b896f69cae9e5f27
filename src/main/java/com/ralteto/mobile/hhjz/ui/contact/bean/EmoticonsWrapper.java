/*
 * Groups emoticons, their categories, unlock_item intimacy rules and skills in one object.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

public class EmoticonsWrapper {

    public List<Emoticons> emoji;
    public List<EmoticonsCategory> category;
    public List<IntimacyConfig> unlock_item;
    public List<UStarSKill> skill;
}
