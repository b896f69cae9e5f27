package com.ralteto.mobile.hhjz.network

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ContactOcYc
import com.ralteto.mobile.hhjz.ui.cosplay.bean.AddOrUpdateOcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckAddCpResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckCreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteOcYcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBabyBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcDetail
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpGiftWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeInfoWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGroupWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCpWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeBgResult
import com.ralteto.mobile.hhjz.ui.family.bean.PowerLeftFromFamily
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The OC/YC and family-role endpoints (RetrofitManager.getExtraApi()), as ApiService4 declares its own.
 */
interface ApiService2 {
    @FormUrlEncoded
    @POST("api/oc/add")
    suspend fun addOc(@FieldMap map: Map<String, String>): AddOrUpdateOcResponse

    @GET("api/contact/oc/yc/list")
    fun getContactOcYcList(): Observable<HttpResult<List<ContactOcYc>>>

    @GET("api/friend/cp/roles")
    suspend fun getFriendCpRoles(@Query("target_id") targetId: String, @Query("identity_type") identityType: Int): FriendCpWrapper

    @GET("api/oc/yc/group/list")
    fun getOcYcGroupList(): Observable<HttpResult<OcYcGroupWrapper>>

    @GET("api/oc/yc/roles")
    suspend fun getOcYcRoles(@Query("snuid") snuid: String, @Query("type") type: Int): OcYcWrapper

    @GET("api/power/left/from/family")
    suspend fun getPowerLeftFromFamily(): PowerLeftFromFamily

    @GET("api/yc/oc/search")
    suspend fun searchYcOc(@Query("type") type: String, @Query("name") name: String, @Query("page") page: Int, @Query("page_size") pageSize: Int): HttpResult<YcOcSearchInfoWrapper>

    @FormUrlEncoded
    @POST("api/oc/update")
    suspend fun updateOc(@FieldMap map: Map<String, String>): AddOrUpdateOcResponse

    @FormUrlEncoded
    @POST("api/user/in/group/upload")
    fun uploadUserInGroup(@Field("status") status: Int): Observable<HttpResult<Void>>

    @FormUrlEncoded
    @POST("api/oc/delete")
    suspend fun deleteOcStar(@FieldMap map: Map<String, String>): Any?

    @FormUrlEncoded
    @POST("api/oc/delete/check")
    suspend fun checkCanDeleteOcStar(@FieldMap map: Map<String, String>): DeleteOcYcResponse

    @FormUrlEncoded
    @POST("api/oc/follow")
    suspend fun followOC(@FieldMap map: Map<String, String>): Any?

    @FormUrlEncoded
    @POST("api/oc/unfollow")
    suspend fun unfollowOC(@FieldMap map: Map<String, String>): Any?

    @GET("api/oc/baby/list")
    suspend fun getOcBabyList(@QueryMap map: Map<String, String>): OcBabyBeanWrapper

    @GET("api/oc/detail")
    suspend fun getOcDetail(@QueryMap map: Map<String, String>): OcDetail

    @GET("api/oc/yc/rank/list")
    suspend fun getOcYcRankList(@QueryMap map: Map<String, String>): OcYcRankBeanWrapper

    @GET("api/oc/yc/cp/add/check")
    suspend fun checkAddCp(@Query("sender_id") senderId: String, @Query("sender_type") senderType: Int,
                           @Query("target_id") targetId: String, @Query("target_type") targetType: Int): CheckAddCpResponse

    @FormUrlEncoded
    @POST("api/oc/yc/cp/add")
    suspend fun addCp(@Field("sender_id") senderId: String, @Field("sender_type") senderType: Int, @Field("target_id") targetId: String,
                      @Field("target_type") targetType: Int, @Field("msg") msg: String, @Field("confirm") confirm: Int): Any?

    @FormUrlEncoded
    @POST("api/oc/yc/cp/unbind")
    suspend fun unbindCp(@Field("cp_id") cpId: String): Any?

    @GET("api/oc/yc/group/create/check")
    suspend fun checkCreateGroup(@Query("sender_id") senderId: String, @Query("sender_identity") senderIdentity: Int,
                                 @Query("target_id") targetId: String, @Query("target_identity") targetIdentity: Int): CheckCreateGroupResponse

    @FormUrlEncoded
    @POST("api/oc/yc/group/create")
    suspend fun createGroup(@Field("sender_id") senderId: String, @Field("sender_identity") senderIdentity: Int,
                            @Field("target_id") targetId: String, @Field("target_identity") targetIdentity: Int): CreateGroupResponse

    @FormUrlEncoded
    @POST("api/oc/yc/group/read")
    suspend fun readGroupMessage(@Field("group_id") groupId: String, @Field("type") type: Int): Any?

    @GET("api/oc/yc/cp/home/info")
    suspend fun getCpHomeInfo(@Query("cp_id") cpId: String): OcYcCpHomeInfoWrapper

    @GET("api/oc/yc/cp/home/gift")
    suspend fun getCpHomeGifts(@Query("cp_id") cpId: String, @Query("page") page: Int, @Query("size") size: Int): OcYcCpGiftWrapper

    @FormUrlEncoded
    @POST("api/oc/yc/cp/home/bg/update")
    suspend fun updateCpHomeBg(@Field("cp_id") cpId: String, @Field("bg_img") bgImg: String): CPHomeBgResult

    @GET("api/oc/yc/cp/ring/all")
    suspend fun getAllCpRings(): List<CpRingBean>

    @FormUrlEncoded
    @POST("api/angel/dismiss")
    suspend fun dismissAngel(@Field("angel_id") angelId: String): HttpResult<Void>
}
