/*
 * Loads the chapters stored for the theater named by the intent's theater id from the chapter
 * store. It shows them in TheaterChapterAdapter, with the chapter matching the intent's chapter id
 * selected. A tap returns that chapter to the caller with RESULT_OK and finishes the screen;
 * backing out sets no result. startForResult puts both ids into the intent.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.contact.fragment.TheaterGroupChatFragment
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterChapterAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity

/**
 * A reader's list of a theater's downloaded chapters, the shown one highlighted; tapping one hands
 * it back to the chat as INTENT_CHAPTER.
 */
class TheaterChapterActivity : BaseActivity() {

    companion object {
        private const val INTENT_THEATER_ID = "intent_theater_id"
        private const val INTENT_CHAPTER_ID = "intent_chapter_id"

        fun startForResult(fragment: Fragment, theaterId: String, chapterId: Int, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), TheaterChapterActivity::class.java)
            intent.putExtra(INTENT_THEATER_ID, theaterId)
            intent.putExtra(INTENT_CHAPTER_ID, chapterId)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    private val chapters = ArrayList<TheaterChapterEntity>()
    /**
     * The adapter holds the same list that mainLogic fills and the click handler indexes, so
     * adapter positions and list indexes line up.
     */
    private val adapter = TheaterChapterAdapter(chapters)

    override fun getResId(): Int = R.layout.activity_theater_chapter

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "目录"
        findViewById<TextView>(R.id.tv_left).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val data = Intent()
            data.putExtra(TheaterGroupChatFragment.INTENT_CHAPTER, chapters[position])
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun mainLogic() {
        // Missing extras fall back to an empty theater id and chapter 0.
        val theaterId = intent.getStringExtra(INTENT_THEATER_ID) ?: ""
        val chapterId = intent.getIntExtra(INTENT_CHAPTER_ID, 0)
        chapters.addAll(HelperRegistry.getTheaterChapterStore().listByGroup(theaterId))
        // indexOfFirst gives -1 when no chapter matches, for example chapter id 0 from a missing
        // extra, and that -1 is passed to the adapter as is.
        adapter.setSelectedPosition(chapters.indexOfFirst { it.chapter_id.toInt() == chapterId })
        adapter.notifyDataSetChanged()
    }
}
