/*
 * Runs a random-match screen that requests match cards with the current filter values and shows
 * one of three fragments in the content frame: a matching-in-progress view, the results, or a
 * no-result placeholder. mainLogic loads filter groups and the first card list, and observes both
 * through LiveData. Card responses go to addConversationFragment as state 1 or 2. Choices from the
 * filter dialog come back through getSelectedOpyions, which rewrites filterPara and requests
 * again. An EventBus reload event repeats the request with the unchanged filterPara, and EventBus
 * registration in initView is undone in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.virtual.random_match

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterPara
import com.ralteto.mobile.hhjz.ui.virtual.bean.Option
import com.ralteto.mobile.hhjz.ui.virtual.bean.RandomMatchCards
import com.ralteto.mobile.hhjz.ui.virtual.bean.TempFilterRecode
import com.ralteto.mobile.hhjz.ui.virtual.comment.Gender
import com.ralteto.mobile.hhjz.ui.virtual.grief.FilterDialog
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.RandomMatchViewModel
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementing FilterDialog.ResultOfOptions lets the dialog call getSelectedOpyions on this
 * activity once the user confirms filters.
 */
class RandomMatchActivity : BaseActivity(), FilterDialog.ResultOfOptions {
    /**
     * Match type read from the intent in initView and passed unchanged to every card request; when
     * it is 0, mainLogic also sends a tracking event.
     */
    var randomType: Int = 0
    lateinit var tvTitleBar: ConstraintLayout
    lateinit var llRandomMatch: LinearLayout

    /**
     * Needs tvTitleBar and llRandomMatch, which initView assigns. State 1 is used only with a
     * non-empty list; every other case reaches the else branch, so state 2 shows the placeholder
     * and anything else, including 1 with an empty list, shows the matching fragment.
     */
    private fun addConversationFragment(
            fragment_type: Int,//0表示匹配中UI，1表示加载成功 2表示无匹配结果
            randomMatchCards: RandomMatchCards?
    ) {
        val manager = supportFragmentManager
        val ft = manager.beginTransaction()
        if (fragment_type == 1 && randomMatchCards?.list?.isNotEmpty() == true) {
            ft.replace(
                    R.id.fl_random_match_content, RandomMatchFragment.newInstance(randomMatchCards)
            )
            tvTitleBar.background=null
            llRandomMatch.background=resources.getDrawable(R.color.bg_random_match)
            ft.commit()
        } else {
            if (fragment_type == 2) {
                ft.replace(R.id.fl_random_match_content, RandomMatchNoResultFragment.newInstance())
                tvTitleBar.background= resources.getDrawable(R.color.white)
                llRandomMatch.background=resources.getDrawable(R.color.white)
            } else {
                ft.replace(R.id.fl_random_match_content, RandomMatchingFragment.newInstance())
                tvTitleBar.background=null
                llRandomMatch.background=resources.getDrawable(R.color.white)
            }
            ft.commit()
        }
    }

    /**
     * Built when the activity object is constructed, so it receives randomType's initial 0 rather
     * than the intent value read later in initView.
     */
    var filterPara = FilterPara(randomType)
    /**
     * Turns one filter group's selection into the string sent to the server: multi-select joins
     * the kid of each selected option with commas, and single-select returns one kid.
     */
    private fun getOptionsVal(multiple: Boolean, options: ArrayList<Option>): String {
        var resultStr = ""
        var resultOptions = ArrayList<Option>()
        if (multiple) {//多选
            //遍历是否有被选中的option,将该option的key返回
            for (option in options) {
                if (option.isSelected) {
                    resultOptions.add(option)
                }
            }
            for (resultOption in resultOptions) {
                resultStr += resultOption.kid + ","
            }
            // Drops the trailing comma, e.g. selected kids "2" and "5" give "2,5," and then "2,5";
            // with nothing selected the result stays empty.
            if (resultStr.isNotEmpty() && resultStr.endsWith(",")) {
                resultStr = resultStr.substring(0, resultStr.length - 1)
            }
            return resultStr
        } else {//单选只会有一个被选中的或者一个都没选中
            //遍历是否有被选中的option,将该option的key返回
            for (option in options) {
                if (option.isSelected) {
                    resultOptions.add(option)
                }
            }
            //如果有选中的
            return if (resultOptions.size == 1) {
                resultOptions[0].kid
            } else {
                //没有选中 返回第一个
                options[0].kid
            }
        }
    }

    /**
     * Created on first use and reused for every later opening.
     */
    private val filterDialog by lazy {
        FilterDialog(this)
    }

    var randomName: String = "随机匹配"

    private fun showFilterDialog() {
        // Dismisses a dialog that is still showing before show is called again; updateFilters can
        // receive null if the filter groups have not arrived yet.
        if (filterDialog.dialog?.isShowing == true) {
            filterDialog.dialog?.dismiss()
        }
        filterDialog.updateFilters(filterOptionsWrapperList)
        filterDialog.show(supportFragmentManager, "filterDialog")
    }

    override fun getResId(): Int {
        return R.layout.virtual_random_match_activity
    }

    override fun mainLogic() {
        cafeViewModel.requestFiltersList(Gender.defaultValue())

        cafeViewModel.filtersListData.observe(this, androidx.lifecycle.Observer {
            //更新筛选的列表
            if (it != null) {
                // Only the first non-null response is cached, so selections made in the dialog are
                // not reset by later emissions. Preselecting the first option of each group
                // matches the single-select fallback in getOptionsVal.
                if (filterOptionsWrapperList == null) {
                    for (filterOptionsWrapper in it.lists) {
                        if (filterOptionsWrapper.options.isNotEmpty()) {
                            filterOptionsWrapper.options[0].isSelected = true
                        }
                    }
                    filterOptionsWrapperList = it.lists
                }
            }
        })
        // First request, using filterPara's starting values.
        randomMatchViewModel.getRandomMatchCardList(
                filterPara.gender,
                filterPara.tags,
                filterPara.level,
                filterPara.years.toString(),
                filterPara.constellation,
                randomType,
                filterPara.is_online.toString()
        )
        randomMatchViewModel.randomMatchCardData.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                //如果随机匹配返回空数据 就显示无数据占位图
                if (it.list.isNullOrEmpty()) {
                    addConversationFragment(2, it)
                } else {
                    //显示匹配结果
                    addConversationFragment(1, it)
                }
            }
        })

        if (randomType == 0) {
            StatisticsHelper.trackEvent(575)//随机匹配入口信息
        }

    }

    /**
     * Stays null until the first filter response; while it is null, getSelectedOpyions does
     * nothing.
     */
    private var filterOptionsWrapperList: ArrayList<FilterOptionsWrapper>? = null

    private val cafeViewModel by lazy {
        ViewModelProvider(this).get(CafeViewModel::class.java)
    }

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        // Defaults to 0 and an empty title when the extras are missing.
        randomType = intent.getIntExtra(Gender.intExtraKey(), 0)
        randomName = intent.getStringExtra(Gender.stringExtraKey()) ?: ""
        val tvTitle = findViewById<TextView>(R.id.tv_title)!!
        tvTitleBar=findViewById(R.id.commonBgView);
        llRandomMatch=findViewById(R.id.ll_random_match);
        tvTitle.text = randomName
        // Shows the matching UI at once, while the first request is still running.
        addConversationFragment(0, null)
        val icon = findViewById<AppCompatImageView>(R.id.iv_icon)!!
        icon?.setOnClickListener {
            showFilterDialog()
            StatisticsHelper.trackEvent(571)//打开筛选栏
        }

    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }


    companion object {

        /**
         * Stores type and name under the Gender keys that initView reads back.
         */
        fun startActivity(context: Context, type: Int, typeName: String) {
            val intent = Intent(context, RandomMatchActivity::class.java)
            intent.putExtra(Gender.intExtraKey(), type)
            intent.putExtra(Gender.stringExtraKey(), typeName)
            context.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private val randomMatchViewModel by lazy {
        ViewModelProvider(this).get(RandomMatchViewModel::class.java)
    }

    //收到重新加载事件后重新匹配
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRandomCardsInfo(event: RandomMatchFragment.ReloadRandomCards) {
        // Delivered on the main thread, so it can replace fragments directly; it shows the
        // matching UI again and repeats the request with the current filterPara.
        addConversationFragment(0, null)
        randomMatchViewModel.getRandomMatchCardList(
                filterPara.gender,
                filterPara.tags,
                filterPara.level,
                filterPara.years.toString(),
                filterPara.constellation,
                randomType,
                filterPara.is_online.toString()
        )
    }

    //按筛选选项更新筛选参数并重新匹配
    override fun getSelectedOpyions() {
        if (filterOptionsWrapperList != null) {
            for (optionsWrapper in filterOptionsWrapperList!!) {
                // Matches each group by its type text. Gender, online status and age are parsed
                // with toInt, so those groups need a single numeric kid. Groups with any other
                // type are skipped.
                when (optionsWrapper.type) {
                    "性别" -> filterPara.gender = getOptionsVal(optionsWrapper.multiple, optionsWrapper.options).toInt()
                    "状态" -> filterPara.is_online = getOptionsVal(optionsWrapper.multiple, optionsWrapper.options).toInt()
                    "类型" -> filterPara.tags = getOptionsVal(optionsWrapper.multiple, optionsWrapper.options)
                    "等级" -> filterPara.level = getOptionsVal(optionsWrapper.multiple, optionsWrapper.options)
                    "星座" -> filterPara.constellation = getOptionsVal(optionsWrapper.multiple, optionsWrapper.options)
                    "年龄" -> filterPara.years = getOptionsVal(optionsWrapper.multiple, optionsWrapper.options).toInt()
                    else -> {

                    }
                }
            }
            // Shows the matching UI again before requesting cards with the updated filterPara.
            addConversationFragment(0, null)
            randomMatchViewModel.getRandomMatchCardList(
                    filterPara.gender,
                    filterPara.tags,
                    filterPara.level,
                    filterPara.years.toString(),
                    filterPara.constellation,
                    randomType,
                    filterPara.is_online.toString()
            )
        }
    }

    override fun afterDismissSaveFilterState(wrapper: ArrayList<FilterOptionsWrapper>) {

    }

    private val filterStateMap = HashMap<Int, ArrayList<TempFilterRecode>>()
    private val filterIconChangeMap = HashMap<Int, Drawable>()
}
