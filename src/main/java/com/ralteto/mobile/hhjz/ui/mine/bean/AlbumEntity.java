/*
 * Plain holder for an album: converUri, name, bucket id, count, a selection flag and its emoticon
 * items, whose list starts empty rather than null.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;

import java.util.ArrayList;
import java.util.List;

public class AlbumEntity {
    public String converUri;
    public String name;
    public int bucketId;
    public List<EmoticonBean> emoticonBeans = new ArrayList<>();
    public boolean isSelect;
    public int count;
}
