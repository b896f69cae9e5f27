/*
 * Opens a screen that hosts the gift list fragment, carrying an id string and an int type through
 * Intent extras. startActivity writes both extras under the ID and TYPE keys. setParam later reads
 * them back into an OcYcGiftBundle for the base class.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyActivity
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBundle
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcGiftListFragment

class OcYcGiftListActivity : BaseOnlyActivity(){
    companion object{
        const val ID:String = "id"
        const val TYPE:String = "type"
        fun startActivity(context: Context, id:String, type:Int){
            val intent = Intent(context, OcYcGiftListActivity::class.java)
            intent.putExtra(ID, id)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }
    override fun getFragment(): BaseOnlyFragment<*, *> {
        return OcYcGiftListFragment()
    }

    /**
     * A missing id becomes an empty string and a missing type falls back to 0, so a bundle is
     * still built when the activity is launched without these extras.
     */
    override fun setParam(): BaseBundle {
        val id = intent.getStringExtra(ID)
        val type = intent.getIntExtra(TYPE,0)
        return OcYcGiftBundle(id?:"",type)
    }
}
