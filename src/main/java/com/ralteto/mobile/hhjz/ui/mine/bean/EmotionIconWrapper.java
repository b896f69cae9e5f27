/*
 * Holder whose list field carries a response's EmotIconEntity items.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

public class EmotionIconWrapper {
    public List<EmotIconEntity> list;
}
