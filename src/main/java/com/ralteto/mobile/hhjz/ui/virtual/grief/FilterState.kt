/*
 * Saves and restores which options are selected and hidden in a list of filter groups. saveState
 * turns each group into a TempFilterRecode that holds the group's tId and the kids of its selected
 * and notDisplay options. resetState writes such a list back onto the groups, matching each record
 * to a group by tId.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.TempFilterRecode

//恢复父的状态
fun resetState(recodes: ArrayList<TempFilterRecode>?, ori: ArrayList<FilterOptionsWrapper>){
    recodes?.let {

        it.forEach {
            ori.forEach {f->
                if (f.tId==it.tTId){
                    f.options.forEach { fo->
                        fo.isSelected=it.tKid.contains(fo.kid)
                        fo.notDisplay=it.notDisplay.contains(fo.kid)
                    }
                }
            }
        }


    }?:run{

        // With no saved records, only options whose kid is "0" end up selected, and notDisplay is
        // left untouched.
        ori.forEach {f->
            f.options.forEach { fo->
                fo.isSelected=(fo.kid=="0")

            }
        }
    }

}
fun saveState(wrappers: ArrayList<FilterOptionsWrapper>):ArrayList<TempFilterRecode>{
    var tempList=ArrayList<TempFilterRecode>()
    wrappers.forEach {
       var recode=TempFilterRecode(it.tId, ArrayList<String>(), ArrayList<String>())
        it.options.forEach { fo->
            if (fo.isSelected){
                recode.tKid.add(fo.kid)

            }
            if (fo.notDisplay){
                recode.notDisplay.add(fo.kid)
            }
        }
        tempList.add(recode)
    }

    return tempList
}
