package com.ralteto.mobile.hhjz.ui.role.bean;

/**
 * Items that supply a drawable resource id to show as their icon.
 */
public interface IAction {
    int getIcon();
}
