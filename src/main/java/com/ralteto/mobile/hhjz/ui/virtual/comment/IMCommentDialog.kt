/*
 * Shows a rating dialog for one user and an optional order: a star score, an anonymity checkbox, a
 * comment box capped at 140 and a flow of selectable tags. The view model loads the tags; they are
 * placed before a trailing plus item that opens AddIMTagDialog to create a tag. selectedTagNames
 * and labelList are shared by the adapter callbacks, the click listener and submit. Submit checks
 * the length and the score, joins the selected names with commas and sends them through the view
 * model. Its result LiveData then reports the score to the success callback and closes the dialog.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.willy.ratingbar.ScaleRatingBar
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import luyao.util.ktx.ext.listener.textWatcher

/**
 * IM 评价弹窗
 */
class IMCommentDialog(val userId: String, val orderId: String = "", val success: ((syntheticComment: Int) -> Unit)? = null ) :
    BaseDialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the user, the order and the callback are gone then, so onCreate closes it.
    constructor() : this("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Contents of the selected tags in the order they were selected; the guarded adds keep each
     * name once, and this order becomes the order in the submitted string.
     */
    private val selectedTagNames = mutableListOf<String?>()
    /**
     * Only tags the user created through the plus item; its size alone enforces the limit of
     * three.
     */
    private val addedTags  = mutableListOf<IMTag>()

    private lateinit var flowLayout: TagFlowLayout
    private lateinit var scaleRatingBar : ScaleRatingBar
    private lateinit var imgClose: ImageView
    private lateinit var cbUnSign: CheckBox
    private lateinit var etInput: EditText
    private lateinit var tvSubmit: View

    // 标签列表
    private val labelList: MutableList<IMTag> = mutableListOf()
    private lateinit var tagAdapter: TagAdapter<IMTag>

    /**
     * Lazily created so the ViewModel is scoped to this fragment and fetched only on first use.
     */
    private val imCommentViewModel: IMCommentViewModel by lazy {
        ViewModelProvider(this)[IMCommentViewModel::class.java]
    }
    override fun getResourcesId(): Int {
        return R.layout.dialog_im_comment
    }

    override fun initData() {
        super.initData()

        // Starts loading tags for userId; the result arrives through the getCommentTags observer
        // below.
        imCommentViewModel.getClerkTags(userId)

        imCommentViewModel.getCommentTags().observe(this) {
            // 加载的标签插到列表前面，加号保持在最后
            labelList.addAll(0, it.getTagList())
            // The adapter keeps a reference to labelList, so changes show only after this refresh.
            tagAdapter.notifyDataChanged()
        }

        imCommentViewModel.getComplainCommentResult().observe(this) {
            ToastUtils.show("评价成功")
            // Passes only the whole part of the score, e.g. 4.5 stars gives 4.
            success?.invoke(scaleRatingBar.rating.toInt())
            this.dismiss()
        }
    }

    override fun initView(view: View) {

        val tvCount = view.findViewById<TextView>(R.id.tvCount)!!
        tvSubmit = view.findViewById(R.id.tvSubmit)
        etInput = view.findViewById(R.id.etInput)
        imgClose = view.findViewById(R.id.imgClose)
        cbUnSign = view.findViewById(R.id.cbUnSign)
        flowLayout = view.findViewById(R.id.flowLayout)
        scaleRatingBar = view.findViewById(R.id.scaleRatingBar)

        // Caps what can be typed at 140; the counter below shows CjkTextUtils.countWidth of the
        // text.
        etInput.filters = arrayOf<InputFilter>(LengthInputFilter(140))
        etInput.textWatcher { afterTextChanged {
            val len = CjkTextUtils.countWidth(etInput.text.toString())
            if(len == 0){
                tvCount.text = "0/140"
            }else{
                tvCount.text = "$len/140"
            }
        } }

        initFlowLayout()

        // 评分变化监听
        scaleRatingBar.setOnRatingChangeListener { ratingBar, rating, fromUser ->
            Log.d("IMCommentDialog","$ratingBar,$rating,$fromUser");
        }

        imgClose.click {
            dismiss()
        }

        // 匿名评价按钮事件监听
        cbUnSign.setOnCheckedChangeListener { buttonView, isChecked ->
            Log.d("IMCommentDialog", "$isChecked");
        }

        // 提交按钮事件监听
        tvSubmit.click {

            // 评论字数不能超过140个字
            val count = CjkTextUtils.countWidth(etInput.text.toString().trim())
            // Counts the trimmed text, so surrounding spaces do not count toward the 140.
            if(count > 140){
                ToastUtils.show("评论字数不能超过140个字")
                return@click
            }
            // 判断是否有选择星级
            if(scaleRatingBar.rating.toInt() == 0){
                ToastUtils.showHint("请给ta评个分吧")
                return@click
            }

            // Example: selected ["A", "B"] builds "A,B," and the trailing comma is removed to give
            // "A,B"; with none selected it stays empty.
            val tags = StringBuilder()
            for(index in 0 until selectedTagNames.size){
                tags.append(selectedTagNames[index])
                tags.append(",")
            }
            // 删除最后一个逗号
            if(tags.isNotEmpty()){
                tags.deleteCharAt(tags.length - 1)
            }
            // 1 means an anonymous review (checkbox ticked), 0 a signed one.
            var signType = 0
            if(cbUnSign.isChecked) signType = 1

            // An empty box sends a fixed placeholder text instead of an empty comment.
            val comment = if(etInput.text.toString().isNotEmpty()) etInput.text.toString() else "未填写评价"

            KeyboardUtils.hideKeyboard(etInput)

            imCommentViewModel.createClerkComment(userId, scaleRatingBar.rating.toInt(), comment, tags.toString(), signType, orderId)
        }
    }

    private fun initFlowLayout(){

        // Added before the adapter is built so the plus item is always present and last.
        labelList.add(AddIMTag())

        tagAdapter = object : TagAdapter<IMTag>(labelList) {

            override fun getView(parent: FlowLayout, position: Int, t: IMTag?): View {

                val mInflater = LayoutInflater.from(requireContext())

                val view = mInflater.inflate(R.layout.item_im_tag, flowLayout, false)
                val tv = view.findViewById<TextView>(R.id.tv)!!
                tv.text = t?.content

                // The plus item gets its own style; any other tag starts unselected, and
                // onSelected restyles it if the adapter marks it selected.
                when (labelList[position]) {
                    is AddIMTag -> {
                        tv.setBackgroundResource(R.drawable.shape_im_tag_add)
                        tv.setTextColor(Color.parseColor("#FFA447"))
                    }
                    else -> {
                        tv.setBackgroundResource(R.drawable.shape_im_tag_unselect)
                        tv.setTextColor(Color.parseColor("#131A37"))
                    }
                }

                return view
            }

            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                val tv = view?.findViewById<TextView>(R.id.tv)
                when(labelList[position]){
                    // 点击事件交给flowLayout处理了
                    is AddIMTag->{
                    }
                    else->{
                        tv?.setBackgroundResource(R.drawable.shape_im_tag_selected)
                        tv?.setTextColor(Color.parseColor("#ffffff"))
                        // The contains check keeps a name from being added twice when the same tag
                        // is selected again.
                        if(!selectedTagNames.contains(labelList[position].content)){
                            selectedTagNames.add(labelList[position].content)
                        }
                    }
                }
            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                val tv = view?.findViewById<TextView>(R.id.tv)
                when(labelList[position]){
                    is AddIMTag->{
                    }
                    else->{
                        tv?.setBackgroundResource(R.drawable.shape_im_tag_unselect)
                        tv?.setTextColor(Color.parseColor("#131A37"))
                        // Removes the name so it is no longer part of the submitted tag string.
                        if(selectedTagNames.contains(labelList[position].content)){
                            selectedTagNames.remove(labelList[position].content)
                        }
                    }
                }
            }

            override fun setSelected(index: Int, t: IMTag?): Boolean {

                // Elvis binds tighter than ||, so a tag starts selected when its isAdded flag is
                // true or its content is already in selectedTagNames; a null tag is checked as
                // empty content.
                return t?.isAdded ?: false || selectedTagNames.contains(t?.content ?: "")
            }
        }

        flowLayout.adapter = tagAdapter

        // 点击标签事件监听
        flowLayout.setOnTagClickListener { view, position, parent ->

            when(labelList[position]){
                is AddIMTag->{
                    // 点击最后一个加号
                    if (addedTags.size >= 3) {
                        ToastUtils.show("最多添加3个标签哦")
                        return@setOnTagClickListener true
                    }
                    val addIMTagDialog = AddIMTagDialog(requireContext()){
                        val tag = IMTag(it, true)
                        // Rejects a new tag only when labelList.contains finds an equal IMTag;
                        // this depends on how IMTag defines equality.
                        if(labelList.contains(tag)){
                            ToastUtils.show("标签已存在")
                            return@AddIMTagDialog
                        }

                        // 更新最后一个加号为新标签
                        labelList[labelList.size - 1] = tag

                        // A created tag counts as chosen right away, so it is part of the
                        // submitted tags.
                        if(!selectedTagNames.contains(tag.content)){
                            selectedTagNames.add(tag.content)
                        }

                        tagAdapter.setSelected(labelList.size - 1, tag)

                        labelList.add(AddIMTag())

                        // Rebuilds the views, so the new tag goes through setSelected and is drawn
                        // selected.
                        tagAdapter.notifyDataChanged()
                        addedTags.add(tag)
                    }
                    addIMTagDialog.show()

                }
                else ->{
                }
            }
            true
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Hides the keyboard through the activity before the dismissal goes on.
        KeyboardUtils.hideActivityKeyboard(requireActivity())
        super.onDismiss(dialog)
    }
    override fun onStart() {
        super.onStart()
        // Set on each start so the soft keyboard appears while the dialog is showing.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
