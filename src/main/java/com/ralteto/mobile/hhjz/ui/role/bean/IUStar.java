package com.ralteto.mobile.hhjz.ui.role.bean;

import java.io.Serializable;

/**
 * A list item with a type code and a display name; it must stay Serializable.
 */
public interface IUStar extends Serializable {
    int getType();

    String getName();
}
