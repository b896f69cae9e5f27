/*
 * A selectable entry with a remove icon and an empty name; its type code 2 sets it apart from
 * AddUStar's 1.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.nex3z.flowlayout2.R;

public class RemoveUStar implements IUStar, IAction {

    @Override
    public int getIcon() {
        return R.drawable.icon_remove_ustar;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getType() {
        return 2;
    }
}
