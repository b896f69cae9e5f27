/*
 * SquareHelper runs post and user actions for the square feed and reports each result through a
 * caller-supplied lambda. Each network method makes one authApi request through RetrofitManager,
 * applies RxSchedulers.applySchedulers(), and handles the outcome in an anonymous
 * HttpResultCallback. Those callbacks usually show a toast, and follow changes also post a
 * FollowUserEvent through EventBusHelper. Most callbacks override onSubscribe to put their
 * subscription into one shared CompositeDisposable, and like actions go to an owned
 * SquareCommentHelper. onDestroy disposes both, so it belongs at the end of the owner's lifecycle.
 */
package com.ralteto.mobile.hhjz.post.navigation

import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.square.ipl.SquareCommentHelperListener
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosWatch
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.publish.bean.BlockEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.Img
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SquareHelper{
	companion object{
		const val ZAN_ACTION = "zan"
		const val ZAN_CANCEL_ACTION = "cancel"

		/**
		 * Codes passed to the onCancelOrClickZan listener: RESULT_SUCCESS when the comment helper
		 * reports onZanSuccess, RESULT_FAIL when it reports onZanFailed.
		 */
		const val RESULT_SUCCESS = 1
		const val RESULT_FAIL = -1
	}

	/**
	 * Callbacks that override onSubscribe add their subscription here, so onDestroy can cancel
	 * requests still in flight.
	 */
	private val disposables = CompositeDisposable()
	/**
	 * Owned by this helper. It does the like requests and is destroyed in onDestroy.
	 */
	private val commentHelper = SquareCommentHelper()

	/**
	 * 点赞或者取消
	 */
	fun onCancelOrClickZan(postId: String, commentId: String?, action: String, position: Int, listener: ((Int) -> Unit)? = null){
		// Turns the SquareCommentHelperListener callbacks into a single Int code. The super calls
		// keep the interface's own handling, and the uid passed to onZanSuccess is dropped.
		commentHelper.onCancelOrClickZan(postId, commentId, action, position, object : SquareCommentHelperListener {
			override fun onZanSuccess(position: Int, uid: String?) {
				super.onZanSuccess(position, uid)
				listener?.invoke(RESULT_SUCCESS)
			}

			override fun onZanFailed() {
				super.onZanFailed()
				listener?.invoke(RESULT_FAIL)
			}
		})
	}

	fun deletePost(post: SquareItemWrapper.SquareItem?, listener: (SquareItemWrapper.SquareItem) -> Unit){
		// A null post makes the call do nothing: no request is sent and the listener is never
		// called.
		post?.let{
			RetrofitManager.getInstance().authApi.removePost(it.post_id)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(object : HttpResultCallback<Void>(){
					override fun onFailure(msg: String?) {
						// On failure only a toast appears, and only when a message exists. The
						// listener is not called.
						msg?.let{
							ToastUtils.showMessage(msg)
						}
					}

					override fun onSubscribe(disposable: Disposable) {
						super.onSubscribe(disposable)
						disposables.add(disposable)
					}

					override fun onSuccess(v: Void?) {
						// `it` is the post captured by the outer let, so the caller gets back the
						// same object it asked to delete, for example to remove it from its list.
						listener.invoke(it)
					}
				})
		}
	}

	fun getUserOperateMode(snuid: String?, listener: ((UserOperateStatusEntity?) -> Unit)? = null){
		// A null snuid is sent as an empty string.
		RetrofitManager.getInstance().authApi.getUserBanInfo(snuid?: "")
			.compose(RxSchedulers.applySchedulers())
			.subscribe(object : HttpResultCallback<UserOperateStatusEntity>(){
				// Failure is reported as a null entity so the caller can fall back to a default
				// mode.
				override fun onFailure(msg: String?) {
					listener?.invoke(null)
				}

				override fun onSubscribe(disposable: Disposable) {
					super.onSubscribe(disposable)
					disposables.add(disposable)
				}

				override fun onSuccess(entity: UserOperateStatusEntity?) {
					// A success with a null body invokes nothing, so the caller gets no callback
					// in that case.
					entity?.let {
						listener?.invoke(it)
					}
				}
			})
	}

	fun cancelShieldPostOrAuthor(snuid: String?, listener: () -> Unit){
		// A one-entry map with capacity 1, used as the request body. A null snuid becomes "".
		val map = HashMap<String, String>(1).also {
			it["snuid"] = snuid?: ""
		}
		RetrofitManager.getInstance().authApi.cancelPostBan(map)
			.compose(RxSchedulers.applySchedulers())
			.subscribe(object : HttpResultCallback<Void>() {
				override fun onFailure(msg: String?) {
					msg?.let {
						ToastUtils.showMessage(msg)
					}
				}

				override fun onSubscribe(disposable: Disposable) {
					super.onSubscribe(disposable)
					disposables.add(disposable)
				}

				// The listener runs before the confirmation toast is shown.
				override fun onSuccess(v: Void?) {
					listener.invoke()
					ToastUtils.showMessage("取消屏蔽成功")
				}
			})
	}

	fun complainPost(postId: String, snuid: String, content: String, contact: String, listener: (Boolean) -> Unit){
		RetrofitManager.getInstance().authApi.complainPost(postId, snuid, content, contact)
			.compose(RxSchedulers.applySchedulers())
			.subscribe(object : HttpResultCallback<Void>(){
				// Failures only show a toast. The listener is called only on success and always
				// receives true.
				override fun onFailure(msg: String?) {
					msg?.let{
						ToastUtils.showToast(msg)
					}
				}

				override fun onSubscribe(disposable: Disposable) {
					super.onSubscribe(disposable)
					disposables.add(disposable)
				}

				override fun onSuccess(v: Void?) {
					listener.invoke(true)
				}
			})
	}


	fun onFollowOrUnFollowUser(snuid: String?, currentFollowStatus: Boolean, listener: (Boolean) -> Unit){
		// Keeps the success toast on by passing showSuccessToast = true to the overload below.
		onFollowOrUnFollowUser(snuid, currentFollowStatus, true, listener)
	}


	fun onFollowOrUnFollowUser(snuid: String?, currentFollowStatus: Boolean,showSuccessToast: Boolean = true, listener: (Boolean) -> Unit){
		// Null or empty ids return at once with no callback. After this check snuid is smart-cast
		// to non-null for followSnu.
		if (snuid.isNullOrEmpty()){
			return
		}
		// The flag names the target state: currently following gives 0 (unfollow), not following
		// gives 1 (follow). For example, currentFollowStatus = false sends 1.
		RetrofitManager.getInstance().authApi.followSnu(snuid, if (currentFollowStatus) 0 else 1)
			.compose(RxSchedulers.applySchedulers())
			.subscribe(object : HttpResultCallback<Void>(){
				// Failures are ignored. The listener is not called, so the caller's follow state
				// stays as it was.
				override fun onFailure(msg: String?) {
				}

				override fun onSubscribe(disposable: Disposable) {
					super.onSubscribe(disposable)
					disposables.add(disposable)
				}

				override fun onSuccess(model: Void?) {
					// Branches on the status from before the request: false means the call just
					// followed. The follow path calls the listener before posting the event, while
					// the unfollow path posts the event first.
					if (!currentFollowStatus){
						listener.invoke(true)
						if (showSuccessToast) {
							ToastUtils.show("关注成功!\n同好圈能看到TA\n的所有动态啦~", true)
						}
						// The third FollowUserEvent argument is 0 here, 1 in onFollowOrUnFollowOc
						// and 2 in onFollowOrUnFollowYc, so receivers can tell which method posted
						// the event.
						EventBusHelper.postEvent(FollowUserEvent(snuid?:"", true, 0))
					} else {
						if (showSuccessToast) {
							ToastUtils.showMessage("已取消关注")
						}
						EventBusHelper.postEvent(FollowUserEvent(snuid?:"", false, 0))
						listener.invoke(false)
					}
				}
			})
	}

	fun onFollowOrUnFollowYc(cosId: String?, currentFollowStatus: Boolean, listener: (Boolean) -> Unit){
		if (cosId.isNullOrEmpty()){
			return
		}
		// Unlike the user variant, the current status picks between two endpoints (unwatchYuc or
		// watchYuc) instead of passing a flag. The CosWatch body is not read.
		if (currentFollowStatus) {
			RetrofitManager.getInstance().authApi.unwatchYuc(cosId)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(object : HttpResultCallback<CosWatch>() {
					override fun onFailure(msg: String?) {
					}

					override fun onSubscribe(disposable: Disposable) {
						super.onSubscribe(disposable)
						disposables.add(disposable)
					}

					override fun onSuccess(watch: CosWatch?) {
						ToastUtils.showMessage("已取消关注")
						EventBusHelper.postEvent(FollowUserEvent(cosId?:"", false,2))
						listener.invoke(false)
					}
				})
		} else {
			RetrofitManager.getInstance().authApi.watchYuc(cosId)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(object : HttpResultCallback<CosWatch>() {
					override fun onFailure(msg: String?) {
					}

					override fun onSubscribe(disposable: Disposable) {
						super.onSubscribe(disposable)
						disposables.add(disposable)
					}

					override fun onSuccess(watch: CosWatch?) {
						listener.invoke(true)
						ToastUtils.show("关注成功!", true)
						EventBusHelper.postEvent(FollowUserEvent(cosId?:"", true, 2))
					}
				})
		}

	}

	/**
	 * Same flow as onFollowOrUnFollowYc, but with the Oc endpoints and event type 1.
	 */
	fun onFollowOrUnFollowOc(cosId: String?, currentFollowStatus: Boolean, listener: (Boolean) -> Unit){
		if (cosId.isNullOrEmpty()){
			return
		}
		if (currentFollowStatus) {
			RetrofitManager.getInstance().authApi.unwatchOc(cosId)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(object : HttpResultCallback<CosWatch>() {
					override fun onFailure(msg: String?) {
					}

					override fun onSubscribe(disposable: Disposable) {
						super.onSubscribe(disposable)
						disposables.add(disposable)
					}

					override fun onSuccess(watch: CosWatch?) {
						ToastUtils.showMessage("已取消关注")
						EventBusHelper.postEvent(FollowUserEvent(cosId?:"", false, 1))
						listener.invoke(false)
					}
				})
		} else {
			RetrofitManager.getInstance().authApi.watchOc(cosId)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(object : HttpResultCallback<CosWatch>() {
					override fun onFailure(msg: String?) {
					}

					override fun onSubscribe(disposable: Disposable) {
						super.onSubscribe(disposable)
						disposables.add(disposable)
					}

					override fun onSuccess(watch: CosWatch?) {
						listener.invoke(true)
						ToastUtils.show("关注成功!", true)
						EventBusHelper.postEvent(FollowUserEvent(cosId?:"", true, 1))
					}
				})
		}
	}

	fun shieldPostOrAuthor(snuid: String?, post: SquareItemWrapper.SquareItem?, listener: (SquareItemWrapper.SquareItem?) -> Unit){
		// A null snuid or post id is sent as "", and the third argument is always an empty string.
		RetrofitManager.getInstance().authApi.banPost(snuid?:"", post?.post_id?:"", "")
			.compose(RxSchedulers.applySchedulers())
			.subscribe(object : HttpResultCallback<Void>(){
				override fun onFailure(msg: String) {
					ToastUtils.showMessage(msg)
				}

				override fun onSubscribe(disposable: Disposable) {
					super.onSubscribe(disposable)
					disposables.add(disposable)
				}

				override fun onSuccess(v: Void?) {
					ToastUtils.showMessage("屏蔽成功")
					// The listener receives the post that was passed in, which may be null.
					listener.invoke(post)
				}
			})
	}

	fun shieldPostOrAuthor(snuid: String?, post: SquareItemWrapper.SquareItem?, identityId: String, identityType: String, listener: (SquareItemWrapper.SquareItem?) -> Unit){
		// Same as the overload above, but sent through banPostWithIdentity with identityId and
		// identityType added.
		RetrofitManager.getInstance().authApi.banPostWithIdentity(snuid?:"", post?.post_id?:"", "", identityId, identityType)
			.compose(RxSchedulers.applySchedulers())
			.subscribe(object : HttpResultCallback<Void>(){
				override fun onFailure(msg: String) {
					ToastUtils.showMessage(msg)
				}

				override fun onSubscribe(disposable: Disposable) {
					super.onSubscribe(disposable)
					disposables.add(disposable)
				}

				override fun onSuccess(v: Void?) {
					ToastUtils.showMessage("屏蔽成功")
					listener.invoke(post)
				}
			})
	}

	/**
	 * SquareItemWrapper.SquareItem 转换为 ContentEntity
	 */
	fun formatSquareItemWrapper2PublishContentEntity(post: SquareItemWrapper.SquareItem?): ContentEntity{
		// Always returns a new entity. If post or its content is null, the content fields keep
		// ContentEntity's defaults, while user_identity is still copied on its own.
		val contentEntity = ContentEntity()
		post?.content?.let{
			contentEntity.type = it.type
			contentEntity.text = it.text
			contentEntity.html_text = it.html_text
			// Fresh lists so the result does not share list instances with the post. Images and
			// blocks are rebuilt one by one as new Img and BlockEntity objects.
			contentEntity.imgs = arrayListOf()
			(it.imgs?: arrayListOf()).forEach{ img ->
				val imgCL = Img()
				imgCL.img_src = img.img_src
				imgCL.width = img.width
				imgCL.height = img.height
				contentEntity.imgs.add(imgCL)
			}
			contentEntity.tags = arrayListOf()
			// addAll copies references, so tag elements are shared with the source post.
			contentEntity.tags.addAll(it.tags?: arrayListOf())
			contentEntity.video_src = it.video_src
			contentEntity.title = it.title
			contentEntity.cover_src = it.cover_src
			contentEntity.cover_width = it.cover_width
			contentEntity.cover_height =it.cover_height
			contentEntity.blocks = arrayListOf()
			(it.blocks?: arrayListOf()).forEach { blocks ->
				val blockEntity = BlockEntity()
				blockEntity.type = blocks.type
				blockEntity.theater_id = blocks.theater_id
				blockEntity.text = blocks.text
				blockEntity.html_text = blocks.html_text
				blockEntity.href = blocks.href
				blockEntity.cover_img = blocks.cover_img
				blockEntity.name = blocks.name
				// actors is assigned by reference, not copied.
				blockEntity.actors = blocks.actors
				blockEntity.img_src = blocks.img_src
				blockEntity.width = blocks.width
				blockEntity.height = blocks.height
				contentEntity.blocks.add(blockEntity)
			}
		}
		post?.user_identity?.let{
			// Both identity values are stored as strings via toString().
			contentEntity.identityId = it.identityId.toString()
			contentEntity.identityType = it.identityType.toString()
		}
		return contentEntity
	}

	/**
	 * 统计分享
	 */
	fun statisticsShare(postId: String?){
		// The result is only logged. This subscription is not added to disposables, so onDestroy
		// does not cancel it.
		RetrofitManager.getInstance().authApi.sharePost(postId)
			.compose(RxSchedulers.applySchedulers())
			.subscribe(object : HttpResultCallback<Void>(){
				override fun onFailure(msg: String) {
					LogUtils.logDebug("SquareMainVm", "getMyTagList error:${msg}")
				}

				override fun onSuccess(v: Void?) {
					LogUtils.logDebug("SquareMainVm", "onSuccess")
				}
			})
	}


	/**
	 * Reports both outcomes to the optional listener: false after a failure toast (shown only when
	 * a message exists), true after the success toast.
	 */
	fun blackUser(user_id: Int, muid: String?, listener: ((Boolean) -> Unit)?) = RetrofitManager.getInstance().authApi
		.blockTheaterUser(user_id, muid?: "")
		.compose(RxSchedulers.applySchedulers())
		.subscribe(object : HttpResultCallback<DataResult>() {
			override fun onFailure(msg: String?) {
				msg?.let { ToastUtils.showMessage(it) }
				listener?.invoke(false)
			}

			override fun onSuccess(result: DataResult?) {
				ToastUtils.showToast("拉黑成功")
				listener?.invoke(true)
			}

			override fun onSubscribe(disposable: Disposable) {
				super.onSubscribe(disposable)
				disposables.add(disposable)
			}
		})

	/**
	 * Disposes this helper's subscriptions, then tears down the comment helper's own work.
	 */
	fun onDestroy(){
		disposables.dispose()
		commentHelper.destroy()
	}
}
