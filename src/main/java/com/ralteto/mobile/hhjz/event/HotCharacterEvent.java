/*
 * Carries one entry of the nested ListEntity type from HotCharactersWrapper in a public field set
 * at construction.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;

public class HotCharacterEvent {

    public HotCharactersWrapper.ListEntity character;

    public HotCharacterEvent(HotCharactersWrapper.ListEntity character) {
        this.character = character;
    }

}
