package com.ralteto.mobile.hhjz.ui.contact.bean;

/**
 * Whether the star may be asked for a picture now (status 0: not), with the message to show.
 */
public class SendMePictureStatus {
    public int status;
    public String msg;
    public int type;
    public int time;

    @Override
    public SendMePictureStatus clone() {
        SendMePictureStatus copy = new SendMePictureStatus();
        copy.status = status;
        copy.msg = msg;
        copy.type = type;
        copy.time = time;
        return copy;
    }
}
