/*
 * Carries the result of opening a red packet, which is a status code, a message and text fields,
 * and the code alone decides whether it counts as received.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.io.Serializable;

public class RedPacketOpen implements Serializable {

    private static final long serialVersionUID = 129380330015108221L;
    public int code;
    @Deprecated
    public String money;
    public String msg;
    @Deprecated
    public String summary;
    public String summary_link;
    public String summary_v21;
    public String money_v21;
    public String title;

    /**
     * True only when code is exactly 501; any other value, including 0, gives false.
     */
    public boolean isReceived() {
        return code == 501;
    }
}
