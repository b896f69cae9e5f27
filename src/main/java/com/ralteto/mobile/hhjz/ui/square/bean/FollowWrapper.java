/*
 * Serializable page of followed topics, with a flag that marks the last page.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import java.io.Serializable;
import java.util.List;

public class FollowWrapper implements Serializable {
    public List<Follow> list;
    public boolean over;//true已经是最后一页

    /**
     * Sums update_count over the list, giving 0 when the list is null or empty; counts of 3 and 5
     * give 8.
     */
    public int getNewsCount(){
        int count=0;
        if(list!=null&&!list.isEmpty()){
            for (Follow follow:list) {
                count+=follow.update_count;
            }
        }
        return count;
    }
}
