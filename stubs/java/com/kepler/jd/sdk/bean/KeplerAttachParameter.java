// Stand-in for JD Kepler's KeplerAttachParameter: the customer info a JD page is opened with.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
    private String customerInfo;

    public void setCustomerInfo(String customerInfo) { this.customerInfo = customerInfo; }

    public String getCustomerInfo() { return customerInfo; }
}
