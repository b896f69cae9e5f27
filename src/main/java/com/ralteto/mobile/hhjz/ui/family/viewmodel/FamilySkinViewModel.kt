/*
 * Runs a family screen's skin market actions: listing skins, reading skin info, and buying,
 * installing and uninstalling skins. Each action is a request to the common API through
 * RetrofitManager. Every public method takes the same path: launchOnUI starts the work, apiCall
 * wraps the request, and the MBResult is split. A Success posts its data to one private holder,
 * and an Error shows a formatted toast. Screens observe the read-only properties, which expose
 * those holders without setters. The methods share no state beyond the holders, so they need no
 * call order.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.family.bean.BuySkinResultWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.EnterAnim
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarketPage
import com.ralteto.mobile.hhjz.ui.family.bean.FamilySkinInfo
import com.ralteto.mobile.hhjz.ui.family.bean.HeadWear
import com.ralteto.mobile.hhjz.ui.family.bean.InstallSkinResultWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.Ring

class FamilySkinViewModel : BaseViewModel() {

    /**
     * Skin list for the requested page kind. It is held in a SingleLiveEvent rather than the
     * MutableLiveData used for the other results.
     */
    private val _familySkins = SingleLiveEvent<List<FamilyMarKetWrapper.FamilyMarket>>()
    val familySkins: LiveData<List<FamilyMarKetWrapper.FamilyMarket>>
        get() = _familySkins

    private val _familySkinInfo = MutableLiveData<FamilySkinInfo>()
    val familySkinInfo: LiveData<FamilySkinInfo>
        get() = _familySkinInfo

    /**
     * Buy result. The wrapper pairs the server data with the requested skin id, so an observer can
     * tell which item the response belongs to.
     */
    private val _buySkin = MutableLiveData<BuySkinResultWrapper>()
    val buySkin: LiveData<BuySkinResultWrapper>
        get() = _buySkin

    private val _installSkin = MutableLiveData<InstallSkinResultWrapper>()
    val installSkin: LiveData<InstallSkinResultWrapper>
        get() = _installSkin

    /**
     * Uninstall results reuse the buy wrapper type, again pairing the data with the requested id.
     */
    private val _unInstallSkin = MutableLiveData<BuySkinResultWrapper>()
    val unInstallSkin: LiveData<BuySkinResultWrapper>
        get() = _unInstallSkin

    /**
     * Installs skin id for the given page kind. cpId and cpType are sent only for Ring, because
     * the HeadWear and EnterAnim endpoints take just the id, so those values go unused there.
     */
    fun installSkin(id: String, type: FamilyMarketPage, cpId: String, cpType: Int) {
        launchOnUI {
            val result = apiCall {
                when (type) {
                    HeadWear -> RetrofitManager.getInstance().getCommonApi()
                        .installHeadWearSkin(id)
                    EnterAnim -> RetrofitManager.getInstance().getCommonApi()
                        .installEnterAnimSkin(id)
                    Ring -> RetrofitManager.getInstance().getCommonApi()
                        .installRingSkin(id, cpId, cpType)
                }
            }
            // On success the data and id go out together. On error nothing is posted, so observers
            // keep whatever value they last had.
            when (result) {
                is MBResult.Success -> {
                    _installSkin.value = InstallSkinResultWrapper(result.data, id)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /**
     * Mirrors installSkin with the uninstall endpoints. cpId and cpType again reach only the Ring
     * call.
     */
    fun unInstallSkin(id: String, type: FamilyMarketPage, cpId: String, cpType: Int) {
        launchOnUI {
            val result = apiCall {
                when (type) {
                    HeadWear -> RetrofitManager.getInstance().getCommonApi()
                        .uninstallHeadWearSkin(id)
                    EnterAnim -> RetrofitManager.getInstance().getCommonApi()
                        .uninstallEnterAnimSkin(id)
                    Ring -> RetrofitManager.getInstance().getCommonApi()
                        .uninstallRingSkin(id, cpId, cpType)
                }
            }
            when (result) {
                is MBResult.Success -> {
                    _unInstallSkin.value = BuySkinResultWrapper(result.data, id)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /**
     * Buys skin id for the page kind. Unlike install and uninstall, no pair values are sent here,
     * even for Ring.
     */
    fun buySkin(id: String, type: FamilyMarketPage) {
        launchOnUI {
            val result = apiCall {
                when (type) {
                    HeadWear -> RetrofitManager.getInstance().getCommonApi()
                        .buyHeadWearSkin(id)
                    EnterAnim -> RetrofitManager.getInstance().getCommonApi()
                        .buyEnterAnimSkin(id)
                    Ring -> RetrofitManager.getInstance().getCommonApi()
                        .buyRingSkin(id)
                }
            }
            when (result) {
                is MBResult.Success -> {
                    _buySkin.value = BuySkinResultWrapper(result.data, id)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /**
     * Fetches skin info with no page kind and posts the response data unchanged.
     */
    fun getFamilySkinInfo() {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().getCommonApi().getFamilySkinInfo()
            }
            when (result) {
                is MBResult.Success -> {
                    _familySkinInfo.value = result.data
                }

                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /**
     * Loads the skin list for one page kind. A later call for another kind overwrites the same
     * holder, so observers see whichever successful request finished last.
     */
    fun getFamilySkins(type: FamilyMarketPage) {
        launchOnUI {
            val result = apiCall {
                when (type) {
                    HeadWear -> RetrofitManager.getInstance().getCommonApi()
                        .getHeadWearSkins()
                    EnterAnim -> RetrofitManager.getInstance().getCommonApi()
                        .getEnterAnimSkins()
                    Ring -> RetrofitManager.getInstance().getCommonApi()
                        .getRingSkins()
                }
            }
            when (result) {
                is MBResult.Success -> {
                    _familySkins.value = result.data
                }

                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }


}
