package com.ralteto.mobile.hhjz.contact.annotation

//朋友圈
const val CONTACT_UN_READ_MESSAGE_TYPE_CIRCLE_FRIEND = 1
//数据库
const val CONTACT_UN_READ_MESSAGE_TYPE_DATABASE = 2
