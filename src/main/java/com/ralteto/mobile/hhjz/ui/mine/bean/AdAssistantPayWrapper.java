/*
 * Groups a list of price options and descriptive entries with status codes and button and protocol
 * texts. Three helpers read single codes: auto_status 1 means signed, service_pay_status 3 means
 * processing, and auto_type "month" selects the monthly package.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.io.Serializable;
import java.util.List;

public class AdAssistantPayWrapper implements Serializable {

    private static final long serialVersionUID = -4399382218220238998L;
    public List<VIPAuthEntity> character_desc;
    public List<AdAssistantPayEntity> item;

    public int status;
    public String deadline;
    public String special_deadline_desc;
    public String btn_small_text;
    public String protocol_url;
    public int auto_status;
    public int service_pay_status;
    public String auto_type;
    public List<AdPackage> auto_sub_vip_product_item;
    public String btn_primary_text;
    public String btn_outer_primary_text;
    public String btn_outer_small_text;
    public String auto_vip_protocol_url;

    public String agreementNo;

    public boolean isSigned() {
        return auto_status == 1;
    }

    public boolean isProcessing() {
        return service_pay_status == 3;
    }

    /**
     * The literal is on the left, so a null auto_type gives false instead of throwing.
     */
    public boolean isMonthPackage() {
        return "month".equals(auto_type);
    }

}
