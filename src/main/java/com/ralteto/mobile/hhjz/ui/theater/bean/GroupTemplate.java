/*
 * Pairs one ContTemplate content block with its Propers properties.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;

public class GroupTemplate implements Serializable {

    public ContTemplate content;
    public Propers props;

}
