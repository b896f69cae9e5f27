package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;

public class Propers implements Serializable {

    public String copyright;
    public String from;

    @Override
    public String toString() {
        return "Propers{" +
                "copyright='" + copyright + '\'' +
                ", from='" + from + '\'' +
                '}';
    }
}
