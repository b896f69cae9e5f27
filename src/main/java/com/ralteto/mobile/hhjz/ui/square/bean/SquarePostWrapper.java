package com.ralteto.mobile.hhjz.ui.square.bean;

/**
 * A square post's detail.
 */
public class SquarePostWrapper {
    public SquareItemWrapper.SquareItem post;
}
