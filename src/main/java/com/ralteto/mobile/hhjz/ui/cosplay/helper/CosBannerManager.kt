/*
 * A page creates the manager and binds it to its lifecycle. load fetches the banners of one
 * position, and show puts them into the banner, hiding it when there are none. Auto-play follows
 * the page's start and stop, and onDestroy disposes the pending request. items holds the list show
 * last set, and the tap handler indexes into it.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.home.bean.BannerItem
import com.ralteto.mobile.hhjz.ui.home.bean.BannerWrapper
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import io.reactivex.disposables.Disposable

/**
 * The banner of a cosplay page: the server's banners of one position, a tap opening a banner's
 * link; it plays while the page is started and is dropped with it. load tells whether any came.
 */
class CosBannerManager private constructor(private val banner: Banner, private val context: Context) : DefaultLifecycleObserver {

    /**
     * Replaced on every load; the tap handler reads it at tap time.
     */
    private var items: List<BannerItem> = emptyList()
    /**
     * Kept from onSubscribe so onDestroy can dispose it.
     */
    private var request: Disposable? = null

    companion object {
        fun create(banner: Banner, context: Context) = CosBannerManager(banner, context)
    }

    /**
     * Returns the same instance.
     */
    fun build() = this

    /**
     * Without this call, the banner never starts or stops with the page and the request is never
     * disposed.
     */
    fun bindLifecycle(lifecycle: Lifecycle) = apply { lifecycle.addObserver(this) }

    /**
     * The position is sent as a string, with an empty second argument. onLoaded gets true only if
     * at least one banner came; a failure, a null list or an empty list all hide the banner and
     * give false.
     */
    fun load(position: Int, onLoaded: (Boolean) -> Unit) {
        RetrofitManager.getInstance().authApi.getBanner(position.toString(), "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<BannerWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    request = d
                }

                override fun onSuccess(data: BannerWrapper?) {
                    // A null wrapper or a null list counts as empty.
                    show(data?.list ?: emptyList())
                    onLoaded(items.isNotEmpty())
                }

                override fun onFailure(message: String?) {
                    show(emptyList())
                    onLoaded(false)
                }
            })
    }

    private fun show(list: List<BannerItem>) {
        items = list
        banner.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // With nothing to show, the loader and tap handler are not set and the banner is not
        // started.
        if (list.isEmpty()) return
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                // The banner hands back the BannerItems given to setImages, so path is cast to one
                // to get its image url.
                ImageLoaderManager.withContext(context).loadUrl((path as BannerItem).image_url).into(imageView)
            }
        })
        banner.setOnBannerListener { index -> IntentHelper.handleScheme(context, items[index].link) }
        banner.setImages(list)
        banner.start()
    }

    override fun onStart(owner: LifecycleOwner) {
        // Nothing resumes before a load has filled items.
        if (items.isNotEmpty()) banner.startAutoPlay()
    }

    override fun onStop(owner: LifecycleOwner) {
        banner.stopAutoPlay()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        request?.dispose()
    }
}
