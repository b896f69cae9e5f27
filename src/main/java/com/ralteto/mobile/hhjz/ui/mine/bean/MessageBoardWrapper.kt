package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Messages on the future-letter message board.
 */
class MessageBoardWrapper(var list: MutableList<MessageBoard> = mutableListOf()) {
    class MessageBoard(var nick: String = "", var content: String = "")
}
