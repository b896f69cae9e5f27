/*
 * Holds one process-wide cart list in a static field, creating an empty list on first read;
 * setCartItems replaces it, and setting null makes the next read create a fresh empty list.
 */
package com.ralteto.mobile.hhjz.ui.flower.helper;

import com.ralteto.mobile.hhjz.ui.flower.bean.TaoBaoCartModel;

import java.util.ArrayList;
import java.util.List;

public class CartCache {

    private static List<TaoBaoCartModel> cartItems;

    public static List<TaoBaoCartModel> getCartItems() {
        if (cartItems == null) {
            cartItems = new ArrayList<>();
        }
        return cartItems;
    }

    public static void setCartItems(List<TaoBaoCartModel> cartItems) {
        CartCache.cartItems = cartItems;
    }
}
