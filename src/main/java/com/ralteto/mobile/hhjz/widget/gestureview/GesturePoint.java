/*
 * Holds a grid point's centre and its drawing state (normal, selected or error); distanceTo gives
 * the straight-line distance that GestureLockView compares with the radius for hit testing.
 */
package com.ralteto.mobile.hhjz.widget.gestureview;

public class GesturePoint {
    public float x;
    public float y;
    public static int STATE_NORMAL = 0;
    public static int STATE_SELECTED = 1;
    public static int STATE_ERROR = 2;
    public int state = STATE_NORMAL;

    public GesturePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 计算两个触摸点之间的距离
     *
     * @param point 目标触摸点
     * @return 两个触摸点的距离
     */
    public float distanceTo(GesturePoint point) {
        return (float) Math.sqrt((x - point.x) * (x - point.x) + (y - point.y) * (y - point.y));
    }
}
