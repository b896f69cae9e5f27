/*
 * Shows how close the current user is to one contact: a styled header with both avatars and the
 * intimacy value, a list of intimacy authorizations, and an optional action button tied to a book.
 * initView reads the contact (required) and book info (optional) from the intent, builds the
 * header, binds the adapter to the shared intimacyAuthList and decides whether the action button
 * shows. mainLogic asks the presenter for the list using the contact's intimacy. The presenter
 * answers through buildIntimacyAuthList or takeIntimacyAuthListFailed.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.SQBookInfo
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.adapter.IntimacyAuthAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.IntimacyAuth
import com.ralteto.mobile.hhjz.ui.contact.contract.IntimacyAuthContract
import com.ralteto.mobile.hhjz.ui.contact.presenter.IntimacyAuthPresenter
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import kotlinx.android.synthetic.main.activity_intimacy_auth.*
import app.crypto.changeVisible
import java.util.Locale
import java.util.concurrent.TimeUnit

class IntimacyAuthActivity : MvpBaseActivity<IntimacyAuthContract.IPresenter>(),IntimacyAuthContract.IView{
    companion object {
        const val EXTRA_CONTACT = "extra_contact"
        const val EXTRA_BOOK_INFO = "extra_book_info"

        /**
         * Both objects go in as intent extras and are read back with getSerializableExtra in
         * parseExtraParams, so both types must survive that round trip; a null bookInfo is stored
         * as a null extra.
         */
        fun startActivity(context: Context,contact:UStar,bookInfo:SQBookInfo?) {
            context.run {
                val intent = Intent(context, IntimacyAuthActivity::class.java)
                intent.putExtra(EXTRA_CONTACT,contact)
                intent.putExtra(EXTRA_BOOK_INFO,bookInfo)
                startActivity(intent)
            }
        }
    }

    private var contactCur:UStar? = null
    private var bookInfo:SQBookInfo? = null
    private val intimacyAuthList = ArrayList<IntimacyAuth>()
    private lateinit var intimacyAdapter:IntimacyAuthAdapter
    /**
     * Created on the first tap on a book that is not activated yet, then reused for later taps.
     */
    private val bookTipsDialog :TipDialog by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("亲密度达到100才能查看哦")
            setPositiveText("好的\uD83D\uDE4B",true)
            setNegativeText("",false)
        }
    }

    /**
     * Picks one of three paths: gate open but not activated shows the tip dialog, gate open and
     * activated opens the book URL in the browser, and anything else (gate closed or no book info)
     * opens the chat with this contact.
     */
    private fun onActionClicked(@Suppress("UNUSED_PARAMETER") it:Any) {
        if (bookInfo?.isGateOpen == true) {
            StatisticsHelper.trackEvent(526)
            // The !! cannot fail here because the check above only passes when bookInfo is
            // non-null.
            if (!bookInfo!!.isActivation) {
                // open the tip dialog
                bookTipsDialog.show(supportFragmentManager,"bookInfoTipsDialog")
            } else {
                val intent = Intent(this, BrowserActivity::class.java)
                intent.putExtra(BrowserActivity.URL_KEY,bookInfo!!.bookUrl)
                startActivity(intent)
            }
        } else {
            StatisticsHelper.trackEvent(373)
            val intent = Intent(this, ContactChatActivity::class.java)
            intent.putExtra("current_chat_contact",contactCur)
            startActivity(intent)
            // Closes this screen so pressing back from the chat does not return to it.
            finish()

        }
    }

    override fun getPresenterImpl(): IntimacyAuthPresenter =
        IntimacyAuthPresenter()

    override fun getResId(): Int =
        R.layout.activity_intimacy_auth

    override fun getViewImpl(): IntimacyAuthActivity =this

    /**
     * Returns true only when the contact extra is present and is a UStar. A missing or wrongly
     * typed book extra just leaves bookInfo null and does not affect the result.
     */
    private fun parseExtraParams():Boolean {
        bookInfo = (intent?.getSerializableExtra(EXTRA_BOOK_INFO))?.let {
            if (it is SQBookInfo)
                it
            else
                null
        }

        return (intent?.getSerializableExtra(EXTRA_CONTACT))?.let {
            if (it is UStar) {
                contactCur = it
                true
            } else
                false
        }?:false
    }

    private fun setupHeadLayout() {
        contactCur?.let { contact ->
            val isLove = (contact.role_id == 3||contact.role_id == 4)
            val typeface =Typeface.createFromAsset(assets,"fonts/daodaonumber-bold.otf")
            intimacyValueView.setTypeface(typeface)
            // Contacts with role_id 3 or 4 get pink text colors and the boy-girl background. Every
            // other role gets orange colors and the common background.
            if (isLove) {
                intimacyValueView.setTextColor(Color.parseColor("#ff61a7"))
                starTogetherView.setTextColor(Color.parseColor("#ff71a0"))
                ImageLoaderManager.withContext(this)
                    .loadResource(R.drawable.bg_intimacy_auth_boygril)
                    .into(topImageView)
            } else {
                intimacyValueView.setTextColor(Color.parseColor("#feb70b"))
                starTogetherView.setTextColor(Color.parseColor("#ffba26"))
                ImageLoaderManager.withContext(this)
                    .loadResource(R.drawable.bg_intimacy_auth_common)
                    .into(topImageView)
            }
            intimacyValueView.text = "${contact.intimacy}"

            var starNick = contact.star_nick
            // Names longer than 10 characters keep their first 11 characters and then get "...";
            // for example, a 15-character name becomes 11 + 3 = 14 characters. An 11-character
            // name also gets "..." appended.
            if (starNick.length > 10)
                starNick = starNick.replaceRange(11,starNick.length,"...")
            var userNick = CurrentUser.getCurrentUser().nick
            if (userNick.length > 10)
                userNick = userNick.replaceRange(11,userNick.length,"...")
            // Produces "<user>和<star>的亲密度" with the user's nick first.
            starTogetherView.text = String.format(Locale.CHINA,"%s和%s的亲密度",userNick,starNick)

            ImageLoaderManager.withContext(this)
                .loadUrl(contact.headImg)
                .crossFade()
                .setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar)
                .into(starAvatarView)
            ImageLoaderManager.withContext(this)
                .loadUrl(CurrentUser.getCurrentUser().headimage)
                .crossFade()
                .setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar)
                .into(userAvatarView)
        }
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst passes the first tap and drops any further taps within the next second, so
        // a double tap cannot launch two screens or dialogs.
        RxView.clicks(actionView)
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe {
                onActionClicked(it)
            }
    }

    /**
     * Fills the same list instance the adapter was built with, so the adapter must already exist;
     * initView creates it only when the contact extra was parsed.
     */
    override fun buildIntimacyAuthList(data: List<IntimacyAuth>) {
        intimacyAuthList.clear()
        intimacyAuthList.addAll(data)

        intimacyAdapter.notifyDataSetChanged()
    }

    override fun takeIntimacyAuthListFailed(message: String) {
        ToastUtils.show(message)
    }

    /**
     * With no contact (the extras failed to parse) the screen shows an error toast and closes.
     * Otherwise the contact's intimacy and the possibly null bookInfo go to the presenter.
     */
    override fun mainLogic() {
        val contact = contactCur
        if (contact==null) {
            ToastUtils.show("参数错误")
            finish()
        } else {
            presenter.takeIntimacyAuthList(contact.intimacy,bookInfo)
        }
    }

    override fun initView() {
        // Returning here skips the header, the adapter and the click listener; mainLogic then sees
        // no contact and closes the screen.
        if (!parseExtraParams()) {
            return
        }
        setTitleVisible(false)
        setSaveVisible(false)
        setupHeadLayout()
        recyclerView.layoutManager = LinearLayoutManager(this)
        intimacyAdapter = IntimacyAuthAdapter(intimacyAuthList)
        recyclerView.adapter = intimacyAdapter
        // The action button is visible only when book info exists and its gate is open. The
        // subtitle also shows only while the book is not activated.
        bookInfo?.let {
            if (it.isGateOpen) {
                actionView.changeVisible(true)
                actionMainTextView.text = getString(R.string.accept_intimacy_book_main_text)
                actionSubTextView.text = getString(R.string.accept_intimacy_book_sub_text)
                if (it.isActivation) {
                    // 已经激活了，不用显示副标题
                    actionSubTextView.visibility = View.GONE
                } else {
                    actionSubTextView.visibility = View.VISIBLE
                }
            } else {
                actionView.changeVisible(false)
            }
        }?:let {
            // 没有参数，或者数据错误
            actionView.changeVisible(false)
        }

        // The listener is attached even when the button is hidden.
        initListener()
    }


}
