/*
 * Builds one notice page per MemberAnniversary for a ViewPager, and hands taps on a page or its
 * avatar to listeners the host sets. Each page is the inflated view itself. The listeners sit in
 * nullable fields that are read only at tap time, so setting them after pages exist still takes
 * effect.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary.MemberAnniversary

/** today's anniversaries in the family chat's notice bar, one page each */
class FamilyAnniversaryPagerAdapter(private val data: List<MemberAnniversary>) : PagerAdapter() {

    /**
     * Stays null until set, and a tap then does nothing.
     */
    private var onItemClick: ((MemberAnniversary) -> Unit)? = null
    private var onAvatarClick: ((MemberAnniversary) -> Unit)? = null

    fun setOnItemClick(listener: (MemberAnniversary) -> Unit) {
        onItemClick = listener
    }

    fun setOnAvatarClick(listener: (MemberAnniversary) -> Unit) {
        onAvatarClick = listener
    }

    override fun getCount() = data.size

    /**
     * The page object is the view returned by instantiateItem, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a changed list
     * never leaves stale pages showing.
     */
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = data[position]
        // Inflated without attaching, then added to the container further down, as a PagerAdapter
        // must do itself.
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_anniversary_notice, container, false)
        val head = view.findViewById<ImageView>(R.id.ivHead)
        ImageLoaderManager.withContext(container.context)
            .loadUrl(item.userHead)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(head)
        view.findViewById<TextView>(R.id.tvText).text = item.text
        // The avatar handles its own click, so a tap on it reaches onAvatarClick rather than
        // onItemClick.
        head.setOnClickListener { onAvatarClick?.invoke(item) }
        view.setOnClickListener { onItemClick?.invoke(item) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
