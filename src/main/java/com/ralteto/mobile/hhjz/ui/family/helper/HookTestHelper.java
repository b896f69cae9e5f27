/*
 * Runs a callback two ways, through a ClickChain that stores and later calls it, or directly
 * through a SimpleClickListener; each callback logs the class of tag, or null when tag is null,
 * and its boolean result is ignored.
 */
package com.ralteto.mobile.hhjz.ui.family.helper;

import android.util.Log;

public class HookTestHelper {

    private SimpleClickListener simpleClick;
    private ClickChain clickChain;

    private String tag;

    interface ClickListener {
        boolean onClick();
    }

    interface SimpleClickListener {
        boolean onClick();
    }

    public static class ClickChain {
        ClickListener callback;

        /**
         * Calls the stored callback, so withCallback must come first or this throws
         * NullPointerException.
         */
        public void trigger() {
            callback.onClick();
        }

        public ClickChain withCallback(ClickListener callback) {
            this.callback = callback;
            return this;
        }
    }

    public void runChainTest() {
        clickChain = new ClickChain().withCallback(new ClickListener() {
            @Override
            public boolean onClick() {
                Log.d("HookTest", "test1---" + (tag == null ? null : tag.getClass()));
                return true;
            }
        });
        clickChain.trigger();
    }

    public void runSimpleTest() {
        simpleClick = new SimpleClickListener() {
            @Override
            public boolean onClick() {
                Log.d("HookTest", "test2---" + (tag == null ? null : tag.getClass()));
                return false;
            }
        };
        simpleClick.onClick();
    }
}
