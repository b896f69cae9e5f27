/*
 * Holds a list of RedPacket items in its lists field.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.util.List;

public class RedPacketWrapper {
    public List<RedPacket> lists;

}
