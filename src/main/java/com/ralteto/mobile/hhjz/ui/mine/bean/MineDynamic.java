package com.ralteto.mobile.hhjz.ui.mine.bean;

/**
 * An entry of the user's dynamics on the mine tab (api/minedynamic).
 */
public class MineDynamic {
}
