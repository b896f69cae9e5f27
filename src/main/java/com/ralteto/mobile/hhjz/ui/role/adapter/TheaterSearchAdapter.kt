/*
 * Renders theater search results: each TheaterSearch row gets a width-capped title label, a cover
 * avatar, actor and notice lines, a row of three count chips and, unless entered from publish, a
 * click handler. convert drives the whole bind, calling getLabelList to build the count data and
 * generateTagView to inflate one chip per entry. enterType is shared adapter state that is read
 * both while binding and later inside click handlers. Items that are not TheaterSearch leave the
 * recycled row as it was.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout.FlowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.widget.RightLabelView
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.LabelBean
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

/**
 * resId defaults to item_theater_search; enterType is mutable, so changing it affects later binds,
 * and also clicks already wired, because the handler reads the current value when clicked.
 */
open class TheaterSearchAdapter @JvmOverloads constructor(data: List<ISearch>?,
                                                          @NonNull var enterType: EnterType,
                                                          resId  : Int = com.nex3z.flowlayout2.R.layout.item_theater_search)
    :BaseSearchAdapter<ISearch>(resId, data) {


    /**
     * Builds the no-results view from empty_search, replaces its hint text and registers it as the
     * adapter's empty view; parent is not used for inflation.
     */
    override fun addEmptyView(context: Context, parent: ViewGroup) {
        val emptyView = View.inflate(context, R.layout.empty_search,null)
        val tvHint = emptyView.findViewById<TextView>(R.id.tv_hint)
        tvHint.text = "\u55f7\uff0c\u6ca1\u6709\u627e\u5230\u6ee1\u8db3\u6761\u4ef6\u7684\u5185\u5bb9(\u2299-\u2299)"
        emptyView.also { setEmptyView(it) }
    }

    override fun addHeaderView(context: Context, parent: ViewGroup) {

    }

    override fun convert(helper: BaseViewHolder, item: ISearch) {
        when (item) {
            is TheaterSearch -> {
                val labelView = helper.getView<RightLabelView>(com.nex3z.flowlayout2.R.id.rightLabelView)
                // Caps the title label at screen width minus 198dp reserved for the rest of the
                // row; e.g. a 1080px screen at density 3 leaves 1080 - 594 = 486px.
                val maxWidthSpace = ScreenUtil.getCachedScreenWidth() - DensityUtils.dp2px(198.0f)
                labelView.width = maxWidthSpace

                // kanguo toggles the right-hand label, so flipping it in the click handler below
                // and rebinding shows this mark.
                labelView.setRightLabelVisible(item.kanguo)
                labelView.setGoodIcon(mContext, item.isRecommend)
                labelView.setText(item.theater_name)

                // tv_member is shown only when the actors list is non-null and non-empty, while
                // its text comes from actors_2.
                val shouldShowActors = item.actors!=null && item.actors!!.isNotEmpty()
                helper.setText(R.id.tv_member, item.actors_2)
                helper.setText(R.id.tv_hint, item.theater_affiche)
                helper.setGone(R.id.tv_member, shouldShowActors)

                helper.setGone(R.id.tv_hint, !TextUtils.isEmpty(item.theater_affiche))
                // The cover is loaded without disk caching, shows default_avatar until loaded and
                // is cropped to a circle.
                ImageLoaderManager.withContext(mContext)
                        .loadUrl(ImageUrlUtils.resolveUrl(item.cover_img))
                        .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .setTransformation(GlideCircleTransform(mContext))
                        .into(helper.getView<ImageView>(R.id.img_avatar))

                // 剧情标签
                val tvLabelList = helper.getView<TextView>(R.id.tv_label_list)
                val tfLabel = helper.getView<FlowLayout>(R.id.tf_label2)
                tvLabelList.setText(item.tag)

                tvLabelList.visibility = if (TextUtils.isEmpty(item.tag)) View.GONE else View.VISIBLE
                // Rows are recycled, so old chips are cleared first; otherwise each rebind would
                // append another three.
                tfLabel.removeAllViews()
                val labels = getLabelList(item)
                val size = labels.size
                for (i in 0 until size) {
                    tfLabel.addView(generateTagView(labels[i]))
                }

                val tvChoose = helper.getView<TextView>(R.id.tv_choose)
                if (item .joined ==true) {
                    tvChoose.run {
                        text = ""
                        visibility = View.GONE
                        setTextColor(Color.parseColor(""))
                        setBackgroundResource(0)
                    }
                } else {
                    tvChoose.run {
                        this.text = ""
                        visibility = View.GONE
                        setTextColor(Color.parseColor(""))
                        setBackgroundResource(R.drawable.shape_tag_select)
                    }
                }

                // When entered from publish, no row click handler is attached here.
                if (!enterType.isFromPublish()){
                    helper.itemView.setOnClickListener {
                        //隐藏输入法
                        if (mContext is BaseActivity) {
                            KeyboardUtils.hideKeyboard(mContext as BaseActivity)
                        } else if (mContext is BaseFragment) {
                            KeyboardUtils.hideKeyboard((mContext as BaseFragment).activity)
                        }
                        val theaterSearch = item
                        // The first click marks the item as seen and rebinds only that row, at its
                        // position when clicked, so the right label appears; later clicks skip the
                        // refresh.
                        if (!theaterSearch.kanguo) {
                            theaterSearch.kanguo = true
                            notifyItemChanged(helper.layoutPosition)
                        }
                        // The tracked event id depends on whether the search was entered from the
                        // square, checked at click time.
                        if (this@TheaterSearchAdapter.enterType.isFromSquare()) {
                            StatisticsHelper.trackEvent(448)
                        } else {
                            StatisticsHelper.trackEvent(318)
                        }
                        // The chosen item is then passed to StarTransferHelper along with the
                        // adapter's context.
                        StarTransferHelper().onTheaterSearchClick(this@TheaterSearchAdapter.mContext, item)

                    }
                }


                // Clicks on tv_choose go to the adapter's child-click listener, separate from the
                // row click above.
                helper.addOnClickListener(com.nex3z.flowlayout2.R.id.tv_choose)
            }
        }

    }

    /**
     * Always returns exactly three labels in fixed order: read count, chapter count and discussion
     * count, each with its own background, icon and color. A null count gives a null number, which
     * generateTagView shows as empty text.
     */
    protected fun getLabelList(item: TheaterSearch): MutableList<LabelBean> = MutableList(3) {
        when (it) {
            0 -> {
                LabelBean(
                    R.drawable.label_shape_red,
                    R.drawable.icon_read,
                    "",
                    item.read_total?.toInt()?.let { CountFormatter.formatCountOrDefault(it, "") },
                    Color.parseColor("#FF7A7A")
                )
            }
            1 -> {
                LabelBean(
                    R.drawable.label_shape_green,
                    R.drawable.icon_chapter_search,
                    "",
                    item.chapter_num?.toInt()?.let { CountFormatter.formatCountOrDefault(it, "") },
                    Color.parseColor("#3CC48D")
                )
            }
            else -> {
                LabelBean(
                    R.drawable.label_shape_blue,
                    R.drawable.icon_discuss_default,
                    "",
                    item.discuss_num?.toInt()?.let { CountFormatter.formatCountOrDefault(it, "") },
                    Color.parseColor("#5B9BFF")
                )
            }
        }
    }

    /**
     * Inflates one item_label2 chip per LabelBean, applying its background and icon and using the
     * same color for label and number; a null text or number becomes an empty string.
     */
    protected fun generateTagView(starTag: LabelBean): View {
        val labelView = LayoutInflater.from(mContext).inflate(R.layout.item_label2, null)
        labelView.setBackgroundResource(starTag.bgRes)
        labelView.findViewById<ImageView>(R.id.img_icon).setImageResource(starTag.icon)
        labelView.findViewById<TextView>(R.id.tv_label).text = starTag.text ?: ""
        labelView.findViewById<TextView>(R.id.tv_number).text = starTag.number ?: ""
        labelView.findViewById<TextView>(R.id.tv_label).setTextColor(starTag.color)
        labelView.findViewById<TextView>(R.id.tv_number).setTextColor(starTag.color)
        return labelView
    }



}
