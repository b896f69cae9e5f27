/*
 * Holds a list of IntimacyConfig unlock rules under the field name list.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

public class IntimacyConfigWrapper {

    public List<IntimacyConfig> list;
}
