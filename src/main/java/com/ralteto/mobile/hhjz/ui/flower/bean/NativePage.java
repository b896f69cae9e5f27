/*
 * Holds action, target and param strings for a page jump. Its two inner classes are non-static, so
 * creating one needs an enclosing NativePage instance.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class NativePage {
    public String action;
    public String target;
    public String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public class OrderParam {
        public int order_id;
    }

    public class TaoBaoParam {
        public String url;
    }
}
