/*
 * Shows the manager detail page for one record id passed in the intent. initView reads the id, and
 * mainLogic asks the view model for the manager info, then binds each LiveData emission to the
 * avatars, names, description, blurred header, apply-hint link and edit-button visibility. The fan
 * club card opens the stored weibo link, and the edit button passes the view model's edit bean to
 * EmoticonManagerAboutEditActivity. The activity registers with EventBus in initView and
 * unregisters in onDestroy; while registered, a FlashLibClass event with starId 0 sends a new
 * request that flows through the same observer.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.makeramen.roundedimageview.RoundedImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.emoticon.bean.FlashLibClass
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.utils.loadUrlBlurTmg
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Desc: 管理人 datil 页
 */
class EmoticonManagerAboutActivity : BaseActivity() {

    companion object {
        val SID = "SID"

        fun startActivity(context: Context, sid:Long){
            val intent = Intent(context, EmoticonManagerAboutActivity::class.java)
            intent.putExtra(SID,sid)
            context.startActivity(intent)
        }
    }

    private val emoticonManagerAboutViewModel: EmoticonManagerAboutViewModel by lazy {
        ViewModelProvider(this)[EmoticonManagerAboutViewModel::class.java]
    }
    private var recordId:Long = 0
    /**
     * Stays empty until the first manager info arrives, so taps on the fan club card before then
     * open nothing.
     */
    private var weiboUrl:String = ""

    override fun getResId(): Int {
        return R.layout.fragment_manager_desc
    }
    /**
     * Underlines, colours and makes clickable the first occurrence of targetStr in allStr, shows
     * the result in targetView, and opens targetUrl in BrowserActivity on tap; if targetStr is
     * absent, targetView is left unchanged. Example: allStr "请点击提交申请" with targetStr "点击提交申请"
     * gives start 1 and end 7, so characters 1 to 6 get all three spans.
     */
    private fun initAgreement(
        targetStr: String = "点击提交申请",
        allStr: String = resources.getString(R.string.apply_for_manager_hint),
        targetUrl:String= "https://m-dev.example/h5/star/official/apply",
        targetView: TextView= findViewById(R.id.tv_apply_hint),
    ) {
        if (allStr.contains(targetStr)) {
            val start = allStr.indexOf(targetStr)
            val spannedString = SpannableStringBuilder(allStr)
            //设置下划线
            spannedString.setSpan(
                UnderlineSpan(),
                start,
                start + targetStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //设置点击
            spannedString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@EmoticonManagerAboutActivity, BrowserActivity::class.java)
                    intent.putExtra(BrowserActivity.URL_KEY, targetUrl)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.WHITE
                }
            }, start, start + targetStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //设置颜色
            spannedString.setSpan(
                ForegroundColorSpan(Color.parseColor("#578AF5")),
                start,
                start + targetStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
            // highlight keeps a pressed link from drawing a coloured background.
            targetView.movementMethod = LinkMovementMethod.getInstance()
            targetView.highlightColor = resources.getColor(android.R.color.transparent)
            targetView.text = spannedString
            spannedString.clearSpans()
        }
    }


    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        // Falls back to 0 when the extra is missing, and that 0 is still sent as "0" by mainLogic.
        recordId = intent.getLongExtra(SID,0)

        findViewById<CardView>(R.id.cd_layout_fan_club).clickWithTrigger {
            if(!weiboUrl.isNullOrEmpty()){
                val intent = Intent(this@EmoticonManagerAboutActivity, BrowserActivity::class.java)
                intent.putExtra(BrowserActivity.URL_KEY, weiboUrl)
                startActivity(intent)
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_commit).setOnClickListener {
            // Uses whatever edit bean the view model holds at tap time; mainLogic shows this
            // button only when is_office is above 0.
            val bean = emoticonManagerAboutViewModel.getEditBean()
            EmoticonManagerAboutEditActivity.startActivity(this, bean)
        }
    }

    override fun mainLogic() {
           // The request is sent before the observer is attached; LiveData gives the latest value
           // to an observer once it becomes active, so this order does not lose the result.
           emoticonManagerAboutViewModel.requestManagerInfo(recordId.toString())
        emoticonManagerAboutViewModel.getManagerInfoData().observe(this){
               // Skips binding when the activity is finishing or destroyed, so views and image
               // loads are not touched on a dying window.
               if(!isFinishing&& !isDestroyed){
                   it.apply {
                       // The server's highlight text, full hint and link replace the first three
                       // defaults; the target view stays tv_apply_hint.
                       initAgreement(high_text,text,h5)
                       ImageLoaderManager.withContext(this@EmoticonManagerAboutActivity)
                           .loadUrl(it.artist_head_img)
                           .into(findViewById<RoundedImageView>(R.id.at_artist_in_manager))
                       findViewById<CustomerBoldTextView>(R.id.tv_artist_name).text =
                           it.artist_name
                       ImageLoaderManager.withContext(this@EmoticonManagerAboutActivity)
                           .loadUrl(it.user_head_img)
                           .into(findViewById<RoundedImageView>(R.id.at_fan_club_avatar))
                       findViewById<CustomerBoldTextView>(R.id.tv_fan_club_name).text =
                           it.user_nick
                       // Trimming only decides which view is shown: a desc such as "   " shows the
                       // hint, while a non-blank desc is displayed untrimmed.
                       val textStr = it.desc.trim()
                       if(textStr.isEmpty()){
                           findViewById<AppCompatTextView>(R.id.tv_desc).visibility = View.GONE
                           findViewById<AppCompatTextView>(R.id.tv_desc_hint).visibility = View.VISIBLE
                       }else{
                           findViewById<AppCompatTextView>(R.id.tv_desc).visibility = View.VISIBLE
                           findViewById<AppCompatTextView>(R.id.tv_desc_hint).visibility = View.GONE
                           findViewById<AppCompatTextView>(R.id.tv_desc).text = it.desc
                       }
                       val arcImageView =
                           findViewById<ArcImageView>(R.id.arc_head_img_blur_bg)
                       loadUrlBlurTmg(
                           this@EmoticonManagerAboutActivity,
                           arcImageView,
                           it.artist_head_img
                       )
                       weiboUrl = it.weibo
                       // Each emission resets the button: is_office above 0 shows it, and 0 or
                       // below hides it.
                       if(it.is_office > 0){
                           findViewById<AppCompatTextView>(R.id.tv_commit).visibility = View.VISIBLE
                       }else{
                           findViewById<AppCompatTextView>(R.id.tv_commit).visibility = View.GONE
                       }
                   }
               }
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread and logs every event, but only starId 0 reloads the info for the
     * current recordId, which the observer in mainLogic then rebinds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun flashManagerAbout(event: FlashLibClass){
        Log.i("EmoticonManagerAbout","收到 manager info")
        if(event.starId == 0){
             emoticonManagerAboutViewModel.requestManagerInfo(recordId.toString())
        }
    }
}
