// Stand-in for AndroidUtilKTX's onPageSelected: runs the action with the index of each page the ViewPager selects.
package luyao.util.ktx.ext.listener

import androidx.viewpager.widget.ViewPager

fun ViewPager.onPageSelected(action: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            action(position)
        }
    })
}
