/*
 * Shows a dialog listing medals, each with an icon, a name and a description, inside a scrollable
 * column with a confirm button that closes it. The medal list comes from the fragment arguments,
 * or from a network request when the arguments hold none. Both paths end in setupMedals, which
 * rebuilds the rows and then sizes the scroll view from the medals field. The pending request is
 * kept in disposable so that a new fetch or the view's destruction can cancel it.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal
import com.ralteto.mobile.hhjz.ui.mine.bean.MedalsWrapper
import io.reactivex.disposables.Disposable

class MedalsDialog : CommonDialogFragment() {

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * The dialog is 270 dp wide, and its height follows its content.
     */
    override fun setWindowWidth(): Int {
        return DensityUtils.dp2px(270f)
    }

    override fun getResId(): Int {
        return R.layout.dialog_medals
    }

    private lateinit var confirmButton: TextView
    private lateinit var container: LinearLayout
    private lateinit var scrollView: ScrollView
    private var medals: List<Medal>? = null
    private var disposable: Disposable? = null

    /**
     * 224 + 20 gives a 244 dp cap, applied in initView before any rows exist.
     */
    private val maxHeight = DensityUtils.dp2px(224f + 20)

    companion object {
        const val DATA = "data"

        @JvmStatic
        fun newInstance(medals: ArrayList<Medal>?): MedalsDialog {
            return MedalsDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(DATA, medals)
                }
            }
        }
    }

    override fun initView(view: View) {
        view.run {
            confirmButton = findViewById(R.id.tv_confirm)
            container = findViewById(R.id.ll_container)
            scrollView = findViewById(R.id.scroll_view)

            val params = scrollView.layoutParams as ConstraintLayout.LayoutParams
            params.height = maxHeight
            scrollView.layoutParams = params
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getArgs() {
        arguments?.run {
            // A missing or non-list argument also falls back to an empty list rather than null.
            medals = getSerializable(DATA) as? List<Medal> ?: arrayListOf()
        }
    }

    override fun initData() {
        // Both null and empty count as no data, so only a non-empty list passed in skips the
        // request.
        if (medals.isNullOrEmpty()) {
            fetchMedals()
        } else {
            medals?.run {
                setupMedals(this)
            }
        }
    }

    override fun initListener() {
        confirmButton.setOnClickListener {
            dialog?.dismiss()
        }
    }

    private fun fetchMedals() {
        // Cancels any earlier request so that only one can deliver results.
        disposable?.dispose()
        RetrofitManager.getInstance()
            .authApi
            .getMedals()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<MedalsWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Keeps the subscription so fetchMedals and onDestroyView can cancel it.
                    disposable = d
                }

                override fun onSuccess(data: MedalsWrapper?) {
                    // A null response or a null list inside it leaves the current medals
                    // unchanged.
                    data?.run {
                        if (medals != null) {
                            this@MedalsDialog.medals = medals
                        }
                    }
                    // Renders the list once medals is non-empty, without requesting again.
                    medals?.let { if (it.isNotEmpty()) setupMedals(it) }
                }

                override fun onFailure(e: String?) {
                    // A failure leaves medals empty, so there is nothing to render.
                }
            })
    }

    private fun setupMedals(medals: List<Medal>) {
        // Clearing first means a second render replaces the rows instead of appending to them.
        container.removeAllViews()
        medals.forEach {
            // With a null parent the item root's layout params are not applied, which is why they
            // are set explicitly below.
            val view = layoutInflater.inflate(R.layout.item_medal, null)
            view.run {
                val ivMedal: ImageView = findViewById(R.id.iv_medal)
                val tvName: TextView = findViewById(R.id.tv_medal_name)
                val tvDesc: TextView = findViewById(R.id.tv_medal_desc)
                ImageLoaderManager
                    .withContext(this@MedalsDialog.context)
                    .loadUrl(it.icon)
                    .setPlaceholderResId(R.drawable.ic_medal_loading)
                    .setErrorResId(R.drawable.ic_medal_loading)
                    .into(ivMedal)
                tvName.text = it.name
                tvDesc.text = it.desc
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Each row gets an 8 dp bottom gap.
                    setMargins(0, 0, 0, DensityUtils.dp2px(8f))
                }
                container.addView(this)
            }
        }
        // fixHeight reads the size from the medals field, which both callers have set to the list
        // just rendered.
        fixHeight()
    }

    // Up to three medals wrap their content; more are capped at the maximum height and scroll
    private fun fixHeight() {
        medals?.run {
            val params = scrollView.layoutParams as ConstraintLayout.LayoutParams
            // For example, 2 medals give a wrapped height, while 5 medals give the 244 dp cap.
            if (size <= 3) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                params.height = maxHeight
            }
            scrollView.layoutParams = params
        }
    }

    override fun onDestroyView() {
        // Cancelling here stops a request still in flight from rendering into views that are being
        // destroyed.
        disposable?.dispose()
        super.onDestroyView()
    }
}
