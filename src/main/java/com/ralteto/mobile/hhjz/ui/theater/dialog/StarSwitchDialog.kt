/*
 * Shows a five-column grid of stars built from the list given to setStars, which must be called
 * before the view is built or any star is added. Tapping a normal cell selects it, reports it
 * through StarSwitchListener.onStarClick and closes the dialog. Tapping the footer cell passes the
 * real stars to the listener's addNewStar and leaves the dialog open, so the caller can then call
 * addNewStar and notifyAddNewStar in that order.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.theater.adapter.StarSwitchAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils
import kotlinx.android.synthetic.main.dialog_star_switch.view.*

class StarSwitchDialog : CommonDialogFragment() {


    // Stays null until setListener is called, and every callback is skipped while it is null.
    private var listener: StarSwitchListener? = null
    private val adapter by lazy { StarSwitchAdapter() }
    // Holds the same list object passed to setStars, so every insert and removal here changes the
    // caller's list in place.
    private lateinit var theaterStars: MutableList<TheaterStarEntity>
    private var selectedStar: UStar? = null
    private var recyclerView:RecyclerView? = null
    // Index of the star most recently added by addNewStar.
    private var newStarIndex = 2


    // Call after addNewStar to animate the row it inserted and select it.
    @SuppressLint("NotifyDataSetChanged")
    fun notifyAddNewStar(){
        adapter.notifyItemInserted(2)
        if (newStarIndex == 1){
            adapter.notifyItemRemoved(0)
        }
        setSelectedStar(theaterStars[newStarIndex].ustar)
    }

    fun setListener(listener: StarSwitchListener){
        this.listener = listener
    }

    fun addNewStar(uStar: UStar){
        // The new star goes in at index 2. When the list reaches 52 entries, the first entry is
        // dropped, so with 51 entries before the call the list stays at 51 and the new star moves
        // from index 2 to 1.
        theaterStars.add(2, TheaterStarEntity().apply { ustar = uStar })
        newStarIndex = 2
        if (theaterStars.size == 52){
            theaterStars.removeAt(0)
            newStarIndex = 1
        }
        setSelectedStar(uStar)
    }

    // Uses == to match stars, while initView uses isSamePerson. It clears every other mark and
    // redraws the whole grid.
    fun setSelectedStar(uStar: UStar?){
        selectedStar = uStar
        adapter.data.forEach {
            it.isSelected = it.ustar == uStar
        }
        adapter.notifyDataSetChanged()
    }

    fun setStars(theaterStarList: MutableList<TheaterStarEntity>){
        theaterStars = theaterStarList
    }

    override fun initView(view: View) {
        recyclerView = view.recyclerView
        view.recyclerView.layoutManager = GridLayoutManager(context, 5)
        (view.recyclerView.layoutParams as FrameLayout.LayoutParams).apply {
            // More than five entries means a second grid row (6 entries give two rows), so the
            // list fills the height and the adapter gets a 15.5 dp top margin.
            if (theaterStars.size > 5){
                height = ViewGroup.LayoutParams.MATCH_PARENT
                adapter.setTopMargin(DensityUtils.dp(15.5.toFloat()))
            }else{
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                adapter.setTopMargin(0)
            }
        }
        // Marks the entry matching selectedStar, which setSelectedStar may have set before the
        // view was built.
        theaterStars.forEach {
            if (ChapterCreateUtils.isSamePerson(it.ustar,selectedStar)){
                it.isSelected = true
            }
        }
        adapter.setNewData(theaterStars)
        adapter.setOnItemClickListener{ adapter, view, position ->

            // the footer item asks to add a new star instead of selecting one
            if (theaterStars[position].isFooter){
                listener?.let {
                    // Footer cells and entries without a star are filtered out, so the !! below
                    // never meets null.
                    it.addNewStar(theaterStars.filter {
                        !it.isFooter &&  it.ustar != null
                    }.map {
                        it.ustar!!
                    }.toMutableList())
                }
            }else{
                // Clears all marks first so that only the tapped cell stays selected.
                theaterStars.forEach {
                    it.isSelected = false
                }
                theaterStars[position].isSelected = true
                adapter.notifyDataSetChanged()
                listener?.onStarClick(theaterStars[position].ustar)
                dismiss()
            }
        }
        view.recyclerView.adapter = adapter
    }

    override fun setWindowGravity(): Int = Gravity.BOTTOM

    override fun setWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun setWindowWidth(): Int =ViewGroup.LayoutParams.MATCH_PARENT

    override fun getResId(): Int = R.layout.dialog_star_switch

    override fun setCanceledOnTouchOutside(): Boolean = true

    interface StarSwitchListener{
        fun onStarClick(uStar: UStar?)

        /**
         * Has an empty default body, so an implementer only needs onStarClick, and a footer tap
         * then does nothing.
         */
        fun addNewStar(uStars: MutableList<UStar>){

        }
    }
}
