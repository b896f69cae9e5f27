/*
 * Loads IM coffee lists and balances and places coffee orders for a clerk, publishing each result
 * through a SingleLiveEvent exposed as read-only LiveData. The list and balance calls use RxJava
 * with HttpResultCallback, while the order and behavior calls run in coroutines (launchOnUI plus
 * runTaskIO) and branch on MBResult. An order starts at dinnerCoffeeV2, which may upload an avatar
 * through QiniuUploader first. It then goes to dinnerCoffeeLast, which builds a form map and posts
 * it. A successful order can report clerk behavior tags "3" and "4". Errors are shown as toasts,
 * and only the V2 list failure is also emitted to observers.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.util.Log
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.DinnerCoffee
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.FileNameUtil

class IMCoffeeViewModel: BaseViewModel() {
    /**
     * Success and failure of getIMCoffeeListV2 are separate streams; the failure stream carries
     * the server message, which may be null.
     */
    private val _imCoffeeV2Data = SingleLiveEvent<IMCoffeeWrapperV2>()
    private val _imCoffeeV2FailData = SingleLiveEvent<String?>()

    private val _imCoffeeData = SingleLiveEvent<IMCoffeeWrapper>()

    /**
     * Same wrapper type as _imCoffeeData but filled only by getIMCoffeeBalance, so balance
     * observers never receive list results and the reverse.
     */
    private val _imCoffeeBalanceData = SingleLiveEvent<IMCoffeeWrapper>()

    private val _dinnerCoffeeData = SingleLiveEvent<DinnerCoffee>()

    /**
     * Sends a behavior tag for the clerk and posts the response to _clerkBehavior. Failures are
     * logged under CafeViewModel.TAG and toasted, and nothing is posted.
     */
    private fun sentClerkBehavior(clerkTagId: String) {
        launchOnUI {
            runTaskIO {
                RetrofitManager.getInstance().commonApi.sendClerkBehavior(clerkTagId)
            }.let {
                when (it) {
                    is MBResult.Success -> {
                        val data = it.data
                        Log.i("sentClerkBehavior", "clerkTagId ${clerkTagId}")
                        _clerkBehavior.postValue(data)
                    }
                    is MBResult.Error -> {
                        val error = ErrorFormatter.format(it.exception)
                        Log.e(CafeViewModel.TAG, " sentClerkBehavior ERR $error")
                        ToastUtils.show(error)
                    }
                }
            }
        }
    }

    /**
     * Results arrive on the main thread via ioToMain. A failure only shows a toast, so observers
     * of imCoffeeData get no signal.
     */
    fun getIMCoffeeList(userId: String) {
        RetrofitManager.getInstance().commonApi.getIMCoffeeList(userId)
            .compose(RxSchedulers.ioToMain()).subscribe(object : HttpResultCallback<IMCoffeeWrapper>() {
                override fun onFailure(errorMessage: String?) {
                    ToastUtils.show(errorMessage)
                }

                override fun onSuccess(data: IMCoffeeWrapper?) {
                    _imCoffeeData.postValue(data)
                }
            })
    }

    /**
     * Unlike getIMCoffeeList, a failure is also posted to _imCoffeeV2FailData, so the screen can
     * react beyond the toast.
     */
    fun getIMCoffeeListV2(userId: String) {
        RetrofitManager.getInstance().commonApi.getIMCoffeeListV2(userId)
                .compose(RxSchedulers.ioToMain()).subscribe(object : HttpResultCallback<IMCoffeeWrapperV2>() {
                    override fun onFailure(errorMessage: String?) {
                        ToastUtils.show(errorMessage)
                        _imCoffeeV2FailData.postValue(errorMessage)
                    }

                    override fun onSuccess(data: IMCoffeeWrapperV2?) {
                        _imCoffeeV2Data.postValue(data)
                    }
                })
    }

    val imCoffeeBalanceData: LiveData<IMCoffeeWrapper>
        get() = _imCoffeeBalanceData

    val imCoffeeData: LiveData<IMCoffeeWrapper>
        get() = _imCoffeeData
    val imCoffeeV2Data: LiveData<IMCoffeeWrapperV2>
        get() = _imCoffeeV2Data
    val imCoffeeV2FailData: LiveData<String?>
        get() = _imCoffeeV2FailData

    val dinnerCoffeeData: LiveData<DinnerCoffee>
        get() = _dinnerCoffeeData

    // 普通点单
    fun dinnerCoffee(clerkId: String,cafeType: Int,serviceId: Int,remark: String) {
        // Sends the order with positional arguments, then always reports tags "3" and "4" on
        // success, unlike dinnerCoffeeLast, which checks canPost first.
        launchOnUI {
            runTaskIO {
                RetrofitManager.getInstance().commonApi.dinnerCoffee(clerkId,cafeType, serviceId, remark)
            }.let {
                when (it) {
                    is MBResult.Success -> {
                        val data = it.data
                        _dinnerCoffeeData.postValue(data)
                        sentClerkBehavior("3");
                        sentClerkBehavior("4");
                    }
                    is MBResult.Error -> {
                        ToastUtils.show(ErrorFormatter.format(it.exception))
                    }
                }
            }
        }
    }

    /**
     * Builds the request form, leaving out optional fields when they are zero or empty. For
     * example, couponId 0, remark "" and starId 5 produce no coupon_id and no remark, but star_id
     * "5".
     */
    fun dinnerCoffeeLast(clerkId: String,cafeType: Int,serviceId: Int,chatMethod : Int,num:Int,couponId:Int,remark: String,starId: Int,starType: Int,isAnonymous:Boolean,anonymousHeadImg:String?,anonymousNick:String){
        val c = HashMap<String, String>()

        c["clerk_id"] = clerkId
        c["cafe_type"] = cafeType.toString()
        c["service_id"] = serviceId.toString()

        // Boolean.toString sends the literal "true" or "false".
        c["is_anonymous"] = isAnonymous.toString()

        // The head image is sent only when present, while anonymous_nick is always sent, even when
        // isAnonymous is false.
        if (!anonymousHeadImg.isNullOrEmpty()) {
            c["anonymous_head_img"] = anonymousHeadImg
        }
        c["anonymous_nick"] = anonymousNick

        c["num"] = num.toString()
        if (couponId != 0){
            c["coupon_id"] = couponId.toString()
        }
        if (remark.length > 0){
            c["remark"] = remark
        }
        if (starId != 0){
            c["star_id"] = starId.toString()
        }
        if (starType != 0){
            c["star_type"] = starType.toString()
        }

        c["chat_method"] = chatMethod.toString()

        launchOnUI {
            runTaskIO {
                RetrofitManager.getInstance().commonApi.dinnerCoffeeLast(c)
            }.let {
                when (it) {
                    is MBResult.Success -> {
                        val data = it.data
                        _dinnerCoffeeData.postValue(data)
                        // Behavior reports depend on the response's canPost flag; the order result
                        // is posted either way.
                        if (data.canPost){
                            sentClerkBehavior("3");
                            sentClerkBehavior("4");
                        }
                    }
                    is MBResult.Error -> {
                        ToastUtils.show(ErrorFormatter.format(it.exception))
                    }
                }
            }
        }

    }

    // 点单处理 上传图片的
    fun dinnerCoffeeV2(clerkId: String,cafeType: Int,serviceId: Int,chatMethod : Int,num:Int,couponId:Int,remark: String,starId: Int,starType: Int,isAnonymous:Boolean,starLocalPath:String?,defaultHeadUrl:String?,anonymousNick:String) {
        // 如果不选用默认头像，则需要上传头像
        if (isAnonymous && starLocalPath != null && starLocalPath.isNotEmpty()){
            // An upload happens only for an anonymous order with a non-empty local image path. The
            // remote key is STAR_UPLOAD_DIR followed by a name generated from that path.
            QiniuUploader.getInstance().uploadFile(
                starLocalPath,
                Constants.STAR_UPLOAD_DIR + FileNameUtil.generateImageFileName(starLocalPath),
                object : QiniuUploader.ResultCallback {
                    // A null url reaches dinnerCoffeeLast unchanged, and the isNullOrEmpty check
                    // there then leaves anonymous_head_img out of the form.
                    override fun succeed(url: String?) {
                        dinnerCoffeeLast(clerkId,cafeType,serviceId,chatMethod,num,couponId,remark,starId,starType,isAnonymous,url,anonymousNick)
                    }

                    // A failed upload still places the order, falling back to defaultHeadUrl as
                    // the head image.
                    override fun fail(path: String?) {
                        dinnerCoffeeLast(clerkId,cafeType,serviceId,chatMethod,num,couponId,remark,starId,starType,isAnonymous,defaultHeadUrl,anonymousNick)
                    }
                })
        }else{
            // When the order is not anonymous or there is no local image, the default head URL is
            // passed straight through without an upload.
            dinnerCoffeeLast(clerkId,cafeType,serviceId,chatMethod,num,couponId,remark,starId,starType,isAnonymous,defaultHeadUrl,anonymousNick)
        }
    }


    /**
     * Posted to by sentClerkBehavior and read through clerkBehavior; within this class it is never
     * reassigned.
     */
    private var _clerkBehavior = SingleLiveEvent<Boolean>()

    val clerkBehavior: LiveData<Boolean>
        get() = _clerkBehavior

    /**
     * Calls the same getIMCoffeeList endpoint as getIMCoffeeList but posts to the balance stream,
     * so a balance refresh does not trigger list observers.
     */
    fun getIMCoffeeBalance(userId: String) {
        RetrofitManager.getInstance().commonApi.getIMCoffeeList(userId)
                .compose(RxSchedulers.ioToMain()).subscribe(object : HttpResultCallback<IMCoffeeWrapper>() {
                    override fun onFailure(errorMessage: String?) {
                        ToastUtils.show(errorMessage)
                    }

                    override fun onSuccess(data: IMCoffeeWrapper?) {
                        _imCoffeeBalanceData.postValue(data)
                    }
                })
    }
}
