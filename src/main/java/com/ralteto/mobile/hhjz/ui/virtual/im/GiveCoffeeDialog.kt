/*
 * Shows a bottom-anchored dialog where the user picks an item from one of two pages, an optional
 * service and a remark, then places an order for memberId through IMCoffeeViewModel. onViewCreated
 * requests the list and observes three LiveData streams: imCoffeeData builds the pager and service
 * list, imCoffeeBalanceData only refreshes the balance text, and dinnerCoffeeData carries the
 * order result. pageType, kept in step by both the pager and the radio group, decides which page's
 * selection the confirm button sends. A successful order runs onOrdered and closes the dialog,
 * while a refused one shows a TipDialog. A successful pay event reloads the balance three seconds
 * later.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.DinnerCoffee
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import luyao.util.ktx.ext.listener.textWatcher
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

/**
 * serviceId is matched against the loaded service list to preselect a row, and confirm is only run
 * through onOrdered, so subclasses that override onOrdered decide whether it runs at all.
 */
open class GiveCoffeeDialog(private val memberId: String,
                       val serviceId: Int = 0,//点服务的服务ID
                       val confirm: (() -> Unit)? = null) : CommonDialogFragment() {

    private lateinit var tvMoney: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvRemark: EditText
    private lateinit var tvDescLink: TextView
    private lateinit var rbVoice: RadioButton
    private lateinit var rbTexAudio: RadioButton
    private lateinit var rgIndicator: RadioGroup
    private lateinit var viewPager: ViewPager
    private lateinit var balanceView: View
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var serviceRecyclerView: RecyclerView
    /**
     * Stays null until imCoffeeData first emits, so confirming before then sends order type 0.
     */
    private var coffeePagerAdapter: CoffeePagerAdapter? = null
    /**
     * 0 means the first page (cafeList) and 1 the second (sweetList); both onPageSelected and
     * onIndicatorChecked write it.
     */
    private var pageType = 0
    private var coffeeServiceAdapter = CoffeeServiceAdapter()
    /**
     * Empty until data arrives; the link click passes it to IntentHelper as it is.
     */
    private var h5Url: String = ""

    private val compositeDisposable = CompositeDisposable()

    /**
     * Scoped to this fragment, so it lives as long as the dialog and not its host.
     */
    private val imCoffeeViewModel by lazy {

        ViewModelProvider(this).get(IMCoffeeViewModel::class.java)
    }

    /**
     * Each emission builds a new CoffeePagerAdapter, so earlier item picks are dropped and the
     * medium defaults are chosen again.
     */
    private val coffeeBalanceOb = Observer<IMCoffeeWrapper> { data ->
        Log.d("GiveCoffeeDialog", "userRemainDaoCoin:${data.userRemainDaoCoin}")
        tvMoney.text = data.userRemainDaoCoin
        h5Url = data.h5
        setupCoffeePages(data)
        coffeeServiceAdapter.setNewData(data.serviceList)
        selectCurrentService(data)
    }

    /**
     * Leaves pages and services untouched, so a balance reload after paying does not reset the
     * user's picks.
     */
    private val coffeeListOb = Observer<IMCoffeeWrapper> { data ->
        Log.d("GiveCoffeeDialog", "userRemainDaoCoin:${data.userRemainDaoCoin}")
        tvMoney.text = data.userRemainDaoCoin
    }

    /**
     * The order is fixed: index 0 must be cafeList and index 1 sweetList, because instantiateItem,
     * onPageSelected and isCoffeePage all treat position 0 as the coffee page.
     */
    private fun setupCoffeePages(data: IMCoffeeWrapper) {
        val list = mutableListOf<List<IMCoffee>>()
        list.add(data.cafeList)
        list.add(data.sweetList)
        coffeePagerAdapter = CoffeePagerAdapter(requireContext(), list)
        viewPager.adapter = coffeePagerAdapter
    }

    /**
     * The first service whose id equals the constructor serviceId wins; with no match, or null
     * data, the adapter's selection is left as it was.
     */
    private fun selectCurrentService(data: IMCoffeeWrapper?) {
        data?.let {
            for ((index, service) in data.serviceList.withIndex()) {
                if (service.serviceId == serviceId) {
                    coffeeServiceAdapter.selectedPosition = index
                    break
                }
            }
        }
    }

    /** Runs when the order went through, before the dialog closes. */
    protected open fun onOrdered() {
        confirm?.invoke()
    }

    /**
     * The timer's tick value is ignored; only the balance is requested again.
     */
    private fun refreshAfterPay(data: Long) {
        imCoffeeViewModel.getIMCoffeeBalance(memberId)
    }

    /**
     * canPost is checked first, so a postable result never shows a tip even if other flags are
     * set. Low balance gets a recharge button that opens the wallet; every other refusal shows the
     * server reason with a button that only closes the tip.
     */
    private fun onCoffeeStatusChanged(data: DinnerCoffee) {
        if (data.canPost) {
            onOrdered()
            dismiss()
        } else if (data.isLowBalance) {
            //余额不足
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage(data.reason)
            tipDialog.setPositiveText("去充值", true)
            tipDialog.setNegativeText("取消", true)
            tipDialog.setConfirmListener { _ ->
                MyDDWalletActivity.start(tipDialog.requireContext())
            }
            tipDialog.show(childFragmentManager, "TipDialog")
        } else if (data.isBusyOrFrozen() || data.hasUnCompleteTask() || data.notClickEnable()) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage(data.reason)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setNegativeText("取消", false)
            tipDialog.setConfirmListener { _ ->
                tipDialog.dismiss()
            }
            tipDialog.show(childFragmentManager, "TipDialog")
        } else {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage(data.reason)
            tipDialog.setPositiveText("好的", true)
            tipDialog.setNegativeText("取消", false)
            tipDialog.setConfirmListener { _ ->
                tipDialog.dismiss()
            }
            tipDialog.show(childFragmentManager, "TipDialog")
        }
    }

    private fun isCoffeePage(): Boolean {
        return pageType == 0
    }

    /**
     * Not an override, so the base class never calls it.
     */
    fun setLeftAndRightPadding(): Int = 0

    override fun setWindowGravity(): Int = Gravity.BOTTOM

    override fun setWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun setWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getResId(): Int = R.layout.dialog_give_coffee

    override fun setCanceledOnTouchOutside(): Boolean = true

    /**
     * The two observers were added with observeForever, which is not bound to a lifecycle, so they
     * must be removed here or they would keep this dialog reachable. Clearing the disposable also
     * cancels a pending three-second refresh.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        imCoffeeViewModel.imCoffeeData.removeObserver(coffeeBalanceOb)
        imCoffeeViewModel.imCoffeeBalanceData.removeObserver(coffeeListOb)
        EventBusHelper.unregister(this)
    }

    /**
     * Only successful payments act; the three-second delay runs before the balance is fetched
     * again.
     */
    @Subscribe
    fun onPayResult(data: PayStatusEvent) {
        if (data.isSuccess()) {
            compositeDisposable.add(
                Observable.timer(3, TimeUnit.SECONDS).subscribe {
                    refreshAfterPay(it)
                })
        }
    }

    /**
     * The list is requested before the observers are attached; LiveData hands its latest value to
     * a new observer, so an early emission is not lost.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imCoffeeViewModel.getIMCoffeeList(memberId)
        imCoffeeViewModel.imCoffeeData.observeForever(coffeeBalanceOb)
        imCoffeeViewModel.imCoffeeBalanceData.observeForever(coffeeListOb)
        // Bound to this fragment's lifecycle, so unlike the two above it needs no manual removal.
        imCoffeeViewModel.dinnerCoffeeData.observe(this) { data ->
            onCoffeeStatusChanged(data)
        }
    }

    override fun initView(view: View) {
        // registerIfNotRegistered guards against a second registration if the view is built again.
        EventBusHelper.registerIfNotRegistered(this)
        tvMoney = view.findViewById(R.id.tvMoney)
        tvRemark = view.findViewById(R.id.tvRemark)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        tvDescLink = view.findViewById(R.id.tvDescLink)

        viewPager = view.findViewById(R.id.viewPager)
        rbVoice = view.findViewById(R.id.rbVoice)
        rbTexAudio = view.findViewById(R.id.rbTexAudio)
        rgIndicator = view.findViewById(R.id.rgIndicator)
        balanceView = view.findViewById(R.id.balanceView)
        nestedScrollView = view.findViewById(R.id.nestedScrollView)
        serviceRecyclerView = view.findViewById(R.id.serviceRecyclerView)

        nestedScrollView.isSmoothScrollingEnabled = true
        // Turning off nested scrolling keeps the inner lists from handing their scrolls to this
        // outer container.
        nestedScrollView.isNestedScrollingEnabled = false
        // The service row scrolls sideways.
        serviceRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        serviceRecyclerView.adapter = coffeeServiceAdapter
        coffeeServiceAdapter.setOnItemClickListener { adapter, view, position ->
            onServiceItemClick(adapter, view, position)
        }
        balanceView.click { MyDDWalletActivity.start(requireContext()) }
        rgIndicator.setOnCheckedChangeListener { group, checkedId ->
            onIndicatorChecked(group, checkedId)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Page 0 checks rbTexAudio and page 1 rbVoice, the same mapping as onIndicatorChecked.
            // Changing the checks fires that listener, which sets the same page and pageType
            // again.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    rbVoice.isChecked = false
                    rbTexAudio.isChecked = true
                    pageType = 0
                } else {
                    rbVoice.isChecked = true
                    rbTexAudio.isChecked = false
                    pageType = 1
                }
            }
        })
        tvMoney.click {
            MyDDWalletActivity.start(requireContext())
        }
        tvConfirm.click {
            // If the adapter is missing or the page had no selection, type is null and 0 is sent.
            val type = if (isCoffeePage()) {
                coffeePagerAdapter?.selectedCoffee?.orderType
            } else {
                coffeePagerAdapter?.selectedSweet?.orderType
            }
            // This local shadows the constructor serviceId; the order uses whatever row the
            // service adapter has selected now.
            val serviceId = coffeeServiceAdapter.getSelectedServiceId()
            val remark = tvRemark.text.toString()
            imCoffeeViewModel.dinnerCoffee(memberId, type ?: 0, serviceId, remark)

        }
        tvRemark.textWatcher {
            onTextChanged { charSequence, start, before, count ->
                if (CjkTextUtils.countWidth(charSequence) > 40) {
                    ToastUtils.show("最多只能输入40字哦")
                    tvRemark.editableText.delete(start, start + count)
                }
            }
        }
        // Only the clickable text is drawn in the grey tint; the span keeps the default underline
        // from super.
        tvDescLink.text = SpanBuilder().appendSpan("常见问题", object : ClickableSpan() {
            override fun onClick(widget: View) {
                IntentHelper.handleScheme(requireContext(), h5Url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#A9ACB1")
            }
        })
        // The link only responds to taps once a movement method is set.
        tvDescLink.movementMethod = DebouncedLinkMovementMethod.getInstance()

    }

    private fun onIndicatorChecked(group: RadioGroup?, checkedId: Int) {
        // Any checked id other than rbTexAudio, including none, selects page 1.
        if (checkedId == R.id.rbTexAudio) {
            viewPager.currentItem = 0
            pageType = 0
        } else {
            viewPager.currentItem = 1
            pageType = 1
        }
    }

    private fun onServiceItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        coffeeServiceAdapter.selectedPosition = position
    }


    /**
     * Both page selections live on this adapter and are read by the confirm button through the
     * dialog. They are only set inside instantiateItem, so they stay null until a page is built.
     */
    class CoffeePagerAdapter(private val context: Context, val data: MutableList<List<IMCoffee>>) : PagerAdapter() {
        var selectedCoffee: IMCoffee? = null
        var selectedSweet: IMCoffee? = null
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int = data.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(context, R.layout.item_pager_coffee, null)
            // The item layout must contain a RecyclerView with this id, or the forced non-null
            // cast throws.
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Adds 13 dp of white spacing between rows.
            recyclerView.addItemDecoration(
                SpacesItemDecoration(
                    0,
                    DensityUtil.dpToPxApp(13f), Color.parseColor("#ffffff")
                )
            )
            val coffeeAdapter = CoffeeAdapter()
            coffeeAdapter.setNewData(data[position])
            recyclerView.adapter = coffeeAdapter
            // Each page defaults to its first medium item. If none is medium, the field stays
            // unset while row 0 is still highlighted by the default selectedPosition.
            if (position == 0) {
                //默认设置中号
                for (index in data[position].indices) {
                    if (data[position][index].isMediumCoffee()) {
                        coffeeAdapter.selectedPosition = index
                        selectedCoffee = data[position][index]
                        break
                    }
                }
            } else {
                //默认设置中号
                for (index in data[position].indices) {
                    if (data[position][index].isMediumSweet()) {
                        coffeeAdapter.selectedPosition = index
                        selectedSweet = data[position][index]
                        break
                    }
                }
            }
            // The listener captures the page position, so a click on page 0 sets selectedCoffee
            // and on page 1 sets selectedSweet.
            coffeeAdapter.setOnItemClickListener { adapter, view, pos ->
                coffeeAdapter.selectedPosition = pos
                val currentItem = (adapter.data[pos] as IMCoffee)
                if (position == 0) {
                    selectedCoffee = currentItem
                } else {
                    selectedSweet = currentItem
                }
            }
            container.addView(view)
            return view

        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
        /**
         * POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, which re-runs
         * the medium defaults.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        inner class CoffeeAdapter :
            BaseQuickAdapter<IMCoffee, BaseViewHolder>(R.layout.item_im_coffee) {
            /**
             * Setting it redraws the whole list so the old highlight clears and the new one
             * appears.
             */
            var selectedPosition = 0
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

            override fun convert(helper: BaseViewHolder, item: IMCoffee?) {
                helper.setText(R.id.tvTitle, item?.name)
                helper.setText(R.id.tvDesc, item?.duration)
                helper.setText(R.id.tvPrice, item?.price)
                ImageLoaderManager.withContext(mContext)
                    .loadUrl(item?.icon)
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(helper.getView<ImageView>(R.id.imgIcon))
                // The row is compared by layoutPosition, so the highlight follows the row's
                // current place in the list.
                if (selectedPosition == helper.layoutPosition) {
                    helper.itemView.setBackgroundResource(R.drawable.shape_im_selected)
                } else {
                    helper.itemView.setBackgroundResource(0)
                }
            }

        }


    }

}
