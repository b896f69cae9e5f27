/*
 * Holds one Signature in info, which is null until it is assigned.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class SignatureWrapper {
    public Signature info;
}
