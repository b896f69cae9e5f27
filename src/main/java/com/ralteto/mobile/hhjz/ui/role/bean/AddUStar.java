/*
 * A selectable entry with an add icon and an empty name; its type code 1 sets it apart from
 * RemoveUStar, which returns 2.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.nex3z.flowlayout2.R;

public class AddUStar implements IUStar, IAction {

    @Override
    public int getIcon() {
        return R.drawable.icon_add_ustar;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getType() {
        return 1;
    }

}
