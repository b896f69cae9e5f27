/*
 * Wraps one address record: contact name, phone, region parts, street address, location and tips
 * strings.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class MyAddressInfoWrapper {
    public MyAddressInfo address;

    public static class MyAddressInfo {
        public String address;
        public String city;
        public String district;
        public String location;
        public String name;
        public String phone;
        public String province;
        public String tips;
    }
}
