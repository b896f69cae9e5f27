/*
 * Shows one star's emoticon library screen: a header for the official library and the user's added
 * emoticons, hot-search tags, and two paged emoticon lists. mainLogic reads the star id, builds
 * the pager and asks EmoticonViewModel for the library info. Each delivery of that info stores it
 * and rebuilds the header and tags. Import, delete, submit and upload events from the EventBus
 * reload the info and raise flashCount, and onStop turns a nonzero count into one refresh event
 * for other screens. initView registers with the EventBus and onDestroy unregisters, so the
 * subscribers only run between those two calls.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.appbar.AppBarLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DeleteMoreEmoticonEvent
import com.ralteto.mobile.hhjz.event.ImportAllEmoticonEvent
import com.ralteto.mobile.hhjz.event.ImportEmoticonEvent
import com.ralteto.mobile.hhjz.event.SubmitEmoticonCompleteEvent
import com.ralteto.mobile.hhjz.event.UploadEmoticonSuccess
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.emoticon.bean.FlashLibClass
import com.ralteto.mobile.hhjz.ui.emoticon.bean.FlashOfficeClass
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

import kotlinx.android.synthetic.main.activity_emotion_main.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.Subscribe

class EmoticonMainActivity: BaseActivity() {

    /**
     * Scoped to this activity and created on first access, which happens in mainLogic.
     */
    private val emoticonViewModel: EmoticonViewModel by lazy {
        ViewModelProvider(this).get(EmoticonViewModel::class.java)
    }

    /**
     * Last info delivered by the view model; it stays null until the first delivery, so click
     * handlers read it at click time and fall back to 0L or false.
     */
    private var emoticonInfo: EmoticonInfo? = null

    /**
     * Stays empty when the START_ID extra is missing.
     */
    private var starId: String = ""

    /**
     * Picks which refresh event onStop posts; it defaults to false when the IS_OFFICE extra is
     * absent.
     */
    private var isOffice = false

    /**
     * Counts changes made while this screen was open; onStop only checks whether it is above zero,
     * and nothing resets it.
     */
    private var flashCount = 0

    companion object {
        const val START_ID = "start_id"
        const val EMOTICON_TYPE = "emoticon_type"

        const val COLLECTION_POSITION = "collection_position"

        //收藏数据
        const val COLLECTION_DATA = "collection_data"

        const val IS_OFFICE = "is_office"

        // Java callers know it as start
        @JvmName("start")
        fun startActivity(context: Context, starId: String) {
            // Only START_ID is put here, so a screen opened through this helper reads isOffice as
            // false.
            val intent = Intent(context, EmoticonMainActivity::class.java)
            intent.putExtra(START_ID, starId)
            context.startActivity(intent)
        }

        /**
         * Passed to EmoticonUploadActivity.startForResult in onUploadClick.
         */
        const val TAKE_IMAGE_REQUEST_CODE = 10001
    }

    override fun getResId(): Int {
        return R.layout.activity_emotion_main
    }

    /**
     * Created in initMagicIndicator with type 0, and refreshed on swipe and after an upload
     * succeeds.
     */
    private var hotFragment: EmoticonSubFragment? = null

    /**
     * Created with type 1, and refreshed at the same points as hotFragment.
     */
    private var newFragment: EmoticonSubFragment? = null

    private fun initHeaderView(info: EmoticonInfo) {
        // There are three layouts: an official star with an official user gets a manage button; an
        // official star with a normal user chooses between the library and the added set; a
        // non-official star shows only the added row with an arrow.
        if (info.starIsOffice) {
            //使用官方样式
            showAddedDrawable(false)
            if (info.userIsOffice) {
                emoticonAddedParentView.visibility = View.GONE
                emoticonLibView.visibility = View.VISIBLE

                tvLibTitle.text = "${info.office.name}(${info.office.total}张)"

                tvStarFunClub.text = info.office.nick

                tvLibState.text = "管理"
                tvLibState.setBackgroundResource(R.drawable.shape_lib_use)
                // Handlers are set again on every info reload, because this method runs for each
                // delivery.
                ViewClickUtils.click(tvLibState) {
                    EmoticonManagerActivity.startActivity(this@EmoticonMainActivity, starId, true)
                }
                ViewClickUtils.click(tvStarFunClub) {
                    // Reads the field rather than the captured info, so the click uses the newest
                    // data; 0L is sent when nothing has loaded yet.
                    EmoticonManagerAboutActivity.startActivity(this@EmoticonMainActivity, emoticonInfo?.office?.sid ?: 0L)
                }
            } else {
                emoticonLibView.visibility = View.VISIBLE
                emoticonAddedParentView.visibility = View.VISIBLE

                tvLibTitle.text = "${info.office.name}(${info.office.total}张)"

                tvStarFunClub.text = info.office.nick

                // Listeners are removed before the programmatic isChecked changes, so setting the
                // state from server data does not call emoticonOfficeSelect or raise flashCount.
                tvLibState.setOnCheckedChangeListener(null)
                tvAddedState.setOnCheckedChangeListener(null)
                // Exactly one of the two toggles ends up checked, matching office.chose.
                tvLibState.isChecked = info.office.chose
                tvAddedState.isChecked = !info.office.chose
                if (info.office.chose) {
                    //使用本表情库
                    isSelect(tvLibState, true)
                    isSelect(tvAddedState, false)
                } else {
                    isSelect(tvAddedState, true)
                    isSelect(tvLibState, false)
                }

                emoticonAddedView.text = info.text

                ViewClickUtils.click(tvStarFunClub) {
                    EmoticonManagerAboutActivity.startActivity(this@EmoticonMainActivity, emoticonInfo?.office?.sid ?: 0L)
                }

                // Checking the library unchecks the added toggle; that toggle's listener then runs
                // with isChecked false and does nothing. Selection 1 means the library, 2 means
                // the added set, and the result comes back through emoticonSelect as a toast.
                tvLibState.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        isSelect(tvLibState, true)
                        isSelect(tvAddedState, false)

                        tvAddedState.isChecked = false
                        flashCount++
                        emoticonViewModel.emoticonOfficeSelect(1, starId)
                    }
                }

                tvAddedState.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        isSelect(tvLibState, false)
                        isSelect(tvAddedState, true)

                        tvLibState.isChecked = false
                        flashCount++
                        emoticonViewModel.emoticonOfficeSelect(2, starId)
                    }
                }

                ViewClickUtils.click(emoticonAddedParentView) {
                    EmoticonAddedActivity.startActivity(this@EmoticonMainActivity, starId, emoticonInfo?.userIsOffice ?: false)
                }
            }
        } else {
            // In this branch the library row is hidden and tvAddedState shows only the arrow
            // drawable.
            emoticonLibView.visibility = View.GONE
            emoticonAddedParentView.visibility = View.VISIBLE

            emoticonAddedView.text = info.text

            showAddedDrawable(true)
            // Clears the text and the padding that isSelect may have set during an earlier render.
            tvAddedState.text = ""
            tvAddedState.setPadding(0, 0, 0, 0)

            ViewClickUtils.click(emoticonAddedParentView) {
                EmoticonAddedActivity.startActivity(this@EmoticonMainActivity, starId, emoticonInfo?.userIsOffice ?: false)
            }
        }
    }

    private fun initMagicIndicator() {
        val mTitleDataList = arrayOf("最新", "最热")
        val commonNavigator = CommonNavigator(this)
        // Scroll pivot for the navigator when a title is selected.
        commonNavigator.scrollPivotX = 0.8f
        commonNavigator.adapter = object :
            CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = StyledTitleView(context)
                simplePagerTitleView.run {
                    // Each of the two titles is 100dp wide.
                    setWidth(DensityUtils.dp2px(100f))
                    normalColor = Color.parseColor("#9195A1")
                    selectedColor = Color.parseColor("#262a33")
                    setSelectedTextBold(true)
                    setNormalTextBold(false)
                    text = mTitleDataList[index]
                    textSize = 17f
                    setOnClickListener {
                        // Tapping a title switches the page; ViewPagerHelper.bind below keeps the
                        // indicator in step with swipes.
                        viewPager.currentItem = index
                    }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at the fixed 16dp lineWidth instead of the
                    // title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = DensityUtils.dp2px(4f).toFloat()
                    lineWidth = DensityUtils.dp2px(16f).toFloat()
                    roundRadius = DensityUtils.dp2px(2f).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(Color.parseColor("#ffaf16"))
                }
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // emoticonInfo is assigned only by the observer, which mainLogic registers after this
        // call, so both fragments receive false for userIsOffice here.
        hotFragment = EmoticonSubFragment.newInstance(0, starId, emoticonInfo?.userIsOffice ?: false)
        newFragment = EmoticonSubFragment.newInstance(1, starId, emoticonInfo?.userIsOffice ?: false)
        // Page order follows mTitleDataList: index 0 holds hotFragment and index 1 holds
        // newFragment.
        val fragments = mutableListOf<BaseFragment>(hotFragment!!, newFragment!!)
        viewPager.adapter = RecommendFragmentAdapter(supportFragmentManager, fragments)
    }

    private fun initTagFlowLayout(labelList: List<String>) {
        if (labelList.isEmpty()) {
            tagFlowLayout.visibility = View.GONE
        } else {
            tagFlowLayout.visibility = View.VISIBLE
            // This method runs on every info reload, so old tags are removed first to avoid
            // duplicates.
            tagFlowLayout.removeAllViews()
            labelList.forEachIndexed { index, data ->
                val mFlaFlowLayout =
                    LayoutInflater.from(this).inflate(R.layout.item_emoticon_tag, null) as TextView
                mFlaFlowLayout.text = data
                ViewClickUtils.click(mFlaFlowLayout) {
                    // labelList[index] is the same string as data; the tapped tag is opened as a
                    // search for this star.
                    EmoticonSearchActivity.startActivity(this@EmoticonMainActivity, labelList[index], starId)
                }
                tagFlowLayout.addView(mFlaFlowLayout)
            }
        }
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is 0 when the bar is fully expanded and negative as it collapses, for
        // example -120. Pull-to-refresh is allowed only at 0, so a downward pull first expands the
        // bar.
        swipeRefreshLayout.isEnabled = verticalOffset >= 0
    }

    private fun onSwipeRefresh() {
        // Reloads the header and both lists. The spinner is stopped by onEmoticonInfoChanged or
        // onErrorMessage when the load ends.
        emoticonViewModel.loadEmoticonInfo(starId)
        hotFragment?.refresh()
        newFragment?.refresh()
        Log.d("EmoticonMainActivity", "EmoticonMainActivity onRefresh")
    }

    override fun mainLogic() {
        // starId must be read before initMagicIndicator, because the fragments are built with it.
        starId = intent.getStringExtra(START_ID) ?: ""
        isOffice = intent.getBooleanExtra(IS_OFFICE, false)
        initMagicIndicator()
        // The load is requested before observing; LiveData hands its latest value to the observer
        // once it is active, so an early result is not lost.
        emoticonViewModel.loadEmoticonInfo(starId)
        emoticonViewModel.emoticonInfoData.observe(this) {
            onEmoticonInfoChanged(it)
        }
        emoticonViewModel.emoticonInfoFailData.observe(this) {
            onErrorMessage(it)

        }
        emoticonViewModel.emoticonSelect.observe(this) {
            showSetSuccessToast(it)
        }
    }

    private fun onUploadClick(view: View) {
        // Uploads are blocked while the server reports one still pending.
        if (emoticonInfo?.uploadStatus == true) {
            ToastUtils.showShort("你还有正在上传中的图片...请稍后刷新一下")
            return
        }
        StatisticsHelper.trackEvent(555)
        // Opens the album picker for up to 30 photos, with the result returned under
        // TAKE_IMAGE_REQUEST_CODE.
        EmoticonUploadActivity.startForResult(this,emoticonInfo?.userIsOffice?:false,starId, OpenAlbumStrategy.Builder()
            .choosePhoto()
            .maxSelectable(30)
            .isShowSelectableMark(true)
            .clickReturnMode(false)
            .submitButtonVisible(false)
            .build(),TAKE_IMAGE_REQUEST_CODE)
    }

    /**
     * Both states use 14dp by 4dp padding; the selected state also drops the background.
     */
    private fun isSelect(view: TextView, isSelect: Boolean) {
        if (isSelect) {
            view.text = "使用中"
            view.setBackgroundResource(0)
            view.setPadding(
                DensityUtils.dp2px(14f),
                DensityUtils.dp2px(4f),
                DensityUtils.dp2px(14f),
                DensityUtils.dp2px(4f)
            )
        } else {
            view.text = "选择"
            view.setBackgroundResource(R.drawable.shape_lib_use)
            view.setPadding(
                DensityUtils.dp2px(14f),
                DensityUtils.dp2px(4f),
                DensityUtils.dp2px(14f),
                DensityUtils.dp2px(4f)
            )
        }
    }

    //加载表情库信息
    private fun onEmoticonInfoChanged(info: EmoticonInfo) {
        // Stored before the header is rebuilt, because header click handlers read this field.
        emoticonInfo = info
        initHeaderView(info)
        //绘制热词
        initTagFlowLayout(info.hotSearch)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun onErrorMessage(message: String) {
        ToastUtils.showShort(message)
        swipeRefreshLayout.isRefreshing = false
    }

    //表情导入成功的toast
    private fun showSetSuccessToast(aBoolean: Boolean) {
        // Shows the toast on every emission and ignores the Boolean.
        ToastUtils.showShort("设置成功！")
    }

    private fun showAddedDrawable(isChoose: Boolean) {
        if (isChoose) {
            val nextDrawable  = resources.getDrawable(R.drawable.icon_emoticon_next_big)
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            nextDrawable.setBounds(0, 0, nextDrawable.minimumWidth, nextDrawable.minimumHeight)
            tvAddedState.setCompoundDrawables(nextDrawable, null, null, null)
        } else {
            tvAddedState.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Each of these subscribers reloads the header and raises flashCount; only
     * uploadEmoticonSuccess also refreshes the two lists.
     */
    @Subscribe
    fun importEmoticonEvent(event: ImportEmoticonEvent) {
        emoticonViewModel.loadEmoticonInfo(starId)
        flashCount++
    }

    @Subscribe
    fun importAllEmoticonEvent(event: ImportAllEmoticonEvent) {
        emoticonViewModel.loadEmoticonInfo(starId)
        flashCount++
    }

    @Subscribe
    fun deleteMoreEmoticonEvent(event: DeleteMoreEmoticonEvent) {
        emoticonViewModel.loadEmoticonInfo(starId)
        flashCount++
    }

    @Subscribe
    fun submitEmoticonCompleteEvent(event: SubmitEmoticonCompleteEvent) {
        emoticonViewModel.loadEmoticonInfo(starId)
        flashCount++
    }

    @Subscribe
    fun uploadEmoticonSuccess(event: UploadEmoticonSuccess) {
        emoticonViewModel.loadEmoticonInfo(starId)
        hotFragment?.refresh()
        newFragment?.refresh()
        Log.d("EmoticonMainActivity", "EmoticonMainActivity uploadEmoticonSuccess")
        flashCount++
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so events are received for the activity's
        // whole lifetime.
        EventBusHelper.register(this)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        })
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout.setOnRefreshListener {
            onSwipeRefresh()
        }

        // The save action from BaseActivity serves as the upload button.
        setSaveClickListener {
            onUploadClick(it)
        }

        ViewClickUtils.click(emoticonOfficeView) {
            // Passes the applyH5 value from the last loaded info, or null if nothing has loaded
            // yet.
            IntentHelper.handleScheme(this@EmoticonMainActivity, emoticonInfo?.applyH5)
        }

        ViewClickUtils.click(emoticonSearchView) {
            StatisticsHelper.trackEvent(554)
            EmoticonSearchActivity.startActivity(this@EmoticonMainActivity, "", starId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBusHelper.unregister(this)
    }

    override fun onStop() {
        super.onStop()
        // Posts whenever the count is above zero; since the count is never reset, every later stop
        // posts again. The official or library event is chosen by isOffice.
        if (flashCount > 0) {
            if (isOffice) {
                EventBusHelper.postEvent(FlashOfficeClass(starId.toInt()))
            } else {
                EventBusHelper.postEvent(FlashLibClass(starId.toInt()))
            }
        }
    }
}
