/*
 * Shows a read-only preview of one theater chapter passed in the intent under CHAPTER. mainLogic
 * turns each chat entry into a TheaterCreateContentEntity. Type, text and image come from the
 * entry's first template content, and the star value comes from the entry itself. The resulting
 * list goes to the adapter that initView attached to the RecyclerView.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterPreviewAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils

class TheaterPreviewActivity: BaseActivity() {

    private var chapter: TheaterChapter? = null
    /**
     * Created lazily on first access, which is when initView attaches it.
     */
    private val adapter: TheaterPreviewAdapter by lazy { TheaterPreviewAdapter() }

    override fun initView() {
        ViewClickUtils.click(findViewById<TextView>(R.id.tvBack)) {
            finish()
        }
        findViewById<RecyclerView>(R.id.contentView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.contentView).adapter = adapter
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_preview;
    }

    override fun shouldSetStatusBarTransparent(): Boolean {
        return false
    }

    override fun mainLogic() {
        // The safe cast turns a missing or non-TheaterChapter extra into null, which leaves the
        // title blank and the list untouched.
        chapter = intent.getSerializableExtra(CHAPTER) as? TheaterChapter
        findViewById<TextView>(R.id.tvTitle).text = chapter?.name
        chapter?.let {
            val contents = arrayListOf<TheaterCreateContentEntity>()
            it.chat.forEach { content ->
                val entity = TheaterCreateContentEntity()
                // Only the first template of each chat entry is shown; any further templates are
                // ignored.
                val tplContent = content.tpl[0].content
                entity.contentType = tplContent.type
                entity.text = tplContent.text
                entity.img_src = tplContent.img_src
                entity.uStar = content.star
                contents.add(entity)
            }
            // An empty chat list leaves the adapter with its initial empty data.
            if (contents.isNotEmpty()) {
                adapter.setNewData(contents)
            }
        }
    }

    companion object {
        /**
         * The intent extra key; callers must put a Serializable TheaterChapter under it.
         */
        const val CHAPTER = "chapter"
    }
}
