/*
 * Shows a registration list of recommended stars fetched by gender and starts adding the star a
 * user taps. initView builds the RecyclerView and its adapter over the shared list, then mainLogic
 * reads the saved gender and requests the stars. On success the list contents are replaced and the
 * adapter is notified. Tapping an item child builds UStarTransParams from that item's default star
 * and hands them to StarTransferHelper, while the load-more button opens StarRecommendActivity
 * instead.
 */
package com.ralteto.mobile.hhjz.ui.login.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.ui.login.adapter.RecommendStarAdapter
import com.ralteto.mobile.hhjz.ui.login.bean.RegisterStarWrapper
import com.ralteto.mobile.hhjz.ui.role.activity.StarRecommendActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import io.reactivex.disposables.Disposable

class RegisterSelectStarActivity : BaseActivity() {

  private fun initRecyclerView() {
    findViewById<RecyclerView>(R.id.rvStar).run {
      layoutManager = LinearLayoutManager(this@RegisterSelectStarActivity)
      addItemDecoration(
        SpacesItemDecoration(
          0,
          DensityUtils.dp2px(1f),
          Color.parseColor("#f9fafc")
        )
      )
      setHasFixedSize(true)
      // This one EnterType is shared by the adapter and by the params built for every tapped item.
      val enterType = EnterType(EnterType.PAGE_FROM_REGISTER, 1)
      selectStarAdapter = RecommendStarAdapter(list, enterType)
      adapter = selectStarAdapter
      val iv = ImageView(this@RegisterSelectStarActivity)
      iv.setImageResource(R.drawable.placeholder_load_register_star)
      // The placeholder image is shown while the list is empty, for example before the request
      // returns or after it fails.
      selectStarAdapter.setEmptyView(iv)
      selectStarAdapter.setOnItemChildClickListener { _, _, position ->
        StatisticsHelper.trackEvent(354)
        val starSearch = list[position] as StarSearch
        // Items without a default star do nothing when tapped.
        val defaultStar = starSearch.defaultStar ?: return@setOnItemChildClickListener
        val starParam = defaultStar.clone()
        // If clone returns null, starParams is null and is still passed to the helper unchanged.
        val starParams = if (starParam != null) UStarTransParams(
          starParam, enterType, starSearch.label_id, starSearch.open_sticker_lib
        ) else null
        StarTransferHelper().addStarFromParams(this@RegisterSelectStarActivity, starParams)
      }
    }
  }

  override fun getResId(): Int {
    return R.layout.activity_select_star
  }

  private val list = ArrayList<ISearch>()
  /**
   * This is assigned in initRecyclerView, and onSuccess uses it, so initView must run before a
   * response arrives.
   */
  private lateinit var selectStarAdapter: RecommendStarAdapter

  override fun initView() {
    initRecyclerView()
    findViewById<View>(R.id.ivBack).setOnClickListener {
      finish()
    }
    findViewById<View>(R.id.loadMore).setOnClickListener {
      StatisticsHelper.trackEvent(355)
      StarRecommendActivity.startActivity(
        this,
        0,
        EnterType(EnterType.PAGE_FROM_REGISTER),
        "const::friend"
      )
    }
  }

  override fun mainLogic() {
    // The int stored under "sex" defaults to 0 when it is missing and is sent as text, so 0
    // becomes "0".
    val gender = SpUtils.getByName("sex").getInt("sex", 0).toString()
    getRecommendStar(gender)
  }

  /** 获取推荐明星 */
  private fun getRecommendStar(gender: String) {
    RetrofitManager.getInstance().authApi.getRegisterStars(gender)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(object : HttpResultCallback<RegisterStarWrapper>() {
        override fun onSubscribe(d: Disposable) {
          // The subscription is passed to addDisposable rather than kept here.
          addDisposable(d)
        }

        override fun onSuccess(t: RegisterStarWrapper?) {
          t ?: return
          // A null response or a null person list leaves the current list and view unchanged.
          t.person ?: return
          // Clearing before addAll replaces the contents, so a repeated request does not duplicate
          // entries.
          list.clear()
          list.addAll(t.person!!)
          selectStarAdapter.notifyDataSetChanged()
        }

        // Failures are ignored, so the list keeps whatever it showed before, often the empty
        // placeholder.
        override fun onFailure(msg: String?) {

        }
      })
  }
}
