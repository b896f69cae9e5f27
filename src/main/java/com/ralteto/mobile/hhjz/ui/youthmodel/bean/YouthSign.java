/*
 * Response body of old-password verification; its sign is forwarded to the password setting step.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.bean;

public class YouthSign {
    public String sign;
}
