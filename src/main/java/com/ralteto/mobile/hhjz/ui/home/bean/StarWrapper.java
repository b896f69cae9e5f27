/*
 * Groups two UStar lists with the actor and star_autokids strings in public fields.
 */
package com.ralteto.mobile.hhjz.ui.home.bean;

import com.ralteto.mobile.hhjz.table.UStar;

import java.util.List;

public class StarWrapper {
    public List<UStar> last_operate_list;
    public List<UStar> list;
    public String actor;
    public String star_autokids;
}
