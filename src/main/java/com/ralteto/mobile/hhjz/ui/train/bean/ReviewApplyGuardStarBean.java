/*
 * Response bean whose private promptType and showType are exposed only as isShowNegativeButton and
 * isToast, each true when its field is 1.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class ReviewApplyGuardStarBean {

    /**
     * code : 200
     * message : 成功
     */

    public int code;
    public String message;
    public String url;
    private int promptType;
    private int showType;

    public boolean isShowNegativeButton(){
        return promptType == 1;
    }

    public boolean isToast(){
        return showType==1;
    }
}
