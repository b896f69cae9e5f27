/*
 * Supplies the four-entry board list in display order: picture, video, audio, reply selection.
 */
package com.ralteto.mobile.hhjz.ui.theater.view

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomBoardView.BoardViewEntity

private class FullBoardEntitiesProvider(private val view: TheaterCreateBottomBoardView) : () ->
    List<BoardViewEntity> {
  /**
   * All entries share the 1f value; labels come from the view's context on every call, producing a
   * new list.
   */
  override fun invoke(): List<BoardViewEntity> = listOf(
      BoardViewEntity(R.drawable.ic_pic, view.context.getString(R.string.tv_picture), 1f),
      BoardViewEntity(R.drawable.ic_video, view.context.getString(R.string.tv_video), 1f),
      BoardViewEntity(R.drawable.ic_audio, view.context.getString(R.string.tv_audio), 1f),
      BoardViewEntity(R.drawable.ic_reply, view.context.getString(R.string.tv_select_reply), 1f)
  )
}
