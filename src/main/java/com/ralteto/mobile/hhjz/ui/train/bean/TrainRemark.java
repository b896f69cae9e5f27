/*
 * Holds a remark's content and image strings as public fields.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class TrainRemark {
    public String content;
    public String image;
}
