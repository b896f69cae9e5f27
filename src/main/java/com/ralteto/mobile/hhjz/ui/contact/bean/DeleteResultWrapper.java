/*
 * Pairs a DataResult with a UserResultWrapper so both travel as one value.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;

public class DeleteResultWrapper {

    public DataResult dataResult;
    public UserResultWrapper userResultWrapper;

}
