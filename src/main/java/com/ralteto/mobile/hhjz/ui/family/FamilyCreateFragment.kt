/*
 * Drives the screen for creating a group: the user picks an avatar from the album, enters a name,
 * description and join conditions, chooses a CP and builds a tag list, then confirms. The tagList
 * field is state shared by the tag adapter, the tag click handler, onActivityResult and onSave,
 * and it keeps an add-button sentinel as its last entry. CP data comes from the CP view model when
 * initData runs and is stored in viewModel.familyCP, which onSetCP and UpdateCPEvent can also
 * overwrite. onSave checks each field, then shows a confirm dialog whose listener calls
 * submitFamily, and the createFamily LiveData result then triggers onFamilyCreated.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import com.ralteto.mobile.hhjz.ui.family.widget.limitCount
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentCreateFamilyBinding
import com.ralteto.mobile.hhjz.event.CreateFamilyEvent
import com.ralteto.mobile.hhjz.event.UpdateCPEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.family.bean.CreateFamilyResult
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberInfo
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyCPViewModel
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterAddTagsActivity
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterTagDialog
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses can override onSave, isCreate and updateTag, and can use the protected helpers
 * setTagList, setAvatar and getTagsWithoutAddButton to fill in or read the form.
 */
open class FamilyCreateFragment : BaseDbFragment<FragmentCreateFamilyBinding>() {
    companion object {
        /**
         * The argument bundle is empty, because the fragment takes its data from the current user
         * and its view models.
         */
        fun newInstance(): FamilyCreateFragment {
            val args = Bundle()
            val fragment = FamilyCreateFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * onActivityResult uses these two codes to tell an album result from a tag editor result.
         */
        private const val TAKE_IMAGE_REQUEST_CODE = 30001
        private const val INTENT_REQUEST_ADD_TAG = 2001
        /**
         * This is the sentinel label. It counts as the add button only when it is the last entry,
         * because every check tests both the position and the text.
         */
        private const val ADD_TAG = "添加标签"
    }

    private val tagList = arrayListOf<String>()

    protected val viewModel by viewModels<FamilyMainViewModel>()
    protected val familyCPViewModel by viewModels<FamilyCPViewModel>()
    /**
     * The dialog is created on first use, so it needs the fragment to be attached at that point.
     */
    private val loadingDialog by lazy { LoadingDialog2(requireContext()) }
    /**
     * Built once and reused for each show.
     */
    private val addTagTips by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("最多可添加5个标签哦")
            setNegativeText("", false)
            setPositiveText("好的", true)
        }
    }

    /**
     * The same instance is reused, and onSave replaces its confirm listener each time so a confirm
     * submits the latest checked values.
     */
    private val createConfirmTips by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定创建吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
        }
    }

    init {
        // the last item of the tag list is the "add tag" button
        tagList.add(ADD_TAG)
    }

    /**
     * Holds the time of the last accepted submit, and submitFamily compares against it.
     */
    private var lastSubmitTime = 0L

    override fun getResId(): Int {
        return R.layout.fragment_create_family
    }

    override fun createObserver() {
        // Passes this fragment into the binding as its variable before the observers are attached.
        // The observers use the fragment as their lifecycle owner.
        mDatabind.setFragment(this)
        familyCPViewModel.cpInfo.observe(this) {
            onMemberInfoLoaded(it)
        }

        viewModel.createFamily.observe(this) {
            onFamilyCreated(it)
        }

        viewModel.createFamilyFail.observe(this) {
        }
    }

    private fun onMemberInfoLoaded(info: FamilyMemberInfo) {
        // Only acts when the user already has a member record. Otherwise the CP stays unset and
        // onSave asks for one.
        info.familyMember?.let { member ->
            viewModel.familyCP.set(FamilyCP(member.cpId, member.cpAvatar, member.cpName))
            mDatabind.setCpText.text = member.cpName
        }
    }

    private fun onFamilyCreated(result: CreateFamilyResult) {
        ToastUtils.showShort("已创建")
        // The event is posted before navigating, so subscribers can refresh. The chat screen opens
        // only for a non-empty id, but navigateUp runs in every case.
        EventBusHelper.postEvent(CreateFamilyEvent())
        var familyId = result.familyId
        if (familyId.isNotEmpty()) {
            FamilyIMActivity.startActivity(
                requireContext(),
                familyId,
                result.familyNo,
            )
        }
        navigateUp()
    }

    /**
     * Empty hook that onActivityResult calls after an existing tag is renamed in place. It
     * receives the live list, including the sentinel.
     */
    open fun updateTag(listTags: ArrayList<String>) {

    }

    override fun initData() {
        super.initData()
        familyCPViewModel.getCPInfo(CurrentUser.getUserId().toString())
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister call in onDestroy. The IfNotRegistered form avoids
        // registering twice when the view is recreated.
        EventBusHelper.registerIfNotRegistered(this)
        setStatusBarTopMargin(mDatabind.titleBar)
        initTagAdapter()
        initInputLimits()
        initProtocolText()
    }

    private fun initInputLimits() {
        // The name is capped at 14 characters with no counter view, while the description and
        // conditions are capped at 140 with counter labels.
        mDatabind.etName.limitCount(14, null)
        mDatabind.etDescContent.limitCount(140, mDatabind.tvDescCount)
        mDatabind.etConditionContent.limitCount(140, mDatabind.tvConditionCount)
    }

    private fun initProtocolText() {
        // Builds the agreement sentence with one underlined grey span. Tapping the span opens a
        // web page through IntentHelper.
        val spannableString = SpanBuilder()
            .append("我已阅读并同意")
            .appendSpan("《梦女群服务协议》", object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = Color.parseColor("#939495")
                }

                override fun onClick(widget: View) {
                    IntentHelper.handleScheme(requireContext(), "https://m.app.example/article/webshow/284")
                }
            })
        mDatabind.tvProtocol.text = spannableString
        // A link movement method is needed for the ClickableSpan to receive taps.
        mDatabind.tvProtocol.movementMethod = DebouncedLinkMovementMethod.getInstance()
    }

    open fun isCreate(): Boolean {
        return true
    }

    fun addLabel() {
        // No INTENT_TAG extra is sent, so onActivityResult reads an empty old tag and treats the
        // result as a new tag.
        val tempIntent = Intent(requireContext(), TheaterAddTagsActivity::class.java)
        startActivityForResult(tempIntent, INTENT_REQUEST_ADD_TAG)
    }

    private fun initTagAdapter() {
        // Each call builds a new adapter. The adapter holds tagList itself, so later in-place
        // edits show after notifyDataChanged, and setTagList can call this again after replacing
        // the contents.
        val tagAdapter = object : TagAdapter<String>(tagList) {
            override fun getView(
                flowLayout: FlowLayout?,
                position: Int,
                s: String?
            ): View {
                val inflate: View = LayoutInflater.from(requireContext()).inflate(
                    R.layout.item_theater_tag_layout,
                    mDatabind.tagFlowLayout,
                    false
                )
                val tvTag: TextView = inflate.findViewById(R.id.tv_tag)
                tvTag.text = s ?: ""
                // Only the sentinel in the last position is drawn in the lighter colour.
                if (position == tagList.size - 1 && TextUtils.equals(ADD_TAG, s)) {
                    tvTag.setTextColor(Color.parseColor("#9196a1"))
                } else {
                    tvTag.setTextColor(Color.parseColor("#262a33"))
                }
                return inflate
            }
        }
        mDatabind.tagFlowLayout.adapter = tagAdapter
        mDatabind.tagFlowLayout.setOnTagClickListener { view, position, parent ->
            onTagClick(tagAdapter, view, position, parent)
        }
    }

    private fun onTagClick(
        tagAdapter: TagAdapter<String>,
        view: View,
        position: Int,
        parent: FlowLayout
    ): Boolean {
        // Hides the keyboard before any dialog or screen opens.
        KeyboardUtils.hideSoftInput(requireActivity())
        // This value is captured for the delete callback, which removes by value and not by
        // position.
        val tag = tagList[position]
        if (position == tagList.size - 1 && TextUtils.equals(ADD_TAG, tag)) {
            // The list holds the add button as well, so the add screen opens while it has five
            // entries or fewer (four tags plus the button) and the tip shows from six on.
            if (tagList.size > 5) {
                addTagTips.show(childFragmentManager, "addTagTips")
            } else {
                val tempIntent = Intent(requireContext(), TheaterAddTagsActivity::class.java)
                // An empty INTENT_TAG marks the request as an add.
                tempIntent.putExtra("INTENT_TAG", "")
                this.startActivityForResult(tempIntent, INTENT_REQUEST_ADD_TAG)
            }
        } else {
            // The dialog is shown before its listener is set, so the callbacks depend on the
            // listener being attached right after.
            val dialog = TheaterTagDialog()
            dialog.show(childFragmentManager, TheaterTagDialog::class.java.simpleName)
            dialog.setOnTagDialogClickListener(object : TheaterTagDialog.OnTagDialogClickListener {
                override fun onTagUpdate() {
                    val tempIntent = Intent(requireContext(), TheaterAddTagsActivity::class.java)
                    // Sends the tapped tag so the result comes back with it as oldTag, and the
                    // handler replaces that tag in place.
                    tempIntent.putExtra("INTENT_TAG", tagList[position])
                    this@FamilyCreateFragment.startActivityForResult(
                        tempIntent,
                        INTENT_REQUEST_ADD_TAG
                    )
                }

                override fun onTagDelete() {
                    ToastUtils.showToast("删除成功")
                    // Removes the first equal entry. The sentinel stays last because only a real
                    // tag can be deleted this way.
                    tagList.remove(tag)
                    tagAdapter.notifyDataChanged()
                }
            })
        }
        return false
    }

    /**
     * Example: ["a", "b", sentinel] gives ["a", "b"]. If the last entry is not the sentinel, every
     * entry is returned.
     */
    protected fun getTagsWithoutAddButton(): List<String> {
        val result = mutableListOf<String>()
        if (tagList.isEmpty()) {
            return result
        }
        for (index in tagList.indices) {
            if (index == tagList.size - 1 && TextUtils.equals(ADD_TAG, tagList[index])) {
                continue
            }
            result.add(tagList[index])
        }
        return result
    }

    fun onBack() {
        KeyboardUtils.hideSoftInput(requireActivity())
        navigateUp()
    }

    fun onCamera() {
        AlbumActivity.openAlbum(
            this@FamilyCreateFragment,
            OpenAlbumStrategy.Builder()
                .choosePhoto()
                .maxSelectable(1)
                .showCamera(false)
                .isShowSelectableMark(false)
                .clickReturnMode(true)
                .submitButtonVisible(false)
                .cropOptions(AlbumActivity.defaultCropOption)
                .build(),
            TAKE_IMAGE_REQUEST_CODE
        )
    }

    open fun onSave() {
        // 头像
        val mAvatar = viewModel.familyAvatar.get()
        if (mAvatar.isNullOrEmpty()) {
            ToastUtils.showShort("请上传头像")
            return
        }
        // 梦女群群名
        val mFamilyName = mDatabind.etName.text.toString()
        if (mFamilyName.isEmpty()) {
            ToastUtils.showShort("请填写梦女群名")
            return
        }
        // 梦女群CP
        val mFamilyCP = viewModel.familyCP.get()
        val cpName = mDatabind.setCpText.text
        // Both a stored CP object and non-empty displayed text are required.
        if (mFamilyCP == null || cpName.isEmpty()) {
            ToastUtils.showShort("请设置你的CP")
            return
        }
        // 梦女群简介
        val mFamilyDesc = mDatabind.etDescContent.text.toString()
        if (mFamilyDesc.isEmpty()) {
            ToastUtils.showShort("请填写梦女群简介")
            return
        }
        // 梦女群加入条件
        val mFamilyCondition = mDatabind.etConditionContent.text.toString()
        if (mFamilyCondition.isEmpty()) {
            ToastUtils.showShort("请填写加入条件")
            return
        }
        // 梦女群标签
        val mTags = getTagsWithoutAddButton()
        if (mTags.isEmpty()) {
            ToastUtils.showShort("请添加标签")
            return
        }

        // The values are captured when the fields are checked, so edits made while the dialog is
        // open are not submitted.
        createConfirmTips.setConfirmListener {
            submitFamily(mAvatar, mFamilyName, mFamilyCP, mFamilyDesc, mFamilyCondition, mTags, it)
        }
        createConfirmTips.show(childFragmentManager, "createConfirmTips")
    }

    private fun submitFamily(
        mAvatar: String,
        mFamilyName: String,
        mFamilyCP: FamilyCP,
        mFamilyDesc: String,
        mFamilyCondition: String,
        mTags: List<String>,
        it: String?
    ) {
        // ignore repeated confirmations within one second
        if (System.currentTimeMillis() - lastSubmitTime < 1000) {
            return
        }
        // Example: a confirm at 5000 ms is accepted, one at 5600 ms is ignored because 600 is
        // under 1000, and one at 6100 ms is accepted. The first confirm always passes because
        // lastSubmitTime starts at 0.
        lastSubmitTime = System.currentTimeMillis()
        viewModel.createFamily(mAvatar, mFamilyName, mFamilyCP, mFamilyDesc, mFamilyCondition, mTags)
    }

    fun onSetCP() {
        // The chosen CP is stored in the view model and its name is shown, so onSave's CP check
        // passes.
        val dialog = FamilyCPDialog(0) {
            viewModel.familyCP.set(it)
            mDatabind.setCpText.setText(it.name)
        }
        dialog.showDialog(childFragmentManager)
    }

    protected fun setAvatar(path: String) {
        ImageLoaderManager.withFragment(this@FamilyCreateFragment)
            .loadUrl(path)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(mDatabind.ivAvatar)
    }

    protected fun setTagList(tags: List<String>) {
        // Pass tags without the sentinel, because it is appended again here. Example: ["x"]
        // becomes ["x", sentinel] and the adapter is rebuilt.
        tagList.clear()
        tagList.addAll(tags)
        tagList.add(ADD_TAG)
        initTagAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INTENT_REQUEST_ADD_TAG) {
            // The old tag is read from the result's INTENT_TAG extra. Empty means add, and
            // non-empty means rename.
            var oldTag = ""
            if (data != null) {
                oldTag = data.getStringExtra("INTENT_TAG") ?: ""
            }
            var newTag = ""
            data?.getStringExtra("INTENT_RESULT")?.let {
                newTag = it
            }
            // Empty results and tags already in the list are ignored, including a rename to an
            // existing tag.
            if (newTag.isNotEmpty() && !tagList.contains(newTag)) {
                if (oldTag.isEmpty()) {
                    if (tagList.size == 0) {
                        tagList.add(0, newTag)
                    } else {
                        // Inserts before the sentinel. Example: ["a", sentinel] has size 2, so the
                        // new tag goes in at index 1, giving ["a", "b", sentinel].
                        tagList.add(tagList.size - 1, newTag)
                    }
                } else {
                    val index = tagList.indexOf(oldTag)
                    // If the old tag is no longer in the list, nothing changes and the adapter is
                    // not notified.
                    if (index == -1) {
                        return
                    }
                    tagList[index] = newTag
                    updateTag(tagList)
                }
                mDatabind.tagFlowLayout.adapter.notifyDataChanged()
            }

        } else if (requestCode == TAKE_IMAGE_REQUEST_CODE) {
            data?.let {
                // Only the first selected path is used, and onCamera limits selection to one. The
                // path is shown and also stored for onSave.
                val strings = AlbumResultHelper.parseResult(it)
                setAvatar(strings[0])
                viewModel.familyAvatar.set(strings[0])
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun updateCPEvent(event: UpdateCPEvent) {
        // The event applies only when a CP is already set and its id matches the event's CP.
        // Otherwise it is ignored.
        val cp = viewModel.familyCP.get()
        cp?.let {
            if (cp.id == event.familyCP.id) {
                viewModel.familyCP.set(event.familyCP)
                mDatabind.setCpText.setText(event.familyCP.name)
            }
        }
    }

}
