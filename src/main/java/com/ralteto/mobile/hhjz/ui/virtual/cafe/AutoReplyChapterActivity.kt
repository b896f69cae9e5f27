/*
 * Edits one automatic reply as a list of editor lines and saves it. The launch extras carry the
 * role key and value, the reply pid, its type, its row and the reply's items as JSON, and initView
 * turns those items into lines with toContent. The bar, the board and the insert and edit dialogs
 * call back into the on… methods, which add, insert or replace lines in contentView.
 * insertPosition and pickedPosition carry the target row from a tap to its callback. 完成 uploads
 * local audio one file at a time, then posts every line through toItem to the view model, whose
 * answer closes the page.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.theater.audio.LocalCacheHelper
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity
import com.ralteto.mobile.hhjz.ui.theater.dialog.EditLinkDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TwoOptionSelectorDialog
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper
import com.ralteto.mobile.hhjz.ui.train.dialog.InputDialog
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplyItemAdd
import com.ralteto.mobile.hhjz.ui.virtual.bean.CompleteAutoReplyEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffAutoReplyWrapperItem
import com.ralteto.mobile.hhjz.ui.virtual.bean.TypeAutoReply
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import kotlin.jvm.internal.Ref

/**
 * The editor of one automatic reply of a clerk's role: the lines the role sends (text, narration,
 * audio, links) and the options after them. "完成" uploads recorded audio, saves the reply on the
 * server and has the reply list reload.
 */
class AutoReplyChapterActivity : BaseActivity(), AutoReplyCreateBottomView.IClickListener,
    AutoReplyCreateBottomBoardView.IBoardClickListener {

    /**
     * Extra keys shared by launch, which writes them, and initView, which reads them back with
     * defaults of 0, or -1 for POS.
     */
    companion object {
        private const val STAR_KEY = "star_key"
        private const val STAR_VALUE = "star_value"
        private const val PID = "pid"
        private const val TYPE = "type"
        private const val POS = "pos"
        private const val CONTENTS = "contents"
        private const val STAR = "star"

        /** A new reply of the type. */
        fun start(context: Context, starKey: Int, starValue: Int, type: Int, list: List<TypeAutoReply>?, star: UStar) {
            // pid 0 and row -1 are also the defaults initView falls back to, so a new reply reads
            // the same as an intent without those extras.
            launch(context, starKey, starValue, 0, type, -1, list, star)
        }

        /** The reply pid at row pos of the list, with its contents. */
        fun launch(
            context: Context, starKey: Int, starValue: Int, pid: Int, type: Int, pos: Int,
            list: List<TypeAutoReply>?, star: UStar
        ) {
            // Only the StaffAutoReplyWrapperItem entries of list go into the JSON, and a null list
            // is sent as an empty one; star is read back with getSerializableExtra.
            context.startActivity(Intent(context, AutoReplyChapterActivity::class.java)
                .putExtra(STAR_KEY, starKey)
                .putExtra(STAR_VALUE, starValue)
                .putExtra(PID, pid)
                .putExtra(TYPE, type)
                .putExtra(POS, pos)
                .putExtra(CONTENTS, JsonUtils.toJson(list.orEmpty().filterIsInstance<StaffAutoReplyWrapperItem>()))
                .putExtra(STAR, star))
        }
    }

    private val cafeViewModel by lazy { ViewModelProvider(this)[CafeViewModel::class.java] }
    private val audioHelper by lazy { AutoReplyAudioPlayerHelper(this) }
    private lateinit var contentView: TheaterCreateContentView
    private lateinit var bottomView: AutoReplyCreateBottomView
    private var starKey = 0
    private var starValue = 0
    private var pid = 0
    private var type = 0
    private var pos = -1
    private var star: UStar? = null

    /** 1: lines go to the end or to the board's slot; 3: inserting next to the picked line. */
    var pageMode = 1
    /**
     * -1 means no slot was chosen and lines go to the end; slot sets it, and it is cleared after
     * the audio or link dialog.
     */
    private var insertPosition = -1
    /**
     * The row last tapped in contentView, -1 until the first tap; refreshStarList and
     * openEditDialog act only when it is 0 or more.
     */
    private var pickedPosition = -1
    private var changed = false

    override fun getResId(): Int = R.layout.activity_auto_reply_chapter

    override fun initView() {
        starKey = intent.getIntExtra(STAR_KEY, 0)
        starValue = intent.getIntExtra(STAR_VALUE, 0)
        pid = intent.getIntExtra(PID, 0)
        type = intent.getIntExtra(TYPE, 0)
        pos = intent.getIntExtra(POS, -1)
        // The cast allows null; with no star, role lines get no speaker, both in toContent and in
        // starEntities.
        star = intent.getSerializableExtra(STAR) as UStar?
        contentView = findViewById(R.id.contentView)
        bottomView = findViewById(R.id.bottomView)
        // A null result from parseArrayList gives an empty editor.
        val items = JsonUtils.parseArrayList(intent.getStringExtra(CONTENTS), StaffAutoReplyWrapperItem::class.java)
        contentView.setData(items.orEmpty().map { toContent(it) })
        // pickedPosition is stored before the dialog opens, so refreshStarList and openEditDialog
        // find the picked line already set.
        contentView.setListener { _, position ->
            pickedPosition = position
            TwoOptionSelectorDialog(Pair("插入", "编辑"), OnActionSelectedListener(this)).showDialog(supportFragmentManager)
        }
        bottomView.setListener(this)
        bottomView.setBoardListener(this)
        bottomView.setStars(starEntities())
        findViewById<View>(R.id.tv_left).setOnClickListener { finish() }
        findViewById<View>(R.id.tvDone).setOnClickListener { complete() }
    }

    override fun mainLogic() {
        // Runs when the save answers: the event gets the editor's current lines as a
        // TrainContentWrapper, AutoReplyItemAdd follows, and only after both are posted does the
        // page close.
        cafeViewModel.settingAutoReply.observe(this) {
            val wrapper = TrainContentWrapper()
            wrapper.setContentList(LocalCacheHelper.toGuideItems(contentView.data).map { it.transformToTrainContentItem() })
            EventBusHelper.postEvent(CompleteAutoReplyEvent(wrapper))
            EventBusHelper.postEvent(AutoReplyItemAdd())
            ToastUtils.show("保存成功", true)
            finish()
        }
    }

    /** The narrator (entry 0) and the role (entry 1). */
    private fun starEntities(): MutableList<TheaterStarEntity> {
        // aside has no ustar, so entry 0 stands for the narrator; every call builds a new list.
        val aside = TheaterStarEntity()
        val role = TheaterStarEntity()
        role.ustar = star
        return mutableListOf(aside, role)
    }

    private fun toContent(item: StaffAutoReplyWrapperItem): TheaterCreateContentEntity {
        val entity = TheaterCreateContentEntity()
        entity.uStar = star
        // Maps the server type to the editor's type. For example, type "link" with text "A" and
        // url "u" becomes a "text_link" line named "A" pointing to "u". An unknown or empty type
        // becomes a text line.
        when (item.type) {
            "aside" -> {
                entity.contentType = "aside"
                entity.text = item.text
                // Narration has no speaker, so the star set above is cleared.
                entity.uStar = null
            }
            "audio" -> {
                entity.contentType = "audio"
                entity.audio_src = item.url
            }
            "link" -> {
                entity.contentType = "text_link"
                entity.link_name = item.text
                entity.link_src = item.url
            }
            "image", "gif" -> {
                entity.contentType = item.type
                entity.img_src = item.url
            }
            "video" -> {
                entity.contentType = "video"
                entity.video_src = item.url
            }
            else -> {
                entity.contentType = "text"
                entity.text = item.text
            }
        }
        return entity
    }

    /**
     * Converts back by itemType, not by contentType, and null fields become empty strings. 3 and 4
     * keep contentType, so "image" stays "image" and "gif" stays "gif"; any unmatched type is
     * saved as text.
     */
    private fun toItem(entity: TheaterCreateContentEntity): StaffAutoReplyWrapperItem = when (entity.itemType) {
        2 -> StaffAutoReplyWrapperItem("aside", entity.text ?: "")
        3, 4 -> StaffAutoReplyWrapperItem(entity.contentType, url = entity.img_src ?: "")
        5 -> StaffAutoReplyWrapperItem("video", url = entity.video_src ?: "")
        6 -> StaffAutoReplyWrapperItem("audio", url = entity.audio_src ?: "")
        7 -> StaffAutoReplyWrapperItem("link", entity.link_name ?: "", entity.link_src ?: "")
        else -> StaffAutoReplyWrapperItem("text", entity.text ?: "")
    }

    private fun complete() {
        val data = contentView.data
        // An empty reply is neither uploaded nor posted.
        if (data.isEmpty()) {
            ToastUtils.show("请输入回复内容", false)
            return
        }
        uploadAudio(0)
    }

    /** Recorded audio goes up one file after the other; then the reply is saved. */
    private fun uploadAudio(from: Int) {
        val data = contentView.data
        // Only local recordings are picked: a non-empty audio_src that does not start with "http".
        // For example, lines [text, local audio, http audio, local audio] upload row 1, search
        // again from 2, skip row 2, upload row 3, then save.
        val index = (from until data.size).firstOrNull {
            data[it].itemType == 6 && !data[it].audio_src.isNullOrEmpty() && !data[it].audio_src.startsWith("http")
        }
        if (index == null) {
            // No local audio is left, so every line is converted and posted together with the key,
            // value, row, pid and type from the intent.
            cafeViewModel.postSettingAutoReply(starKey, starValue, pos, pid, type, data.map { toItem(it) })
            return
        }
        val path = data[index].audio_src
        val key = Constants.VOICE_CLERK_DIR + FileNameUtil.generateAudioFileName(path)
        QiniuUploader.getInstance().uploadFile(path, key, object : QiniuUploader.ResultCallback {
            override fun succeed(value: String) {
                // The returned value replaces the path in the line itself, so both the save and
                // any later retry see it.
                data[index].audio_src = value
                uploadAudio(index + 1)
            }

            // On failure the chain stops and nothing is saved; tapping 完成 again searches from row
            // 0.
            override fun fail(value: String) {
                ToastUtils.show(value, false)
            }
        })
    }

    /** Where the next line goes: the slot a board item was opened for, else the end. */
    fun currentPosition(): Int = if (insertPosition >= 0) insertPosition else contentView.data.size

    /** The editor keeps its own lines: an inserted line only marks the reply as changed. */
    fun getPresenter(): AutoReplyChapterActivity = this

    /**
     * Only sets changed; courseId, entryType, entity and position are not used here.
     */
    fun insertContent(courseId: Int, entryType: Int, entity: TheaterCreateContentEntity, position: Int) {
        changed = true
    }

    fun getCourseId(): Int = pid

    fun getEntryType(): Int = type

    /** Hands the speakers to the bar and, while inserting, opens the insert dialog below the picked line. */
    fun refreshStarList() {
        bottomView.setStars(starEntities())
        // Outside insert mode, or with no line picked, only the bar's speakers are refreshed.
        if (pageMode != 3 || pickedPosition < 0) {
            return
        }
        val dialog = AutoReplyChapterInsertDialog()
        dialog.setStarsWithoutSwitchDialog(starEntities())
        // The dialog is set up with the picked line and its row, and this activity is both of its
        // listeners.
        dialog.onInsertBelow(contentView.getContent(pickedPosition), pickedPosition)
        dialog.setListener(this)
        dialog.setBoardListener(this)
        dialog.showDialog(supportFragmentManager)
    }

    /** Edits the picked line; only text and narration are typed. */
    fun openEditDialog() {
        if (pickedPosition < 0) {
            return
        }
        val content = contentView.getContent(pickedPosition)
        // Types 1 and 2 are the ones toItem saves as text and aside; any other line is refused
        // with a toast.
        if (content.itemType != 1 && content.itemType != 2) {
            ToastUtils.show("只能编辑文字内容", false)
            return
        }
        val dialog = AutoReplyChapterTextEditDialog()
        dialog.setStarsWithoutSwitchDialog(starEntities())
        dialog.onEdit(content, pickedPosition)
        dialog.setListener(this)
        dialog.showDialog(supportFragmentManager)
    }

    override fun onSend(content: TheaterCreateContentEntity) {
        contentView.addContent(content)
        changed = true
    }

    override fun onInsertAbove(content: TheaterCreateContentEntity, position: Int) {
        contentView.insertContent(content, position)
        changed = true
    }

    override fun onInsertBelow(content: TheaterCreateContentEntity, position: Int) {
        // position + 1 places the line right after the row: a picked row 2 inserts at 3.
        contentView.insertContent(content, position + 1)
        changed = true
    }

    override fun onContentAdded(content: TheaterCreateContentEntity, position: Int) {
        // Replaces the line at position instead of adding a new one.
        contentView.updateContent(content, position)
        changed = true
    }

    override fun onCanceled() {
        // Dropping back to mode 1 stops refreshStarList from opening the insert dialog.
        pageMode = 1
    }

    private fun slot(position: Int) {
        // A negative position means append: with 4 lines, the slot is 4.
        insertPosition = if (position >= 0) position else contentView.data.size
    }

    override fun onImageClick(position: Int, mode: Int, star: UStar?) {
        // Pictures, videos and stickers all give this same refusal; no line is added.
        ToastUtils.show("自动回复暂支持文字、语音和链接", false)
    }

    override fun onVideoClick(position: Int, mode: Int, star: UStar?) {
        ToastUtils.show("自动回复暂支持文字、语音和链接", false)
    }

    override fun onEmojiClick(position: Int, mode: Int, star: UStar?) {
        ToastUtils.show("自动回复暂支持文字、语音和链接", false)
    }

    override fun onAudioClick(position: Int, mode: Int, star: UStar?) {
        slot(position)
        // The dialog receives currentPosition when it opens, so insertPosition can be cleared
        // right after.
        audioHelper.openAudioDialog(star, currentPosition(), true, false, "", null, contentView, 0,
            bottomView, null, null, 0, supportFragmentManager, mode)
        insertPosition = -1
    }

    override fun onLinkClick(position: Int, mode: Int, star: UStar?) {
        slot(position)
        // The inserter holds this tap's mode and star; insertPosition is cleared only once the
        // dialog returns a name and source.
        val inserter = LinkInserter(mode, this, star)
        EditLinkDialog("插入链接", "") { name, src ->
            inserter(name, src)
            insertPosition = -1
        }.show(supportFragmentManager)
    }

    /** Options after the last line: each text typed becomes one option. */
    override fun onMoreClick() {
        // A lastPosition below 0 means the editor has no line yet.
        val index = contentView.lastPosition
        if (index < 0) {
            ToastUtils.show("先写一句回复吧", false)
            return
        }
        val entity = contentView.getContent(index)
        // A copy of the last line's options, or an empty list if it has none, handed to the adder
        // together with that line.
        val list: MutableList<SelectReplyEntity> = entity.select_tpl?.toMutableList() ?: mutableListOf()
        // The row is passed as an IntRef holder rather than as a plain Int.
        val ref = Ref.IntRef()
        ref.element = index
        InputDialog("输入选项", 20, false, TextTemplateAdder(list, entity, this, ref)).showDialog(supportFragmentManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the audio helper after the base class teardown has run.
        audioHelper.detach()
    }
}
