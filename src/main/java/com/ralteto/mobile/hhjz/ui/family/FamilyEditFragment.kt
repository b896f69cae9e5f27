/*
 * Reuses the family-creation screen to edit an existing group, switching it to edit mode through
 * isCreate. initData reads a FamilyDetail from the arguments, fills the avatar, text fields and
 * tags from it, and seeds viewModel.familyAvatar with the stored cover. onSave checks the avatar,
 * name, description, join condition and tags in that order and stops at the first empty one with a
 * toast. Only after the user confirms in a dialog does it call updateFamilyWithAvatar. When
 * updateFamily emits, the fragment toasts, posts FamilyEditedEvent and navigates up.
 */
package com.ralteto.mobile.hhjz.ui.family

import app.crypto.changeVisible
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.os.Bundle
import com.ralteto.mobile.hhjz.event.FamilyEditedEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

class FamilyEditFragment : FamilyCreateFragment() {

    companion object {
        private const val FAMILY_DETAIL = "FAMILY_DETAIL"

        /**
         * Use this factory: initData reads FAMILY_DETAIL back, and without it no field is
         * prefilled and confirming sends no update.
         */
        fun newInstance(familyDetail: FamilyDetail): FamilyEditFragment {
            val args = Bundle().apply {
                putParcelable(FAMILY_DETAIL, familyDetail)
            }
            val fragment = FamilyEditFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var familyDetail: FamilyDetail? = null

    /**
     * Built once and reused on later saves; onSave replaces its confirm listener each time, so the
     * listener sees that save's field values.
     */
    private val submitTips by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定提交吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
        }
    }

    override fun isCreate(): Boolean {
        return false
    }

    override fun createObserver() {
        super.createObserver()
        // Every emission of updateFamily, for as long as the fragment is alive, repeats the toast,
        // the event post and navigateUp.
        viewModel.updateFamily.observe(this) {
            ToastUtils.show("已提交")
            EventBusHelper.postEvent(FamilyEditedEvent())
            navigateUp()
        }
    }

    /**
     * The empty body means tag lists passed to this callback change nothing on this screen.
     */
    override fun updateTag(listTags: ArrayList<String>) {
    }

    override fun initData() {
        super.initData()
        // If the arguments or the parcel are missing, familyDetail stays null and every field
        // keeps its inherited start state.
        familyDetail = arguments?.getParcelable(FAMILY_DETAIL)
        val detail = familyDetail
        if (detail != null) {
            setAvatar(detail.coverUrl)
            mDatabind.etName.setText(detail.name)
            mDatabind.etDescContent.setText(detail.desc)
            mDatabind.etConditionContent.setText(detail.condition)
            setTagList(detail.tagList)

            // Seeding familyAvatar with the stored cover lets the avatar check in onSave pass
            // without a new upload.
            viewModel.familyAvatar.set(detail.coverUrl)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mDatabind.tvTitle.text = "梦女群管理"
        val cpView = mDatabind.cpView
        cpView.changeVisible(false)
    }

    override fun onSave() {
        // 图片验证
        val iconUrl = viewModel.familyAvatar.get()
        if (iconUrl == null || iconUrl.isEmpty()) {
            ToastUtils.show("请上传头像")
            return
        }

        // 梦女群验证
        val name = mDatabind.etName.text.toString()
        if (name.isEmpty()) {
            ToastUtils.show("请填写梦女群名")
            return
        }

        // 梦女群简介验证
        val desc = mDatabind.etDescContent.text.toString()
        if (desc.isEmpty()) {
            ToastUtils.show("请填写梦女群简介")
            return
        }

        // 加入条件验证
        val condition = mDatabind.etConditionContent.text.toString()
        if (condition.isEmpty()) {
            ToastUtils.show("请填写加入条件")
            return
        }

        // 标签验证
        val listTags = getTagsWithoutAddButton()
        if (listTags.isEmpty()) {
            ToastUtils.show("请添加标签")
            return
        }

        submitTips.setConfirmListener {
            val detail = familyDetail
            if (detail != null) {
                // detail.coverUrl is the cover loaded in initData, and iconUrl is the current
                // familyAvatar value. The two are equal unless familyAvatar changed after loading.
                viewModel.updateFamilyWithAvatar(
                    detail.familyId,
                    detail.coverUrl,
                    iconUrl,
                    name,
                    desc,
                    condition,
                    listTags
                )
            }
        }
        // Nothing is sent until the user confirms, and cancelling leaves all input as it is.
        submitTips.show(childFragmentManager, "submitTips")
    }
}
