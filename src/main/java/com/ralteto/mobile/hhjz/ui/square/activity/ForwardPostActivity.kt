/*
 * Lets the user repost either a square item or a theater entry, with an optional short comment. A
 * companion launcher puts the item into the Intent. mainLogic reads it back, sets contentId,
 * shareChapterId, shareChapterName and isTheater, then asks initForwardInfoView to fill the
 * preview card. Submit sends those fields and the editor's first block to reprintPost; on success
 * it posts a ForwardPostSuccessEvent and finishes. Back and close both go through a confirmation
 * dialog.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ForwardPostSuccessEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.publish.bean.SnsPostWrapper
import com.ralteto.mobile.hhjz.ui.publish.widget.PEditText
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import kotlinx.android.synthetic.main.activity_forward_post.*

class ForwardPostActivity : BaseActivity() {
    companion object {
        private const val SOURCE_DD_SQUARE = 1//广场
        private const val SOURCE_DD_CIRCLE = 2



        /**
         * One key, INTENT_DATA, carries either a SquareItem or a TheaterEntity; mainLogic tells
         * them apart by runtime type, so any new payload type needs a branch there.
         */
        private const val INTENT_DATA = "intent_DATA"
        private const val INTENT_THEATER_CHAPTER_ID = "intent_theater_chapter_id"
        private const val INTENT_THEATER_CHAPTER_NAME = "intent_theater_chapter_name"

        /**
         * A null item starts nothing, so the activity is never opened without a payload from this
         * path.
         */
        fun startForwardActivity(
            context: Context, item: SquareItemWrapper.SquareItem?,

            ) {
            if(item != null){
                val intent = Intent(context, ForwardPostActivity::class.java)
                intent.putExtra(INTENT_DATA, item)
                context.startActivity(intent)
            }

        }

        /**
         * 社区分享小剧场
         */
        fun startForwardActivityWithTheater(
            context: Context, entity: TheaterEntity?,
            defaultChapterId: Int,
        shareChapterName: String
        ) {
            // A defaultChapterId of 0 makes initForwardInfoView fall back to the first stored
            // chapter of the theater.
            if(entity != null){
                val intent = Intent(context, ForwardPostActivity::class.java)
                intent.putExtra(INTENT_DATA, entity)
                intent.putExtra(INTENT_THEATER_CHAPTER_ID, defaultChapterId)
                intent.putExtra(INTENT_THEATER_CHAPTER_NAME, shareChapterName)
                context.startActivity(intent)
            }

        }

    }

    override fun getResId(): Int = R.layout.activity_forward_post

    // These fields default to a plain, non-theater share with no id; they keep these values if the
    // Intent has no payload.
    private var shareChapterId = 0
    private var isTheater = false
    private var contentId = ""
    private var shareChapterName = "无标题"
    override fun mainLogic() {
        val data = intent.getSerializableExtra(INTENT_DATA)
        Log.e("######","data ${JsonUtils.toJson(data)}")
        // Theater payloads take their chapter from the extras; a missing name extra becomes "无标题".
        if (data is TheaterEntity) {
            contentId = data.theater_id
            shareChapterId = intent.getIntExtra(INTENT_THEATER_CHAPTER_ID,0)
            shareChapterName = intent.getStringExtra(INTENT_THEATER_CHAPTER_NAME)?:"无标题"
            isTheater = true
        }else if (data is SquareItemWrapper.SquareItem){
            // Diversion items are also sent as theater shares. For example, diversion_id "12"
            // gives chapter 12. A non-numeric id throws inside the try and leaves shareChapterId
            // at 0. Unlike the TheaterEntity path, 0 is not replaced later.
            if(data.isDiversion){
                contentId = data.theater_id
                try {
                    shareChapterId = data.content?.diversion?.diversion_id?.toInt()?:0
                }catch (e:Exception){ }
                shareChapterName = data.content?.title?:"无标题"
                isTheater = true
            }else{
                // Ordinary posts are sent by post_id with chapter 0 and isTheater false.
                contentId = data.post_id
                shareChapterId  = 0
                isTheater = false
            }
        }


        // With no payload the preview views are left as the layout defines them.
        if (data != null) {
            initForwardInfoView(data)
        }
    }

    override fun initView() {
        // Limits the comment through LengthInputFilter with a limit of 140.
        et_content.filters = arrayOf(LengthInputFilter(140))
        tv_submit.clickWithTrigger {
            // Reads contentId, shareChapterId and isTheater when tapped, so it uses whatever
            // mainLogic and initForwardInfoView set last.
            submitForward(contentId,shareChapterId,isTheater)
        }

        img_close.clickWithTrigger {
            onBackPressedSupport()
        }

        // Only the newly inserted span is passed on. Typing "@" at start 5 with count 1 yields
        // "@"; a pure deletion has count 0 and yields "". AtStarHelper decides whether to show the
        // mention dialog, and errors are only logged.
        et_content.setOnTextChanged { charSequence, start, before, count ->
            try {
                val addText = charSequence?.subSequence(start, start + count)?.toString()
                Log.d("ForwardPostActivity","addText:$addText")
                AtStarHelper().showMentionDialog(this, addText, et_content)
            }catch (e:Exception){
                Log.d("ForwardPostActivity", "error:${e.message}")
            }
        }

    }

    // Hides the keyboard before the activity loses focus, so it does not stay on screen over the
    // next page.
    override fun onPause() {
        KeyboardUtils.hideSoftInput(et_content)
        super.onPause()
    }


    private fun initForwardInfoView(data: Any?) {
        //小剧场
        if (data is TheaterEntity) {
            cl_article.visibility = View.GONE
            cl_pic_video.visibility = View.GONE
            cl_theater.visibility = View.VISIBLE
            ImageLoaderManager.withContext(this)
                .asBitmap()
                .setUrl(data.cover_img)
                .setFallbackResId(R.drawable.placeholder_grid_square)
                .into(iv_theater_avatar)

            // no chapter given: fall back to the theater's first chapter
            if (shareChapterId == 0) {
                // Uses the first chapter stored for this theater_id. It supplies both the id sent
                // on submit and the name shown.
                val chapterEntity =
                    HelperRegistry.getTheaterChapterStore().listByGroup(data.theater_id)[0]
                shareChapterId = chapterEntity?.chapter_id?.toInt() ?: 0
                tv_theater_name.text = chapterEntity.name
            } else {
                tv_theater_name.text =
                    if (TextUtils.isEmpty(shareChapterName)) "无标题" else shareChapterName
            }

            tv_theater_desc.text = data.share_text
        } else if (data is SquareItemWrapper.SquareItem) {
            //文章
            if (data.isArticle) {
                cl_article.visibility = View.VISIBLE
                cl_pic_video.visibility = View.GONE
                cl_theater.visibility = View.GONE

                // With a collection title, the article title goes to tv_title and the collection
                // title below it. Without one, tv_title is hidden and the article title takes the
                // collection line.
                val isNaviEmpty = data.navi?.title.isNullOrEmpty()
                //没有标题
                if (isNaviEmpty) {
                    tv_title.visibility = View.GONE
                    tv_collection_name.text = data.content?.title ?: "[分享文章]"
                } else {
                    //有标题
                    tv_title.visibility = View.VISIBLE
                    tv_title.text = data.content?.title ?: "[分享文章]"
                    tv_collection_name.text = data.navi?.title
                }
            } else if (data.isDiversion) {
                //小剧场
                cl_article.visibility = View.GONE
                cl_pic_video.visibility = View.GONE
                cl_theater.visibility = View.VISIBLE
                ImageLoaderManager.withContext(this)
                    .asBitmap()
                    .setUrl(data.theaterCoverImg)
                    .setFallbackResId(R.drawable.placeholder_grid_square)
                    .into(iv_theater_avatar)

                // Shows the content title that mainLogic stored for diversion items.
                tv_theater_name.text =
                    if (TextUtils.isEmpty(shareChapterName)) "无标题" else shareChapterName
                tv_theater_desc.text = data.theaterMember
            } else {
                //图片或视频
                cl_article.visibility = View.GONE
                cl_pic_video.visibility = View.VISIBLE
                cl_theater.visibility = View.GONE
                iv_video?.visibility = if (data.isVideo) View.VISIBLE else View.GONE
                // Only the first image is shown as the header, and it is cast to SquareImage.
                if (data.images.isNotEmpty()) {
                    val imageHeader = findViewById<ImageView>(R.id.view_image_header)
                    ImageLoaderManager.withContext(this)
                        .asBitmap()
                        .setUrl((data.images[0] as SquareItemWrapper.SquareImage).img_src)
                        .setFallbackResId(R.drawable.placeholder_grid_square)
                        .into(imageHeader)
                }
                // With no text, a picture shows an empty line and anything else shows "分享视频".
                if (data.text.isNullOrEmpty()) {
                    tv_content.text = if (data.isPic) "" else "分享视频"
                } else {
                    tv_content.text = data.text
                }

            }
        }
    }

    private fun submitForward(
        id: String,
        chapterId: Int,
        isTheater: Boolean
    ) {
        // Only the first publish block is sent. An empty block list sends "" as both plain and
        // HTML text, so a repost without a comment is allowed.
        val editText = et_content as PEditText
        val value = editText.getPublishBlockData()
        val blockText = if (value.isEmpty()) "" else value[0].getBlockText()
        val htmlBlockText = if (value.isEmpty()) "" else value[0].getBlockHtmlText()
        var post_content = blockText.trim()
        // The chapter goes out as a string, so 0 is sent as "0".
        RetrofitManager.getInstance().authApi
            .reprintPost(post_content, htmlBlockText, id, chapterId.toString(), isTheater,1)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SnsPostWrapper>() {
                // Failure only shows the server message; the page stays open and the typed text is
                // kept.
                override fun onFailure(s: String?) {
                    s?.let { ToastUtils.show(it) }
                }

                // The event is posted only when the response carries a post, but the toast and
                // finish happen in either case.
                override fun onSuccess(result: SnsPostWrapper?) {
                    result?.post?.let {
                        EventBusHelper.postEvent(ForwardPostSuccessEvent(it))
                    }
                    ToastUtils.show("发布成功")
                    KeyboardUtils.hideSoftInput(et_content)
                    finish()
                }
            })
    }

    // Calls the base back handling directly, skipping the dialog that this class's own override
    // would show again.
    private fun onBackConfirmed(s: String?) {
        super.onBackPressedSupport()
    }
    // Both the system back key and img_close end up here, so leaving always asks first. Only the
    // confirm listener actually closes the page.
    override fun onBackPressedSupport() {
        TipDialog().apply {
            setTitle("提示")
            setMessage("退出不保留内容哦,确定不发布直接退出吗")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener { s: String? ->
                onBackConfirmed(
                    s
                )
            }
            show(supportFragmentManager, "tipDialog")
        }

    }
}
