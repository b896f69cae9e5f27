/*
 * Builds a text-link content entry from a name and a source, then inserts it into the activity's
 * content view at the activity's insertPosition. As a (String, String) -> Unit function object, it
 * can be passed wherever a two-string callback is expected.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomView
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView

internal class InsertLinkCallback(
    private val activity: TrainContentActivity,
    private val star: UStar?,
) : (String, String) -> Unit {

    override fun invoke(name: String, src: String) {
        val contEntity = TheaterCreateContentEntity()
        contEntity.contentType = "text_link"
        contEntity.link_name = name
        // A non-null star given at construction wins; otherwise the bottom view's current UStar is
        // read when the callback runs.
        contEntity.uStar = if (star == null) activity.findViewById<TheaterCreateBottomView>(R.id.bottomView).getUstar() else star
        contEntity.link_src = src
        // Inserting after the last item: the reply options move from the previous last item to the new link
        if (activity.insertPosition > activity.findViewById<TheaterCreateContentView>(R.id.contentView).lastPosition) {
            val preEntity =
                activity.findViewById<TheaterCreateContentView>(R.id.contentView)
                    .getContent(activity.findViewById<TheaterCreateContentView>(R.id.contentView).lastPosition)
            // The template is read before it is cleared so the options stay on only one entry. For
            // example, with lastPosition 4 and insertPosition 5, entry 4 loses select_tpl and the
            // link at 5 gets it.
            val tpl = preEntity.select_tpl
            preEntity.select_tpl = null
            activity.findViewById<TheaterCreateContentView>(R.id.contentView).updateContent(
                preEntity,
                activity.findViewById<TheaterCreateContentView>(R.id.contentView).lastPosition
            )

            contEntity.select_tpl = tpl
        }
        // When the insert is at or before the last item, the new link carries no reply options.
        activity.findViewById<TheaterCreateContentView>(R.id.contentView)
            .insertContent(contEntity, activity.insertPosition)
    }
}
