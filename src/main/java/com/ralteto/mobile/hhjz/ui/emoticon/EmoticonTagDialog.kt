/*
 * A dialog pinned to the bottom of the screen where the user types up to three tags, separated by
 * ASCII or full-width commas, and submits them with the keyboard's send action. Each tag may be at
 * most 12 wide as measured by CjkTextUtils.countWidth. A text watcher undoes any edit that breaks
 * these limits. On send, the tags are appended to a JSON list stored under EMOTICON_TAG in the
 * "user" preferences, and the input is passed to action. initTagFlowLayout reads the same list to
 * show the newest four tags as chips that add themselves to the input.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

import kotlinx.android.synthetic.main.dialog_emoticon_tag.*

import luyao.util.ktx.ext.listener.textWatcher

/**
 * action receives the whole trimmed input, separators included, not the split tag list.
 */
class EmoticonTagDialog(context: Context?, val action: (tag: String) -> Unit)
    : BaseDialog(context, R.style.dialog_translucent) {

    private val maxCountOneTag = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_emoticon_tag)
        initTagFlowLayout()
        etTags.textWatcher {
            onTextChanged { text, start, before, inserted ->
                Log.d("EmoticonTagDialog", "onTextChanged--$text,$start,$inserted")
                if (text != null) {
                    val fullWidthPieces = text.split("，")
                    val asciiPieces = text.split(",")
                    // Each split yields one more piece than it has separators, so count is the
                    // total number of commas of either kind. For example, "a,b，c" gives 2 and 2
                    // pieces, so count = 1 + 1 = 2. Three separators would mean four tags, so the
                    // insertion is undone.
                    val count = fullWidthPieces.count() - 1 + asciiPieces.count() - 1
                    if (count >= 3) {
                        // Removes the inserted characters at start. This edit re-enters the
                        // watcher with the shortened text.
                        etTags.editableText.delete(start, start + inserted)
                        ToastUtils.show("最多支持3个标签哦")
                    }
                    //总长不能超过12个中文
                    if (!text.contains(",") && !text.contains("，") && CjkTextUtils.countWidth(text) > maxCountOneTag) {
                        ToastUtils.show("一个标签最多支持12个中文")
                        etTags.editableText.delete(start, start + inserted)
                        return@onTextChanged
                    }
                    // Check every tag after a separator, from the end backwards
                    var end = text.length
                    for (index in text.length - 1 downTo 0) {
                        val ch = text[index]
                        if (ch == ',' || ch == '，') {
                            if (CjkTextUtils.countWidth(text.subSequence(index + 1, end)) > maxCountOneTag) {
                                ToastUtils.show("一个标签最多支持12个中文")
                                etTags.editableText.delete(start, start + inserted)
                                return@onTextChanged
                            }
                            end = index
                        }
                    }
                    // When `end` is 0 (empty text or a leading separator), the range is empty
                    // and nothing is removed.
                    try {
                        // Checks the first tag, the part before the first separator, which the
                        // backward loop never reaches.
                        if (CjkTextUtils.countWidth(text.subSequence(0, end)) > maxCountOneTag) {
                            ToastUtils.show("一个标签最多支持12个中文")
                            etTags.editableText.delete(start, start + inserted)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
        etTags.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val content = etTags.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入内容")
                    return@setOnEditorActionListener true
                }
                // Loads the stored tags, or starts from an empty list when nothing parses.
                val allTags = JsonUtils.parseArrayList(SpUtils.getByName("user").getString("EMOTICON_TAG"), String::class.java) ?: mutableListOf()
                val inputTagList = mutableListOf<String>()
                val list = content.toCharArray()
                var isRep = false
                var lastIndex = 0
                // Each separator closes the tag that starts at lastIndex. Empty pieces from
                // consecutive or leading commas are skipped. For "a,,b", index 1 adds "a", index 2
                // skips the empty piece, and the tail "b" is added below.
                list.forEachIndexed { index, c ->
                    if (c == ','  || c == '，') {
                        val tag = content.subSequence(lastIndex, index).toString()
                        if (tag.isNotEmpty()) {
                            inputTagList.add(tag)
                        }
                        isRep = true
                        lastIndex = index+1
                    }
                }
                // Here only a single tag gets its width checked. With several tags, the widths
                // depend on the watcher's earlier checks.
                if (isRep) {
                    val tag = content.subSequence(lastIndex, list.size).toString()
                    if (tag.isNotEmpty()) {
                        inputTagList.add(tag)
                    }
                } else {
                    //总长不能超过12个中文
                    if (CjkTextUtils.countWidth(content) > maxCountOneTag) {
                        ToastUtils.show("一个标签最多支持12个中文")
                        return@setOnEditorActionListener true
                    }
                    if (content.isNotEmpty()) {
                        inputTagList.add(content)
                    }
                }
                // A tag is skipped only when it equals the last stored entry, so older duplicates
                // can repeat. For example, stored [x, y] plus input "x" becomes [x, y, x].
                inputTagList.forEach { tag ->
                    if (tag.isNotEmpty()) {
                        if (allTags.isEmpty()) {
                            allTags.add(tag)
                        } else {
                            if (allTags.last() != tag) {
                                allTags.add(tag)
                            }
                        }
                    }
                }
                // The list is written before the empty check. When no tag was added, it is written
                // back unchanged.
                SpUtils.getByName("user").putString("EMOTICON_TAG", JsonUtils.toJson(allTags))
                if (inputTagList.isEmpty()) {
                    ToastUtils.show("请填写正确的标签")
                    return@setOnEditorActionListener true
                }
                action.invoke(content)
                dismiss()
            }
            // The keyboard is hidden for every editor action, and returning true consumes all of
            // them.
            KeyboardUtils.hideSoftInput(etTags)
            true
        }

        // Makes the window full width and bottom-aligned, and keeps the keyboard shown while the
        // dialog is open.
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow?.attributes = lp
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun initTagFlowLayout() {
        flowLayout.removeAllViews()
        var cacheList = JsonUtils.parseArrayList(SpUtils.getByName("user").getString("EMOTICON_TAG"), String::class.java)
        if (cacheList.isNullOrEmpty()) {
            flowLayout.visibility  = View.GONE
        } else {
            // Keeps the last four stored tags, which are the newest, then reverses them so the
            // newest comes first. For example, [a, b, c, d, e] becomes [b, c, d, e], then [e, d,
            // c, b].
            if (cacheList.size > 4) {
                cacheList = cacheList.subList(cacheList.size-4,cacheList.size)
            }
            cacheList.reverse()
            flowLayout.visibility = View.VISIBLE
            cacheList.forEachIndexed { index, s ->
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_emoticon_upload_tag,null) as TextView
                inflate.text = s
                inflate.clickWithTrigger {
                    // A comma is added before the chip's tag when text already exists, so tags
                    // stay separated. The append passes through the watcher, which may undo it.
                    if (etTags.text.length>0) {
                        etTags.editableText.append(",${cacheList[index]}")
                    } else {
                        etTags.append(cacheList[index])
                    }

                }
                flowLayout.addView(inflate)
            }
        }
    }
}
