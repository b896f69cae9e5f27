/*
 * Declares Retrofit endpoints for OC/YC roles, couples, groups, rings and gifts, and for family
 * members, managers, anniversaries, mutes, oaths and capital lists. The annotations on each method
 * build its request: @Query and @QueryMap go into the URL, while @Field and @FieldMap make the
 * url-encoded body that @FormUrlEncoded announces. There are three call styles: suspend functions
 * returning a bean or an HttpResult envelope, suspend functions returning Any? that give no typed
 * result, and Observable<HttpResult<…>> that send nothing until subscribed.
 */
package com.ralteto.mobile.hhjz.network

import com.ralteto.mobile.hhjz.bean.CommonResponse
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ContactOcYc
import com.ralteto.mobile.hhjz.ui.cosplay.bean.AddOrUpdateOcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckAddCpResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckCreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.MyRing
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteOcYcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBabyBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcDetail
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpGiftWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeInfoWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGroupWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcFollowWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCpWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeBgResult
import com.ralteto.mobile.hhjz.ui.family.bean.PowerLeftFromFamily
import com.ralteto.mobile.hhjz.ui.live.bean.LiveGiftSend
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapitalWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyOathWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.TabooStatus
import com.ralteto.mobile.hhjz.ui.family.bean.SugarGiftWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary
import com.ralteto.mobile.hhjz.ui.family.bean.SetManagerResult
import com.ralteto.mobile.hhjz.ui.family.bean.PrivatePageCard
import com.ralteto.mobile.hhjz.ui.family.bean.JoinFamilyRequest
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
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
    /**
     * The caller builds the whole form in map, and each entry becomes one url-encoded field.
     * updateOc below posts the same kind of map to api/oc/update and returns the same
     * AddOrUpdateOcResponse.
     */
    @FormUrlEncoded
    @POST("api/oc/add")
    suspend fun addOc(@FieldMap map: Map<String, String>): AddOrUpdateOcResponse

    /**
     * A cold Observable that makes no request until subscribed. A view model can pass the
     * Disposable to BaseViewModel.addDisposable, so onCleared clears it.
     */
    @GET("api/contact/oc/yc/list")
    fun getContactOcYcList(): Observable<HttpResult<List<ContactOcYc>>>

    /**
     * identity_type is sent as decimal text; for example, 2 becomes identity_type=2 in the query
     * string next to target_id.
     */
    @GET("api/friend/cp/roles")
    suspend fun getFriendCpRoles(@Query("target_id") targetId: String, @Query("identity_type") identityType: Int): FriendCpWrapper

    /**
     * Takes no parameters and is read as an envelope whose data is an OcYcGroupWrapper.
     */
    @GET("api/oc/yc/group/list")
    fun getOcYcGroupList(): Observable<HttpResult<OcYcGroupWrapper>>

    /**
     * The role list is keyed by snuid, with type sent as decimal text.
     */
    @GET("api/oc/yc/roles")
    suspend fun getOcYcRoles(@Query("snuid") snuid: String, @Query("type") type: Int): OcYcWrapper

    /**
     * A plain GET with no parameters whose body is read as PowerLeftFromFamily.
     */
    @GET("api/power/left/from/family")
    suspend fun getPowerLeftFromFamily(): PowerLeftFromFamily

    /**
     * Returns the whole envelope. BaseViewModel.safeApiCall turns it into data, or into an
     * ApiException with err_code and message when success is false. page and page_size pick the
     * slice.
     */
    @GET("api/yc/oc/search")
    suspend fun searchYcOc(@Query("type") type: String, @Query("name") name: String, @Query("page") page: Int, @Query("page_size") pageSize: Int): HttpResult<YcOcSearchInfoWrapper>

    /**
     * Posts the same map shape as addOc; any id the update needs has to be one of the map's
     * entries.
     */
    @FormUrlEncoded
    @POST("api/oc/update")
    suspend fun updateOc(@FieldMap map: Map<String, String>): AddOrUpdateOcResponse

    /**
     * The envelope's data is Void, so it is always null and a subscriber can only read the
     * envelope's own status fields.
     */
    @FormUrlEncoded
    @POST("api/user/in/group/upload")
    fun uploadUserInGroup(@Field("status") status: Int): Observable<HttpResult<Void>>

    /**
     * Posts the caller's map unchanged. checkCanDeleteOcStar below posts a map to
     * api/oc/delete/check and returns a DeleteOcYcResponse instead.
     */
    @FormUrlEncoded
    @POST("api/oc/delete")
    suspend fun deleteOcStar(@FieldMap map: Map<String, String>): Any?

    @FormUrlEncoded
    @POST("api/oc/delete/check")
    suspend fun checkCanDeleteOcStar(@FieldMap map: Map<String, String>): DeleteOcYcResponse

    /**
     * followOC and unfollowOC differ only in path. Both send the map as form fields and return
     * Any?, so the caller gets no typed body.
     */
    @FormUrlEncoded
    @POST("api/oc/follow")
    suspend fun followOC(@FieldMap map: Map<String, String>): Any?

    @FormUrlEncoded
    @POST("api/oc/unfollow")
    suspend fun unfollowOC(@FieldMap map: Map<String, String>): Any?

    @GET("api/oc/baby/list")
    suspend fun getOcBabyList(@QueryMap map: Map<String, String>): OcBabyBeanWrapper

    /**
     * Every map entry becomes a query parameter. An empty map requests api/oc/detail with no query
     * string.
     */
    @GET("api/oc/detail")
    suspend fun getOcDetail(@QueryMap map: Map<String, String>): OcDetail

    /**
     * The rank list's filters and paging come only from the map entries, which are all added to
     * the URL.
     */
    @GET("api/oc/yc/rank/list")
    suspend fun getOcYcRankList(@QueryMap map: Map<String, String>): OcYcRankBeanWrapper

    /**
     * Takes the same four sender and target values that addCp posts, but sends them as query
     * parameters of a GET.
     */
    @GET("api/oc/yc/cp/add/check")
    suspend fun checkAddCp(@Query("sender_id") senderId: String, @Query("sender_type") senderType: Int,
                           @Query("target_id") targetId: String, @Query("target_type") targetType: Int): CheckAddCpResponse

    /**
     * All seven parameters are non-null, so every field, including ring_id, is always in the body.
     * The Int values confirm, sender_type and target_type are sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/oc/yc/cp/add")
    suspend fun addCp(@Field("sender_id") senderId: String, @Field("sender_type") senderType: Int, @Field("target_id") targetId: String,
                      @Field("target_type") targetType: Int, @Field("msg") msg: String, @Field("confirm") confirm: Int,
                      @Field("ring_id") ringId: String): Any?

    @FormUrlEncoded
    @POST("api/oc/yc/cp/unbind")
    suspend fun unbindCp(@Field("cp_id") cpId: String): Any?

    @GET("api/oc/yc/group/create/check")
    suspend fun checkCreateGroup(@Query("sender_id") senderId: String, @Query("sender_identity") senderIdentity: Int,
                                 @Query("target_id") targetId: String, @Query("target_identity") targetIdentity: Int): CheckCreateGroupResponse

    /**
     * Takes the same identities that checkCreateGroup sends as query parameters, but posts them
     * here as form fields and returns a CreateGroupResponse.
     */
    @FormUrlEncoded
    @POST("api/oc/yc/group/create")
    suspend fun createGroup(@Field("sender_id") senderId: String, @Field("sender_identity") senderIdentity: Int,
                            @Field("target_id") targetId: String, @Field("target_identity") targetIdentity: Int): CreateGroupResponse

    /**
     * Sends group_id and type as form fields and returns Any?.
     */
    @FormUrlEncoded
    @POST("api/oc/yc/group/read")
    suspend fun readGroupMessage(@Field("group_id") groupId: String, @Field("type") type: Int): Any?

    @GET("api/oc/yc/cp/home/info")
    suspend fun getCpHomeInfo(@Query("cp_id") cpId: String): OcYcCpHomeInfoWrapper

    /**
     * Pages the CP home's gifts with page and size; each request returns one OcYcCpGiftWrapper.
     */
    @GET("api/oc/yc/cp/home/gift")
    suspend fun getCpHomeGifts(@Query("cp_id") cpId: String, @Query("page") page: Int, @Query("size") size: Int): OcYcCpGiftWrapper

    /**
     * Posts bg_img to api/oc/yc/cp/home/bg/update. ApiService4.updateCpHomeBg posts a cp_bg field
     * to api/cp/home/bg/update and returns the same CPHomeBgResult.
     */
    @FormUrlEncoded
    @POST("api/oc/yc/cp/home/bg/update")
    suspend fun updateCpHomeBg(@Field("cp_id") cpId: String, @Field("bg_img") bgImg: String): CPHomeBgResult

    /**
     * The body is read directly as a list of CpRingBean with no wrapper type.
     */
    @GET("api/oc/yc/cp/ring/all")
    suspend fun getAllCpRings(): List<CpRingBean>

    @GET("api/family/member/list")
    suspend fun getFamilyMembers(@Query("family_id") familyId: String?): FamilyMemberWrapper

    /**
     * Unlike getFamilyMembers, familyId here is non-null, and the list is paged by page and size.
     */
    @GET("api/family/member/mention")
    suspend fun getMentionMembers(@Query("family_id") familyId: String, @Query("page") page: Int, @Query("size") size: Int): FamilyMemberWrapper

    /**
     * Search is keyed by family_no rather than family_id, and the result is a bare list of
     * FamilyMember.
     */
    @GET("api/family/member/mention/search")
    suspend fun searchMentionMembers(@Query("family_no") familyNo: String, @Query("keyword") keyWord: String): List<FamilyMember>

    /**
     * The same nullable family_id rule as getFamilyMembers applies: null drops the parameter from
     * the URL.
     */
    @GET("api/family/member/online")
    suspend fun getOnlineMembers(@Query("family_id") familyId: String?): FamilyMemberWrapper

    /**
     * member_ids is a single String field, so any several ids travel as one value the caller
     * formats. setFamilyManager below takes the same two fields.
     */
    @FormUrlEncoded
    @POST("api/family/member/delete")
    suspend fun deleteFamilyMembers(@Field("family_id") familyId: String, @Field("member_ids") memberIds: String): Any?

    @FormUrlEncoded
    @POST("api/family/manager/set")
    suspend fun setFamilyManager(@Field("family_id") familyId: String, @Field("member_ids") memberIds: String): SetManagerResult

    /**
     * Cancels one member at a time: member_id is singular, unlike the member_ids of
     * setFamilyManager.
     */
    @FormUrlEncoded
    @POST("api/family/manager/cancel")
    suspend fun cancelFamilyManager(@Field("family_id") familyId: String, @Field("member_id") memberId: String): Any?

    @GET("api/family/join/check")
    suspend fun checkJoinFamily(@Query("family_id") familyId: String, @Query("family_no") familyNo: String): JoinFamilyRequest

    /**
     * All three keys are required Strings and are sent as query parameters.
     */
    @GET("api/family/member/card")
    suspend fun getPrivatePageCard(@Query("user_id") userId: String, @Query("cp_id") cpId: String, @Query("family_no") familyNo: String): PrivatePageCard

    /**
     * Pages anniversaries of one family by family_no with page and size. getCurrentDayAnniversary
     * returns the same FamilyAnniversary type without paging.
     */
    @GET("api/family/anniversary/list")
    suspend fun getAnniversaryList(@Query("family_no") familyNo: String, @Query("page") page: Int, @Query("size") size: Int): FamilyAnniversary

    /**
     * Takes only family_no and returns the same FamilyAnniversary type as the paged list.
     */
    @GET("api/family/anniversary/today")
    suspend fun getCurrentDayAnniversary(@Query("family_no") familyNo: String): FamilyAnniversary

    /**
     * date is sent exactly as the caller formats it, and type is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/family/anniversary/set")
    suspend fun setAnniversary(@Field("family_no") familyNo: String, @Field("cp_id") cpId: String, @Field("date") date: String, @Field("type") type: Int): Any?

    @GET("api/sugar/gift/list")
    suspend fun getSugarGifts(): SugarGiftWrapper

    /**
     * gift_ids is one String field, so the caller joins any several ids into it.
     */
    @FormUrlEncoded
    @POST("api/sugar/compose")
    suspend fun composeSugar(@Field("gift_ids") giftIds: String): Any?

    @GET("api/family/taboo/status")
    suspend fun getTabooStatus(@Query("family_id") familyId: String, @Query("family_no") familyNo: String): TabooStatus

    /** a manager mutes the family (only managers may talk), or lifts it */
    @FormUrlEncoded
    @POST("api/family/taboo/set")
    suspend fun setTaboo(@Field("family_id") familyId: String, @Field("family_no") familyNo: String): CommonResponse

    /**
     * The counterpart of setTaboo. It posts the same two fields to its own path and returns the
     * same CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/family/taboo/cancel")
    suspend fun cancelTaboo(@Field("family_id") familyId: String, @Field("family_no") familyNo: String): CommonResponse

    /**
     * Needs both family_id and family_no as query parameters.
     */
    @GET("api/family/oath/list")
    suspend fun getFamilyOaths(@Query("family_id") familyId: String, @Query("family_no") familyNo: String): FamilyOathWrapper

    /**
     * week_sort and total_sort are sent as decimal text together with the page and size paging.
     */
    @GET("api/family/capital/list")
    suspend fun getFamilyCapital(@Query("family_no") familyNo: String, @Query("page") page: Int, @Query("size") size: Int,
                                 @Query("week_sort") weekSort: Int, @Query("total_sort") totalSort: Int): FamilyCapitalWrapper

    /**
     * Uses the same sort keys as getFamilyCapital, but filters by keyword in place of paging.
     */
    @GET("api/family/capital/search")
    suspend fun searchFamilyCapital(@Query("family_no") familyNo: String, @Query("keyword") keyword: String,
                                    @Query("week_sort") weekSort: Int, @Query("total_sort") totalSort: Int): FamilyCapitalWrapper

    /**
     * type and id select whose fans are listed; page and size page through them.
     */
    @GET("api/oc/yc/fans")
    suspend fun getOcYcFans(@Query("type") type: Int, @Query("id") id: String, @Query("page") page: Int, @Query("size") size: Int): OcYcFollowWrapper

    /**
     * Takes no parameters, and the body is read as a bare list of MyRing.
     */
    @GET("api/ring/my")
    suspend fun getMyRings(): List<MyRing>

    /**
     * All ten fields are non-null and always sent, with is_free, sender_type, target_type and
     * comment_type as decimal text. The result is the LiveGiftSend type that ApiService4's gift
     * sends also use.
     */
    @FormUrlEncoded
    @POST("api/oc/yc/gift/send")
    suspend fun sendOcYcGift(@Field("sender_id") senderId: String, @Field("sender_type") senderType: Int,
                             @Field("target_id") targetId: String, @Field("target_user_id") targetUserId: String,
                             @Field("target_type") targetType: Int, @Field("cp_id") cpId: String,
                             @Field("comment_id") commentId: String, @Field("comment_type") commentType: Int,
                             @Field("gift_id") giftId: String, @Field("is_free") isFree: Int): LiveGiftSend

    /**
     * The envelope carries Void data, so only its status tells success. BaseViewModel.safeApiCall
     * throws ApiException when success is false.
     */
    @FormUrlEncoded
    @POST("api/angel/dismiss")
    suspend fun dismissAngel(@Field("angel_id") angelId: String): HttpResult<Void>
}
