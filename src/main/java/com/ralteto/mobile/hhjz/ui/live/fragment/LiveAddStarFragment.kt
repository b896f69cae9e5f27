/*
 * Shows a screen that adds, edits or deletes one star entry, described by a CosplayBean and an
 * action string passed as fragment arguments. initData fills the title, name and avatar from the
 * bean, and initView wires the save, avatar, name and delete clicks. Save and delete call the view
 * model and show a loading dialog. The LiveData observers from createObserver dismiss that dialog,
 * and on success they post an EventBus event and finish the activity. A new avatar comes back
 * through onActivityResult, and a new name comes back as a TextPositionEvent. Either one updates
 * state that the save click reads later.
 */
package com.ralteto.mobile.hhjz.ui.live.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentLiveAddStarBinding
import com.ralteto.mobile.hhjz.event.AddLiveStarEvent
import com.ralteto.mobile.hhjz.event.DeleteLiveStarEvent
import com.ralteto.mobile.hhjz.event.EditLiveStarEvent
import com.ralteto.mobile.hhjz.event.TextPositionEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean
import com.ralteto.mobile.hhjz.ui.live.viewmodel.LiveSearchStarViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.activity.EditChatMemberNickActivity
import com.ralteto.mobile.hhjz.utils.click.click
import kotlinx.android.synthetic.main.fragment_live_add_star.*
import app.crypto.changeVisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveAddStarFragment : BaseDbFragment<FragmentLiveAddStarBinding>() {
    /**
     * Scoped to this fragment by viewModels, so its result streams live as long as the fragment
     * does and are observed in createObserver.
     */
    private val liveSearchStarViewModel by viewModels<LiveSearchStarViewModel>()

    /**
     * Read from the arguments in initData and may stay null. Save and delete then fall back to
     * empty ids and names, or do nothing.
     */
    private var cosplayBean: CosplayBean? = null

    private var pageType: String? = null

    companion object {

        private const val COSPLAY_STAR = "cosplay_star"

        private const val COSPLAY_ACTION = "cosplay_action"

        const val COSPLAY_ADD = "cosplay_add"

        const val COSPLAY_EDIT = "cosplay_edit"

        /**
         * Only this code is matched in onActivityResult, so results from any other request are
         * ignored.
         */
        private const val REQUEST_CODE_TAKE_IMAGE = 30000

        /**
         * Both parameters may be null. A null type still ends up in add mode because of the
         * fallback in initData.
         */
        fun newInstance(cosplayBean: CosplayBean?, type: String?): LiveAddStarFragment {
            val args = Bundle()
            args.putParcelable(COSPLAY_STAR, cosplayBean)
            args.putString(COSPLAY_ACTION, type)
            val fragment = LiveAddStarFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Built once and reused. Each delete click replaces its confirm listener before showing it, so
     * the listener always captures the current bean.
     */
    private val deleteStarTips by lazy(LazyThreadSafetyMode.NONE) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要删除吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
        }
    }

    /**
     * Shown before every view-model call. Every success and error handler dismisses it, so a
     * failed request does not leave it stuck on screen.
     */
    private val loadingDialog by lazy {
        LoadingDialog2(requireContext())
    }

    private fun isAdd(): Boolean {
        return pageType == COSPLAY_ADD
    }

    private fun isEdit(): Boolean {
        return pageType == COSPLAY_EDIT
    }

    /**
     * Holds the picked image path or a generated default avatar. It starts as an empty string,
     * which the save check treats the same as unset.
     */
    private var localAvatar: String? = ""

    override fun getResId(): Int = R.layout.fragment_live_add_star

    /**
     * Success handlers close the activity, while error handlers only show a toast and dismiss the
     * dialog, so the user can retry.
     */
    override fun createObserver() {
        liveSearchStarViewModel.starAdded.observe(this) {
            onStarAdded(it)
        }
        liveSearchStarViewModel.addError.observe(this) {
            onAddError(it)
        }
        liveSearchStarViewModel.starDeleted.observe(this) {
            onStarDeleted(it)
        }
        liveSearchStarViewModel.deleteError.observe(this) {
            onDeleteError(it)
        }
        liveSearchStarViewModel.starEdited.observe(this) {
            onStarEdited(it)
        }
        liveSearchStarViewModel.editError.observe(this) {
            onEditError(it)
        }
    }

    override fun initData() {
        super.initData()
        cosplayBean = arguments?.getParcelable(COSPLAY_STAR)
        // Without an action argument this falls back to COSPLAY_ADD, and isAdd() and isEdit() compare
        // against the COSPLAY_* constants.
        pageType = arguments?.getString(COSPLAY_ACTION) ?: COSPLAY_ADD
        // The title prefers starName and uses name only when starName is null or empty.
        if (cosplayBean?.starName?.isNotEmpty() == true) {
            setTitle(cosplayBean?.starName)
        } else {
            setTitle(cosplayBean?.name)
        }
        binding.callTextView.text = cosplayBean?.name
        // The delete view is hidden only in add mode. Edit or any other action string shows it.
        deleteView.changeVisible(!isAdd())
        // With no server image, the avatar is drawn from the name and a default avatar is stored,
        // so save still sends one. The else branch runs only when headImg is non-empty, which
        // means the bean is non-null there.
        if (cosplayBean?.headImg.isNullOrEmpty()) {
            binding.avatarImage.setImageDrawable(
                AvatarHelper.getDrawable(
                    requireContext(),
                    cosplayBean?.name ?: ""
                )
            )
            localAvatar = AvatarHelper.getDefaultAvatar(
                requireContext(),
                cosplayBean?.name ?: ""
            )
        } else {
            ImageLoaderManager.withContext(requireContext()).loadUrl(cosplayBean!!.headImg)
                .setPlaceholderResId(R.drawable.default_avatar).into(binding.avatarImage)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBusHelper.registerIfNotRegistered(this)
        setBackIcon(0)
        setBackText("取消")
        setSaveText("确定")
        setBackClickListener {
            requireActivity().onBackPressed()
        }

        saveView?.click {
            // The name comes from the text view, not the bean, so edits delivered by
            // TextPositionEvent are included. Blank or whitespace-only names are rejected.
            val name = binding.callTextView.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.show("请填写名字")
                return@click
            }
            // Regenerates the default only when both the server image and the local avatar are
            // empty. It uses the bean's original name, not the typed one.
            if (cosplayBean?.headImg.isNullOrEmpty() && localAvatar.isNullOrEmpty()) {
                localAvatar = AvatarHelper.getDefaultAvatar(
                    requireContext(),
                    cosplayBean?.name ?: ""
                )
            }
            loadingDialog.show()
            // Any page type other than add goes to editStar. Only addStar receives starName, which
            // falls back to the typed name when the bean has none.
            if (isAdd()) {
                liveSearchStarViewModel.addStar(
                    cosplayBean?.id ?: "", name,
                    cosplayBean?.starName ?: name, localAvatar ?: "", cosplayBean?.headImg ?: ""
                )
            } else {
                liveSearchStarViewModel.editStar(
                    cosplayBean?.id ?: "",
                    name,
                    localAvatar ?: "",
                    cosplayBean?.headImg ?: ""
                )
            }
        }
        // Opens the album for a single cropped photo that returns on click. The chosen path comes
        // back in onActivityResult under REQUEST_CODE_TAKE_IMAGE.
        binding.rootLayout.click {
            AlbumActivity.openAlbum(
                this,
                OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(1)
                    .isShowSelectableMark(false)
                    .clickReturnMode(true)
                    .submitButtonVisible(false)
                    .cropOptions(AlbumActivity.defaultCropOption)
                    .build(),
                REQUEST_CODE_TAKE_IMAGE
            )
        }

        // The nick editor is started without a result code. The new name arrives through
        // TextPositionEvent instead.
        binding.callTextView.click {
            val intent =
                Intent(mActivity, EditChatMemberNickActivity::class.java)
            intent.putExtra("role_nick", it.text)
            intent.putExtra("role_sex", cosplayBean?.sex)
            intent.putExtra("role_nick_type", 0)
            startActivity(intent)
        }

        // Deletion needs a non-null bean. Without one, the click does nothing.
        binding.shadowLayout.setOnClickListener {
            cosplayBean?.let { star ->
                deleteStarTips.setConfirmListener {
                    //删除
                    loadingDialog.show()
                    liveSearchStarViewModel.deleteStar(star.id ?: "", star.name)
                }
                deleteStarTips.show(childFragmentManager, "deleteStarTips")
            }
        }
    }

    /**
     * Acts only on RESULT_OK for the album request. An empty result list leaves the avatar
     * unchanged. Otherwise the first path becomes localAvatar and is sent on save alongside the
     * old headImg.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_TAKE_IMAGE -> {
                    data?.let {
                        val results = AlbumResultHelper.parseResult(it)
                        if (results.isEmpty()) {
                            return
                        }
                        localAvatar = results[0]
                        ImageLoaderManager.withContext(requireContext())
                            .loadUrl(results[0])
                            .setPlaceholderResId(R.drawable.default_avatar).into(binding.avatarImage)
                    }
                }
            }
        }
    }

    /**
     * Unlike the edit and delete handlers, this one shows no toast before finishing.
     */
    private fun onStarAdded(it: CosplayBean) {
        loadingDialog.dismiss()
        EventBusHelper.postEvent(AddLiveStarEvent(it))
        requireActivity().finish()
    }

    private fun onAddError(message: String?) {
        ToastUtils.show(message)
        loadingDialog.dismiss()
    }

    /**
     * The event carries the bean returned by the view model, not the one from the arguments.
     */
    private fun onStarDeleted(it: CosplayBean) {
        ToastUtils.show("删除成功！")
        EventBusHelper.postEvent(DeleteLiveStarEvent(it))
        loadingDialog.dismiss()
        requireActivity().finish()
    }

    private fun onDeleteError(message: String?) {
        ToastUtils.show(message)
        loadingDialog.dismiss()
    }

    private fun onStarEdited(cosplayBean: CosplayBean) {
        ToastUtils.show("修改成功！")
        EventBusHelper.postEvent(EditLiveStarEvent(cosplayBean))
        loadingDialog.dismiss()
        requireActivity().finish()
    }

    private fun onEditError(message: String?) {
        ToastUtils.show(message)
        loadingDialog.dismiss()
    }

    /**
     * Pairs with registerIfNotRegistered in initView, so name events stop arriving once the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }


    /**
     * Delivered on the main thread, so it can write the text view directly. The next save click
     * reads this new text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateChatMemberNickEvent(event: TextPositionEvent) {
        binding.callTextView.text = event.text
    }
}
