package com.ralteto.mobile.hhjz.network

import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ContactOcYc
import com.ralteto.mobile.hhjz.ui.cosplay.bean.AddOrUpdateOcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGroupWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCpWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.PowerLeftFromFamily
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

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
}
