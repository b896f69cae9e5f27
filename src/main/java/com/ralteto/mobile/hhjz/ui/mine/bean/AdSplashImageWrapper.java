/*
 * Carries a list of image entries plus a service status, deadline and payment status. The status
 * field is private and readable only through isOpened, which is true for 1.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

public class AdSplashImageWrapper {

    public List<AdSplashImageEntity> item;
    private int coopen_ad_close_service_status;

    public String coopen_ad_close_service_deadline;
    public long coopen_ad_close_service_deadline_timestamp;
    public int coopen_ad_close_service_payment_status;


    public boolean isOpened() {
        return coopen_ad_close_service_status == 1;
    }
}
