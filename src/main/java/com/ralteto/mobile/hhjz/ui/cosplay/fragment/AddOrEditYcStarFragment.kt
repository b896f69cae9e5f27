/*
 * Drives a screen that creates or edits an entry for a star, with avatar, name, description and
 * tags. initData reads the navigation args: in add mode the header is filled straight from
 * args.ycStar, while in edit mode YcViewModel loads a YcDetail and the ycDetail observer fills the
 * inputs and header. listTags holds the tags plus a trailing "添加标签" entry that acts as the add
 * button, and onActivityResult inserts or renames tags. Both back paths compare the current input
 * with the initial values stored in the view model and ask before leaving. Save and delete results
 * arrive as LiveData, post an EventBus event and finish the host activity.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import app.crypto.changeVisible
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentCreateYcStarBinding
import com.ralteto.mobile.hhjz.event.AddOrEditYcEvent
import com.ralteto.mobile.hhjz.event.RefreshEvent4
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.widget.setStringAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import com.ralteto.mobile.hhjz.ui.family.widget.limitCount
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog

class AddOrEditYcStarFragment :
    BaseDbFragment<FragmentCreateYcStarBinding>() {

    companion object {
        /**
         * Request code for the album picker; onActivityResult matches it to take the chosen image.
         */
        private const val TAKE_IMAGE_REQUEST_CODE = 30001
        /**
         * Request code whose result onActivityResult treats as an added or renamed tag.
         */
        private const val INTENT_REQUEST_ADD_TAG = 2001
    }

    /**
     * Set from args.isAdd in initData; decides throughout whether values come from args.ycStar or
     * from ycDetail.
     */
    private var isAdd = true
    private val viewModel by viewModels<YcViewModel>()
    private val args: AddOrEditYcStarFragmentArgs by navArgs()
    /**
     * Copied from args.ycStar in initData and sent to saveYcStar in both modes.
     */
    private var starId = ""
    /**
     * Stays null in add mode and until the detail request answers in edit mode, so every read uses
     * a fallback.
     */
    private var ycDetail: YcDetail? = null
    /**
     * After initTagAdapter the last element is the add entry, which is why isContentChange and
     * onConfirmClick drop the last item.
     */
    private val listTags = arrayListOf<String>()
    /**
     * Path picked from the album; null or empty means the user has not chosen a new image.
     */
    private var localAvatar: String? = ""

    override fun createObserver() {
        // Edit mode lands here: the detail is stored and bound, and initInput runs again so the
        // initial values that isContentChange compares against reflect the loaded data rather than
        // the empty state set in initData.
        viewModel.ycDetail.observe(this) {
            ycDetail = it
            mDatabind.detail = it

            initInput()

            setStarInfo()
        }
        viewModel.deleteYcStar.observe(this) {
            ToastUtils.show("删除成功")
            EventBusHelper.postEvent(RefreshEvent4())
            requireActivity().finish()
        }
        // Only when code equals 2 does the dialog get a callback that performs the deletion; any
        // other code shows the dialog with no action.
        viewModel.deleteYcStarCheck.observe(this) {
            if (it.code == 2) {
                CosDialogHelper.commonDialog(requireContext(), childFragmentManager, it) {
                    viewModel.deleteYcStar(ycDetail?.ycId)
                }
            } else {
                CosDialogHelper.commonDialog(requireContext(), childFragmentManager, it)
            }
        }
        viewModel.saveYcStar.observe(this) {
            ToastUtils.show("提交成功")
            EventBusHelper.postEvent(AddOrEditYcEvent())
            requireActivity().finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.fragment = this
    }

    override fun initData() {
        super.initData()
        isAdd = args.isAdd
        // Runs before any detail exists, so in edit mode the fields start empty and the initial
        // values are null until the observer repeats this call.
        initInput()
        args.ycStar.apply {
            this@AddOrEditYcStarFragment.starId = this.starId
            if (!isAdd) {
                viewModel.getYcDetail(args.ycStar.id)
            } else {
                setStarInfo()
            }
        }
    }

    private fun setStarInfo() {
        mDatabind.titleBoldText.text = if(isAdd) args.ycStar.starName  else ycDetail?.starName
        mDatabind.shadowLayout.changeVisible(!isAdd)
        // In add mode ycDetail is null, so the avatar is always the default drawable built from
        // the star name. The elvis applies only to the edit branch.
        if (ycDetail?.icon.isNullOrEmpty()) {
            setDefaultAvatar(if(isAdd)args.ycStar.starName else ycDetail?.starName ?: "")
        } else {
            setAvatar(ycDetail?.icon ?: "")
        }
        initTagAdapter()
    }

    private fun initInput() {
        // The initial tag string in add mode is the star name, matching the single preset tag, so
        // an untouched form compares as unchanged.
        setYcInfoInitial(ycDetail?.icon, ycDetail?.name, ycDetail?.desc, if (isAdd) args.ycStar.starName else ycDetail?.tag)

        mDatabind.descEditText.setText(ycDetail?.desc)
        mDatabind.descEditText.setSelection(mDatabind.descEditText.text.length)

        // Caps the description through limitCount with 300, using labelText as the counter view.
        mDatabind.descEditText.limitCount(300, mDatabind.labelText)
    }

    private fun initTagAdapter() {
        if (isAdd) {
            // Add mode starts with the star name as the only tag, e.g. starName "A" gives ["A",
            // "添加标签"].
            listTags.clear()
            listTags.add(args.ycStar.starName)
            listTags.add("添加标签")
        } else {
            // When the detail has no tag list, listTags is not cleared before the add entry is
            // appended.
            ycDetail?.tags?.let {
                listTags.clear()
                listTags.addAll(it)
            }
            listTags.add("添加标签")
        }
        mDatabind.tagFlowLayout.setStringAdapter(
            this,
            listTags = listTags
        )

    }

    private fun isContentChange(): Boolean {
        val name = mDatabind.nameText.text.toString().trim()
        val desc = mDatabind.descEditText.text.toString().trim()

        // Builds the comma-joined tag string without the add entry, e.g. ["A", "B", "添加标签"]
        // becomes "A,B", and an empty list gives "".
        val tagStringBuilder = StringBuilder()
        val copyList = arrayListOf<String>()
        listTags.forEach { copyList.add(it) }
        // the last entry is the "add tag" item
        if (copyList.isNotEmpty()) {
            copyList.removeAt(copyList.size - 1)
        }
        if (copyList.isEmpty()) {
            tagStringBuilder.append("")
        } else {
            copyList.forEach { tag ->
                tagStringBuilder.append(tag)
                tagStringBuilder.append(",")
            }
            //去除最后add进去的分隔符
            tagStringBuilder.deleteCharAt(tagStringBuilder.length - 1)
        }

        // In edit mode an unchanged avatar falls back to the saved icon, so only a newly picked
        // image counts as a change.
        val avatar: String = if (isAdd) {
            localAvatar ?: ""
        } else {
            if (localAvatar.isNullOrEmpty()) {
                ycDetail?.icon ?: ""
            } else {
                localAvatar!!
            }
        }
        return viewModel.isChange(avatar, name, desc, tagStringBuilder.toString())

    }

    /**
     * Stores the values the view model later uses in isChange.
     */
    private fun setYcInfoInitial(avatar: String? = "", name: String? = "", desc: String? = "", tags: String? = "") {
        viewModel.ycAvatarInitial.set(avatar)
        viewModel.ycNameInitial.set(name)
        viewModel.ycDescInitial.set(desc)
        viewModel.ycTagsInitial.set(tags)
    }

    override fun onBackPressedSupport(): Boolean {

        // Returning true consumes the back press while the dialog is shown; an unchanged form goes
        // to the default handling.
        return if (isContentChange()) {
            val dialog = TipDialog()
            dialog.setTitle("提示")
            dialog.setMessage(
                if (isAdd) {
                    "取消将清空输入的内容，确定要取消吗？"
                } else {
                    "取消不会保存修改的内容，确定要取消吗？"
                }
            )
            dialog.setNegativeText("取消", true)
            dialog.setPositiveText("确定", true)
            dialog.setConfirmListener {
                this@AddOrEditYcStarFragment.navigateUp()
            }
            dialog.show(childFragmentManager, "clearTips")
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * Same change check as the system back press, for the on-screen back button, but navigates up
     * directly when nothing changed.
     */
    fun onBackClick(view: View) {
        if (isContentChange()) {
            val dialog = TipDialog()
            dialog.setTitle("提示")
            dialog.setMessage(
                if (isAdd) {
                    "取消将清空输入的内容，确定要取消吗？"
                } else {
                    "取消不会保存修改的内容，确定要取消吗？"
                }
            )
            dialog.setNegativeText("取消", true)
            dialog.setPositiveText("确定", true)
            dialog.setConfirmListener {
                this@AddOrEditYcStarFragment.navigateUp()
            }
            dialog.show(childFragmentManager, "clearTips")
        } else {
            this@AddOrEditYcStarFragment.navigateUp()
        }
    }

    fun onCameraClick(view: View) {
        // Opens the album for one photo, without camera, using the default crop option; the result
        // arrives under TAKE_IMAGE_REQUEST_CODE.
        AlbumActivity.openAlbum(
            this,
            OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1)
                .showCamera(false)
                .isShowSelectableMark(false)
                .clickReturnMode(true).submitButtonVisible(false)
                .cropOptions(AlbumActivity.defaultCropOption)
                .build(), TAKE_IMAGE_REQUEST_CODE
        )
    }

    fun onConfirmClick(view: View) {
        Log.d("AddOrEditYcStarFragment", "onConfirmClick")
        val name = mDatabind.nameText.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.show("请填写名字")
            return
        }
        // An avatar is required only when there is neither a saved icon nor a newly picked one.
        if (ycDetail?.icon.isNullOrEmpty()) {
            if (localAvatar.isNullOrEmpty()) {
                ToastUtils.show("请上传头像")
                return
            }
        }
        val desc = mDatabind.descEditText.text.toString().trim()
        if (desc.isEmpty()) {
            ToastUtils.show("请填写简介")
            return
        }
        // Id, current avatar and star name come from args in add mode and from the loaded detail
        // in edit mode, with "" when it is missing.
        val localId = if (isAdd) {
            args.ycStar.id
        } else {
            ycDetail?.ycId ?: ""
        }
        val ycAvatar = if (isAdd) {
            args.ycStar.head
        } else {
            ycDetail?.icon ?: ""
        }
        val starName = if (isAdd) {
            args.ycStar.starName
        } else {
            ycDetail?.starName ?: ""
        }

        // Both the picked path and the existing avatar are passed; dropLast(1) removes the add
        // entry from the tags.
        viewModel.saveYcStar(
            localId,
            starId,
            localAvatar,
            ycAvatar,
            name,
            starName,
            desc,
            listTags.dropLast(1).toMutableList(),
            isAdd
        )
    }

    fun onDeleteClick(view: View) {
        // Asks the server first; the actual delete runs only from the dialog callback in the
        // deleteYcStarCheck observer.
        viewModel.deleteYcStarCheck(ycDetail?.ycId)
    }

    fun onNameClick(view: View) {
        val name = mDatabind.nameText.text.toString()
        // The confirmed text replaces the name view, which both isContentChange and onConfirmClick
        // read.
        val dialog = TheaterNoteDialog("输入名字", name, 12, false, requireContext())
        dialog.setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
            override fun onConfirm(result: String) {
                mDatabind.nameText.setText(result)
            }
        })
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            INTENT_REQUEST_ADD_TAG -> {
                val newTag = intent?.getStringExtra("INTENT_RESULT") ?: ""
                val oldTag = intent?.getStringExtra("INTENT_TAG") ?: ""
                // Empty or duplicate tags are ignored, so the list never holds the same tag twice.
                if (newTag.isEmpty() || listTags.contains(newTag)) {
                    return
                }
                // New tags go just before the add entry, e.g. ["A", "添加标签"] plus "B" gives ["A",
                // "B", "添加标签"]; an empty list takes it at index 0.
                if (oldTag.isEmpty()) {
                    if (listTags.size == 0) {
                        listTags.add(0, newTag)
                    } else {
                        listTags.add(listTags.size - 1, newTag)
                    }
                } else {
                    // A rename replaces the old tag in place; if the old tag is absent nothing
                    // changes and no refresh happens.
                    val index = listTags.indexOf(oldTag)
                    if (index != -1) {
                        listTags[index] = newTag
                    } else {
                        return
                    }
                }
                // listTags is mutated in place, so the adapter built by setStringAdapter must be
                // told to redraw.
                mDatabind.tagFlowLayout.adapter.notifyDataChanged()
            }
            TAKE_IMAGE_REQUEST_CODE -> {
                // A null intent is ignored; otherwise the first parsed path is shown and kept as
                // localAvatar for saving and change checks.
                intent?.let {
                    val result = AlbumResultHelper.parseResult(it)
                    setAvatar(result[0])
                    localAvatar = result[0]
                }

            }
        }
    }

    private fun setAvatar(
        path: String
    ) {
        // Loads the path into the avatar view, showing default_avatar as the placeholder while it
        // loads.
        ImageLoaderManager
            .withFragment(this@AddOrEditYcStarFragment)
            .loadUrl(path)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(mDatabind.avatarImage)
    }

    private fun setDefaultAvatar(starName: String) {
        // Used when there is no icon; AvatarHelper builds the drawable from the given star name.
        mDatabind.avatarImage.setImageDrawable(
            AvatarHelper.getDrawable(
                requireContext(), starName
            )

        )
    }
}
