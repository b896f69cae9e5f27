/*
 * Creates a new BoardViewAdapter on each call, as a shared no-argument function object.
 */
package com.ralteto.mobile.hhjz.ui.theater.view

private object BoardViewAdapterFactory : () -> TheaterCreateBottomBoardView.BoardViewAdapter {
  override fun invoke(): TheaterCreateBottomBoardView.BoardViewAdapter = TheaterCreateBottomBoardView.BoardViewAdapter()
}
