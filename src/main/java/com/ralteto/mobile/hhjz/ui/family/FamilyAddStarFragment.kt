/*
 * Runs the screen for adding or editing one family CP entry. It reads a FamilyCP and a page type
 * from its arguments, takes a name from a text dialog and an avatar from the album, and on save
 * sends an add or edit request through FamilyMainViewModel. Results come back as LiveData observed
 * in createObserver: success posts an event-bus event and closes the flow, failure shows a toast.
 * Delete takes two steps, a deleteFamilyCP call with flag 0 and, if the result asks for
 * confirmation, a second call with flag 1 after the user agrees. One loading dialog is shown
 * before each request and dismissed by every result handler.
 */
package com.ralteto.mobile.hhjz.ui.family

import app.crypto.changeVisible
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyAddStarBinding
import com.ralteto.mobile.hhjz.event.AddCPEvent
import com.ralteto.mobile.hhjz.event.DeleteCPEvent
import com.ralteto.mobile.hhjz.event.UpdateCPEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.family.bean.DeleteCPWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog
import com.ralteto.mobile.hhjz.utils.click.click

class FamilyAddStarFragment : BaseDbFragment<FragmentFamilyAddStarBinding>() {


    /**
     * Obtained through viewModels(), so it is scoped to this fragment and the same instance serves
     * the observers and the save and delete calls.
     */
    private val viewModel by viewModels<FamilyMainViewModel>()


    /**
     * Nullable: the code either falls back to empty strings with ?: or skips the work inside let.
     */
    private var familyCP: FamilyCP? = null
    /**
     * Filled in initData and defaults to COSPLAY_ADD when the argument is missing; any other value
     * makes both isAdd and isEdit false, so neither save branch sends a request.
     */
    private var pageType: String? = null


    /**
     * Built on first access with requireContext(), so it must not be touched before the fragment
     * is attached.
     */
    private val loadingDialog: LoadingDialog2 by lazy {
        LoadingDialog2(requireContext())
    }


    private val isAdd: Boolean
        get() = pageType == COSPLAY_ADD

    private val isEdit: Boolean
        get() = pageType == COSPLAY_EDIT


    override fun getResId(): Int = R.layout.fragment_family_add_star


    override fun initView(savedInstanceState: Bundle?) {


        applyCommonBgTopMargin()

        // The back control shows text instead of an icon, and clicking it only navigates up
        // without saving.
        setBackIcon(0)
        setBackText("取消")
        setSaveText("确定")
        setBackClickListener {
            onAddStarClick(it)
        }

        saveView?.click {
            // The name is trimmed first, so input made only of spaces counts as empty and stops
            // the save with a toast.
            val call = mDatabind.tvCall.text.toString().trim()
            if (call.isEmpty()) {
                ToastUtils.show("请填写名字")
                return@click
            }
            // no remote avatar and none picked yet: generate one from the star name
            if (familyCP?.headImg.isNullOrEmpty() && localAvatar.isNullOrEmpty()) {
                localAvatar = AvatarHelper.getDefaultAvatar(requireContext(), familyCP?.starName ?: "")
            }
            // The isShowing check keeps repeated save clicks from calling show() on a dialog that
            // is already visible.
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
            // Add sends starId, the name, the avatar path, the remote headImg and starName; edit
            // sends the record id instead of starId and omits starName.
            if (isAdd) {
//                添加
                viewModel.addFamilyCP(
                    familyCP?.starId ?: "",
                    call,
                    localAvatar ?: "",
                    familyCP?.headImg ?: "",
                    familyCP?.starName ?: ""
                )
            } else if (isEdit) {
//                编辑
                viewModel.editFamilyCP(
                    familyCP?.id ?: "",
                    call,
                    localAvatar ?: "",
                    familyCP?.headImg ?: ""
                )
            }

        }
        mDatabind.avatarParent.click {
            // The album picks a single photo, returns on click and crops with defaultCropOption;
            // the path arrives in onActivityResult under REQUEST_CODE_TAKE_IMAGE.
            val sOptions = OpenAlbumStrategy.Builder().choosePhoto()
                .maxSelectable(1)
                .isShowSelectableMark(false)
                .clickReturnMode(true)
                .submitButtonVisible(false)
                .cropOptions(AlbumActivity.defaultCropOption)
                .build()
            AlbumActivity.openAlbum(this, sOptions, REQUEST_CODE_TAKE_IMAGE)
        }

        mDatabind.tvCall.click {


            // The dialog object is reused, so it is refilled with the current name and given a
            // fresh confirm listener on every click.
            cpNameDialog.setContentText(mDatabind.tvCall.text.toString())
            cpNameDialog.setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
                override fun onKeyboardHide() {

                }

                override fun onConfirm(result: String) {

                    mDatabind.tvCall.text = result
                }

            })
            cpNameDialog.show()
        }
        mDatabind.shadowLayout.setOnClickListener {
            onDeleteClick(it)
        }


    }


    /**
     * Created once per fragment and reused, and only touched from the click handler, so lazy uses
     * no locking.
     */
    private val cpNameDialog: TheaterNoteDialog by lazy(LazyThreadSafetyMode.NONE) {
        TheaterNoteDialog("CP名字", "", 12, false, requireContext())
    }


    override fun createObserver() {
        // Each observer uses the fragment as lifecycle owner; delete failures go to
        // onSearchFailure, which toasts and dismisses the loading dialog like the other failure
        // handlers.
        viewModel.addLiveStar.observe(this) {
            onAddSuccess(it)
        }
        viewModel.addLiveStarFail.observe(this) {
            onAddFailure(it)
        }
        viewModel.deleteLiveStar.observe(this) {
            onDeleteResult(it)
        }
        viewModel.deleteLiveStarFail.observe(this) {
            onSearchFailure(it)
        }
        viewModel.editLiveStar.observe(this) {
            onModifySuccess(it)
        }
        viewModel.editLiveStarFail.observe(this) {
            onModifyFailure(it)
        }


    }

    /**
     * Shown when the delete result marks the entry as the current CP; only the positive button is
     * enabled.
     */
    private val deleteCurCPTips: TipDialog by lazy(LazyThreadSafetyMode.NONE) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("当前展示中的CP无法删除，请先切换成其他CP后再来删除吧")
            setNegativeText("", false)
            setPositiveText("好的", true)

        }
    }
    /**
     * Reused for the confirm case, where onDeleteResult replaces its message with the server text
     * and resets its confirm listener each time.
     */
    private val deleteCPTips: TipDialog by lazy(LazyThreadSafetyMode.NONE) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要删除吗？")
            setNegativeText("取消", true)
            setPositiveText("好的", true)
        }
    }


    override fun initData() {
        super.initData()
        // The arguments are read first because the title, the name, the delete visibility and the
        // avatar below all depend on familyCP and pageType.
        familyCP = arguments?.getParcelable(COSPLAY_STAR)
        pageType = arguments?.getString(COSPLAY_ACTION) ?: COSPLAY_ADD
        mDatabind.tvCall.filters = arrayOf<InputFilter>(LengthInputFilter(12))
        titleView?.filters = arrayOf<InputFilter>(LengthInputFilter(12))
        setTitle(familyCP?.starName)
        mDatabind.tvCall.setText(familyCP?.name)
        // The delete area is visible only when the page is not in add mode.
        mDatabind.shadowLayout.changeVisible(!isAdd)
        // With no remote image, a generated drawable is shown and localAvatar is filled at once,
        // so a save uploads that generated avatar; the else branch runs only when headImg is
        // non-empty, which means familyCP is non-null there.
        if (familyCP?.headImg.isNullOrEmpty()) {
            mDatabind.avatar.setImageDrawable(
                AvatarHelper.getDrawable(
                    requireContext(),
                    familyCP?.starName ?: ""
                )
            )
            localAvatar = AvatarHelper.getDefaultAvatar(requireContext(), familyCP?.starName ?: "")


        } else {
            ImageLoaderManager.withContext(requireContext())
                .loadUrl(familyCP!!.headImg)
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(mDatabind.avatar)
        }
    }


    private fun onModifySuccess(it: FamilyCP) {
        ToastUtils.show("修改成功！")
        EventBusHelper.postEvent(UpdateCPEvent(it))
        loadingDialog.dismiss()
        finishAll()
    }


    private fun onModifyFailure(it: String) {
        ToastUtils.show(it)
        loadingDialog.dismiss()
    }

    private fun onAddSuccess(it: FamilyCP) {
        loadingDialog.dismiss()
        // Unlike a modify, a successful add shows no toast before posting AddCPEvent and closing.
        EventBusHelper.postEvent(AddCPEvent(it))

        finishAll()
    }

    private fun onAddFailure(it: String) {
        ToastUtils.show(it)
        loadingDialog.dismiss()
    }


    private fun onDeleteResult(it: DeleteCPWrapper) {
        loadingDialog.dismiss()
        // Flags are checked in this order: success, then current CP, then needs confirmation, and
        // any other result shows the server message in a new one-button dialog.
        if (it.deleteResult.isSuccess) {
            ToastUtils.show("删除成功！")
            EventBusHelper.postEvent(DeleteCPEvent(it.familyCP))
            finishAll()
        } else if (it.deleteResult.isCurrentCP) {

            deleteCurCPTips.show(childFragmentManager, "deleteCPTips")


        } else if (it.deleteResult.isConfirm) {
            deleteCPTips.setMessage(it.deleteResult.msg)
            deleteCPTips.setConfirmListener { _ ->
                retrySaveStar(familyCP)
            }
            deleteCPTips.show(childFragmentManager, "deleteCPTips")
        } else {
            TipDialog().apply {
                setTitle("提示")
                setMessage(it.deleteResult.msg)
                setPositiveText("好的", true)
                setNegativeText("", false)
                show(childFragmentManager, "otherTips")
            }

        }
    }

    /**
     * Repeats the delete for the same id and name with flag 1; it is reached only from the confirm
     * dialog and uses the familyCP field.
     */
    private fun retrySaveStar(familyCP: FamilyCP?) {
        familyCP?.let {
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
            viewModel.deleteFamilyCP(it.id, it.name, 1)
        }

    }


    private fun onSearchFailure(it: String) {
        ToastUtils.show(it)
        loadingDialog.dismiss()
    }


    /**
     * Closes any open FamilySearchStarActivity instances, then pops this fragment if the back
     * stack has more than one entry, or finishes the host activity otherwise; with a count of 1
     * the activity finishes.
     */
    private fun finishAll() {
        ActivityStack.getInstance()
            .finishActivitiesOf(
                FamilySearchStarActivity::class.java
            )
        if (parentFragmentManager.backStackEntryCount > 1) {
            pop()
        } else {
            requireActivity().finish()
        }
    }

    private fun onAddStarClick(view: View) {
        navigateUp()
    }


    private fun onDeleteClick(view: View) {
        // With a null familyCP nothing happens and no loading dialog appears; otherwise the first
        // delete attempt goes out with flag 0.
        familyCP?.let {
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
            viewModel.deleteFamilyCP(it.id, it.name, 0)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for the album request is handled; an empty path list returns early and
        // keeps the current avatar, otherwise the first path replaces it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TAKE_IMAGE) {
            data?.let { intent ->
                val pathList = AlbumResultHelper.parseResult(intent)
                if (pathList.isEmpty()) {
                    return
                }
                localAvatar = pathList[0]
                ImageLoaderManager.withContext(requireContext())
                    .loadUrl(localAvatar)
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(mDatabind.avatar)
            }
        }
    }

    companion object {
        const val COSPLAY_ADD = "cosplay_add"
        const val COSPLAY_EDIT = "cosplay_edit"
        private const val COSPLAY_STAR = "cosplay_star"
        private const val COSPLAY_ACTION = "cosplay_action"

        private const val REQUEST_CODE_TAKE_IMAGE = 0x7530

        /**
         * Either argument may be null; a null type becomes COSPLAY_ADD when initData reads it.
         */
        fun newInstance(familyCP: FamilyCP?, type: String?): FamilyAddStarFragment {
            val bundle = Bundle()
            bundle.putParcelable(COSPLAY_STAR, familyCP)
            bundle.putString(COSPLAY_ACTION, type)
            val fragment = FamilyAddStarFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the picked or generated avatar path passed to the view model; it starts as "" rather
     * than null, and the save check treats both the same way through isNullOrEmpty.
     */
    private var localAvatar: String? = ""

}
