/*
 * Made with create and an optional topic. load fetches the banners and hands them to setData. The
 * last list is kept in items, so taps index into the same list the banner shows. The shown flag,
 * driven by onShown and onHidden as the screen appears and disappears, keeps a list that arrives
 * while the screen is hidden from autoplaying.
 */
package com.ralteto.mobile.hhjz.ui.home.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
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
 * Fills a banner with the server's banners of one position (and topic, for a topic page): a tap
 * opens the banner's link; no banners hide it. It plays only while shown.
 */
class BannerLoader private constructor(private val banner: Banner, private val activity: Activity) {

    /**
     * Sent with every request; it stays empty when no topic is given, and topic(null) resets it to
     * empty.
     */
    private var topic = ""
    /**
     * Starts true, so banners loaded before any onShown or onHidden call play.
     */
    private var shown = true
    private var items: List<BannerItem> = emptyList()

    companion object {
        @JvmStatic
        fun create(banner: Banner, activity: Activity) = BannerLoader(banner, activity)
    }

    fun topic(name: String?) = apply { topic = name ?: "" }

    fun build() = this

    /**
     * Autoplay resumes only if there are banners; with an empty list the banner is hidden.
     */
    fun onShown() {
        shown = true
        if (items.isNotEmpty()) banner.startAutoPlay()
    }

    fun onHidden() {
        shown = false
        banner.stopAutoPlay()
    }

    /**
     * Requests the banners of the position; onSubscribe gets the request, so the screen can
     * dispose it.
     */
    fun load(position: Int, onSubscribe: (Disposable) -> Unit) {
        // The position goes as a string. A failed request is treated as an empty list, which hides
        // the banner.
        RetrofitManager.getInstance().authApi.getBanner(position.toString(), topic)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<BannerWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    onSubscribe(d)
                }

                override fun onSuccess(data: BannerWrapper?) {
                    setData(data?.list ?: emptyList())
                }

                override fun onFailure(message: String?) {
                    setData(emptyList())
                }
            })
    }

    fun setData(list: List<BannerItem>) {
        items = list
        // items is stored even when the activity is finishing, but the banner itself is left
        // untouched then.
        if (activity.isFinishing) return
        if (list.isEmpty()) {
            banner.visibility = View.GONE
            banner.stopAutoPlay()
            return
        }
        banner.visibility = View.VISIBLE
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                ImageLoaderManager.withContext(activity).loadUrl((path as BannerItem).image_url).into(imageView)
            }
        })
        // The tap looks up items when it happens, so the index refers to the list last given to
        // setData.
        banner.setOnBannerListener { index -> IntentHelper.handleScheme(activity, items[index].link) }
        banner.setImages(list)
        banner.start()
        // If the screen is hidden when the data arrives, autoplay is stopped right after start.
        if (!shown) banner.stopAutoPlay()
    }
}
