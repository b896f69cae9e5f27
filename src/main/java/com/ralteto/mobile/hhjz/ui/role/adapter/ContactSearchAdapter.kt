/*
 * Binds rows exactly like the theater search adapter, only defaulting the row layout to
 * item_theater_search2 when no layout id is passed.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch

class ContactSearchAdapter @JvmOverloads constructor(
       data: List<ISearch>,
       enterType: EnterType,
       resId : Int = R.layout.item_theater_search2
) : TheaterSearchAdapter(data,enterType,resId) {

}
