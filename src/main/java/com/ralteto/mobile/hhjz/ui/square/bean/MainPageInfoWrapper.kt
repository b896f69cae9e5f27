package com.ralteto.mobile.hhjz.ui.square.bean

class MainPageInfoWrapper {
    var info: MainPageInfoEntity? = null
    var cafe: Cafe? = null

    /**
     * True when any listed field of cafe is set; false when cafe is null or every one is 0, false,
     * null or empty.
     */
    fun isClerk(): Boolean {
        return cafe?.let {
            !(it.age == 0
                    && it.alertText.isNullOrEmpty()
                    && !it.canOrder
                    && it.commentsNum == 0
                    && it.commentsStar == 0
                    && it.constellation.isNullOrEmpty()
                    && it.gender == 0
                    && it.level == 0
                    && it.location.isNullOrEmpty()
                    && it.online == 0
                    && it.price == 0
                    && it.voice.isNullOrEmpty()
                    && it.voiceTime == 0
                    && it.workTime.isNullOrEmpty())
        } ?: false
    }


}

/** The cafe card of a user who works as a clerk; all empty for anyone else. */
class Cafe(
    val age: Int = 0,
    val alertText: String? = null,
    val canOrder: Boolean = false,
    val commentsNum: Int = 0,
    val commentsStar: Int = 0,
    val constellation: String? = null,
    val gender: Int = 0,
    val level: Int = 0,
    val location: String? = null,
    val online: Int = 0,
    val price: Int = 0,
    val voice: String? = null,
    val voiceTime: Int = 0,
    val workTime: String? = null,
)
