/*
 * Binds a mixed list of VIP offers in two layouts: item type 0 is a service row
 * (AdAssistantPayEntity) and type 1 is a package row (AdPackage). convert picks the binder by item
 * type, and both binders end in setupChooseState, which sets the offer tag and the selected
 * background. For limited service rows it also starts a per-second countdown, keyed by
 * price_conf_id, that outlives view recycling. The host should call updateForegroundChanged to
 * pause on-screen updates and cancelCountTimeDown to stop every running timer.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.graphics.Paint
import android.graphics.Typeface
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.ui.contact.event.VipRefreshEvent
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayEntity
import com.ralteto.mobile.hhjz.ui.mine.bean.AdPackage
import com.ralteto.mobile.hhjz.ui.mine.bean.IVipService
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit

class RemitAdServiceListAdapter(data: MutableList<IVipService>) : BaseMultiItemQuickAdapter<IVipService, BaseViewHolder>(data) {

    /**
     * When false, ticks still count down and still finish, but they leave the text views
     * untouched.
     */
    private var isForeground: Boolean = true
    /**
     * Running countdown per price_conf_id, so a rebind of the same item does not start a second
     * timer.
     */
    private val timers = SparseArray<Disposable?>()
    /**
     * The view most recently bound for each price_conf_id; ticks write to this view rather than to
     * the one captured when the timer started.
     */
    private val timerViews = SparseArray<TextView>()
    /**
     * Loaded once per adapter from assets and shared by every price view it binds.
     */
    private val numberBoldTypeFace: Typeface = Typeface.createFromAsset(AppContextHolder.getContext().assets, "fonts/daodaonumber-bold.otf")
    companion object {
        // Marks a finished countdown: formatCountDownTime returns it for any non-positive
        // remainder.
        private const val TIME_OVER_FLAG = "00:00:00";
    }

    init {
        addItemType(0, R.layout.item_remit_ad_service)
        addItemType(1, R.layout.item_vip_package)
    }

    private fun convertNormal(holder: BaseViewHolder, entity: AdAssistantPayEntity?) {
        if (entity == null) return

        val rootLayout = holder.itemView.findViewById<LinearLayout>(R.id.rootLayout)
        val serviceTimeView = holder.itemView.findViewById<TextView>(R.id.serviceTimeView)
        val yuanSymbolView = holder.itemView.findViewById<TextView>(R.id.yuanSymbolView)
        val priceTextView = holder.itemView.findViewById<TextView>(R.id.priceTextView)

        val priceDescView = holder.itemView.findViewById<TextView>(R.id.priceDescView)
        val priceDescIconView = holder.itemView.findViewById<ImageView>(R.id.priceDescIconView)

        val originPriceTextView = holder.itemView.findViewById<TextView>(R.id.originPriceTextView)
        val offerTagLayout = holder.itemView.findViewById<LinearLayout>(R.id.offerTagLayout)
        val offerTagView = holder.itemView.findViewById<TextView>(R.id.offerTagView)
        val countDownTimeView = holder.itemView.findViewById<TextView>(R.id.countDownTimeView)

        if (entity.desc.isNullOrEmpty()) {
            // Month is the default suffix, so an unknown or null unit still shows a month count.
            var unitStr: String = "个月"
            when (entity.unit) {
                "day" -> unitStr = "天"
                "month" -> unitStr = "个月"
                "year" -> unitStr = "年"
            }
            serviceTimeView.text = String.format(Locale.CHINA, "%d%s", entity.num, unitStr)
        } else {
            serviceTimeView.text = entity.desc
        }
        priceTextView.text = entity.discountsPriceFormat
        priceDescView.text = entity.price_desc
        ImageLoaderManager.withContext(mContext).loadUrl(entity.price_icon).into(priceDescIconView)
        originPriceTextView.text = entity.originPrice

        TextViewUtils2.setBold(yuanSymbolView)
        priceTextView.typeface = numberBoldTypeFace
        // Assigning flags replaces every paint flag with just these two, giving anti-aliased
        // struck-through text for the original price.
        originPriceTextView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        setupChooseState(entity, offerTagLayout, rootLayout, offerTagView, countDownTimeView)
    }



    private fun convertPackage(holder: BaseViewHolder, ap: AdPackage) {
        holder.setText(R.id.tv_label,ap.limitDesc)
        holder.setText(R.id.tv_number,ap.amountDesc);
        holder.setText(R.id.priceTextView,ap.discountsPriceFormat)
        holder.itemView.findViewById<TextView>(R.id.priceTextView).typeface = numberBoldTypeFace
        val originPriceTextView = holder.itemView.findViewById<TextView>(R.id.originPriceTextView)
        originPriceTextView.text = ap.originPrice
        originPriceTextView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // needHighLight switches between the icon-and-text price block and the plain next-month
        // line; both receive the same priceDesc.
        holder.setGone(R.id.priceDescParent, !ap.needHighLight())
        holder.setGone(R.id.tv_next_month_price, ap.needHighLight())
        holder.setText(R.id.tv_next_month_price, ap.priceDesc)
        holder.setText(R.id.priceDescView, ap.priceDesc)
        ImageLoaderManager.withContext(mContext).loadUrl(ap.priceIcon).into(holder.getView<ImageView>(R.id.priceDescIconView))

        val rootLayout = holder.itemView.findViewById<LinearLayout>(R.id.rootLayout)
        val offerTagLayout = holder.itemView.findViewById<LinearLayout>(R.id.offerTagLayout)
        setupChooseState(ap, offerTagLayout,rootLayout)
    }

    /**
     * Needs a limited item: setupChooseState calls it only then, after clearing the view's tag.
     */
    private fun countDownTimeIfNeed(entity: AdAssistantPayEntity,
                                    timerView: TextView) {
        val priceConfId = entity.price_conf_id
        // The tag ties this view to this item; once the row is recycled for another item, the tag
        // no longer matches and ticks for this id skip it.
        timerView.tag = priceConfId
        timerViews.put(priceConfId, timerView)
        val disposable = timers[priceConfId]
        // Returns early if a live timer already exists for this id or the item has finished, so
        // rebinding never restarts or duplicates a countdown.
        if (disposable != null && !disposable.isDisposed || entity.countDownOver) return
        val expireTime = entity.expire_time
        // A non-positive expiry hides the timer and marks the item finished, so later binds return
        // at the check above.
        if (expireTime <= 0) {
            entity.countDownOver = true
            timerView.visibility = View.GONE
            return
        }
        // Interval emits 0, 1, 2, ... each second. The map subtracts that from expire_time. For
        // example, expire_time 3661 shows 01:01:01, then 01:01:00, and reaches 00:00:00 after 3661
        // ticks.
        timers.put(priceConfId, Observable.interval(0, 1, TimeUnit.SECONDS)
                .doOnSubscribe {
                    timerView.text = formatCountDownTime(expireTime.toLong())
                    timerView.visibility = View.VISIBLE
                }
                .map { formatCountDownTime(expireTime - it) }
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ time ->
                    if (isForeground) {
                        val view = timerViews[priceConfId]
                        if (view != null && view.tag == priceConfId) {
                            view.text = time
                            view.visibility = View.VISIBLE
                        }
                    }
                    // On the final tick the item is marked finished, its own timer is disposed,
                    // and a VipRefreshEvent is posted. This happens even while the adapter is in
                    // the background.
                    if (TIME_OVER_FLAG == time) {
                        LogUtils.logDebug("RemitAdServiceListAdapter", TIME_OVER_FLAG)
                        entity.countDownOver = true
                        val timer = timers[priceConfId]
                        if (timer != null && !timer.isDisposed) {
                            timer.dispose()
                        }
                        EventBusHelper.post(VipRefreshEvent())
                    }
                }) { LogUtils.logDebug("RemitAdServiceListAdapter", it.message) })
    }

    /**
     * Disposes every timer and empties the map, so the next bind of a limited, unfinished item
     * starts a fresh countdown.
     */
    fun cancelCountTimeDown() {
        if (timers.size() == 0) return
        for (i in 0 until timers.size()) {
            val item = timers.valueAt(i)
            if (item?.isDisposed == false) {
                item.dispose()
            }
        }
        timers.clear()
    }

    /**
     * For example, 3725 seconds gives 1 hour, 2 minutes, 5 seconds, so "01:02:05". Hours are not
     * capped, so 100 or more print as three digits.
     */
    private fun formatCountDownTime(lastTime: Long): String {
        if (lastTime <= 0) return TIME_OVER_FLAG
        val hours = lastTime / (60 * 60)
        val minutes = (lastTime % (60 * 60)) / 60
        val seconds = lastTime % 60
        return String.format(Locale.CHINA, "%s:%s:%s", padTimeUnit(hours), padTimeUnit(minutes), padTimeUnit(seconds))
    }

    private fun padTimeUnit(l: Long): String {
        // Pads single digits to two; negative parts fall back to "00".
        if (l < 0) return "00"
        return if (l < 10) "0$l" else "$l"
    }

    private fun setupChooseState(service: IVipService,
                                 offerTagLayout: View,
                                 rootLayout: View,
                                 offerTagView: TextView? = null,
                                 countDownTimeView: TextView? = null) {
        val isSelect = service.isSelect
        val isLimitArea = service.isLimit
        val limitDesc = service.limitDescText
        if (service is AdAssistantPayEntity) {
            // The tag shows only for limited items, and an empty description hides it.
            if ((limitDesc == null || !limitDesc.isEmpty()) && isLimitArea) {
                offerTagView?.text = limitDesc
                offerTagLayout.visibility = View.VISIBLE
            } else {
                offerTagLayout.visibility = View.GONE
            }
            // Cleared so that a recycled view whose item is not limited stops receiving ticks from
            // the timer of its previous item.
            countDownTimeView?.tag = null
            if (countDownTimeView != null && isLimitArea) countDownTimeIfNeed(service, countDownTimeView)
        } else if (service is AdPackage) {
            if ((limitDesc == null || !limitDesc.isEmpty()) && isLimitArea) {
                offerTagLayout.visibility = View.VISIBLE
            } else {
                offerTagLayout.visibility = View.GONE
            }
        }
        if (isSelect) {
            rootLayout.setBackgroundResource(R.drawable.ic_vip_item_bg_activie)
        } else {
            rootLayout.setBackgroundResource(R.drawable.ic_vip_item_bg_default)
        }
    }

    fun updateForegroundChanged(foreground: Boolean) {
        isForeground = foreground
    }

    /**
     * Types other than 0 and 1, and a null item, bind nothing.
     */
    override fun convert(helper: BaseViewHolder, item: IVipService?) {
        when (item?.getItemType()) {
            0 -> convertNormal(helper, item as AdAssistantPayEntity)
            1 -> convertPackage(helper, item as AdPackage)
        }
    }
}
