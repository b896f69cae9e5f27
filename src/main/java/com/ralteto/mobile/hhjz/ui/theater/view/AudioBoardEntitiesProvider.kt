/*
 * Supplies a two-entry board list, picture then audio, with labels from the board view's context.
 */
package com.ralteto.mobile.hhjz.ui.theater.view

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomBoardView.BoardViewEntity

private class AudioBoardEntitiesProvider(private val view: TheaterCreateBottomBoardView) : () ->
    List<BoardViewEntity> {
  /**
   * Labels are resolved anew on each call, yielding a fresh list.
   */
  override fun invoke(): List<BoardViewEntity> = listOf(
      BoardViewEntity(R.drawable.ic_pic, view.context.getString(R.string.tv_picture), 1f),
      BoardViewEntity(R.drawable.ic_audio, view.context.getString(R.string.tv_audio), 1f)
  )
}
