/*
 * Holds app IDs and ad slot IDs for several ad platforms, numeric ad-type codes, platform name
 * strings and a few key strings. The getter functions at the end always return the non-test Beizi
 * and CSJ values.
 */
package com.ralteto.mobile.hhjz.ad

//CSJ
const val CSJ_AD_TEST_APP_ID = "YOUR_CSJ_TEST_APP_ID"
const val CSJ_AD_TEST_FEED_SLOT = "945184190"
const val CSJ_AD_TEST_REWARD_VIDEO_SLOT = "945185625" //激励视频广告位id
const val CSJ_AD_TEST_SPLASH_SLOT = "887352141" //开屏广告位id

/**
 * 广告类型
 */
const val AD_TYPE_BZ=1
/**
 * Type codes are not consecutive, and AD_TYPE_NO_AD stands apart at 100.
 */
const val AD_TYPE_CSJ=2
const val AD_TYPE_GDT=4
const val AD_TYPE_BXM=5
const val AD_TYPE_KS=7
const val AD_TYPE_QN=8
const val AD_TYPE_NO_AD=100

//备用广告平台建
const val BACKUP_AD="backup_ad"
const val INTENT_AD_MODEL="intent_ad_model"
//各平台名称
const val AD_TYPE_NAME_CSJ="chuanshanjia"
const val AD_TYPE_NAME_BZ="beizi"
const val AD_TYPE_NAME_GDT="gdt"
const val AD_TYPE_NAME_KLEIN="youkeyin"
const val AD_TYPE_NAME_KSAD="kuaishou"

const val AD_BEI_ZI="ad_bei_zi"

const val CSJ_AD_APP_ID = "YOUR_CSJ_APP_ID"

//广点通广告
const val GDT_AD_APP_ID="YOUR_GDT_APP_ID"

const val ASK_AD_APP_ID="YOUR_ASK_AD_APP_ID"
const val ASK_AD_POST_ID="30245"

//快手广告
const val KS_AD_SPLASH_POS_ID="5310000927"

/**
 * Unlike the string slot IDs around them, these two reward position IDs are Long values.
 */
const val REWARD_AD_POS_ID=31296L
const val REWARD_KSAD_POS_ID=5310000928L

const val CSJ_AD_FEED_SLOT = "945144766"//信息流广告码位ID
const val CSJ_AD_REWARD_VIDEO_SLOT = "945242534"//激励视频广告码位ID
const val GDT_AD_REWARD_VIDEO_SLOT="5021117359517922"
const val CSJ_AD_SPLASH_SLOT = "887340679"//开屏广告码位ID
const val GDT_AD_SPLASH_SLOT="6040659794633439"

//BEIZI
const val BEI_ZI_TEST_APP_ID = "YOUR_BEI_ZI_TEST_APP_ID"
const val BEI_ZI_APP_ID = "YOUR_BEI_ZI_APP_ID"
const val BEI_ZI_TEST_AD_ID = "103222"
const val BEI_ZI_AD_ID = "105752"

/**
 * Each getter returns the non-test constant, so none of these getters returns a test app ID, ad ID
 * or slot.
 */
fun getBZAdId(): String = BEI_ZI_AD_ID

fun getBZAppId(): String = BEI_ZI_APP_ID

fun getCSJAppId(): String = CSJ_AD_APP_ID

fun getCSJFeedSlot(): String = CSJ_AD_FEED_SLOT

fun getCSJRewardVideoSlot(): String = CSJ_AD_REWARD_VIDEO_SLOT

fun getCSJSplashAdSlot(): String = CSJ_AD_SPLASH_SLOT
