package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * A group, or a member of one as the group shows them: name and portrait.
 */
class GroupInfo(val groupId: String, val userId: String?, val name: String?, val portraitUrl: String?)
