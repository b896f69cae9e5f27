/*
 * Wraps the emoticon server endpoints and the image upload service for the UI layer. Each public
 * method sends one request through RetrofitManager, applies RxSchedulers.ioToMain(), and
 * subscribes an HttpResultCallback whose handlers write into a private SingleLiveEvent. Screens
 * observe the read-only LiveData property declared after each method, so a request and its
 * observer are paired by name. Every failure shows a toast except in loadEmoticonInfo. Some
 * methods also post a failed result, while others post nothing on failure, so their observers only
 * ever see success. The multi-image upload sends files to Qiniu first and then calls the
 * single-submission overload, so both overloads report through the same uploadEmoticon event.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.util.Log
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiInfo
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonPass
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonWrapper
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.qiniu.android.utils.Etag

/**
 * 所有关于表情包请求的ViewModel
 */
class EmoticonViewModel : BaseViewModel(){

    /**
     * Each private event below is written only by this class and is exposed as a LiveData getter
     * placed after the method that fills it, so views can observe but not post.
     */
    private val _emoticonInfoData: SingleLiveEvent<EmoticonInfo> = SingleLiveEvent()

    private val _emoticonInfoFailData: SingleLiveEvent<String> = SingleLiveEvent()

    private val _emoticonListData: SingleLiveEvent<BaseUiModel<List<Emoticon>>> = SingleLiveEvent()

    private val _emoticonOfficeListData: SingleLiveEvent<BaseUiModel<List<Emoticon>>> = SingleLiveEvent()

    private val _emoticonAddedCount: SingleLiveEvent<EmoticonAddedCount> = SingleLiveEvent()

    private val _uploadEmoticon: SingleLiveEvent<BaseUiModel<UploadMsg>> = SingleLiveEvent()

    private val _emoticonSelect: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val _importEmoticonLib: SingleLiveEvent<SubmitEmoticon> = SingleLiveEvent()

    private val _searchEmoticonListData: SingleLiveEvent<BaseUiModel<SearchEmoticonWrapper>> = SingleLiveEvent()

    private val _addedEmoticonListData: SingleLiveEvent<BaseUiModel<List<Emoticon>>> = SingleLiveEvent()

    private val _complaintEmoticon: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val _deleteEmoticon: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val _deleteMoreEmoticon: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val _emoticonDetailData: SingleLiveEvent<EmojiInfo> = SingleLiveEvent()

    private val _emoticonDetailStateData: SingleLiveEvent<EmojiInfo> = SingleLiveEvent()

    private val _emoticonIsPassData:SingleLiveEvent<EmoticonPass> = SingleLiveEvent()

    /**
     * 抽取表情包详情
     */
    fun loadEmoticonDetail(imageId:String,starId: String,autokid: String){
        RetrofitManager.getInstance().authApi.getEmojiPhotoInfo(imageId,starId,autokid)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<EmojiInfo>(){
                // A null body is dropped, and failure only toasts, so an observer of
                // emoticonDetailData receives nothing when the request fails or returns no data.
                override fun onSuccess(data:EmojiInfo?){
                    data?.let {
                        _emoticonDetailData.postValue(it)
                    }
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }
            })
    }

    val emoticonDetailData: LiveData<EmojiInfo>
        get() = _emoticonDetailData

    /**
     * 请求表情包状态
     */
    fun loadEmoticonDetailState(imageId:String,starId:String){
        // Uses the same endpoint as loadEmoticonDetail but passes an empty autokid and posts to a
        // separate event, so a state refresh does not trigger observers of the detail result.
        RetrofitManager.getInstance().authApi.getEmojiPhotoInfo(imageId,starId,"")
            .compose(RxSchedulers.ioToMain())
            .subscribe(object :HttpResultCallback<EmojiInfo>(){
                override fun onSuccess(data:EmojiInfo?){
                    data?.let {
                        _emoticonDetailStateData.postValue(it)
                    }
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }
            })
    }

    val emoticonDetailStateData: LiveData<EmojiInfo>
        get() = _emoticonDetailStateData


    /**
     * 删除表情包
     */
    fun deleteEmoticon(imageId: String,starId: String){
        RetrofitManager.getInstance().commonApi.deleteEmoticon(imageId,starId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object :HttpResultCallback<Void>(){
                // The Void body is ignored, and only success posts true; a failed delete toasts
                // and leaves the event untouched, so the observer never receives false.
                override fun onSuccess(t:Void?){
                    _deleteEmoticon.postValue(true)
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }
            })
    }

    val deleteEmoticon: LiveData<Boolean>
        get() = _deleteEmoticon

    /**
     * 审核表情通过
     */
    fun passEmoticon(pass:Int,imageId: String){
        RetrofitManager.getInstance().authApi.passOfficePhoto(pass,imageId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object :HttpResultCallback<Void>(){
                override fun onSuccess(t:Void?){
                    // The pass value is echoed back in both outcomes so the observer knows which
                    // decision the result belongs to.
                    _emoticonIsPassData.postValue(EmoticonPass(true,pass,"succ"))
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                    // The template turns a null message into the text "null", so the failure
                    // result always carries a non-null string.
                    _emoticonIsPassData.postValue(EmoticonPass(false,pass,"$msg"))
                }
            })
    }

    val emoticonIsPassData: LiveData<EmoticonPass>
        get() = _emoticonIsPassData

    /**
     * 批量删除表情包
     */
    fun deleteMoreEmoticon(selectedData:List<Emoticon>){
        // The whole selected list is serialized into one JSON string and sent in a single request
        // rather than one request per emoticon.
        val listToString = JsonUtils.toJson(selectedData)

        RetrofitManager.getInstance().commonApi.deleteMoreEmoticon(listToString)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<Void>(){
                override fun onSuccess(t:Void?){
                    // Unlike the other handlers, this assigns value directly instead of calling
                    // postValue, so it updates synchronously and depends on the callback running
                    // on the main thread, as LiveData requires for direct assignment.
                    _deleteMoreEmoticon.value = true
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }
            })
    }

    val deleteMoreEmoticon: LiveData<Boolean>
        get() = _deleteMoreEmoticon

    /**
     * 获取表情包信息
     */
    fun loadEmoticonInfo(starId: String){
        RetrofitManager.getInstance().commonApi.getEmoticonInfo(starId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<EmoticonInfo>(){
                override fun onSuccess(emoticonInfo: EmoticonInfo?) {
                    // A null body becomes a default EmoticonInfo, so observers never receive null
                    // on success.
                    _emoticonInfoData.postValue(emoticonInfo ?: EmoticonInfo())
                }

                override fun onFailure(msg: String?) {
                    // This is the only method that reports failure on its own event and shows no
                    // toast; a null message is posted as an empty string.
                    _emoticonInfoFailData.postValue(msg ?: "")
                }


            })
    }

    val emoticonInfoData: LiveData<EmoticonInfo>
        get() = _emoticonInfoData

    val emoticonInfoFailData: LiveData<String>
        get() = _emoticonInfoFailData

    /**
     * 获取表情列表
     */
    fun loadEmoticonList(kind : Int,page:Int,size: Int){
        RetrofitManager.getInstance().commonApi.getEmoticonList(kind,page,size)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<EmoticonList>(){
                override fun onSuccess(list: EmoticonList?) {
                    // Both a null response and a null inner list become an empty list, so a
                    // successful BaseUiModel always holds a non-null list that the UI can render
                    // as "no items".
                    _emoticonListData.postValue(BaseUiModel(true, data = list?.list ?: arrayListOf()))
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                    // A failed request still posts a model with success false, letting a paging
                    // screen stop its loading state; message may be null.
                    _emoticonListData.postValue(BaseUiModel(false, message = msg))
                }
            })
    }

    val emoticonListData: LiveData<BaseUiModel<List<Emoticon>>>
        get() = _emoticonListData

    /**
     * 官方表情选择
     */
    fun emoticonOfficeSelect(chose:Int,starId: String){
        RetrofitManager.getInstance().commonApi.emoticonOfficeSelect(chose,starId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<Void>(){
                override fun onSuccess(t: Void?) {
                    // Only success is posted; the chose value is not echoed, so the observer must
                    // remember which option it sent.
                    _emoticonSelect.postValue(true)
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }
            })
    }

    val emoticonSelect : LiveData<Boolean>
    get() = _emoticonSelect

    /**
     * 导入表情
     */
    fun importEmoticonLib(imageId:String,starId: String,position: Int=0,count: Int=0){
        RetrofitManager.getInstance().commonApi.importEmoticonLib(imageId,starId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<EmoticonSelectResult>(){
                override fun onSuccess(t: EmoticonSelectResult?) {
                    // The caller's position is echoed back so the UI can update the right row. For
                    // example, position 3 with a null result or a null emoticonId posts
                    // SubmitEmoticon(3, 0).
                    _importEmoticonLib.postValue(SubmitEmoticon(position,t?.emoticonId() ?: 0))
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }
            })
    }

    val importEmoticonLib : LiveData<SubmitEmoticon>
    get() = _importEmoticonLib

    /**
     * 官方列表数据
     */
    fun loadOfficeEmoticonList(starId: String,page:Int,size: Int){
        RetrofitManager.getInstance().commonApi.getOfficeEmoticonList(starId,page,size)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<EmoticonLibWrapper>(){
                override fun onSuccess(wrapper: EmoticonLibWrapper?) {
                    // Reads the lists field of the wrapper, falling back to an empty list when the
                    // wrapper or the field is null.
                    _emoticonOfficeListData.postValue(BaseUiModel(true, data = wrapper?.lists ?: arrayListOf()))
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                    _emoticonOfficeListData.postValue(BaseUiModel(false, message = msg))
                }
            })
    }

    val emoticonOfficeListData: LiveData<BaseUiModel<List<Emoticon>>>
        get() = _emoticonOfficeListData

    /**
     * 搜索表情
     */
    fun searchEmoticonList(starId: String,keyword:String,type:Int,imageId: Int){
        // imageId is passed to the API as a string.
        RetrofitManager.getInstance().commonApi.searchEmoticonList(starId,keyword,type,imageId.toString())
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<SearchEmoticonWrapper>(){
                override fun onSuccess(wrapper: SearchEmoticonWrapper?) {
                    // Unlike the list loaders, a null wrapper is not replaced, so a successful
                    // search model can carry null data.
                    _searchEmoticonListData.postValue(BaseUiModel(true,data = wrapper))
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                    _searchEmoticonListData.postValue(BaseUiModel(false,message = msg))
                }
            })
    }

    val searchEmoticonListData: LiveData<BaseUiModel<SearchEmoticonWrapper>>
        get() = _searchEmoticonListData

    /**
     * 添加过的表情包配置个数
     */
    fun loadEmoticonAddedCount(starId: String){
        RetrofitManager.getInstance().commonApi.getEmoticonAddedCount(starId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<EmoticonAddedCount>(){
                override fun onSuccess(count: EmoticonAddedCount?) {
                    // A null body becomes a default EmoticonAddedCount, so the observer always
                    // gets an object on success.
                    _emoticonAddedCount.postValue(count ?: EmoticonAddedCount())
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }
            })
    }

    val emoticonAddedCount: LiveData<EmoticonAddedCount>
    get() = _emoticonAddedCount


    /**
     * 添加过的表情包列表
     */
    fun loadAddedEmoticons(starId: String,page:Int,size: Int){
        RetrofitManager.getInstance().commonApi.getAddedEmoticonList(starId,page,size)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<EmoticonWrapper>(){
                override fun onSuccess(t: EmoticonWrapper?) {
                    // Same empty-list fallback as the other list loaders, reading the list field
                    // of EmoticonWrapper.
                    _addedEmoticonListData.postValue(BaseUiModel(true, data = t?.list ?: arrayListOf()))
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                    _addedEmoticonListData.postValue(BaseUiModel(false, message = msg))
                }
            })
    }

    val addedEmoticonListData: LiveData<BaseUiModel<List<Emoticon>>>
        get() = _addedEmoticonListData

    /**
     * 上传表情信息
     * [data]表情的url、hash值与尺寸等JSON信息
     */
    fun uploadEmoticon(data:String,starId: String,tags:String,`private`: Int){
        // `private` is backticked because it is a Kotlin keyword; it is sent to the API as its
        // decimal string, so 1 becomes "1".
        RetrofitManager.getInstance().commonApi.uploadEmoticon(data,starId,tags,`private`.toString())
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<UploadMsg>(){
                override fun onSuccess(msg: UploadMsg?) {
                    // Success and failure both post to _uploadEmoticon, the same event the batch
                    // overload posts its per-file failures to.
                    _uploadEmoticon.postValue(BaseUiModel(true, data = msg))
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                    _uploadEmoticon.postValue(BaseUiModel(false, message = msg))
                }
            })
    }

    /**
     * 上传多个表情图片
     * @param imageList 需要上传的图片列表
     */
    fun uploadEmoticon(imageList:List<String>,starId: String,tags: String,`private`: Int){
        // The counter and list are shared by every callback in this batch. The JSON is submitted
        // only when the count of successful uploads reaches imageList.size. A failed file toasts,
        // logs and posts a failure to uploadEmoticon, so a batch with any failure is never
        // submitted, and an empty imageList starts no upload and posts nothing.
        var uploadedSize = 0
        // Entries are appended in the order the success callbacks arrive, so the submitted JSON
        // array follows completion order, not the order of imageList.
        val uploadFileList = arrayListOf<EmoticonUpload>()

        for (path in imageList){
            // The storage key is Constants.RECORD_DIR followed by a name generated from the local
            // path; that key is what succeed receives and stores as the url.
            QiniuUploader.getInstance().uploadFile(path,Constants.RECORD_DIR + FileNameUtil.generateImageFileName(path),object : QiniuUploader.ResultCallback{
                override fun succeed(key: String) {
                    // The count is raised before the entry is built and added, but the completion
                    // check below runs only after the add, so the list already holds every entry
                    // when it is serialized.
                    uploadedSize++

                    val upload = EmoticonUpload()
                    upload.url = key
                    // The hash is computed from the local file, not from anything the upload
                    // service returns.
                    upload.hash = Etag.file(path)
                    // The image size is read separately for width and height, each call reading
                    // the local file again.
                    upload.width = BitmapUtils.readImageSize(path).width
                    upload.height = BitmapUtils.readImageSize(path).height
                    // Files detected as GIF are tagged "gif"; every other file, including any
                    // non-image path, is tagged "image".
                    if (AppFileUtils.isGifFile(path)) upload.type = "gif" else upload.type = "image"
                    uploadFileList.add(upload)

                    // 全部图片上传完成后再提交表情信息
                    if (uploadedSize == imageList.size){
                        // For imageList of three paths, only the third success call triggers this,
                        // sending one JSON array of three entries through the single-submission
                        // overload.
                        uploadEmoticon(JsonUtils.toJson(uploadFileList), starId, tags, `private`)
                    }
                    // The log runs after any submission call, so the final line for a batch is
                    // written after the submit request has been started.
                    Log.d("EmoticonViewModel", "uploadedSize:$uploadedSize,$upload")
                }

                override fun fail(msg: String) {
                    ToastUtils.showToast(msg)
                    Log.d("EmoticonViewModel", "uploadEmoticon error:$msg")
                    // Each failed file posts its own failure, so a batch with two failed files
                    // delivers two failure models to the observer.
                    _uploadEmoticon.postValue(BaseUiModel(false, message = msg))
                }

            })
        }
    }

    /**
     * Shared by both uploadEmoticon overloads; a success here always comes from the server
     * submission, never from an individual file upload.
     */
    val uploadEmoticon: LiveData<BaseUiModel<UploadMsg>>
        get() = _uploadEmoticon

    /**
     * 提交表情投诉
     */
    fun complaintEmoticon(imageId: String,problem:String,tel:String){
        // The problem text and tel are forwarded as given.
        RetrofitManager.getInstance().commonApi.complaintEmoticon(imageId,problem,tel)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<Void>(){
                override fun onSuccess(t: Void?) {
                    // Only success is posted; a failed complaint toasts and leaves the observer
                    // without a value.
                    _complaintEmoticon.postValue(true)
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }
            })
    }

    val complaintEmoticon: LiveData<Boolean>
        get() = _complaintEmoticon

}
