/*
 * Opens the link attached to a reply aside in a chat. openLink picks the route: role-home links
 * look up the star tied to the chat log, ask the server where to jump, then start either the role
 * main page or the personal main page; other links go to the scheme handler. The request is
 * asynchronous, so callers get no result back.
 */
package com.ralteto.mobile.hhjz.contact.helper

import android.content.Context
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.bean.RoleHomeJump
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.ReplyAside
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity

class ContactLinkHelper {

    private fun prepareSkipToRoleHome(context: Context, replyAside: ReplyAside, chatLog: ChatLog){
        // No star for this chat log means a silent return, with no request and no toast.
        val mMemberLevelStore = HelperRegistry.getUStarRepository().findStarForChat(chatLog)?: return
        // ioToMain delivers the callbacks on the main thread, where the toasts and activity starts
        // run.
        RetrofitManager.getInstance().commonApi.getRoleHomeJump(mMemberLevelStore.key, mMemberLevelStore.value.toString(), replyAside.link_role_uuid)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<RoleHomeJump>() {
                    override fun onFailure(msg: String?) {
                        ToastUtils.showToast(msg)
                    }

                    override fun onSuccess(t: RoleHomeJump?) {
                        // A null body on success is ignored without any message.
                        if(t != null){
                            when {
                                // Both flags are needed here, so canJump alone falls to the
                                // personal page and canJump false shows the expired-link toast.
                                t.isOpenStarPage && t.canJump -> {
                                    //走角色主页
                                    RoleSquareMainPageActivity.routeActivity(context,t.starKey,t.starValue,t.userId)
                                }
                                t.canJump -> {
                                    //走个人主页
                                    SquareMainPageActivity.start(context,t.userId,"",t.starKey.toString(), t.starValue.toString())
                                }
                                else -> {
                                    //toast链接已经失效
                                    ToastUtils.showToast("链接已失效")
                                }
                            }
                        }
                    }
                })

    }

    fun openLink(context: Context, replyAside: ReplyAside, chatLog: ChatLog){
        if(replyAside.isRoleHomePage){
            prepareSkipToRoleHome(context, replyAside, chatLog)
        }else{
            IntentHelper.handleScheme(context, replyAside.link)
        }
    }
}
