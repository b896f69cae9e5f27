package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * What the user fills in to apply for a role: name, avatar, voice sample, introduction, and how
 * many posts the role has (five are needed).
 */
class CommitStarApply(
    var nick: String = "",
    var headImage: String = "",
    var voice: String = "",
    var voiceTime: String = "0",
    var desc: String = "",
    var postCount: Int = 0
)
