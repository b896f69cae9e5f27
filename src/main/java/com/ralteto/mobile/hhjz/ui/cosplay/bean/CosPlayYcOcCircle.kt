package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosPlayCircle

/** an OC/YC post: the same post, fields and JSON as a role's friend-circle post */
typealias CosPlayYcOcCircle = CosPlayCircle
