/*
 * A BaseRecord that adds text plus an image reference whose width and height are kept as strings.
 */
package com.ralteto.mobile.hhjz.bean;

import java.io.Serializable;

public class RecordText extends BaseRecord implements Serializable {
    private static final long serialVersionUID = 1688237344636305023L;
    public String text;
    public String img_height;
    public String img_width;
    public String image;

}
