package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.manager.qiniu.QiNiuManager
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.cosplay.bean.AddOrUpdateOcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfoWrapper

class OcViewModel : BaseViewModel() {

    /**
     * This is created lazily once per view model and shared by all searches.
     */
    private val ocSearchInfo by lazy { MutableLiveData<BaseViewModel.UiState<YcOcSearchInfoWrapper>>() }

    @SuppressLint("CheckResult")
    fun searchYcOcList(
        type: Int,
        name: String,
        page: Int,
        pageSize: Int
    ): MutableLiveData<BaseViewModel.UiState<YcOcSearchInfoWrapper>> {

        runTaskDSL(SearchYcOcListBlock(type, name, page, pageSize, this))
        // Every call returns the same LiveData, so results of successive searches, such as page 1
        // and then page 2, arrive at one observer in turn.
        return ocSearchInfo
    }

    class SearchYcOcListBlock(
        private val type: Int,
        private val name: String,
        private val page: Int,
        private val pageSize: Int,
        private val model: OcViewModel
    ) : (BaseViewModel.ResultBuilder<YcOcSearchInfoWrapper>) -> Unit {
        override fun invoke(builder: BaseViewModel.ResultBuilder<YcOcSearchInfoWrapper>) {
            // The request is built from the values captured when searchYcOcList was called.
            builder.request { SearchYcOcListRequest(type, name, page, pageSize)() }
            builder.onSuccess(SearchYcOcSuccessHandler(model))
            builder.onError(SearchYcOcErrorHandler(model))
        }
    }

    class SearchYcOcErrorHandler(private val model: OcViewModel) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // An error both shows a toast and posts a failed state, so observers see the error
            // too.
            ToastUtils.show(it)
            model.ocSearchInfo.value = BaseViewModel.UiState(false, error = it)
        }
    }

    class SearchYcOcSuccessHandler(private val model: OcViewModel) : (YcOcSearchInfoWrapper) -> Unit {
        override fun invoke(it: YcOcSearchInfoWrapper) {
            model.ocSearchInfo.value = BaseViewModel.UiState(true, data = it)
        }
    }

    class SearchYcOcListRequest(
        private val type: Int,
        private val name: String,
        private val page: Int,
        private val pageSize: Int
    ) {
        suspend operator fun invoke(): HttpResult<YcOcSearchInfoWrapper> {
            // type 1 searches OCs, anything else searches "yuc" entries
            val isOc = type == 1
            return RetrofitManager.getInstance().extraApi.searchYcOc(
                if (isOc) "oc" else "yuc",
                name,
                page,
                pageSize
            )
        }
    }

    private val ocStarInfo by lazy { MutableLiveData<BaseViewModel.UiState<AddOrUpdateOcResponse>>() }

    @SuppressLint("CheckResult")
    fun saveStarInfo(
        hasId: Boolean,
        id: String?,
        nick: String,
        icon: String,
        remark: String
    ): MutableLiveData<BaseViewModel.UiState<AddOrUpdateOcResponse>> {

        runTaskDSL<AddOrUpdateOcResponse> {
            request {
                val paramMap = mutableMapOf<String, String>().apply {
                    // An existing entry is keyed by "id" and a new one by "oc_id". A null id is
                    // sent as an empty string under either key.
                    if (hasId) put("id", id ?: "") else put("oc_id", id ?: "")
                    put("nick", nick)
                    put("icon", icon)
                    put("desc", remark)
                }
                // an existing entry is updated, otherwise a new one is added
                if (hasId) {
                    RetrofitManager.getInstance().extraApi.updateOc(paramMap)
                } else {
                    RetrofitManager.getInstance().extraApi.addOc(paramMap)
                }
            }
            onSuccess {
                ocStarInfo.value =
                    BaseViewModel.UiState(true, data = it)
            }
            onError {
                ToastUtils.show(it)
                ocStarInfo.value =
                    BaseViewModel.UiState(false, error = it)
            }
        }
        // Every call returns the same lazily created LiveData, so repeated saves report their
        // results to the same observers.
        return ocStarInfo
    }


    class UploadStarAvatarListener(
        private val onSuccess: (key: String) -> Unit,
        private val fallbackKey: String,
        private val onError: (msg: String) -> Unit
    ) : QiNiuManager.OnQinNiuUploadListener {
        override fun uploadFail(msg: String?) {
            // A null failure message is passed on as an empty string.
            onError.invoke(msg ?: "")
        }

        override fun uploadSuccess(key: String?) {
            // A null key from the upload falls back to fallbackKey, so onSuccess never receives
            // null.
            onSuccess.invoke(key ?: fallbackKey)
        }
    }

}
