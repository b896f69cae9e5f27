/*
 * Holds a list of chapters together with a guide_id.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

public class ChapterListWrapper {

    public List<ChapterListEntity> list;
    public String guide_id;

}
