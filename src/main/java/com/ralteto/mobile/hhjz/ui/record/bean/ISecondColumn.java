/*
 * Contract for a second-level column cell: display data, empty and add markers, and selection
 * state.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public interface ISecondColumn {


     String getEmojiId();

     int getImgId();

     String getName();

     boolean isEmpty();

     boolean isAdd();

     boolean isSelected();

     void setSelected(boolean selected);

}
