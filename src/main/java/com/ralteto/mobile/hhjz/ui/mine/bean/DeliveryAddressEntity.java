/*
 * Holds a delivery address: recipient name, phone, province, city, county, a detail text, a full
 * address and a concise form, with getters, setters and a toString. Gson annotations map JSON keys
 * to differently named fields, so those fields can be renamed in Java without changing the JSON
 * keys as long as the annotations stay.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryAddressEntity implements Serializable {

    /**
     * Fixed so that Java-serialized instances stay readable as long as the fields stay compatible;
     * changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -9012765475994893376L;

    private String name;
    private String mobilephone;
    private String province;
    private String city;
    /**
     * The JSON key county fills the field named country, and getCountry and setCountry read and
     * write that county value.
     */
    @SerializedName("county")
    private String country;
    @SerializedName("address_detail")
    private String addressDetail;
    /**
     * address_all is stored apart from the parts. Nothing here builds it from province, city and
     * detail, so setting the parts leaves it unchanged.
     */
    @SerializedName("address_all")
    private String addressAll;
    private String concise_address;


    public String getAddressAll() {
        return addressAll;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getCity() {
        return city;
    }

    public String getConcise_address() {
        return concise_address;
    }

    public String getCountry() {
        return country;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public void setAddressAll(String addressAll) {
        this.addressAll = addressAll;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConcise_address(String concise_address) {
        this.concise_address = concise_address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Prints every field, including names and the phone number, so the output holds personal data.
     */
    @Override
    public String toString() {
        return "DeliveryAddressEntity{" +
                "name='" + name + '\'' +
                ", mobilephone='" + mobilephone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", addressAll='" + addressAll + '\'' +
                ", concise_address='" + concise_address + '\'' +
                '}';
    }
}
