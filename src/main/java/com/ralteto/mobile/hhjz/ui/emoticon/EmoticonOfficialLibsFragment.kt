/*
 * Shows a star's official emoticon library and the user's imported library side by side, with a
 * control on each to choose which one is in use. The fragment reads its star, paging values and
 * key from arguments, then asks EmoticonOfficialLibsViewModel for the library data and fills both
 * cards from that LiveData. Pressing a choose button records which side was picked in
 * choseOfficeLib and calls setEmoticonLib; the result LiveData then redraws both buttons through
 * switchEmoticonLib. EventBus events trigger a fresh fetch, so registration happens in initView
 * and unregistration in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.emoticon.bean.FlashLibClass
import com.ralteto.mobile.hhjz.ui.emoticon.bean.OfficialEmoticonBean
import com.ralteto.mobile.hhjz.ui.emoticon.bean.RefreshClass
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmoticonOfficialLibsFragment : BaseFragment() {
    companion object {
        val STAR_ID = "STAR_ID"
        val PAGE = "PAGE"
        val SIZE = "SIZE"
        val AUTOKID = "AUTOKID"
        /**
         * Packs the four values under the companion keys; initView reads them back and falls back
         * to 0 or "0" when arguments are absent.
         */
        fun newInstance(starId: Int, page: Int, size: Int, autokid: String): EmoticonOfficialLibsFragment {
            val args = Bundle()
            args.putInt(STAR_ID, starId)
            args.putInt(PAGE, page)
            args.putInt(SIZE, size)
            args.putString(AUTOKID, autokid)
            val fragment = EmoticonOfficialLibsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    var starId: Int = 0
    var page: Int = 0
    var size: Int = 0
    var autokid: String = "0"
    /**
     * Which side the user last asked to use: 1 for official, 2 for imported, 0 before any press.
     * The select-result observer reads it to decide which button to mark as in use.
     */
    var choseOfficeLib: Int = 0

    /**
     * Created lazily on first use and scoped to this fragment, so initView and mainLogic share one
     * instance.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(EmoticonOfficialLibsViewModel::class.java) }
    private lateinit var emojiAdd: View
    private lateinit var tvEmoticonLib: AppCompatTextView
    private lateinit var tvEmoticonCount: AppCompatTextView
    private lateinit var tvEmoticonHint: AppCompatTextView
    private lateinit var tvFanClubName: AppCompatTextView
    private lateinit var tvManage: AppCompatTextView
    private lateinit var vImported: View
    private lateinit var vManager: View
    private lateinit var tvImportedEmoticonLib: AppCompatTextView
    private lateinit var tvImportedEmoticonHint: AppCompatTextView
    private lateinit var tvImportedManage: AppCompatTextView
    private lateinit var cdImported: CardView

    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)
        starId = arguments?.getInt(STAR_ID) ?: 0
        page = arguments?.getInt(PAGE) ?: 0
        size = arguments?.getInt(SIZE) ?: 0
        autokid = arguments?.getString(AUTOKID) ?: "0"

        emojiAdd = view.findViewById(R.id.v_add_emjio)
        tvEmoticonLib = view.findViewById(R.id.tv_emoticon_lib)
        tvEmoticonCount = view.findViewById(R.id.tv_emoticon_count)
        tvEmoticonHint = view.findViewById(R.id.tv_emoticon_hint)
        tvFanClubName = view.findViewById(R.id.tv_fan_club_name)
        tvManage = view.findViewById(R.id.tv_manage)
        tvImportedEmoticonLib = view.findViewById(R.id.tv_imported_emoticon_lib)
        tvImportedEmoticonHint = view.findViewById(R.id.tv_imported_emoticon_hint)
        tvImportedManage = view.findViewById(R.id.tv_imported_manage)
        cdImported = view.findViewById(R.id.in_imported)
        vImported = view.findViewById(R.id.v_imported)
        vManager = view.findViewById(R.id.v_manager)
        ViewClickUtils.click(tvManage) {
            // The manage label is set only in mainLogic when the user is the official account, so
            // any other label means this button acts as a choose button.
            if (tvManage.text != "管理") {
                choseOfficeLib = 1
                viewModel.setEmoticonLib(1, starId, 1)
            } else {
                EmoticonManagerActivity.startActivity(mActivity, starId.toString(), true)
            }
        }
        ViewClickUtils.click(vManager) {
            //管理官方表情包
            if (officeSid != -1L) {
                EmoticonManagerAboutActivity.startActivity(requireActivity(), officeSid)
            }
        }
        ViewClickUtils.click(tvImportedManage) {
            choseOfficeLib = 2
            viewModel.setEmoticonLib(2, starId, 1)
        }
        // A failed result leaves the buttons as they were. With choseOfficeLib still 0 the
        // imported side is marked in use.
        viewModel.emoticonLibSelectLiveData.observe(this) {
            if (it.succ) {
                if (choseOfficeLib == 1) {
                    switchEmoticonLib(true, it.alertTypr)
                } else {
                    switchEmoticonLib(false, it.alertTypr)
                }
            }
        }
    }

    /**
     * Set from the loaded official library; a missing sid becomes 0, not -1.
     */
    private var officeSid: Long = -1

    override fun getResId(): Int {
        return R.layout.fragment_emoticon_official_libs
    }

    /**
     * Counts above 100000000 are shown in units of 100000000, other counts above 100000 in units of
     * 10000, truncated, so 123456 becomes "12W".
     */
    private fun formatCount(count: Int): String {
        if (count > 100000000) {
            return (count / 100000000).toString() + "亿"
        } else if (count > 100000) {
            return (count / 10000).toString() + "W"
        }
        return count.toString()
    }
    /**
     * Both branches mirror each other: the chosen button gets the in-use label, no background,
     * small padding and no clicks, while the other is restyled as a clickable choose button. A
     * confirmation toast appears only when alert is 1, so the calls from mainLogic, which pass 0,
     * stay silent.
     */
    fun switchEmoticonLib(isOfficial: Boolean, alert: Int = 0) {
        if (isOfficial) {
            tvManage.text = "使用中"
            tvManage.isClickable =false
            tvManage.setTextColor(Color.parseColor("#FFC44C"))
            tvManage.background = null
            tvManage.setPadding(DensityUtils.dp2px(4f),0,DensityUtils.dp2px(4f),0)
            tvImportedManage.text = "选择"
            tvImportedManage.isClickable =true
            tvImportedManage.background = resources.getDrawable(R.drawable.shape_bg_manage_orange)
            tvImportedManage.setTextColor(Color.parseColor("#FFFFFF"))
            tvImportedManage.setPadding(DensityUtils.dp2px(12f),DensityUtils.dp2px(4f),DensityUtils.dp2px(12f),DensityUtils.dp2px(4f))
            if (alert == 1) {
                ToastUtils.show("设置成功")
            }
        } else {
            tvImportedManage.text = "使用中"
            tvImportedManage.isClickable =false
            tvImportedManage.background = null
            tvImportedManage.setTextColor(Color.parseColor("#FFC44C"))
            tvImportedManage.setPadding(DensityUtils.dp2px(4f),0,DensityUtils.dp2px(4f),0)
            tvManage.text = "选择"
            tvManage.isClickable =true
            tvManage.background = resources.getDrawable(R.drawable.shape_bg_manage_orange)
            tvManage.setTextColor(Color.parseColor("#FFFFFF"))
            tvManage.setPadding(DensityUtils.dp2px(12f),DensityUtils.dp2px(4f),DensityUtils.dp2px(12f),DensityUtils.dp2px(4f))
            if (alert == 1) {
                ToastUtils.show("设置成功")
            }
        }
    }

    /**
     * EventBus picks a handler by its parameter type, so this and the RefreshClass handler of the
     * same name run independently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun flashChose(event: FlashLibClass) {
        Log.i("EmoticonOfficialLibs", "收到 flashChose")
        // An event for another star is ignored; a starId of 0 reaches every instance.
        if (event.starId != starId && event.starId != 0) {
            return
        }
        viewModel.fetchOfficialEmoticonLib(starId, page, size, autokid)
    }

    override fun onDestroy() {
        // Unregistering here keeps EventBus from delivering events to a fragment that has been
        // destroyed.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun mainLogic() {
        // The fetch is started before the observer is attached; LiveData still hands the observer
        // the latest value once it is registered.
        viewModel.fetchOfficialEmoticonLib(starId, page, size, autokid)
        viewModel.officialEmoticonLiveData.observe(this) {
            if (isDetached) {
                return@observe
            }
            // Every emission rebuilds the whole screen from the latest response.
            officeSid = it.list.office?.sid ?: 0
            tvEmoticonLib.text = it.list.office?.name
            tvEmoticonCount.text = "(${it.list.office?.total?.let { total -> formatCount(total) }}张)"
            tvEmoticonHint.text = it.list.office?.text
            tvFanClubName.text = it.list.office?.nick
            // A null office compares unequal to the all-null bean, so the official card stays
            // visible in that case; only a bean whose six fields are all null hides it.
            if (it.list.office == OfficialEmoticonBean(null,null,null,null,null,null)) {
                requireView().findViewById<CardView>(R.id.in_official).visibility = View.GONE
            } else {
                requireView().findViewById<CardView>(R.id.in_official).visibility = View.VISIBLE
            }
            // An official-account user has no imported card to choose between, so the official
            // button becomes a manage entry instead of a choose button.
            if (it.list.user_is_office) {
                cdImported.visibility = View.GONE
                tvManage.text = "管理"
                tvManage.background = resources.getDrawable(R.drawable.shape_bg_manage_orange)
            } else {
                cdImported.visibility = View.VISIBLE
                // The selection shown on load comes from the server's chose flag.
                if (it.list.office?.chose == true) {
                    switchEmoticonLib(true, 0)
                } else {
                    switchEmoticonLib(false, 0)
                }
            }
            tvImportedEmoticonLib.text = "已添加的表情包（${formatCount(it.list.have_join)}张）"

            // The handler is bound again on each emission so it captures the latest user_is_office
            // value.
            ViewClickUtils.click(vImported) { _ ->
                EmoticonAddedActivity.startActivity(mActivity, starId.toString(), it.list.user_is_office)
            }
            ViewClickUtils.click(emojiAdd) {
                EmoticonMainActivity.startActivity(mActivity, starId.toString())
            }
        }
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun flashChose(event: RefreshClass) {
        // Unlike FlashLibClass, this event refetches without checking which star it concerns.
        Log.i("EmoticonOfficialLibs", "收到 RefreshClass")
        viewModel.fetchOfficialEmoticonLib(starId, page, size, autokid)
    }

}
