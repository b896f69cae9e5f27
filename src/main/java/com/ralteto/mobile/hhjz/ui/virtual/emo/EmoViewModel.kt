/*
 * Manages a user's collected emoticons: it fetches the collection, uploads local images and
 * submits them as new entries, and saves an edited list. Each network call runs inside launchOnUI
 * with the request in runTaskIO. Each MBResult becomes either a LiveData value on success, or a
 * toast plus a failure value on error. Adding starts one upload per image path, and each upload
 * callback bumps a shared counter. Whichever callback brings the counter to the path count
 * triggers the single list submission.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.widget.BitmapUtils

class EmoViewModel : BaseViewModel() {

    /**
     * Holds the collection loaded by getCollectEmoList, while collectEmoFail gets that call's
     * formatted error text.
     */
    private val collectEmoData = MutableLiveData<EmoWrapper>()
    private val collectEmoFail = MutableLiveData<String>()

    /**
     * Set from the server's reply to an add submission, or to an empty list when the reply carries
     * no list.
     */
    private val addEmoData = MutableLiveData<List<EmoWrapper.Emo>>()
    /**
     * Set to the caller's own list, not to anything from the server reply, once modifyEmoList
     * succeeds.
     */
    private val modifyEmoData = MutableLiveData<MutableList<EmoWrapper.Emo>>()
    /**
     * Receives "" for an empty add request, or the formatted error when the submission itself
     * fails.
     */
    private val addEmoFailData = MutableLiveData<String>()

    // Submits the uploaded emoticons once every upload has finished, successfully or not
    private fun submitEmoListWhenDone(
        completeSize: Int,
        totalSize: Int,
        list: MutableList<EmoWrapper.Emo>
    ) {
        // Failed uploads count toward completeSize but add nothing to list. With 3 images and one
        // failure, the third callback submits 2 entries; if every upload fails, an empty list is
        // sent.
        if (completeSize == totalSize) {
            launchOnUI {
                val json = JsonUtils.toJson(list)
                val result = runTaskIO {
                    RetrofitManager.getInstance().getCommonApi().updateEmoList(json)
                }
                if (result is MBResult.Success) {
                    val data = result.data
                    addEmoData.value = data.list ?: arrayListOf()
                } else if (result is MBResult.Error) {
                    val msg = ErrorFormatter.getErrorMessage(result.exception)
                    addEmoFailData.value = msg
                    ToastUtils.show(msg)
                }
            }
        }
    }

    fun getAddEmoData(): LiveData<List<EmoWrapper.Emo>> {
        return addEmoData
    }

    fun modifyEmoList(imgList: MutableList<EmoWrapper.Emo>) {
        launchOnUI {
            val json = JsonUtils.toJson(imgList)
            val result = runTaskIO {
                RetrofitManager.getInstance().getCommonApi().updateEmoList(json)
            }
            if (result is MBResult.Success) {
                val data = result.data
                // The UI is updated with imgList as sent, so it reflects the local edit rather
                // than server data.
                modifyEmoData.value = imgList
            } else if (result is MBResult.Error) {
                val msg = ErrorFormatter.getErrorMessage(result.exception)
                ToastUtils.show(msg)
            }
        }
    }

    fun addEmoList(imgUrlList: List<String>) {
        // Returns early because with no paths no upload callback would ever run, so nothing would
        // reach submitEmoListWhenDone.
        if (imgUrlList.isEmpty()) {
            addEmoFailData.value = ""
            return
        }
        // Shared by every callback below. Submission waits until this count equals
        // imgUrlList.size, whatever order the uploads finish in.
        var uploadedCount = 0
        val list = ArrayList<EmoWrapper.Emo>()
        imgUrlList.forEach { imgUrl ->
            QiniuUploader.getInstance().uploadFile(
                imgUrl,
                Constants.EMOJI_UPLOAD_DIR + FileNameUtil.generateImageFileName(imgUrl),
                object :
                    QiniuUploader.ResultCallback {
                    override fun fail(msg: String?) {
                        ++uploadedCount
                        submitEmoListWhenDone(uploadedCount, imgUrlList.size, list)
                    }

                    override fun succeed(key: String?) {
                        //获得图片宽高
                        val rImage = BitmapUtils.readImageSize(imgUrl)
                        list.add(
                            EmoWrapper.Emo(
                                height = rImage.height,
                                url = key ?: "",
                                width = rImage.width
                            )
                        )
                        ++uploadedCount
                        submitEmoListWhenDone(uploadedCount, imgUrlList.size, list)
                    }
                })
        }
    }

    fun getModifyEmoData(): LiveData<MutableList<EmoWrapper.Emo>> {
        return modifyEmoData
    }

    fun getAddEmoFailData(): LiveData<String> {
        return addEmoFailData
    }

    fun getCollectEmoData(): LiveData<EmoWrapper> {
        return collectEmoData
    }

    fun getCollectEmoFail(): LiveData<String> {
        return collectEmoFail
    }

    fun getCollectEmoList() {
        launchOnUI {
            val result = runTaskIO {
                RetrofitManager.getInstance().getCommonApi().getCollectEmoList()
            }
            if (result is MBResult.Success) {
                val data = result.data
                collectEmoData.value = data
            } else if (result is MBResult.Error) {
                val msg = ErrorFormatter.getErrorMessage(result.exception)
                ToastUtils.show(msg)
                // A null message from the formatter is posted as "", so observers always receive a
                // non-null string.
                collectEmoFail.value = msg ?: ""
            }
        }
    }
}
