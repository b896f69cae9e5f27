/*
 * Renders a leaderboard in one of two modes: a charm ranking of UserOfCharmRank entries, each
 * paired with a contributor, or an honorable ranking of HonorableList entries. The host pushes a
 * list through setMeiLiData or setZunGuiData, which record the mode in type and cache the list.
 * The list is drawn at once only after onViewCreated has set isInit; otherwise createObserver
 * draws the cached list for the current mode. Either display method fills up to three fixed podium
 * slots from the binding and hands every entry past the third to the shared TotalRankAdapter.
 * IdxRankClass holds the rank state across these steps: initIdx resets it, idxByCharm advances it
 * for each podium entry, and its final idx and charm seed the adapter's start index.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentCharmSubRankBinding
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.common.link.toPrefixStrFormat
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.bean.IdxRankClass
import com.ralteto.mobile.hhjz.ui.login.bean.UserOfCharmRank
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.HonorableList
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

class CharmSubRankFragment : BaseDbFragment<FragmentCharmSubRankBinding>() {

    companion object {

        /**
         * Mode values stored in type. Only TYPE_MEILI is ever compared against, so createObserver
         * renders the honorable list for any other value.
         */
        const val TYPE_MEILI = "meili"
        const val TYPE_ZUNGUI = "zungui"

        /**
         * Square sizes in dp for the icon beside each podium score, applied through
         * setLayoutParams: 18dp in honorable mode and 14dp in charm mode.
         */
        const val HONORABLE_ICON_SIZE = 18f
        const val CHARM_ICON_SIZE = 14f

        /**
         * Attaches an empty Bundle. The fragment reads no arguments, so its data arrives only
         * through the two setter methods.
         */
        fun newInstance(): CharmSubRankFragment {
            val args = Bundle()
            val fragment = CharmSubRankFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Toast text shown instead of opening a profile when the tapped contributor is incognito.
         */
        const val TOAST_INCONGNITO = "对方匿名中，无法查看主页"
    }

    /**
     * Set in onViewCreated. Until then the setters only cache their list and do not touch the
     * binding views.
     */
    private var isInit = false
    private var charmList: List<UserOfCharmRank>? = null
    private var honorList: List<HonorableList>? = null
    /**
     * Raw pixel height for the podium score text views, not converted from dp. Honorable mode adds
     * 12dp, converted to pixels, on top of it.
     */
    private var valHeight = 50
    /**
     * Created once and reused for every render. Each render replaces its data with setNewData, and
     * passes an empty list when there are three or fewer entries.
     */
    private val totalRankAdapter = TotalRankAdapter(emptyList())
    private var type: String = TYPE_MEILI
    /**
     * Shared rank state: reset by initIdx before each render and advanced by idxByCharm for each
     * podium entry.
     */
    private var idxRankClass: IdxRankClass = IdxRankClass()

    /**
     * Replays whichever cached list matches type, so a list pushed before the view existed is
     * still drawn. A null cache for that mode draws nothing.
     */
    override fun createObserver() {
        idxRankClass.initIdx()
        if (TYPE_MEILI == type) {
            charmList?.let { displayCharmList(it) }
        } else {
            honorList?.let { displayHonorableList(it) }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mDatabind.recyclerView.adapter = totalRankAdapter
    }

    override fun getResId(): Int {
        return R.layout.fragment_charm_sub_rank
    }

    /**
     * Switches to charm mode, resets the rank state and caches the list. A null list is ignored
     * and keeps the previous mode and data. The elements are read as UserOfCharmRank during
     * display, so callers must pass only that type.
     */
    fun setMeiLiData(list: List<MultiItemEntity>?) {
        list?.let {
            setMeiLiType()
            idxRankClass.initIdx()
            charmList = it as List<UserOfCharmRank>
            if (isInit) {
                displayCharmList(it)
            }
        }
    }

    /**
     * Switches to honorable mode the same way. A null list is ignored, and the elements must all
     * be HonorableList.
     */
    fun setZunGuiData(list: List<MultiItemEntity>?) {
        list?.let {
            setZunGuiType()
            idxRankClass.initIdx()
            honorList = it as List<HonorableList>
            if (isInit) {
                displayHonorableList(it)
            }
        }
    }

    private fun setMeiLiType() {
        type = TYPE_MEILI
    }

    private fun setZunGuiType() {
        type = TYPE_ZUNGUI
    }

    /**
     * Marks the views as ready, so that later setter calls render immediately instead of only
     * caching.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isInit = true
    }

    /**
     * Walks the podium by list size. All three slots are hidden first, then slot n is shown and
     * filled only when the list has more than n entries. With five entries, slots 0 to 2 are
     * filled and the adapter receives entries 3 and 4. With two entries, slots 0 and 1 are filled,
     * slot 2 stays hidden and the adapter is emptied.
     */
    private fun displayCharmList(data: List<UserOfCharmRank>) {
        // Hiding first clears any slot left over from a longer previous list and resets that
        // slot's avatar to the default image.
        setVisibleTopLayout(0, false)
        setVisibleTopLayout(1, false)
        setVisibleTopLayout(2, false)
        if (data.isNotEmpty()) {
            setVisibleTopLayout(0, true)
            val item = data[0]
            // idxByCharm must run before loadSingleInfo, because the resulting idx picks the medal
            // drawable for the nickname.
            idxRankClass.idxByCharm(item.charm)
            loadSingleInfo(item, mDatabind.avatarView1, mDatabind.avatarView2, mDatabind.textView1, mDatabind.boldTextView2, mDatabind.boldTextView1, idxRankClass.idx, item.contributor.snuid)

            setLayoutParams(mDatabind.imageView1, CHARM_ICON_SIZE)
            mDatabind.imageView1.setImageResource(R.drawable.ic_heart_white)
            if (data.size > 1) {
                setVisibleTopLayout(1, true)
                val item = data[1]
                idxRankClass.idxByCharm(item.charm)
                loadSingleInfo(item, mDatabind.avatarView3, mDatabind.avatarView4, mDatabind.textView2, mDatabind.boldTextView4, mDatabind.boldTextView3, idxRankClass.idx, item.contributor.snuid)

                setLayoutParams(mDatabind.imageView2, CHARM_ICON_SIZE)
                mDatabind.imageView2.setImageResource(R.drawable.ic_heart_white)
                if (data.size > 2) {
                    setVisibleTopLayout(2, true)
                    val item = data[2]
                    idxRankClass.idxByCharm(item.charm)
                    loadSingleInfo(item, mDatabind.avatarView5, mDatabind.avatarView6, mDatabind.textView3, mDatabind.boldTextView6, mDatabind.boldTextView5, idxRankClass.idx, item.contributor.snuid)

                    setLayoutParams(mDatabind.imageView3, CHARM_ICON_SIZE)
                    mDatabind.imageView3.setImageResource(R.drawable.ic_heart_white)
                    if (data.size > 3) {
                        // The idx and charm left after the third podium entry are handed to the
                        // adapter as the starting point for the remaining rows.
                        totalRankAdapter.setStartIndex(idxRankClass.idx, idxRankClass.charm)
                        totalRankAdapter.setNewData(data.drop(3))
                        // Positions are relative to the adapter data, which is data.drop(3), so
                        // position 0 here is the fourth entry overall.
                        totalRankAdapter.setOnItemClickListener { _, _, position ->
                            clickItemSkip(data.drop(3)[position])
                        }
                        // A child tap on amv_role_img opens the ranked user's page. Any other
                        // child tap targets the contributor: it shows the toast if the contributor
                        // is incognito, and otherwise opens the contributor's page by snuid.
                        totalRankAdapter.setOnItemChildClickListener { _, view, position ->
                            StatisticsHelper.trackEvent(613)
                            if (view.id == R.id.amv_role_img) {
                                clickItemSkip(data.drop(3)[position])
                            } else {
                                val item = data.drop(3)[position]
                                if (item.contributor.isIncognito) {
                                    ToastUtils.show(TOAST_INCONGNITO)
                                } else {
                                    SquareMainPageActivity.start(requireContext(), 0, item.contributor.snuid)
                                }
                            }
                        }
                    } else {
                        totalRankAdapter.setNewData(arrayListOf())
                    }
                } else {
                    totalRankAdapter.setNewData(arrayListOf())
                }
            } else {
                totalRankAdapter.setNewData(arrayListOf())
            }
        } else {
            totalRankAdapter.setNewData(arrayListOf())
        }
        // The params object is edited in place. With no entries, the podium container is hidden
        // and the list sits 46dp down with the empty_cosplay_rank2 view. Otherwise the list is
        // pulled up 24dp under the podium, and empty_cosplay_rank1 is set only when three or fewer
        // entries left the adapter empty.
        var params = mDatabind.recyclerView.layoutParams as RelativeLayout.LayoutParams
        if(data.isEmpty()) {
            mDatabind.contentLayout.visibility = View.GONE
            params.topMargin = DensityUtil.dpToPxApp(46f)
            totalRankAdapter.emptyView = layoutInflater.inflate(R.layout.empty_cosplay_rank2, mDatabind.recyclerView.parent as ViewGroup, false)
        }else{
            if(totalRankAdapter.data.isEmpty()) {
                mDatabind.contentLayout.visibility = View.VISIBLE
                params.topMargin = -DensityUtil.dpToPxApp(24f)
                totalRankAdapter.emptyView = layoutInflater.inflate(R.layout.empty_cosplay_rank1, mDatabind.recyclerView.parent as ViewGroup, false)
            }else{
                mDatabind.contentLayout.visibility = View.VISIBLE
                params.topMargin = -DensityUtil.dpToPxApp(24f)
            }
        }
    }

    /**
     * Follows the same podium and list flow as displayCharmList, but is driven by the honorable
     * value instead of charm. It shows no contributor avatars, registers only a row click
     * listener, and uses the 18dp ic_honorable_bottom icon in place of the heart.
     */
    private fun displayHonorableList(data: List<HonorableList>) {
        setVisibleTopLayout(0, false)
        setVisibleTopLayout(1, false)
        setVisibleTopLayout(2, false)
        if (data.isNotEmpty()) {
            setVisibleTopLayout(0, true)
            val item = data[0]
            // idxByCharm is reused with the honorable value, so ranks in this mode come from
            // honorable scores.
            idxRankClass.idxByCharm(item.honorable)
            loadSingleHonorableInfo(item, mDatabind.avatarView1, mDatabind.avatarView2, mDatabind.textView1, mDatabind.boldTextView2, mDatabind.sdLvl1, idxRankClass.idx)

            setLayoutParams(mDatabind.imageView1, HONORABLE_ICON_SIZE)
            mDatabind.imageView1.setImageResource(R.drawable.ic_honorable_bottom)
            if (data.size > 1) {
                setVisibleTopLayout(1, true)
                val item = data[1]
                idxRankClass.idxByCharm(item.honorable)
                loadSingleHonorableInfo(item, mDatabind.avatarView3, mDatabind.avatarView4, mDatabind.textView2, mDatabind.boldTextView4, mDatabind.sdLvl2, idxRankClass.idx)

                setLayoutParams(mDatabind.imageView2, HONORABLE_ICON_SIZE)
                mDatabind.imageView2.setImageResource(R.drawable.ic_honorable_bottom)
                if (data.size > 2) {
                    setVisibleTopLayout(2, true)
                    val item = data[2]
                    idxRankClass.idxByCharm(item.honorable)
                    loadSingleHonorableInfo(item, mDatabind.avatarView5, mDatabind.avatarView6, mDatabind.textView3, mDatabind.boldTextView6, mDatabind.sdLvl3, idxRankClass.idx)

                    setLayoutParams(mDatabind.imageView3, HONORABLE_ICON_SIZE)
                    mDatabind.imageView3.setImageResource(R.drawable.ic_honorable_bottom)
                    if (data.size > 3) {
                        totalRankAdapter.setStartIndex(idxRankClass.idx, idxRankClass.charm)
                        totalRankAdapter.setNewData(data.drop(3))
                        // Row positions map through data.drop(3) as in charm mode, so position 0
                        // is the fourth entry.
                        totalRankAdapter.setOnItemClickListener { _, _, position ->
                            clickItemSkip(data.drop(3)[position])
                        }
                    } else {
                        totalRankAdapter.setNewData(arrayListOf())
                    }
                } else {
                    totalRankAdapter.setNewData(arrayListOf())
                }
            } else {
                totalRankAdapter.setNewData(arrayListOf())
            }
        } else {
            totalRankAdapter.setNewData(arrayListOf())
        }
        var params = mDatabind.recyclerView.layoutParams as RelativeLayout.LayoutParams
        if(data.isEmpty()) {
            mDatabind.contentLayout.visibility = View.GONE
            params.topMargin = DensityUtil.dpToPxApp(46f)
            totalRankAdapter.emptyView = layoutInflater.inflate(R.layout.empty_cosplay_rank2, mDatabind.recyclerView.parent as ViewGroup, false)
        }else{
            if(totalRankAdapter.data.isEmpty()) {
                mDatabind.contentLayout.visibility = View.VISIBLE
                params.topMargin = -DensityUtil.dpToPxApp(24f)
                totalRankAdapter.emptyView = layoutInflater.inflate(R.layout.empty_cosplay_rank1, mDatabind.recyclerView.parent as ViewGroup, false)
            }else{
                mDatabind.contentLayout.visibility = View.VISIBLE
                params.topMargin = -DensityUtil.dpToPxApp(24f)
            }
        }
    }

    /**
     * Fills one podium slot in honorable mode. The contributor avatar is set GONE and the level
     * view INVISIBLE, which overrides the VISIBLE state that setVisibleTopLayout gave them just
     * before.
     */
    private fun loadSingleHonorableInfo(
        item: HonorableList,
        avatarView: AvatarMultiView,
        avatarViewSpt: AvatarMultiView,
        nickView: TextView,
        charmView: TextView, levelView: ShadowLayout, idx: Int) {
        avatarView.setData(item.headImage, item.avatarPendant, item.certificate)
        avatarViewSpt.visibility = View.GONE
        // The nickname is passed to CjkTextUtils.ellipsize with a limit of 4.
        nickView.text  = CjkTextUtils.ellipsize(item.nick, 4, true)
        charmView.text = item.honorable.toString()
        // This makes the score view taller than in charm mode. For example, at a density of 3 the
        // height is 50 + 36 = 86 pixels.
        charmView.height = valHeight + DensityUtil.dpToPxApp(12f)
        levelView.visibility = View.INVISIBLE
        avatarView.click {
            StatisticsHelper.trackEvent(613)
            clickItemSkip(item)
        }
        // Only idx values 1, 2 and 3 set a medal. Any other value leaves the nick view's compound
        // drawables as they were.
        when (idx) {
            1 -> {
                // 第一个
                val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_charm_rank_first)
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set here or the medal has no size. A null drawable just clears the left slot.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                nickView.setCompoundDrawables(drawable, null, null, null);
            }
            2 -> {
                // 第二个
                val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_charm_rank_second)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                nickView.setCompoundDrawables(drawable, null, null, null);
            }
            3 -> {
                // 第三个
                val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_charm_rank_third)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                nickView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Fills one podium slot in charm mode: the ranked user's avatar, nickname, charm score and
     * level, plus the contributor's avatar beside them. snuid is the contributor's id and is used
     * when that avatar is tapped.
     */
    private fun loadSingleInfo(
        item: UserOfCharmRank,
        avatarView: AvatarMultiView,
        avatarViewSpt: AvatarMultiView,
        nickView: TextView,
        charmView: TextView, levelView: TextView, idx: Int, snuid: String) {
        avatarView.setData(item.headImage, item.avatarPendant, item.certificate)
        avatarViewSpt.setData(
            item.contributor.headImage,
            item.contributor.avatarPendant,
            item.contributor.certificate
        )
        // A contributor with userId 0 is treated as absent. INVISIBLE is used rather than GONE, so
        // the slot's layout keeps its space.
        avatarViewSpt.visibility = if(item.contributor.userId == 0) View.INVISIBLE else View.VISIBLE
        nickView.text  = CjkTextUtils.ellipsize(item.nick, 4, true)
        charmView.text = item.charm.toString()
        charmView.height = valHeight
        // The level is formatted by toPrefixStrFormat with the prefix "Lv".
        levelView.text = item.level.toPrefixStrFormat(pre = "Lv")
        avatarView.click {
            StatisticsHelper.trackEvent(613)
            clickItemSkip(item)
        }
        // The contributor tap checks incognito before opening the page. The ranked user's avatar
        // tap above has no such check.
        avatarViewSpt.click {
            StatisticsHelper.trackEvent(613)
            if (item.contributor.isIncognito) {
                ToastUtils.show(TOAST_INCONGNITO)
            } else {
                SquareMainPageActivity.start(requireContext(), 0, snuid)
            }
        }
        // The medal is chosen by idx the same way as in loadSingleHonorableInfo.
        when (idx) {
            1 -> {
                // 第一个
                val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_charm_rank_first)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                nickView.setCompoundDrawables(drawable, null, null, null);
            }
            2 -> {
                // 第二个
                val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_charm_rank_second)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                nickView.setCompoundDrawables(drawable, null, null, null);
            }
            3 -> {
                // 第三个
                val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_charm_rank_third)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                nickView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }
    /**
     * Opens the ranked user's page by snuid. Anything that is not a HonorableList is cast to
     * UserOfCharmRank, so any other entity type throws ClassCastException here.
     */
    private fun clickItemSkip(item: MultiItemEntity) {
        when(item) {
            is HonorableList -> {
                SquareMainPageActivity.start(requireContext(), 0, item.snuid)
            }
            else -> {
                item as UserOfCharmRank
                SquareMainPageActivity.start(requireContext(), 0, item.snuid)
            }
        }
    }
    /**
     * Converts value from dp to pixels for both width and height. Reassigning layoutParams makes
     * the view request a new layout.
     */
    private fun setLayoutParams(view: View, value: Float) {
        val layoutParams = view.layoutParams
        layoutParams.width = DensityUtil.dpToPxApp(value)
        layoutParams.height = DensityUtil.dpToPxApp(value)
        view.layoutParams = layoutParams
    }

    /**
     * rank is the zero-based podium slot, and values outside 0 to 2 do nothing. Hiding also resets
     * the main avatar image to default_avatar. Every view of the slot, including the contributor
     * avatar and the level view, is set VISIBLE or GONE together.
     */
    private fun setVisibleTopLayout(rank: Int, visible: Boolean) {
        when(rank) {
            0 -> {
                if (!visible) mDatabind.avatarView1.getIvAvatar().setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.default_avatar))
                mDatabind.textView1.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.boldTextView2.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.imageView1.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.avatarView2.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.avatarView1.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.sdLvl1.visibility = if (visible) View.VISIBLE else View.GONE
            }
            1 -> {
                if (!visible) mDatabind.avatarView3.getIvAvatar().setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.default_avatar))
                mDatabind.textView2.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.boldTextView4.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.imageView2.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.avatarView4.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.avatarView3.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.sdLvl2.visibility = if (visible) View.VISIBLE else View.GONE
            }
            2 -> {
                if (!visible) mDatabind.avatarView5.getIvAvatar().setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.default_avatar))
                mDatabind.textView3.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.boldTextView6.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.imageView3.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.avatarView6.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.avatarView5.visibility = if(visible) View.VISIBLE else View.GONE
                mDatabind.sdLvl3.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }
}
