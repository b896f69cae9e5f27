/*
 * Displays two lists of cosplay entries, yc and oc, each with a header row and an add footer, and
 * adapts its corner and margin styling to whether each list is empty. The host must call
 * bindFragment first: it stores the fragment and activity, sets up both recyclers and adapters,
 * and obtains the YcViewModel. setData then pushes a wrapper's lists into the adapters and updates
 * the headers. Add taps and yc item taps ask the view model for a LiveData check, observed on the
 * view tree's lifecycle owner, and then either start an activity or show a dialog through the
 * stored activity's fragment manager.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.view

import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.family.widget.addFooterViewWithWrapContent
import app.crypto.changeVisible
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.LayoutOcYucBinding
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.activity.AddOrEditOcActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.AddOrEditYcActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.IOcYc
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosMediaGridInset
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class OcAndYuCView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : InjectableFrameLayout(context, attrs) {

    /**
     * Codes passed as codeType; the checks below treat YC_TYPE as yc and any other value as oc.
     */
    companion object {
        const val YC_TYPE: Int = 0
        const val OC_TYPE: Int = 1
    }

    private val binding: LayoutOcYucBinding
    /**
     * Both stay null until bindFragment; dialogs are shown only when activity is set.
     */
    private var fragment: Fragment? = null
    private var activity: FragmentActivity? = null
    @Inject
    lateinit var ycAdapter: OcYcViewAdapter

    @Inject
    lateinit var ocAdapter: OcYcViewAdapter
    /**
     * Obtained in bindFragment; until then every check is skipped by the safe calls.
     */
    private var viewModel: YcViewModel? = null

    init {
        binding = LayoutOcYucBinding.inflate(LayoutInflater.from(context), this, true)
    }


    private fun initRecyclerViews() {
        val gap = DensityUtil.dpToPxApp(15f)
        // Cell size splits the width left after 36 dp and 200 dp into five columns, e.g. 1080 px
        // at 3 px per dp gives (1080 - 108 - 600) / 5, about 74 px.
        val size = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(36f) - DensityUtil.dpToPxApp(200f)) / 5
        binding.ycRecycler.addItemDecoration(CosMediaGridInset(5, size, gap, false))
        binding.ocRecycler.addItemDecoration(CosMediaGridInset(5, size, gap, false))
        // Yc item taps go through the angel check before routing, while oc item taps below route
        // straight to the oc main page.
        ycAdapter.onItemClick { _, _, position ->
            var item: IOcYc = ycAdapter.data[position] as IOcYc
            StatisticsHelper.trackEvent(678)
            checkAngelAndOpen(YC_TYPE, item)
        }
        ocAdapter.onItemClick { _, _, position ->
            var item: IOcYc = ocAdapter.data[position] as IOcYc
            StatisticsHelper.trackEvent(677)
            OCosplayMainPageActivity.routeActivity(context, item.id)
        }
        LayoutInflater.from(context).run {
            val footView = inflate(R.layout.footer_oc_yc, binding.ycRecycler.parent as ViewGroup, false)
            // Footer entry that starts the add flow
            footView.clickWithTrigger {
                checkAddCheck(YC_TYPE)
            }
            // The footer inflates against the recycler's parent so its layout params are resolved
            // without being attached; the add check receives the list's type code.
            ycAdapter.addFooterViewWithWrapContent(footView)
            ycAdapter.setFooterViewAsFlow(true)

            val ocFootView = inflate(R.layout.footer_oc_yc, binding.ocRecycler.parent as ViewGroup, false)
            ocFootView.clickWithTrigger {
                checkAddCheck(OC_TYPE)
            }
            ocAdapter.addFooterViewWithWrapContent(ocFootView)
            ocAdapter.setFooterViewAsFlow(true)
        }
        // The adapters reach the recyclers through the data binding variables, not through direct
        // setAdapter calls.
        binding.ycAdapter = ycAdapter
        binding.ocAdapter = ocAdapter
    }

    /**
     * Does nothing if the view has no lifecycle owner yet or bindFragment has not run, so taps
     * before attachment are ignored.
     */
    private fun checkAddCheck(codeType: Int) {
        this.findViewTreeLifecycleOwner()?.let { owner ->
            val type = if (codeType == YC_TYPE) {
                "yuc"
            } else {
                "oc"
            }
            viewModel?.checkAddYcAndOc(type)?.observe(owner) {
                // On success the add screen opens with a null item and true, otherwise the failing
                // result goes to the common dialog helper.
                if (it.isSuccess) {
                    if (codeType == YC_TYPE) {
                        AddOrEditYcActivity.startActivity(context, null, true)
                    } else {
                        AddOrEditOcActivity.startActivity(context, null, true)
                    }
                } else {
                    activity?.run {
                        CosDialogHelper.commonDialog(context, supportFragmentManager, it)
                    }
                }
            }
        }

    }

    /**
     * Result routing follows codeType; an angel result shows a tip dialog tagged "angelTips" in
     * place of opening a page.
     */
    private fun checkAngelAndOpen(codeType: Int, item: IOcYc) {
        this.findViewTreeLifecycleOwner()?.let { owner ->
            viewModel?.checkIsAngel()?.observe(owner) {
                if (!it.isAngel) {
                    if (codeType == YC_TYPE) {
                        YCosplayMainPageActivity.routeActivity(context, item.id)
                    } else {
                        OCosplayMainPageActivity.routeActivity(context, item.id)
                    }
                } else {
                    activity?.run {
                        val dialog = TipDialog()
                        dialog.setTitle("提示")
                        dialog.setMessage("你当前是小天使身份，小天使暂时不支持此功能哦")
                        dialog.setPositiveText("好的", true)
                        // An empty negative text with false leaves only the confirm button, and
                        // confirming just dismisses the dialog.
                        dialog.setNegativeText("", false)
                        dialog.setConfirmListener { dismissTipDialog(dialog, it) }
                        dialog.show(supportFragmentManager, "angelTips")
                    }
                }
            }
        }
    }

    private fun dismissTipDialog(dialog: TipDialog, text: String?) {
        dialog.dismiss()
    }

    /**
     * Captures the fragment's activity at once, so the fragment must already be attached; the view
     * model is scoped to the fragment and shared with it.
     */
    fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
        this.activity = fragment.requireActivity()
        initRecyclerViews()
        viewModel = ViewModelProvider(fragment).get(YcViewModel::class.java)
    }

    fun setData(ocYcWrapper: OcYcWrapper?) {
        setDataStatus(ocYcWrapper)
    }

    /**
     * A null wrapper counts as both lists being empty.
     */
    private fun setDataStatus(wrapper: OcYcWrapper?) {
        val ycEmpty = wrapper?.ycList.isNullOrEmpty()
        val ocEmpty = wrapper?.ocList.isNullOrEmpty()
        Log.d("OcAndYuCView", "$ycEmpty,$ocEmpty")
        // Empty lists get a call-to-action description in the header, while non-empty lists get an
        // empty one.
        val yc = if (ycEmpty) "立即添加" else ""
        val oc = if (ocEmpty) "立即添加" else ""
        binding.ycView.setDesc(yc)
        binding.ocView.setDesc(oc)
        binding.ycRecycler.changeVisible(!ycEmpty)
        binding.ocRecycler.changeVisible(!ocEmpty)

        val topMargin: Int
        // When both lists are empty the two cards join into one block: yc keeps only its top
        // corners, oc only its bottom corners, and oc loses its top margin. Otherwise each card is
        // fully rounded and spaced 15 dp apart.
        if (ycEmpty && ocEmpty) {
            val top = DensityUtil.dpToPxApp(15f)
            binding.ycShadowView.setSpecialCorner(top, top, 0, 0)
            binding.ocShadowView.setSpecialCorner(0, 0, top, top)
            topMargin = 0
        } else {
            val right = DensityUtil.dpToPxApp(15f)
            topMargin = DensityUtil.dpToPxApp(15f)
            binding.ycShadowView.setSpecialCorner(right, right, right, right)
            binding.ocShadowView.setSpecialCorner(right, right, right, right)
        }
        // Assumes the oc card sits in a LinearLayout; the margin is changed in place on the
        // existing params.
        val params = binding.ocShadowView.layoutParams as LinearLayout.LayoutParams
        params.topMargin = topMargin
        binding.ocShadowView.invalidate()

        binding.ycView.setArrowVisible(true)
        binding.ocView.setArrowVisible(true)

        // Handlers and arrows are reset on every call before being cleared for non-empty lists, so
        // a list that later becomes empty gets its add click back.
        binding.ycView.clickWithTrigger { checkAddCheck(YC_TYPE) }
        binding.ocView.clickWithTrigger { checkAddCheck(OC_TYPE) }
        if (!ycEmpty) {
            binding.ycView.setArrowVisible(false)
            binding.ycView.setOnClickListener(null)
        }

        if (!ocEmpty) {
            binding.ocView.setArrowVisible(false)
            binding.ocView.setOnClickListener(null)
        }
        // The adapters receive the wrapper's lists as given, which may be null.
        ycAdapter.setNewData(wrapper?.ycList)
        ocAdapter.setNewData(wrapper?.ocList)
    }
}
