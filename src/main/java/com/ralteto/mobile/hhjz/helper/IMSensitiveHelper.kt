/*
 * Keeps a line-based keyword file under the app's files directory and passes its lines to
 * IMFilterUtil. init runs downloadTxt, which fetches the file unless today's date is already
 * stored and the file exists. It then reads the file with addSensitiveWordV2 off the caller's
 * thread and hands the list to IMFilterUtil.init. The two addSensitiveWord methods share the same
 * path and reader and differ only in returning an array or a list. The date stored in the "im"
 * preferences and the file on disk are the state shared between calls.
 */
package com.ralteto.mobile.hhjz.helper

import android.text.TextUtils
import com.nex3z.flowlayout2.QnApplication
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.ui.conversation.support.IMFilterUtil
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.DownloadClient
import io.reactivex.Observable
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

class IMSensitiveHelper {

    /**
     * Each access creates the "im" folder if it is missing, so callers can check or write the file
     * without preparing the directory.
     */
    private val chatSensitiveZipSavePath: File
        get() {
            val saveDir = File(QnApplication.getInstance().filesDir, "im")
            if (!saveDir.exists()) {
                saveDir.mkdir()
            }
            return File(saveDir, "im_sensitive_keys.txt")
        }

    fun addSensitiveWord(onSuccess: ((Array<String>) -> Unit)? = null) {
        val savePath = chatSensitiveZipSavePath
        LogUtils.logDebug("IMSensitiveHelper", "savePath:$savePath")
        // With no file yet, this starts a download without a callback and returns, so onSuccess is
        // not called on this pass; a later call reads the file.
        if (!savePath.exists()) {
            downloadTxt()
            return
        }
        // Reading runs inside the Observable so the ioToMain transformer controls its threads; any
        // failure reaches only the log and onSuccess is skipped.
        Observable.create<Array<String>> {
            val path = savePath.path
            val contentList = getContent(path)
            LogUtils.logDebug("IMSensitiveHelper", "list:${contentList.size}")
            it.onNext(contentList)
            it.onComplete()
        }.compose(RxSchedulers.ioToMain())
            .subscribe({
                LogUtils.logDebug("IMSensitiveHelper", "subscribe:${it.size}")
                onSuccess?.invoke(it)
            }, {
                LogUtils.logDebug("IMSensitiveHelper", "error:${it.message}")
            })
    }

    fun addSensitiveWordV2(onSuccess: ((MutableList<String>) -> Unit)? = null) {
        val savePath = chatSensitiveZipSavePath
        LogUtils.logDebug("IMSensitiveHelper", "savePath:$savePath")
        if (!savePath.exists()) {
            downloadTxt()
            return
        }
        Observable.create<MutableList<String>> {
            val path = savePath.path
            val contentList = getContentV2(path)
            LogUtils.logDebug("IMSensitiveHelper", "list:${contentList.size}")
            it.onNext(contentList)
            it.onComplete()
        }.compose(RxSchedulers.ioToMain())
            .subscribe({
                LogUtils.logDebug("IMSensitiveHelper", "subscribe:${it.size}")
                onSuccess?.invoke(it)
            }, {
                LogUtils.logDebug("IMSensitiveHelper", "error:${it.message}")
            })
    }

    // Downloads the keyword file at most once per day; otherwise reuses the saved file.
    fun downloadTxt(onSuccess: (() -> Unit)? = null) {
        val lastSave = SpUtils.getByName("im").getString("im_sensitive")
        val date = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
        val savePath = chatSensitiveZipSavePath
        // Both conditions are needed: if today's date is stored but the file is gone, the download
        // runs again.
        if (lastSave == date && savePath.exists()) {
            onSuccess?.invoke()
            return
        }
        // The date is written before any download starts; when the URL is empty the method returns
        // here and onSuccess is not called.
        SpUtils.getByName("im").putString("im_sensitive", date)
        val downloadUrl = OnlineConfig.getInstance().imChatSensitiveKeywordUrl
        if (TextUtils.isEmpty(downloadUrl)) return
        // The existing file is deleted before fetching, so until onCompleted runs, callers see no
        // file at this path.
        if (savePath.exists()) {
            savePath.delete()
        }
        DownloadClient.getInstance()
            .downloadFile(downloadUrl, savePath.absolutePath, object : DownloadClient.DownloadListener2 {
                override fun onStart() {
                    LogUtils.logDebug("IMSensitiveHelper", "onStart")
                }

                // A failed download skips onSuccess, so init does not reach IMFilterUtil on that
                // call.
                override fun onError(msg: String) {
                    LogUtils.logDebug("IMSensitiveHelper", "onError:$msg")
                }

                override fun onCompleted() {
                    LogUtils.logDebug("IMSensitiveHelper", "onCompleted")
                    onSuccess?.invoke()
                }

                override fun onProgress(progress: Int) {

                }
            })
    }

    /**
     * Every line is kept as read, blank ones included, so a file of three lines with one empty
     * gives a list of size 3. On an IOException the error is printed and the lines read so far are
     * returned.
     */
    private fun getContentV2(path: String): MutableList<String> {
        val contentList = mutableListOf<String>()
        try {
            val file = FileReader(path)
            val reader = BufferedReader(file)
            try {
                var line = reader.readLine()
                while (line != null) {
                    contentList.add(line)
                    line = reader.readLine()
                }
            } finally {
                // Closing in finally releases the reader and the FileReader it wraps even when
                // reading throws.
                reader.close()
                file.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return contentList
    }

    private fun getContent(path: String): Array<String> = getContentV2(path).toTypedArray()

    fun init() {
        // Filtering is set up only once the file is known to be present for today or has just
        // finished downloading.
        downloadTxt {
            addSensitiveWordV2 {
                IMFilterUtil.init(it)
            }
        }
    }
}
