package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** whether a user is (still) a member of the family */
class JoinFamilyRequest(@SerializedName("is_joined") var isJoined: Boolean = false)
