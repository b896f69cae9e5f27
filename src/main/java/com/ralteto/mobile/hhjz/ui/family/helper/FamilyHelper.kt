/*
 * Gates navigation into family screens on a server status check, and inserts @-mentions into a
 * chat EditText. Three methods send the same checkFamilyStatus request on Rx schedulers, and only
 * when the context is a FragmentActivity. Each toasts on failure and maps the returned
 * CheckFamilyBean to a boolean callback; two of them also open a screen. For mentions, a typed "@"
 * opens FamilyOnlineDialogFragment, and the picked member is formatted and passed to the EditText
 * overload of insertMember. That overload removes the typed "@" and splices in a clickable,
 * coloured span through generateStarEditable, and replyMember does the same on an emptied field.
 */
package com.ralteto.mobile.hhjz.ui.family.helper

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.family.FamilyDetailActivity
import com.ralteto.mobile.hhjz.ui.family.FamilyIMActivity
import com.ralteto.mobile.hhjz.ui.family.FamilyOnlineDialogFragment
import com.ralteto.mobile.hhjz.ui.family.bean.CheckFamilyBean
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyClickSpan
import com.ralteto.mobile.hhjz.utils.EmojiUtil
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod

class FamilyHelper {

    /**
     * 检查状态：已退出、已解散、已冻结
     */
    fun checkFamily(
        context: Context,
        familyId: String?,
        familyNo: String?,
        onResult: ((Boolean) -> Unit)? = null
    ) {
        // Other context types are ignored: no request is sent and onResult is never called.
        if (context is FragmentActivity) {
            // Null ids are sent as empty strings; the request is still made.
            RetrofitManager.getInstance().commonApi.checkFamilyStatus(familyId ?: "", familyNo ?: "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<CheckFamilyBean>() {
                    // On failure only the message is toasted, and onResult is not invoked, so a
                    // caller waiting on it gets no answer.
                    override fun onFailure(msg: String?) {
                        ToastUtils.showToast(msg)
                    }

                    override fun onSuccess(bean: CheckFamilyBean) {
                        // The flags are checked in a fixed order, so a bean that is both frozen
                        // and dismissed reports frozen. When no flag matches, the server's msg is
                        // toasted and the result is false.
                        if (bean.isValid) {
                            onResult?.invoke(true)
                        } else if (bean.isFrozen) {
                            onResult?.invoke(false)
                            ToastUtils.showToast("该梦女群已冻结")
                        } else if (bean.isDismiss) {
                            onResult?.invoke(false)
                            ToastUtils.showToast("该梦女群已解散")
                        } else if (bean.isNotMember) {
                            onResult?.invoke(false)
                            ToastUtils.showToast("你已退出此梦女群")
                        } else {
                            onResult?.invoke(false)
                            ToastUtils.showToast(bean.msg)
                        }
                    }

                })
        }
    }

    /**
     * 插入@信息
     */
    private fun generateStarEditable(
        originText: Editable,
        nick: String,
        userId: String,
        start: Int,
        end: Int
    ): Editable {
        // Any exception in the splice is swallowed, and whatever sb holds by then is returned,
        // possibly nothing.
        val sb = SpanBuilder()
        runCatching {
            // This edits the passed Editable in place, which is the EditText's own text, before
            // copying it into sb. Both spans cover exactly the inserted nick; for example, start 3
            // with nick "@Ann " spans 3 to 8.
            originText.replace(start, end, nick)
            sb.append(originText)
            sb.setSpan(
                FamilyClickSpan(nick, userId), start, start + nick.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sb.setSpan(
                ForegroundColorSpan(Color.parseColor("#587bc7")), start, start + nick.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return sb
    }

    fun insertMember(
        manager: FragmentManager,
        familyNo: String,
        text: String?,
        etInput: EditText
    ) {
        // Null or empty text returns at once, and any text other than a lone "@" also does
        // nothing.
        if (text.isNullOrEmpty()) {
            return
        }
        if (text == "@") {
            // The picked member becomes "@memberName cpName " with emoji filtered out, and the
            // trailing space separates the mention from the text typed after it.
            FamilyOnlineDialogFragment(familyNo, {
                insertMember(
                    EmojiUtil.filterEmoji("@" + it.memberName + " " + it.cpName + " "),
                    it.userId,
                    etInput
                )
            }).show(manager, "FamilyOnlineDialogFragment")
        }
    }

    fun insertMember(nick: String, userId: String, childView: EditText) {
        Log.d("AtStarHelper", "childView-0:" + childView.text)
        runCatching {
            // The "@" that opened the picker is taken as the last one before the caret. For "hi @"
            // with the caret at 4, the search starts at index 3, finds it there and deletes it.
            val selectionStart = childView.selectionStart
            if (selectionStart > 0) {
                val lastIndexOf = childView.text.lastIndexOf("@", selectionStart - 1)
                Log.d("AtStarHelper", "childView-01:" + selectionStart + "," + lastIndexOf)
                if (lastIndexOf >= 0) {
                    childView.text.delete(lastIndexOf, lastIndexOf + 1)
                }
            }
            // The selection is read again because the deletion shifted it; a non-empty selection
            // is replaced by the nick.
            val selectionStart1 = childView.selectionStart
            val selectionEnd = childView.selectionEnd
            Log.d("AtStarHelper", "childView-1:" + childView.text + ",selectionStart:" + selectionStart1 + ",selectionEnd:" + selectionEnd)
            val newTextSpan =
                generateStarEditable(childView.text, nick, userId, selectionStart1, selectionEnd)
            Log.d("AtStarHelper", "childView-2:" + childView.text)
            // The link movement method lets the FamilyClickSpan receive taps. setText then
            // replaces the whole field with the spanned copy.
            childView.movementMethod = DebouncedLinkMovementMethod.getInstance()
            childView.setText(newTextSpan)
            childView.requestFocus()
            // The caret goes right after the mention; for example, caret 3 plus a nick of length 5
            // gives 8.
            childView.setSelection(selectionStart1 + nick.length)
        }
    }

    fun replyMember(nick: String, userId: String, childView: EditText) {
        val atNick = EmojiUtil.filterEmoji(nick)
        // Clearing the field first means the mention always lands at index 0 and replaces any
        // draft. Unlike the picker path, no "@" or trailing space is added here.
        childView.setText("")
        val selectionStart = 0
        val selectionEnd = 0
        Log.d(
            "AtStarHelper",
            "selectionStart:" + selectionStart + "，selectionEnd：" + selectionEnd
        )
        val newTextSpan =
            generateStarEditable(childView.text, atNick, userId, selectionStart, selectionEnd)
        childView.movementMethod = DebouncedLinkMovementMethod.getInstance()
        childView.setText(newTextSpan)
        childView.requestFocus()
        childView.setSelection(selectionStart + atNick.length)
    }

    /**
     * Uses the same status mapping as checkFamily, but a valid status also opens FamilyIMActivity
     * right after onResult(true). The ids here are non-null and sent as given.
     */
    fun startWithCheck(
        context: Context,
        familyId: String,
        familyNo: String,
        onResult: ((Boolean) -> Unit)? = null
    ) {
        if (context is FragmentActivity) {
            RetrofitManager.getInstance().commonApi.checkFamilyStatus(familyId, familyNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<CheckFamilyBean>() {
                    override fun onFailure(msg: String?) {
                        ToastUtils.showToast(msg)
                    }

                    override fun onSuccess(bean: CheckFamilyBean) {
                        if (bean.isValid) {
                            onResult?.invoke(true)
                            // The last argument to startActivity is an empty string.
                            FamilyIMActivity.startActivity(context, familyId, familyNo, "")
                        } else if (bean.isFrozen) {
                            onResult?.invoke(false)
                            ToastUtils.showToast("该梦女群已冻结")
                        } else if (bean.isDismiss) {
                            onResult?.invoke(false)
                            ToastUtils.showToast("该梦女群已解散")
                        } else if (bean.isNotMember) {
                            onResult?.invoke(false)
                            ToastUtils.showToast("你已退出此梦女群")
                        } else {
                            onResult?.invoke(false)
                            ToastUtils.showToast(bean.msg)
                        }
                    }
                })
        }
    }

    /**
     * 只检查已解散
     */
    fun startWithCheckFamilyDetail(
        context: Context,
        familyId: String?,
        familyNo: String? = "",
        onResult: ((Boolean) -> Unit)? = null
    ) {
        if (context is FragmentActivity) {
            RetrofitManager.getInstance().commonApi.checkFamilyStatus(familyId ?: "", familyNo ?: "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<CheckFamilyBean>() {
                    override fun onFailure(msg: String?) {
                        ToastUtils.showToast(msg)
                    }

                    override fun onSuccess(bean: CheckFamilyBean) {
                        // Only dismissal blocks here. Frozen, left or otherwise invalid families
                        // still report true and open FamilyDetailActivity.
                        if (bean.isDismiss) {
                            onResult?.invoke(false)
                            ToastUtils.showToast("该梦女群已解散")
                        } else {
                            onResult?.invoke(true)
                            // familyId goes in as the "id" extra unchanged, so it can be null
                            // here.
                            context.startActivity(Intent(context, FamilyDetailActivity::class.java).putExtra("id", familyId))
                        }
                    }

                })
        }
    }
}
