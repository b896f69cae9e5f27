/*
 * Opens the guard ranking screen for one snuid and places GuardRankFragment, built from that
 * snuid, into flContainer. The screen chrome is also set up here. The back view closes the screen.
 * The commit view hands the view model's guard-rank H5 value to IntentHelper.handleScheme. A guard
 * background image is scaled to screen width, and its image view is sized to match.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ScreenUtils2
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.TalentRankViewModel
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import kotlinx.android.synthetic.main.activity_guard_rank.*

/**
 * 守护排行榜
 */
class GuardRankActivity : BaseActivity() {

    companion object {

        /**
         * Extra key written by startActivity and read in mainLogic, so both must use this same
         * constant for the snuid to reach the fragment.
         */
        val SNUID = "snuid"

        /**
         * @param context 上下文
         * @param snuid  页面参数 snuid
         */
        fun startActivity(context: Context, snuid: String) {
            val intent = Intent(context, GuardRankActivity::class.java)
            intent.putExtra(SNUID, snuid)
            context.startActivity(intent)
        }
    }

    private val talentRankViewModel by viewModels<TalentRankViewModel>()
    var snuid = ""

    override fun getResId(): Int {
        return R.layout.activity_guard_rank
    }

    override fun mainLogic() {
        // A missing extra becomes an empty string, so the fragment always gets a non-null snuid.
        snuid = intent.getStringExtra(SNUID) ?: ""
        addFragment(R.id.flContainer, GuardRankFragment.newInstance(snuid))
    }

    override fun initView() {
        val statusHp = DensityUtils.getStatusBarHeight(this)
        val layoutParams = backgroundView.layoutParams as ConstraintLayout.LayoutParams
        // Moves the background down by the status bar height so it starts below the status bar.
        layoutParams.topMargin = statusHp
        backgroundView.layoutParams = layoutParams
        ViewClickUtils.click(tv_back) {
            finish()
        }

        ViewClickUtils.click(tv_commit) {
            // Reads the current value at tap time; when it is null the apply block is skipped and
            // the tap does nothing.
            val guardRankH5 = talentRankViewModel.getGuardRankH5().get()
            guardRankH5?.apply {
                IntentHelper.handleScheme(this@GuardRankActivity, this)
            }
        }
        // Alpha byte 00 makes this color fully transparent.
        backgroundView.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        val widthPx = BitmapFactory.decodeResource(resources, R.drawable.bg_guard)
        // The bitmap is scaled to the screen width. The view's height is then copied from the
        // scaled bitmap so the view and the image have the same size.
        val bitmapRank = BitmapUtils.scaleBitmap(widthPx, ScreenUtils2.getScreenWidth())
        bgImageView.run {
            layoutParams.width = ScreenUtils2.getScreenWidth()
            layoutParams.height = bitmapRank.height
            ImageLoaderManager.withContext(this@GuardRankActivity)
                .loadBitmap(bitmapRank)
                .into(this)
        }
    }
}
