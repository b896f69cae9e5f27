package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.util.List;

/**
 * The word stores the user can study from.
 */
public class MemorizeWordThesaurusWrapper {
    public List<MemorizeWordThesaurus> stores;
}
