/*
 * Shows a charm ranking screen for one star. initView attaches charmRankAdapter to the
 * RecyclerView, asks TalentRankViewModel to load the ranking for the star key and value from the
 * launching Intent, and observes charmRankList. bindCharmRank handles each emitted wrapper: it
 * resets the three header slots, fills up to three of them through setTopRankVisible and
 * bindTopRank, and gives the entries after the third to the adapter. idxRankClass is reset and
 * then advanced once per filled header slot, and the idx and charm it is left with become the
 * adapter's starting point. Taps on a ranked user or a contributor lead to openUserPage or the
 * square main page, and an incognito contributor only produces a toast.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.link.toPrefixStrFormat
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.bean.CharmRankWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.IdxRankClass
import com.ralteto.mobile.hhjz.ui.login.bean.UserOfCharmRank
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.TalentRankViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

class CharmRankActivity : BaseActivity() {
    /**
     * Filled from the Intent extras in initListener2 and left at "0" when an extra is absent.
     * openUserPage converts both with toInt(), so they are expected to hold integer text.
     */
    private var starKey = "0"
    private var starValue = "0"
    /**
     * Shared ranking counter. bindCharmRank resets it on each emission and advances it once per
     * header entry, then passes its idx and charm to the adapter.
     */
    var idxRankClass = IdxRankClass()

    private val talentRankViewModel:TalentRankViewModel by lazy { TalentRankViewModel() }
    val charmRankAdapter = CharmRankAdapter()

    /**
     * Chooses the page by isStarPageOpen. The role page gets the star key and value as Ints plus
     * clerkId; otherwise the square main page opens with the user's snuid.
     */
    private fun openUserPage(charmRank: UserOfCharmRank) {
        if (charmRank.isStarPageOpen) {
            RoleSquareMainPageActivity.routeActivity(this, starKey.toInt(), starValue.toInt(), charmRank.clerkId)
        } else {
            SquareMainPageActivity.start(this, 0, charmRank.snuid)
        }
    }

    /**
     * Fills one header slot with the ranked user's avatar, the contributor's avatar, name, charm
     * and level. idx selects the medal drawable, snuid is not read here, and contributorSnuid is
     * the page the contributor avatar opens.
     */
    private fun bindTopRank(
        rank: UserOfCharmRank,
        avmTop: AvatarMultiView,
        avmSpt: AvatarMultiView,
        tvName: TextView,
        tvCharm: TextView,
        tvLvl: TextView,
        idx: Int,
        snuid: String,
        contributorSnuid: String,
    ) {
        avmTop.setData(rank.headImage, rank.avatarPendant, rank.certificate)
        avmSpt.setData(
            rank.contributor.headImage,
            rank.contributor.avatarPendant,
            rank.contributor.certificate
        )
        // A userId of 0 is treated as having no contributor. INVISIBLE rather than GONE keeps the
        // avatar's layout space, so the rest of the slot does not move.
        if(rank.contributor.userId==0){
            avmSpt.visibility= View.INVISIBLE
        }else{
            avmSpt.visibility= View.VISIBLE
        }
        // The nick is shortened with CjkTextUtils.ellipsize using a limit of 4 and the flag true,
        // the same call used for the star name in the title.
        tvName.text = CjkTextUtils.ellipsize(rank.nick, 4, true)
        tvCharm.text = rank.charm.toString()
        tvLvl.text = rank.level.toPrefixStrFormat("Lv")

        // Both avatars log event 613 before they navigate or show a toast.
        avmTop.click {
            StatisticsHelper.trackEvent(613)
            openUserPage(rank)
        }
        avmSpt.click {
            StatisticsHelper.trackEvent(613)
            // An incognito contributor's page is never opened; tapping the avatar only shows
            // incognitoToast.
            if (rank.contributor.isIncognito) {
                ToastUtils.showToast(CharmRankActivity.incognitoToast)
            } else {
                SquareMainPageActivity.start(this, 0, contributorSnuid)
            }
        }

        // setCompoundDrawables draws a drawable at its own bounds, so each case calls setBounds
        // first; without it the medal would have zero size. Any idx outside 1 to 3 leaves the
        // name's left drawable as it was, so a medal set by an earlier bind stays.
        when (idx) {
            1 -> {
                val drawable = ContextCompat.getDrawable(this, R.drawable.ic_charm_rank_first)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvName.setCompoundDrawables(drawable, null, null, null)
            }

            2 -> {
                val drawable = ContextCompat.getDrawable(this, R.drawable.ic_charm_rank_second)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvName.setCompoundDrawables(drawable, null, null, null)
            }

            3 -> {
                val drawable = ContextCompat.getDrawable(this, R.drawable.ic_charm_rank_third)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvName.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    /**
     * Here idx is the 0-based slot (0, 1 or 2), not the ranking idx that bindTopRank receives.
     * Hiding a slot also resets its avatar to default_avatar, so a previous user's picture is not
     * left behind. All views of the slot are then shown or set GONE together.
     */
    private fun setTopRankVisible(idx: Int, isVisible: Boolean) {
        when (idx) {
            0 -> {
                if (!isVisible) {
                    this.findViewById<AvatarMultiView>(R.id.avm_top1)!!.getIvAvatar()
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.default_avatar
                            )
                        )
                }
                findViewById<CustomerBoldTextView>(R.id.tv_top1_name)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<CustomerBoldTextView>(R.id.tv_top1_value_charm)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AppCompatImageView>(R.id.iv_charm_heart1)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AvatarMultiView>(R.id.avm_top1_spt)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AvatarMultiView>(R.id.avm_top1)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AppCompatTextView>(R.id.tv_lvl1)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }

            1 -> {
                if (!isVisible) {
                    this.findViewById<AvatarMultiView>(R.id.avm_top2)!!.getIvAvatar()
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.default_avatar
                            )
                        )
                }
                findViewById<CustomerBoldTextView>(R.id.tv_top2_name)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<CustomerBoldTextView>(R.id.tv_top2_value_charm)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AppCompatImageView>(R.id.iv_charm_heart2)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AvatarMultiView>(R.id.avm_top2_spt)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AvatarMultiView>(R.id.avm_top2)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AppCompatTextView>(R.id.tv_lvl2)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }

            2 -> {
                if (!isVisible) {
                    this.findViewById<AvatarMultiView>(R.id.avm_top3)!!.getIvAvatar()
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.default_avatar
                            )
                        )
                }
                findViewById<CustomerBoldTextView>(R.id.tv_top3_name)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<CustomerBoldTextView>(R.id.tv_top3_value_charm)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AppCompatImageView>(R.id.iv_charm_heart3)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AvatarMultiView>(R.id.avm_top3_spt)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AvatarMultiView>(R.id.avm_top3)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
                findViewById<AppCompatTextView>(R.id.tv_lvl3)!!.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    private fun bindCharmRank(wrapper: CharmRankWrapper) {
        // The star name is shortened with the same ellipsize call used for nicknames, and the
        // fixed title suffix is appended after it.
        setTitleText("${CjkTextUtils.ellipsize(wrapper.starName, 4, true)}COSER魅力榜")

        // The rules button opens wrapper.infoH5 through IntentHelper.handleScheme and is set again
        // on every emission.
        this.findViewById<TextView>(R.id.tv_commit)!!.click {
            IntentHelper.handleScheme(this, wrapper.infoH5)
        }

        // Reset before the header is filled, so ranking starts over for each wrapper and does not
        // continue from the previous one.
        idxRankClass.initIdx()

        val list = wrapper.list
        // All three slots are hidden first and only the slots that have data are shown again, so a
        // shorter list after a longer one leaves no stale slots. For example, 2 entries show slots
        // 0 and 1 and keep slot 2 hidden.
        setTopRankVisible(0, isVisible = false)
        setTopRankVisible(1, isVisible = false)
        setTopRankVisible(2, isVisible = false)
        if (list.isNotEmpty()) {
            setTopRankVisible(0, isVisible = true)
            val first = list[0]
            first?.let {
                // Called with this entry's charm before idx is read, so bindTopRank gets idx as
                // updated for this entry.
                idxRankClass.idxByCharm(it.charm)
                val avmTop1 = this.findViewById<AvatarMultiView>(R.id.avm_top1)!!
                val avmTop1Spt = this.findViewById<AvatarMultiView>(R.id.avm_top1_spt)!!
                val tvTop1 = this.findViewById<CustomerBoldTextView>(R.id.tv_top1_name)!!
                val tvCharm1 = this.findViewById<CustomerBoldTextView>(R.id.tv_top1_value_charm)!!
                val lvl1 = this.findViewById<AppCompatTextView>(R.id.tv_lvl1)!!
                bindTopRank(
                    first,
                    avmTop1,
                    avmTop1Spt,
                    tvTop1,
                    tvCharm1,
                    lvl1,
                    idxRankClass.idx,
                    first.snuid,
                    first.contributor.snuid
                )
            }
            if (list.size > 1) {
                setTopRankVisible(1, isVisible = true)
                val second = list[1]
                second?.let {
                    idxRankClass.idxByCharm(it.charm)
                    val avmTop2 = this.findViewById<AvatarMultiView>(R.id.avm_top2)!!
                    val avmTop2Spt = this.findViewById<AvatarMultiView>(R.id.avm_top2_spt)!!
                    val tvTop2 = this.findViewById<CustomerBoldTextView>(R.id.tv_top2_name)!!
                    val tvCharm2 = this.findViewById<CustomerBoldTextView>(R.id.tv_top2_value_charm)!!
                    val lvl2 = this.findViewById<AppCompatTextView>(R.id.tv_lvl2)!!
                    bindTopRank(
                        second,
                        avmTop2,
                        avmTop2Spt,
                        tvTop2,
                        tvCharm2,
                        lvl2,
                        idxRankClass.idx,
                        second.snuid,
                        second.contributor.snuid
                    )
                }
                if (list.size > 2) {
                    setTopRankVisible(2, isVisible = true)
                    val third = list[2]
                    third?.let {
                        idxRankClass.idxByCharm(it.charm)
                        val avmTop3 = this.findViewById<AvatarMultiView>(R.id.avm_top3)!!
                        val avmTop3Spt = this.findViewById<AvatarMultiView>(R.id.avm_top3_spt)!!
                        val tvTop3 = this.findViewById<CustomerBoldTextView>(R.id.tv_top3_name)!!
                        val tvCharm3 = this.findViewById<CustomerBoldTextView>(R.id.tv_top3_value_charm)!!
                        val lvl3 = this.findViewById<AppCompatTextView>(R.id.tv_lvl3)!!
                        bindTopRank(
                            third,
                            avmTop3,
                            avmTop3Spt,
                            tvTop3,
                            tvCharm3,
                            lvl3,
                            idxRankClass.idx,
                            third.snuid,
                            third.contributor.snuid
                        )
                    }
                    // the first three ranks are shown in the header, the rest go to the list
                    if (list.size > 3) {
                        // The adapter continues from the idx and charm that idxRankClass holds
                        // after the third header entry.
                        charmRankAdapter.setStartIndex(idxRankClass.idx, idxRankClass.charm)
                        charmRankAdapter.setNewData(list.drop(3))
                        // position counts from the fourth entry, so it maps to list[position + 3].
                        // With 6 entries, position 2 opens list[5]. drop(3) builds a new list from
                        // the captured list on each tap.
                        charmRankAdapter.setOnItemClickListener { _, _, position ->
                            val charmRank = list.drop(3)[position]
                            openUserPage(charmRank)
                        }
                        // A child tap on amv_role_img opens the ranked user. Any other child id is
                        // treated as the contributor view, which opens the contributor's square
                        // page unless they are incognito. Event 613 is logged in both cases.
                        charmRankAdapter.setOnItemChildClickListener { _, view, position ->
                            StatisticsHelper.trackEvent(613)
                            if(view.id==R.id.amv_role_img){
                                val charmRank = list.drop(3)[position]
                                openUserPage(charmRank)
                            } else{
                                val charmRank = list.drop(3)[position]
                                if(charmRank.contributor.isIncognito){
                                    ToastUtils.showToast(CharmRankActivity.incognitoToast)
                                } else {
                                    SquareMainPageActivity.start(this, 0, charmRank.contributor.snuid)
                                }
                            }
                        }
                    }

                }
            }
        }


        // The list's top margin depends on whether the header is shown. The cast requires the
        // RecyclerView to have RelativeLayout parameters.
        val params:RelativeLayout.LayoutParams = this.findViewById<RecyclerView>(R.id.ry_guard_rank)!!.layoutParams as RelativeLayout.LayoutParams
        when {
            // No entries: the header is hidden, the list is pushed down 46dp, and
            // empty_cosplay_rank2 becomes the adapter's empty view. It is inflated against the
            // list's parent without being attached to it.
            list.isEmpty() ->{
                this.findViewById<ConstraintLayout>(R.id.cl_header_top3)!!.visibility = View.GONE
                params.topMargin = DensityUtil.dpToPxApp(46f)
                charmRankAdapter.setEmptyView(layoutInflater.inflate(R.layout.empty_cosplay_rank2, this.findViewById<RecyclerView>(R.id.ry_guard_rank)!!.parent as ViewGroup, false ))
            }
            // The header is shown but the adapter has no rows, as when a first load has 1 to 3
            // entries. The list is pulled up 12dp under the header and empty_cosplay_rank1 becomes
            // the empty view.
            charmRankAdapter.data.isEmpty() ->{
                this.findViewById<ConstraintLayout>(R.id.cl_header_top3)!!.visibility = View.VISIBLE
                params.topMargin = -DensityUtil.dpToPxApp(12f)
                charmRankAdapter.setEmptyView(layoutInflater.inflate(R.layout.empty_cosplay_rank1, this.findViewById<RecyclerView>(R.id.ry_guard_rank)!!.parent as ViewGroup, false ))
            }
            else ->{
                this.findViewById<ConstraintLayout>(R.id.cl_header_top3)!!.visibility = View.VISIBLE
                params.topMargin = -DensityUtil.dpToPxApp(12f)
            }
        }

    }


    override fun initView() {
        // These locals shadow the starKey and starValue fields. A missing extra becomes an empty
        // string for loadCharmRank, while the fields keep "0".
        val starKey = intent.getStringExtra(STAR_KEY_EXTRA)
        val starValue = intent.getStringExtra(STAR_VALUE_EXTRA)
        this.findViewById<RecyclerView>(R.id.ry_guard_rank)!!.layoutManager = LinearLayoutManager(this)
        this.findViewById<RecyclerView>(R.id.ry_guard_rank)!!.adapter = charmRankAdapter
        // The load is requested before the observer is attached. observe(this) ties each
        // bindCharmRank call to this activity's lifecycle.
        talentRankViewModel.loadCharmRank(starKey ?: "", starValue ?: "")
        talentRankViewModel.charmRankList.observe(this) { wrapper ->
            bindCharmRank(wrapper)
        }
    }

    /**
     * Copies an extra into its field only when it is present, so an absent extra keeps the "0"
     * default.
     */
    override fun initListener2() {
        intent.getStringExtra(STAR_KEY_EXTRA)?.let {
            starKey = it
        }
        intent.getStringExtra(STAR_VALUE_EXTRA)?.let {
            starValue = it
        }

    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_charm_rank
    }

    companion object Launcher {
        const val STAR_KEY_EXTRA = "STAR_KEY"
        const val STAR_VALUE_EXTRA = "STAR_VALUE"
        /**
         * Shown as a toast whenever an incognito contributor is tapped, from either the header or
         * the list.
         */
        const val incognitoToast = "对方匿名中，无法查看主页"

        /**
         * Puts the star key and value under STAR_KEY_EXTRA and STAR_VALUE_EXTRA, which initView
         * and initListener2 read back, then starts the activity from the given context.
         */
        fun startActivity(context: Context, starKey: String, starValue: String) {
            Intent(context, CharmRankActivity::class.java).apply {
                putExtra(STAR_KEY_EXTRA, starKey)
                putExtra(STAR_VALUE_EXTRA, starValue)
            }.let {
                context.startActivity(it)
            }

        }
    }


}
