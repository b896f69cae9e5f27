/*
 * Groups ISecondColumn items under a category id and an item id, with a flag for whether the group
 * may be edited, and orders groups by id through compareTo.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

// 二级栏目 明细下的三级信息
public class SecondColumn implements Serializable,Comparable {

    private static final long serialVersionUID = 3113758268284414163L;
    private boolean canEdit; // 可删除、可编辑
    /**
     * Static and not final, so reassigning it changes what isCommon reports for every instance.
     */
    public static int COMMON_CATE_ID = -1; // 常用
    private int cateId; // 大分类 id
    private long id; //小类别id
    private List<ISecondColumn> iSecondColumns;

    /**
     * 是否 常用收支
     * @return
     */
    public boolean isCommon(){
        // True when cateId equals COMMON_CATE_ID, which is -1 unless reassigned.
        return cateId == COMMON_CATE_ID;
    }

    public int getCateId() {
        return cateId;
    }

    public long getId() {
        return id;
    }

    public List<ISecondColumn> getiSecondColumns() {
        return iSecondColumns;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setiSecondColumns(List<ISecondColumn> iSecondColumns) {
        this.iSecondColumns = iSecondColumns;
    }

    /**
     * Orders SecondColumn instances by ascending id: ids 5 against 3 give 1, 3 against 3 give 0,
     * and 3 against 5 give -1. Any object that is not a SecondColumn also gives -1.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (o instanceof SecondColumn){
            SecondColumn secondColumn = (SecondColumn) o;
            if (id > secondColumn.id){
                return 1;
            }else if (id == secondColumn.id){
                return 0;
            }
        }
        return -1;
    }
}
