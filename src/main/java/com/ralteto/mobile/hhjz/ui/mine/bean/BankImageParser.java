/*
 * Wrapper holding a single BankImageEntity in the field banksImage, with a getter and a setter.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class BankImageParser {

    private BankImageEntity banksImage;

    public BankImageEntity getBanksImage() {
        return banksImage;
    }

    public void setBanksImage(BankImageEntity banksImage) {
        this.banksImage = banksImage;
    }
}
