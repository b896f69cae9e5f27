package com.ralteto.mobile.hhjz.ui.theater.util

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import com.ali.auth.third.core.context.KernelContext

/**
 * 获取资源 id 转 uri
 */
fun imageTranslateUri(resId: Int): String {
    // Each getResource*Name call throws Resources.NotFoundException for an id these resources do
    // not know.
    val resources: Resources = KernelContext.resources
    val uriPath =
        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +  //Resources 包名
                resources.getResourcePackageName(resId) + "/" +  //Resources 类型
                resources.getResourceTypeName(resId) + "/" +  //Resources 名称
                resources.getResourceEntryName(resId)
    return Uri.parse(uriPath).toString()
}
