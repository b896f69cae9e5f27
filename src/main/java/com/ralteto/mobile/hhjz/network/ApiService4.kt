/*
 * Declares the Retrofit endpoints the screens call for contacts, chat and IM, cafe and clerk
 * orders, emoticons, families and CPs, skins, payments, talents and role settings. Each method's
 * HTTP annotation and path choose the request: @Query and @QueryMap end up in the URL, while
 * @Field and @FieldMap make the url-encoded body that @FormUrlEncoded announces. Suspend methods
 * fit BaseViewModel.runTaskIO, which turns a thrown exception into MBResult.Error, and Observable
 * methods send nothing until subscribed. Several overloads share one path and differ in what they
 * send. The one path written with a leading slash resolves against the host root rather than below
 * the base URL.
 */
package com.ralteto.mobile.hhjz.network

import com.ralteto.mobile.hhjz.bean.CommonResponse
import com.ralteto.mobile.hhjz.bean.OnLineBean
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.ui.common.bean.IsUpgrade
import com.ralteto.mobile.hhjz.ui.common.bean.LuckyStatus
import com.ralteto.mobile.hhjz.ui.contact.bean.CheckClerk
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactSubWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactVirtualFriendWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.GroupSubWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.RealFriendWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.RoleHomeJump
import com.ralteto.mobile.hhjz.ui.contact.bean.StarCosPoint
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper
import com.ralteto.mobile.hhjz.ui.conversation.bean.ChatStatus
import com.ralteto.mobile.hhjz.ui.conversation.bean.CheckMsg
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMShield
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMUser
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.conversation.bean.PrivateIntimacy
import com.ralteto.mobile.hhjz.ui.conversation.bean.RealFriendBean
import com.ralteto.mobile.hhjz.ui.conversation.bean.ShieldResult
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckIsAngel
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayAlbum
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteOcYcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcStar
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcTagBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SquareCosplayWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TopTagResult
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcDynamicList
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcInfo
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcStarInfo
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper
import com.ralteto.mobile.hhjz.ui.virtual.im.Clerk
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonAccessResult
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonAddedCount
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonInfo
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonLibWrapper
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonList
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonSelectResult
import com.ralteto.mobile.hhjz.ui.emoticon.SearchEmoticonWrapper
import com.ralteto.mobile.hhjz.ui.emoticon.UploadMsg
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.AgreeApply
import com.ralteto.mobile.hhjz.ui.family.bean.ApplyFamilyResult
import com.ralteto.mobile.hhjz.ui.family.bean.BalanceWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeBgResult
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.CheckFamilyBean
import com.ralteto.mobile.hhjz.ui.family.bean.CommunityInfo
import com.ralteto.mobile.hhjz.ui.family.bean.ContactFamilyInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.CreateFamilyCheck
import com.ralteto.mobile.hhjz.ui.family.bean.CreateFamilyResult
import com.ralteto.mobile.hhjz.ui.family.bean.DDFriendWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.DeleteCPResult
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyApplyResult
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyApplyWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyBanner
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCPGiftWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCPWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyInfo
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyExperience
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyNotice
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyNoticeWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyOnlineResult
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyRedPacket
import com.ralteto.mobile.hhjz.ui.family.bean.FamilySkinInfo
import com.ralteto.mobile.hhjz.ui.family.bean.InstallSkinResult
import com.ralteto.mobile.hhjz.ui.family.bean.MyFamilyInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.OpenFamilyRedPacket
import com.ralteto.mobile.hhjz.ui.family.bean.PersonalCPWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.RecommendFamilyWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketMemberWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.RefuseApply
import com.ralteto.mobile.hhjz.ui.family.bean.SearchCPWrapper
import com.ralteto.mobile.hhjz.ui.conversation.bean.SendGift
import com.ralteto.mobile.hhjz.ui.family.bean.SkinActionResult
import com.ralteto.mobile.hhjz.ui.family.bean.SugarInfo
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareContent
import com.ralteto.mobile.hhjz.ui.home.bean.DialogAd
import com.ralteto.mobile.hhjz.ui.live.bean.CafeTopLiveWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlay
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayList
import com.ralteto.mobile.hhjz.ui.login.bean.SearchStaffWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.TalentGameWraper
import com.ralteto.mobile.hhjz.ui.login.bean.TalentIndexWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.RecommendSettingResult
import com.ralteto.mobile.hhjz.ui.mine.bean.RecommendSettingWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffInfoUpdate
import com.ralteto.mobile.hhjz.ui.mine.bean.TalentVerifyList
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleInfosWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleVoiceResult
import com.ralteto.mobile.hhjz.ui.virtual.bean.StarApplyResult
import com.ralteto.mobile.hhjz.ui.virtual.bean.SubtitleWrapper
import com.ralteto.mobile.hhjz.ui.live.bean.HostLiveState
import com.ralteto.mobile.hhjz.ui.live.bean.LiveCheck
import com.ralteto.mobile.hhjz.ui.live.bean.LiveGiftSend
import com.ralteto.mobile.hhjz.ui.live.bean.LivingTheaterWrapper
import com.ralteto.mobile.hhjz.ui.live.bean.PrivateCosplayWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.BackgroundImgBean
import com.ralteto.mobile.hhjz.ui.login.bean.CharmRankWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.login.bean.DynamicList
import com.ralteto.mobile.hhjz.ui.login.bean.GamesStr
import com.ralteto.mobile.hhjz.ui.login.bean.GuardRankWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.MainPageTopTagsBean
import com.ralteto.mobile.hhjz.ui.login.bean.RoleIndexPageInfo
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayingChoose
import com.ralteto.mobile.hhjz.ui.login.bean.SearchStaffWrapperV2
import com.ralteto.mobile.hhjz.ui.login.bean.StaffIndexV2
import com.ralteto.mobile.hhjz.ui.login.bean.TalentRolesListV2
import com.ralteto.mobile.hhjz.ui.login.bean.TalentRolesWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.TotalCharmRankWrapper
import com.ralteto.mobile.hhjz.ui.mine.VipPackageSign
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatPrice
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatTypeSupportWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.DDCharge
import com.ralteto.mobile.hhjz.ui.mine.bean.DDChargeRecord
import com.ralteto.mobile.hhjz.ui.mine.bean.DDProfitChargeResult
import com.ralteto.mobile.hhjz.ui.mine.bean.DDWallet
import com.ralteto.mobile.hhjz.ui.mine.bean.EnableUpdateLocalCurrencyEntity
import com.ralteto.mobile.hhjz.ui.mine.bean.GiftList
import com.ralteto.mobile.hhjz.ui.mine.bean.ImNoticeSwitch
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageSwitch
import com.ralteto.mobile.hhjz.ui.mine.bean.ModifySwitchResult
import com.ralteto.mobile.hhjz.ui.mine.bean.PackageAgreement
import com.ralteto.mobile.hhjz.ui.mine.bean.PayUrl
import com.ralteto.mobile.hhjz.ui.mine.bean.PersonalBackgroundList
import com.ralteto.mobile.hhjz.ui.mine.bean.ShieldUserWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffSettingInfo
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffTags
import com.ralteto.mobile.hhjz.ui.mine.bean.TalentInfo
import com.ralteto.mobile.hhjz.ui.mine.bean.VerifiedTalentWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitListWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitorWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams
import com.ralteto.mobile.hhjz.ui.role.bean.ChatLogSwitch
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.BarrageWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.ChatStatusWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.NewBanner
import com.ralteto.mobile.hhjz.ui.square.bean.OrderGoing
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChargeStatus
import com.ralteto.mobile.hhjz.ui.virtual.bean.AnonymousInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplyList
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeClassify
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeClassifyV2
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeGuestNews
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayCommentTagWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayCommentWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayTopInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.DinnerCoffee
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapperList
import com.ralteto.mobile.hhjz.ui.virtual.bean.GuestInfos
import com.ralteto.mobile.hhjz.ui.virtual.bean.HonorableWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.IMServiceWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.MainPageCosplayWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.MultipleWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.OrderLaveTime
import com.ralteto.mobile.hhjz.ui.virtual.bean.PraiseWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.RandomMatchCards
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffApplyPageInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffAutoReplyDetailWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffCafeIndex
import com.ralteto.mobile.hhjz.ui.virtual.bean.SweetUpgradeInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.SyncMsg
import com.ralteto.mobile.hhjz.ui.virtual.bean.UserIdentity
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMCommentWrapper
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMTagWrapper
import com.ralteto.mobile.hhjz.ui.virtual.comment.ModifyIMComment
import com.ralteto.mobile.hhjz.ui.virtual.dialog.CertificationPassedDialog
import com.ralteto.mobile.hhjz.ui.virtual.emo.EmoWrapper
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CoffeeOrderExist
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosPlayCircle
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.ShowCosPublish
import com.ralteto.mobile.hhjz.ui.virtual.gift.IMGiftBean
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup
import com.ralteto.mobile.hhjz.ui.virtual.im.IMCoffeeWrapper
import com.ralteto.mobile.hhjz.ui.virtual.im.IMCoffeeWrapperV2
import com.ralteto.mobile.hhjz.ui.virtual.im.ImChatInfo
import com.ralteto.mobile.hhjz.ui.virtual.im.OrderComment
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The coroutine-era endpoints (RetrofitManager.getCommonApi()). A suspend function that returns a bean gets the
 * envelope's data (see DataCallAdapterFactory); one that returns HttpResult gets the whole envelope.
 */
interface ApiService4 {
    /**
     * Shares the group_id, action_type and group_name fields with modifyContactGroup, but returns
     * the created group. The type is nullable, so a caller has to handle a null result.
     */
    @FormUrlEncoded
    @POST("api/contact/group/add")
    suspend fun addContactGroup(@Field("group_id") groupId: String, @Field("action_type") actionType: String, @Field("group_name") groupName: String): ContactGroupWrapper.ContactGroup?

    @FormUrlEncoded
    @POST("api/family/cp/add")
    suspend fun addFamilyCp(@FieldMap map: Map<String, String>): HttpResult<Void>

    /**
     * Whatever the caller puts in map is posted unchanged. editLiveStar and deleteLiveStar take
     * the same map form and also return HttpResult<Void>.
     */
    @FormUrlEncoded
    @POST("api/live/star/add")
    suspend fun addLiveStar(@FieldMap map: Map<String, String>): HttpResult<Void>

    /**
     * Returns the new FamilyNotice inside the envelope. updateNotice and deleteNotice return Void
     * data instead.
     */
    @FormUrlEncoded
    @POST("api/notice/add")
    suspend fun addNotice(@Field("family_id") familyId: String, @Field("title") title: String, @Field("content") content: String): HttpResult<FamilyNotice>

    /**
     * A single call carries both the add and the cancel, keyed only by user_id, and the envelope's
     * data is a RealFriendBean.
     */
    @FormUrlEncoded
    @POST("api/or/cancel/real/friend/add")
    fun addOrCancelRealFriend(@Field("user_id") userId: String): Observable<HttpResult<RealFriendBean>>

    /**
     * agree is sent as decimal text. refuseFamilyApply posts the same agree field together with a
     * content field.
     */
    @FormUrlEncoded
    @POST("api/family/apply/agree")
    suspend fun agreeFamilyApply(@Field("family_id") familyId: String, @Field("agree") agree: Int): AgreeApply

    /**
     * The envelope's data is a String, so a subscriber receives text rather than a bean.
     */
    @FormUrlEncoded
    @POST("api/agreement/un/sign")
    fun agreementUnSign(@Field("agreement_no") agreementNo: String): Observable<HttpResult<String>>

    /**
     * A POST with just family_id; the body is read as ApplyFamilyResult.
     */
    @FormUrlEncoded
    @POST("api/check/family/apply")
    suspend fun applyCheckFamily(@Field("family_id") familyId: String): ApplyFamilyResult

    /**
     * The three buy calls (enter animation, head wear and ring skin) each take a single id field
     * and return SkinActionResult.
     */
    @FormUrlEncoded
    @POST("api/enter/anim/skin/buy")
    suspend fun buyEnterAnimSkin(@Field("id") id: String): SkinActionResult

    /**
     * Same shape as buyEnterAnimSkin, posted to the head-wear path.
     */
    @FormUrlEncoded
    @POST("api/head/wear/skin/buy")
    suspend fun buyHeadWearSkin(@Field("id") id: String): SkinActionResult

    /**
     * Unlike installRingSkin and uninstallRingSkin, buying a ring skin needs only the id, with no
     * cp_id or cp_type.
     */
    @FormUrlEncoded
    @POST("api/ring/skin/buy")
    suspend fun buyRingSkin(@Field("id") id: String): SkinActionResult

    /**
     * A plain GET with no parameters, read as CafeGuestNews.
     */
    @GET("api/cafe/guest/news")
    suspend fun cafeGuestNews(): CafeGuestNews

    /**
     * Cold Observable keyed by id. Its Void data is always null, so only the envelope's status
     * matters.
     */
    @FormUrlEncoded
    @POST("api/or/click/zan/cancel")
    fun cancelOrClickZan(@Field("id") id: String): Observable<HttpResult<Void>>

    /**
     * num is a String query parameter and is sent exactly as given, with no number formatting.
     */
    @GET("api/before/charge/check")
    fun checkBeforeCharge(@Query("num") num: String): Observable<HttpResult<CommonResponse>>

    /**
     * checkClerk, checkExistOrder, checkIsClerk and checkUserIsClerk all read their body as
     * CheckClerk but hit four different paths.
     */
    @GET("api/clerk/check")
    suspend fun checkClerk(): CheckClerk

    /**
     * The access check is keyed by star_id. getEmoticonAccess returns the same
     * EmoticonAccessResult keyed by uuid.
     */
    @GET("api/emoticon/access/check")
    fun checkEmoticonAccess(@Query("star_id") starId: String): Observable<HttpResult<EmoticonAccessResult>>

    /**
     * Takes no parameters, and its envelope carries an EnableUpdateLocalCurrencyEntity.
     */
    @GET("api/enable/update/local/currency/check")
    fun checkEnableUpdateLocalCurrency(): Observable<HttpResult<EnableUpdateLocalCurrencyEntity>>

    /**
     * Returns CheckClerk like the clerk checks, although it is requested from the order path.
     */
    @GET("api/exist/order/check")
    suspend fun checkExistOrder(): CheckClerk

    /**
     * Returns the whole envelope, so BaseViewModel.safeApiCall can raise ApiException on failure.
     * checkFamilyStatus returns the same CheckFamilyBean type as an Observable and also sends
     * family_no.
     */
    @GET("api/family/check")
    suspend fun checkFamily(@Query("family_id") familyId: String): HttpResult<CheckFamilyBean>

    /**
     * Needs both family_id and family_no, unlike the suspend checkFamily, which sends only
     * family_id.
     */
    @GET("api/family/status/check")
    fun checkFamilyStatus(@Query("family_id") familyId: String, @Query("family_no") familyNo: String): Observable<HttpResult<CheckFamilyBean>>

    /**
     * Another CheckClerk read, from the is/clerk path.
     */
    @GET("api/is/clerk/check")
    suspend fun checkIsClerk(): CheckClerk

    /**
     * Takes no parameters and is read as LuckyStatus.
     */
    @GET("api/lucky/status/check")
    suspend fun checkLuckyStatus(): LuckyStatus

    /**
     * target_id, message and type all go into the query string, so the message text travels
     * URL-encoded in the URL rather than in a body.
     */
    @GET("api/message/check")
    fun checkMessage(@Query("target_id") targetId: String, @Query("message") message: String, @Query("type") type: Int): Observable<HttpResult<CheckMsg>>

    /** the family chat's check: the sender's channel instead of a target */
    @GET("api/message/check")
    suspend fun checkMessage(@Query("message") message: String, @Query("type") type: Int, @Query("from") from: String): CheckMsg

    /**
     * All three keys are required Strings, and the result is an envelope of CoffeeOrderExist.
     */
    @GET("api/order/exist/check")
    fun checkOrderExist(@Query("clerk_id") clerkId: String, @Query("star_key") starKey: String, @Query("star_value") starValue: String): Observable<HttpResult<CoffeeOrderExist>>

    /**
     * checkPayEnableStatus, getAliPayUrl and getPayParams all take the same id Int and from String
     * pair. This one carries Void data.
     */
    @GET("api/pay/enable/status/check")
    fun checkPayEnableStatus(@Query("id") id: Int, @Query("from") from: String): Observable<HttpResult<Void>>

    /**
     * Takes only from and returns an envelope of AdAssistantPayWrapper.
     */
    @GET("api/remit/ad/service/status/check")
    fun checkRemitAdServiceStatus(@Query("from") from: String): Observable<HttpResult<AdAssistantPayWrapper>>

    /**
     * value is sent as a query parameter, and the whole envelope comes back with GamesStr data.
     */
    @GET("api/talent/games/check")
    suspend fun checkTalentGames(@Query("value") value: String): HttpResult<GamesStr>

    /**
     * The fourth CheckClerk check, requested from the user/is/clerk path.
     */
    @GET("api/user/is/clerk/check")
    suspend fun checkUserIsClerk(): CheckClerk

    /**
     * Cold Observable that posts user_id and returns Void data.
     */
    @FormUrlEncoded
    @POST("api/group/unread/msg/clear")
    fun clearGroupUnreadMsg(@Field("user_id") userId: String): Observable<HttpResult<Void>>

    @POST("api/news/clear")
    suspend fun clearNews(): Any?

    @FormUrlEncoded
    @POST("api/unread/message/count/clear")
    fun clearUnreadMessageCount(@Field("family_id") familyId: String, @Field("family_no") familyNo: String): Observable<HttpResult<Void>>

    /**
     * Posts the id of the dynamic; cancelOrClickZan posts an id field to its own path.
     */
    @FormUrlEncoded
    @POST("api/cosplay/dynamic/zan/click")
    fun clickCosplayDynamicZan(@Field("id") id: String): Observable<HttpResult<Void>>

    /**
     * All four fields are non-null Strings, so img_path and qq are always present in the form.
     * Unlike complainSignature and complainUser, this call is suspend and returns Any?.
     */
    @FormUrlEncoded
    @POST("api/complain")
    suspend fun complain(@Field("id") id: String, @Field("content") content: String, @Field("img_path") imgPath: String, @Field("qq") qq: String): Any?

    @FormUrlEncoded
    @POST("api/cosplay/dynamic/complain")
    fun complainCosplayDynamic(@Field("id") id: String, @Field("reason_msg") reasonMsg: String, @Field("qq") qq: String): Observable<HttpResult<Void>>

    /**
     * complainIMComment and complainIMUser send question, image and qq. They differ only in
     * whether comment_id or clerk_id names the target.
     */
    @FormUrlEncoded
    @POST("api/im/comment/complain")
    suspend fun complainIMComment(@Field("comment_id") commentId: String, @Field("question") question: String, @Field("image") image: String, @Field("qq") qq: String): Any?

    @FormUrlEncoded
    @POST("api/im/user/complain")
    suspend fun complainIMUser(@Field("clerk_id") clerkId: String, @Field("question") question: String, @Field("image") image: String, @Field("qq") qq: String): Any?

    @FormUrlEncoded
    @POST("api/signature/complain")
    fun complainSignature(@Field("url") url: String, @Field("request_type") requestType: Int, @Field("content") content: String, @Field("qq") qq: String): Observable<HttpResult<Void>>

    /**
     * Carries a tel field where the other complaint calls carry qq.
     */
    @FormUrlEncoded
    @POST("api/emoticon/complaint")
    fun complaintEmoticon(@Field("image_id") imageId: String, @Field("problem") problem: String, @Field("tel") tel: String): Observable<HttpResult<Void>>

    /**
     * Sends six fields, with identity_type as decimal text next to the String identity_id.
     */
    @FormUrlEncoded
    @POST("api/user/complain")
    fun complainUser(@Field("user_id") userId: String, @Field("content") content: String, @Field("img_path") imgPath: String, @Field("qq") qq: String, @Field("identity_id") identityId: String, @Field("identity_type") identityType: Int): Observable<HttpResult<Void>>

    /**
     * star and incognito are Ints sent as decimal text, while tags is one String that the caller
     * formats.
     */
    @FormUrlEncoded
    @POST("api/clerk/comment/create")
    fun createClerkComment(@Field("clerk_id") clerkId: String, @Field("star") star: Int, @Field("comment") comment: String, @Field("tags") tags: String, @Field("incognito") incognito: Int, @Field("order_id") orderId: String): Observable<HttpResult<Void>>

    /**
     * Everything the family needs is in map. createFamilyCheck below takes no fields at all.
     */
    @FormUrlEncoded
    @POST("api/family/create")
    suspend fun createFamily(@FieldMap map: Map<String, String>): HttpResult<CreateFamilyResult>

    @POST("api/family/check/create")
    suspend fun createFamilyCheck(): HttpResult<CreateFamilyCheck>

    /**
     * Cold Observable form. createIMGroupV2 posts the same clerk_id field to the v2 path and
     * returns CreateIMGroup directly from a suspend call.
     */
    @FormUrlEncoded
    @POST("api/im/group/create")
    fun createIMGroup(@Field("clerk_id") clerkId: String): Observable<HttpResult<CreateIMGroup>>

    /**
     * The suspend v2 counterpart of createIMGroup, with the same field and result type.
     */
    @FormUrlEncoded
    @POST("api/im/group/v2/create")
    suspend fun createIMGroupV2(@Field("clerk_id") clerkId: String): CreateIMGroup

    /**
     * price_id and type are both Strings, and the envelope's data is a DDCharge.
     */
    @FormUrlEncoded
    @POST("api/charge/dd")
    fun ddCharge(@Field("price_id") priceId: String, @Field("type") type: String): Observable<HttpResult<DDCharge>>

    /**
     * Keyed by order_no rather than price_id, and returns Void data.
     */
    @FormUrlEncoded
    @POST("api/charge/cancel/dd")
    fun ddChargeCancel(@Field("order_no") orderNo: String): Observable<HttpResult<Void>>

    /**
     * Sends a single conf_id and returns a DDProfitChargeResult.
     */
    @FormUrlEncoded
    @POST("api/profit/charge/dd")
    fun ddProfitCharge(@Field("conf_id") confId: String): Observable<HttpResult<DDProfitChargeResult>>

    /**
     * Sends person_data as one String. deleteContacts below posts a person_json field to its
     * plural path.
     */
    @FormUrlEncoded
    @POST("api/contact/delete")
    suspend fun deleteContact(@Field("group_id") groupId: String, @Field("person_data") personData: String): Any?

    @FormUrlEncoded
    @POST("api/contacts/delete")
    suspend fun deleteContacts(@Field("group_id") groupId: String, @Field("person_json") personJson: String): Any?

    @FormUrlEncoded
    @POST("api/cosplay/dynamic/delete")
    fun deleteCosplayDynamic(@Field("id") id: String): Observable<HttpResult<Void>>

    /**
     * Identifies the image by image_id together with the star_id that owns it.
     */
    @FormUrlEncoded
    @POST("api/emoticon/delete")
    fun deleteEmoticon(@Field("image_id") imageId: String, @Field("star_id") starId: String): Observable<HttpResult<Void>>

    /**
     * Posts the caller's map, and the envelope carries a DeleteCPResult. addFamilyCp and
     * updateFamilyCP return Void data instead.
     */
    @FormUrlEncoded
    @POST("api/family/cp/delete")
    suspend fun deleteFamilyCp(@FieldMap map: Map<String, String>): HttpResult<DeleteCPResult>

    /**
     * Posts one comment_id and returns Any?.
     */
    @FormUrlEncoded
    @POST("api/im/comment/delete")
    suspend fun deleteIMComment(@Field("comment_id") commentId: String): Any?

    @FormUrlEncoded
    @POST("api/live/star/delete")
    suspend fun deleteLiveStar(@FieldMap map: Map<String, String>): HttpResult<Void>

    /**
     * list_to_string is a single field, so all the ids the caller wants removed travel as one
     * String.
     */
    @FormUrlEncoded
    @POST("api/more/emoticon/delete")
    fun deleteMoreEmoticon(@Field("list_to_string") listToString: String): Observable<HttpResult<Void>>

    /**
     * Needs both family_id and notice_id, while updateNotice identifies the notice by notice_id
     * alone.
     */
    @FormUrlEncoded
    @POST("api/notice/delete")
    suspend fun deleteNotice(@Field("family_id") familyId: String, @Field("notice_id") noticeId: String): HttpResult<Void>

    /**
     * icon_id is an Int sent as decimal text. deleteYcCosplayAlbum posts the same oc_id and
     * icon_id pair to the yc path.
     */
    @FormUrlEncoded
    @POST("api/oc/cosplay/album/delete")
    suspend fun deleteOcCosplayAlbum(@Field("oc_id") ocId: String, @Field("icon_id") iconId: Int): Any?

    @FormUrlEncoded
    @POST("api/personal/bg/delete")
    suspend fun deletePersonalBg(@Field("bg_id") bgId: Int): HttpResult<Void?>

    /**
     * Shares its fields with deleteOcCosplayAlbum, including a field named oc_id, but posts to the
     * yc path.
     */
    @FormUrlEncoded
    @POST("api/yc/cosplay/album/delete")
    suspend fun deleteYcCosplayAlbum(@Field("oc_id") ocId: String, @Field("icon_id") iconId: Int): Any?

    @FormUrlEncoded
    @POST("api/dinner/coffee")
    suspend fun dinnerCoffee(@Field("clerk_id") clerkId: String, @Field("cafe_type") cafeType: Int, @Field("service_id") serviceId: Int, @Field("remark") remark: String): DinnerCoffee

    /**
     * Posts whatever map the caller builds and returns the same DinnerCoffee type as dinnerCoffee,
     * which sends four fixed fields.
     */
    @FormUrlEncoded
    @POST("api/dinner/coffee/last")
    suspend fun dinnerCoffeeLast(@FieldMap map: Map<String, String>): DinnerCoffee

    /**
     * Posts family_id and returns Any?; exitFamily below has the same shape.
     */
    @FormUrlEncoded
    @POST("api/family/dismiss")
    suspend fun dismissFamily(@Field("family_id") familyId: String): Any?

    @FormUrlEncoded
    @POST("api/dynamic/wrapper")
    suspend fun dynamicWrapper(@Field("star_key") starKey: Int, @Field("star_value") starValue: Int, @Field("clerk_id") clerkId: Int, @Field("size") size: Int, @Field("dynamic_id") dynamicId: String): DynamicList

    /**
     * The edit sibling of addLiveStar and deleteLiveStar, posting a caller-built map.
     */
    @FormUrlEncoded
    @POST("api/live/star/edit")
    suspend fun editLiveStar(@FieldMap map: Map<String, String>): HttpResult<Void>

    /**
     * chose is sent as decimal text with star_id, and the envelope carries Void data.
     */
    @FormUrlEncoded
    @POST("api/office/select/emoticon")
    fun emoticonOfficeSelect(@Field("chose") chose: Int, @Field("star_id") starId: String): Observable<HttpResult<Void>>

    /**
     * sugar_info is one String field, and the result has the same SugarInfo type that getSugarInfo
     * returns.
     */
    @FormUrlEncoded
    @POST("api/by/sugar/exchange")
    suspend fun exchangeBySugar(@Field("sugar_info") sugarInfo: String): SugarInfo

    /**
     * Same shape as dismissFamily: one family_id field and an Any? result.
     */
    @FormUrlEncoded
    @POST("api/family/exit")
    suspend fun exitFamily(@Field("family_id") familyId: String): Any?

    @FormUrlEncoded
    @POST("api/cosplay/follow")
    suspend fun followCosplay(@Field("c_id") cId: String): Any?

    @FormUrlEncoded
    @POST("api/o/cosplay/follow")
    suspend fun followOCosplay(@Field("c_id") cId: String): Any?

    @FormUrlEncoded
    @POST("api/user/follow")
    suspend fun followUser(@Field("id") id: String): HttpResult<Void>

    /**
     * followCosplay, followOCosplay and followYCosplay post the same c_id field to three paths;
     * their unfollow counterparts mirror them.
     */
    @FormUrlEncoded
    @POST("api/y/cosplay/follow")
    suspend fun followYCosplay(@Field("c_id") cId: String): Any?

    @GET("api/added/emoticon/list")
    fun getAddedEmoticonList(@Query("star_id") starId: String, @Query("page") page: Int, @Query("size") size: Int): Observable<HttpResult<EmoticonWrapper>>

    /**
     * Keyed by order_no, and the envelope carries an AdSplashImageWrapper.
     */
    @GET("api/ad/splash/image/list")
    fun getAdSplashImageList(@Query("order_no") orderNo: String): Observable<HttpResult<AdSplashImageWrapper>>

    /**
     * Takes no parameters and is read as an envelope of PackageAgreement.
     */
    @GET("api/agreement")
    fun getAgreement(): Observable<HttpResult<PackageAgreement>>

    /**
     * Uses the same id and from pair as getPayParams and checkPayEnableStatus, and returns a
     * PayUrl.
     */
    @GET("api/ali/pay/url")
    fun getAliPayUrl(@Query("id") id: Int, @Query("from") from: String): Observable<HttpResult<PayUrl>>

    /**
     * isAll is a Boolean sent as true or false in the query string, next to id and family_no.
     */
    @GET("api/all/family/member")
    suspend fun getAllFamilyMember(@Query("id") id: String, @Query("family_no") familyNo: String, @Query("is_all") isAll: Boolean): FamilyMemberWrapper

    /** the online parameters (OnLineBean) as the coroutine HomeRepository reads them */
    @GET("api/onlineparams")
    suspend fun getBanners(): HttpResult<OnLineBean>

    /**
     * Returns the whole envelope with NewBanner data, so a failed envelope can become ApiException
     * through safeApiCall.
     */
    @GET("api/banner/info")
    suspend fun getBannerInfo(@Query("banner_type") bannerType: String): HttpResult<NewBanner>

    /**
     * startTime and endTime are Longs sent as decimal text under begin_at and end_at, while limit
     * is a String sent as given.
     */
    @GET("api/ddsns/bulletscreen")
    fun getBarrages(@Query("post_id") postId: String, @Query("begin_at") startTime: Long, @Query("end_at") endTime: Long, @Query("limit") limit: String): Observable<HttpResult<BarrageWrapper>>

    /**
     * getCafeClassify and getCafeClassifyV2 take no parameters and return envelopes of two
     * different types.
     */
    @GET("api/cafe/classify")
    suspend fun getCafeClassify(): HttpResult<CafeClassify>

    /**
     * The v2 counterpart of getCafeClassify, requested from its own path with its own result type.
     */
    @GET("api/cafe/classify/v2")
    suspend fun getCafeClassifyV2(): HttpResult<CafeClassifyV2>

    /**
     * star_key and star_value are Strings here. Some other calls, such as dynamicWrapper and
     * roleIndexPageInfo, send these fields as Ints, and Retrofit sends either type as text.
     */
    @GET("api/charm/rank")
    suspend fun getCharmRank(@Query("star_key") starKey: String, @Query("star_value") starValue: String): CharmRankWrapper

    /**
     * Keyed by group_id and read as ImChatInfo.
     */
    @GET("api/chat/info")
    suspend fun getChatInfo(@Query("group_id") groupId: String): ImChatInfo

    /**
     * The switch is keyed by star_auto_kid, which is sent as a query parameter.
     */
    @GET("api/chat/log/switch")
    suspend fun getChatLogSwitch(@Query("star_auto_kid") starAutoKid: String): ChatLogSwitch

    /**
     * getChatPrice and getTalentPrice share the ChatPrice type; this one takes no order id.
     */
    @GET("api/chat/price")
    suspend fun getChatPrice(): ChatPrice

    /**
     * Cold Observable keyed by user_id, carrying a ChatStatusWrapper.
     */
    @GET("api/chat/status")
    fun getChatStatus(@Query("user_id") userId: String): Observable<HttpResult<ChatStatusWrapper>>

    /**
     * Takes no parameters and is read as ChatTypeSupportWrapper.
     */
    @GET("api/chat/type/list")
    suspend fun getChatTypeList(): ChatTypeSupportWrapper

    /**
     * Returns the same Clerk type that updateClerkInfo gives back after posting its map.
     */
    @GET("api/clerk/info")
    fun getClerkInfo(@Query("clerk_id") clerkId: String): Observable<HttpResult<Clerk>>

    /**
     * Keyed by clerk_id and read as IMTagWrapper.
     */
    @GET("api/clerk/tags")
    suspend fun getClerkTags(@Query("clerk_id") clerkId: String): IMTagWrapper

    /**
     * Takes no parameters. updateEmoList posts a json field and returns the same EmoWrapper type.
     */
    @GET("api/collect/emo/list")
    suspend fun getCollectEmoList(): EmoWrapper

    /**
     * size is a String here, while getIMCommentList sends size as an Int; both results are
     * IMCommentWrapper.
     */
    @GET("api/comment/list")
    fun getCommentList(@Query("clerk_id") clerkId: String, @Query("page") page: Int, @Query("size") size: String): Observable<HttpResult<IMCommentWrapper>>

    /**
     * Takes no parameters, and the whole envelope carries CommunityInfo.
     */
    @GET("api/community/info")
    suspend fun getCommunityInfo(): HttpResult<CommunityInfo>

    /**
     * Takes no parameters; getContactSubList and getGroupSubList then take a group_id.
     */
    @GET("api/contact/group/list")
    suspend fun getContactGroupList(): ContactGroupWrapper

    /**
     * Keyed by group_id and read as ContactSubWrapper.
     */
    @GET("api/contact/sub/list")
    suspend fun getContactSubList(@Query("group_id") groupId: String): ContactSubWrapper

    /**
     * Keyed by dynamic_id and read as a single CosPlayCircle.
     */
    @GET("api/cos/play/dynamic/detail")
    suspend fun getCosPlayDynamicDetail(@Query("dynamic_id") dynamicId: String): CosPlayCircle

    /**
     * id and type select the list, and the envelope carries a SquareCosplayWrapper.
     */
    @GET("api/cosplay/list")
    suspend fun getCosplayList(@Query("id") id: String, @Query("type") type: Int): HttpResult<SquareCosplayWrapper>

    /**
     * Keyed by the String star_key and star_value pair.
     */
    @GET("api/cos/play/publish/btn")
    suspend fun getCosPlayPublishBtn(@Query("star_key") starKey: String, @Query("star_value") starValue: String): ShowCosPublish

    /**
     * Needs both user_id and cp_id; the result is a CPHomeInfoWrapper.
     */
    @GET("api/cp/home/info")
    suspend fun getCpHomeInfo(@Query("user_id") userId: String, @Query("cp_id") cpId: String): CPHomeInfoWrapper

    /**
     * Takes record_id and size instead of a page number.
     */
    @GET("api/dd/charge/record/list")
    fun getDDChargeRecordList(@Query("size") size: Int, @Query("record_id") recordId: String): Observable<HttpResult<DDChargeRecord>>

    /**
     * Takes no parameters. inviteDDFriends posts the chosen ids as one user_ids String.
     */
    @GET("api/dd/friend/list")
    suspend fun getDdFriendList(): DDFriendWrapper

    /**
     * Cold Observable with no parameters, carrying DDWallet.
     */
    @GET("api/dd/wallet")
    fun getDDWallet(): Observable<HttpResult<DDWallet>>

    /**
     * Takes no parameters and is read as DialogAd.
     */
    @GET("api/dialog/ad")
    suspend fun getDialogAd(): DialogAd

    /**
     * Keyed by uuid, while checkEmoticonAccess is keyed by star_id; both carry
     * EmoticonAccessResult.
     */
    @GET("api/emoticon/access")
    fun getEmoticonAccess(@Query("uuid") uuid: String): Observable<HttpResult<EmoticonAccessResult>>

    /**
     * Keyed by star_id and carrying an EmoticonAddedCount.
     */
    @GET("api/emoticon/added/count")
    fun getEmoticonAddedCount(@Query("star_id") starId: String): Observable<HttpResult<EmoticonAddedCount>>

    /**
     * Keyed by star_id and carrying EmoticonInfo.
     */
    @GET("api/emoticon/info")
    fun getEmoticonInfo(@Query("star_id") starId: String): Observable<HttpResult<EmoticonInfo>>

    /**
     * kind, page and size are Ints sent as decimal text.
     */
    @GET("api/emoticon/list")
    fun getEmoticonList(@Query("kind") kind: Int, @Query("page") page: Int, @Query("size") size: Int): Observable<HttpResult<EmoticonList>>

    /**
     * getEnterAnimSkins, getHeadWearSkins and getRingSkins all read a bare list of
     * FamilyMarKetWrapper.FamilyMarket from three paths.
     */
    @GET("api/enter/anim/skins")
    suspend fun getEnterAnimSkins(): List<FamilyMarKetWrapper.FamilyMarket>

    /**
     * Takes no parameters and is read as FamilyApplyResult.
     */
    @GET("api/family/apply/count")
    suspend fun getFamilyApplyCount(): FamilyApplyResult

    /**
     * Paged by page and size, and read as FamilyApplyWrapper.
     */
    @GET("api/family/apply/list")
    suspend fun getFamilyApplyList(@Query("page") page: Int, @Query("size") size: Int): FamilyApplyWrapper

    /**
     * Returns the whole envelope, with FamilyBanner data.
     */
    @GET("api/family/banner")
    suspend fun getFamilyBanner(): HttpResult<FamilyBanner>

    /**
     * Needs user_id and cp_id, plus page and size for paging.
     */
    @GET("api/family/cp/gift")
    suspend fun getFamilyCpGift(@Query("user_id") userId: String, @Query("cp_id") cpId: String, @Query("page") page: Int, @Query("size") size: Int): FamilyCPGiftWrapper

    /**
     * Takes no parameters; the envelope carries a FamilyCPWrapper.
     */
    @GET("api/family/cp/list")
    suspend fun getFamilyCpList(): HttpResult<FamilyCPWrapper>

    /**
     * getFamilyDetail and getFamilyManagerInfo both take family_id and read FamilyDetail from two
     * paths.
     */
    @GET("api/family/detail")
    suspend fun getFamilyDetail(@Query("family_id") familyId: String): FamilyDetail

    /**
     * Keyed by family_id and read as FamilyExperience.
     */
    @GET("api/family/experience")
    suspend fun getFamilyExperience(@Query("family_id") familyId: String): FamilyExperience

    /**
     * Cold Observable with no parameters. It shares its path with the suspend overload below.
     */
    @GET("api/family/info")
    fun getFamilyInfo(): Observable<HttpResult<ContactFamilyInfoWrapper>>

    /**
     * A null familyId or familyNo is left out of the URL. With both null, this sends the same bare
     * request as the Observable overload above, but the body is read as FamilyInfo.
     */
    @GET("api/family/info")
    suspend fun getFamilyInfo(@Query("family_id") familyId: String?, @Query("family_no") familyNo: String?): FamilyInfo

    /**
     * Same family_id parameter and FamilyDetail type as getFamilyDetail, but a different path.
     */
    @GET("api/family/manager/info")
    suspend fun getFamilyManagerInfo(@Query("family_id") familyId: String): FamilyDetail

    /**
     * Needs family_id and user_id, and is read as FamilyOnlineResult.
     */
    @GET("api/family/online/count")
    suspend fun getFamilyOnlineCount(@Query("family_id") familyId: String, @Query("user_id") userId: String): FamilyOnlineResult

    /**
     * Takes no parameters and is read as FamilySkinInfo.
     */
    @GET("api/family/skin/info")
    suspend fun getFamilySkinInfo(): FamilySkinInfo

    /**
     * filter_type is an Int sent as decimal text, and the envelope carries a
     * FilterOptionsWrapperList.
     */
    @GET("api/filter/options")
    suspend fun getFilterOptions(@Query("filter_type") filterType: Int): HttpResult<FilterOptionsWrapperList>

    /**
     * The star_key and star_value strings plus page, size and dynamic_id go into the query, and
     * the result is a DynamicList.
     */
    @GET("api/friend/circle/list")
    suspend fun getFriendCircleList(@Query("star_key") starKey: String, @Query("star_value") starValue: String, @Query("page") page: Int, @Query("size") size: Int, @Query("dynamic_id") dynamicId: String): DynamicList

    /**
     * Keyed by clerk_id and read as GiftList.
     */
    @GET("api/gift/list")
    suspend fun getGiftList(@Query("clerk_id") clerkId: String): GiftList

    /**
     * Declared nullable, so callers have to handle a null wrapper.
     */
    @GET("api/group/sub/list")
    suspend fun getGroupSubList(@Query("group_id") groupId: String): GroupSubWrapper?

    @GET("api/guard/rank")
    suspend fun getGuardRank(@Query("snuid") snuid: String): GuardRankWrapper

    /**
     * Sends eight query parameters: first through fifth and sixth as decimal text, plus first_text
     * and second_text as given.
     */
    @GET("api/guest/infos")
    suspend fun getGuestInfos(@Query("first") first: Int, @Query("second") second: Int, @Query("third") third: Int, @Query("fourth") fourth: Int, @Query("fifth") fifth: Int, @Query("first_text") firstText: String, @Query("second_text") secondText: String, @Query("sixth") sixth: Int): HttpResult<GuestInfos>

    /**
     * The head-wear list reads the same bare FamilyMarket list type as the other skin lists.
     */
    @GET("api/head/wear/skins")
    suspend fun getHeadWearSkins(): List<FamilyMarKetWrapper.FamilyMarket>

    /**
     * Takes no parameters and is read as HonorableWrapper.
     */
    @GET("api/honorable/rank")
    suspend fun getHonorableRank(): HonorableWrapper

    /**
     * Returns the whole envelope with HostLiveState data.
     */
    @GET("api/host/live/state")
    suspend fun getHostLiveState(): HttpResult<HostLiveState>

    /**
     * getIMCoffeeList and getIMCoffeeListV2 take user_id and carry two different wrapper types.
     */
    @GET("api/im/coffee/list")
    fun getIMCoffeeList(@Query("user_id") userId: String): Observable<HttpResult<IMCoffeeWrapper>>

    /**
     * The v2 list, with the same user_id parameter and its own IMCoffeeWrapperV2 type.
     */
    @GET("api/im/coffee/list/v2")
    fun getIMCoffeeListV2(@Query("user_id") userId: String): Observable<HttpResult<IMCoffeeWrapperV2>>

    /**
     * size is an Int here, unlike getCommentList, which sends it as a String.
     */
    @GET("api/im/comment/list")
    fun getIMCommentList(@Query("clerk_id") clerkId: String, @Query("page") page: Int, @Query("size") size: Int): Observable<HttpResult<IMCommentWrapper>>

    /**
     * The suspend overload is keyed by clerk_id and read as IMGiftBean. The Observable overload
     * below uses the same path with different parameters.
     */
    @GET("api/im/gift/list")
    suspend fun getImGiftList(@Query("clerk_id") clerkId: String): IMGiftBean

    /**
     * Sends gift_type, to_user_id and anniversary_type instead of clerk_id, and the envelope
     * carries an IMGift.
     */
    @GET("api/im/gift/list")
    fun getImGiftList(@Query("gift_type") giftType: Int, @Query("to_user_id") toUserId: String, @Query("anniversary_type") anniversaryType: Int): Observable<HttpResult<IMGift>>

    /**
     * Keyed by clerk_id and read as IMServiceWrapper.
     */
    @GET("api/im/service")
    suspend fun getImService(@Query("clerk_id") clerkId: String): IMServiceWrapper

    /**
     * Keyed by user_id and carrying IMShield; shieldUser posts the change and returns a
     * ShieldResult.
     */
    @GET("api/im/shield/status")
    fun getIMShieldStatus(@Query("user_id") userId: String): Observable<HttpResult<IMShield>>

    /**
     * Keyed by user_id and carrying IMUser.
     */
    @GET("api/im/user/info")
    fun getIMUserInfo(@Query("user_id") userId: String): Observable<HttpResult<IMUser>>

    /**
     * Needs both user_id and group_id, and carries AnonymousInfo; updateAnonymous posts changes to
     * it.
     */
    @GET("api/anonymous/user/info")
    fun getAnonymousUserInfo(@Query("user_id") userId: String, @Query("group_id") groupId: String): Observable<HttpResult<AnonymousInfo>>

    /**
     * Posts order_id and room_id; the envelope carries Void data.
     */
    @FormUrlEncoded
    @POST("api/im/room/create")
    fun createRoom(@Field("order_id") orderId: String, @Field("room_id") roomId: String): Observable<HttpResult<Void>>

    /**
     * Cold Observable form. getLivingTheaterList below reads the same LivingTheaterWrapper type
     * from a suspend call on its own path.
     */
    @GET("api/living/theater")
    fun getLivingTheater(): Observable<HttpResult<LivingTheaterWrapper>>

    /**
     * The suspend counterpart of getLivingTheater, read on its own path.
     */
    @GET("api/living/theater/list")
    suspend fun getLivingTheaterList(): LivingTheaterWrapper

    /**
     * The envelope's data type is nullable, so safeApiCall can hand back a null
     * MainPageCosplayWrapper.
     */
    @GET("api/main/page/cosplay/list")
    suspend fun getMainPageCosplayList(@Query("page") page: Int): HttpResult<MainPageCosplayWrapper?>

    /**
     * Keyed by role_name, and its data type is nullable as well.
     */
    @GET("api/main/page/top/tags")
    suspend fun getMainPageTopTags(@Query("role_name") roleName: String): HttpResult<MainPageTopTagsBean?>

    /**
     * getMemberInfo, getOtherMemberInfo and getPersonalCPInfo all read a PersonalCPWrapper. Only
     * getOtherMemberInfo returns it inside an envelope.
     */
    @GET("api/member/info")
    suspend fun getMemberInfo(@Query("uid") uid: String, @Query("id") id: String, @Query("family_no") familyNo: String): PersonalCPWrapper

    /**
     * Takes no parameters. setMessageNoticeStatus posts a status and returns the same
     * ImNoticeSwitch type.
     */
    @GET("api/message/notice/status")
    fun getMessageNoticeStatus(): Observable<HttpResult<ImNoticeSwitch>>

    /**
     * getMessageSwitchList, getSwitchList and switchModify all read MessageSwitch from three
     * paths.
     */
    @GET("api/message/switch/list")
    suspend fun getMessageSwitchList(): MessageSwitch

    /**
     * Sends the star_key, star_value and auto_kid strings plus page and size.
     */
    @GET("api/multiples")
    suspend fun getMultiples(@Query("star_key") starKey: String, @Query("star_value") starValue: String, @Query("auto_kid") autoKid: String, @Query("page") page: Int, @Query("size") size: Int): MultipleWrapper

    /**
     * Returns the whole envelope with BalanceWrapper data.
     */
    @GET("api/my/balance")
    suspend fun getMyBalance(): HttpResult<BalanceWrapper>

    /**
     * Returns the whole envelope with MyFamilyInfoWrapper data.
     */
    @GET("api/my/family")
    suspend fun getMyFamily(): HttpResult<MyFamilyInfoWrapper>

    /**
     * Takes no parameters and is read as VisitorWrapper; getVisitorList returns an envelope of
     * VisitListWrapper instead.
     */
    @GET("api/my/visit/list")
    suspend fun getMyVisitList(): VisitorWrapper

    /**
     * Paged by page and size within one family_id.
     */
    @GET("api/notice/list")
    suspend fun getNoticeList(@Query("family_id") familyId: String, @Query("page") page: Int, @Query("size") size: Int): HttpResult<FamilyNoticeWrapper>

    /**
     * Keyed by cos_id with page and size. getYcCosplayAlbum has the same shape on the yc path.
     */
    @GET("api/oc/cosplay/album")
    suspend fun getOcCosplayAlbum(@Query("cos_id") cosId: String, @Query("page") page: Int, @Query("size") size: Int): CosplayAlbum

    /**
     * Keyed by oc_id. ycIndexPageInfo posts yc_id and returns the same YcOcInfo type.
     */
    @GET("api/oc/index/page/info")
    suspend fun getOcIndexPageInfo(@Query("oc_id") ocId: String): YcOcInfo

    /**
     * Keyed by star_id and paged by page and size.
     */
    @GET("api/office/emoticon/list")
    fun getOfficeEmoticonList(@Query("star_id") starId: String, @Query("page") page: Int, @Query("size") size: Int): Observable<HttpResult<EmoticonLibWrapper>>

    /**
     * Keyed by user_id and carrying OrderGoing.
     */
    @GET("api/order/going")
    fun getOrderGoing(@Query("user_id") userId: String): Observable<HttpResult<OrderGoing>>

    /**
     * Needs member_id, family_id and family_space_id, and returns the envelope rather than the
     * bare PersonalCPWrapper.
     */
    @GET("api/other/member/info")
    suspend fun getOtherMemberInfo(@Query("member_id") memberId: String, @Query("family_id") familyId: String, @Query("family_space_id") familySpaceId: String): HttpResult<PersonalCPWrapper>

    /**
     * pay_type is a String, while id and from form the same pair as getAliPayUrl; the result
     * carries WxPayParams.
     */
    @GET("api/pay/params")
    fun getPayParams(@Query("pay_type") payType: String, @Query("id") id: Int, @Query("from") from: String): Observable<HttpResult<WxPayParams>>

    /**
     * Keyed by bg_url, with nullable data; deletePersonalBg removes an entry by its Int bg_id.
     */
    @GET("api/personal/bgs")
    suspend fun getPersonalBgs(@Query("bg_url") bgUrl: String): HttpResult<PersonalBackgroundList?>

    /**
     * Keyed by user_id alone and read as PersonalCPWrapper.
     */
    @GET("api/personal/cp/info")
    suspend fun getPersonalCPInfo(@Query("user_id") userId: String): PersonalCPWrapper

    /**
     * Sends star_key and star_value with page and size, and is read as PraiseWrapper.
     */
    @GET("api/praises")
    suspend fun getPraises(@Query("star_key") starKey: String, @Query("star_value") starValue: String, @Query("page") page: Int, @Query("size") size: Int): PraiseWrapper

    /**
     * Takes no parameters and is read as PrivateCosplayWrapper.
     */
    @GET("api/private/cosplay/list")
    suspend fun getPrivateCosplayList(): PrivateCosplayWrapper

    /**
     * Keyed by user_id and carrying PrivateIntimacy.
     */
    @GET("api/private/intimacy")
    fun getPrivateIntimacy(@Query("user_id") userId: String): Observable<HttpResult<PrivateIntimacy>>

    /**
     * gender and kind are Ints, and tags, level, years, constellation and is_online are Strings.
     * All seven go into the query.
     */
    @GET("api/random/match/cards")
    suspend fun getRandomMatchCards(@Query("gender") gender: Int, @Query("tags") tags: String, @Query("level") level: String, @Query("years") years: String, @Query("constellation") constellation: String, @Query("kind") kind: Int, @Query("is_online") isOnline: String): RandomMatchCards

    /**
     * Takes no parameters and carries RealFriendWrapper.
     */
    @GET("api/real/friends")
    fun getRealFriends(): Observable<HttpResult<RealFriendWrapper>>

    /**
     * Paged by page and page_size. searchFamily takes a keyword and returns the same
     * RecommendFamilyWrapper type.
     */
    @GET("api/recommend/family")
    suspend fun getRecommendFamily(@Query("page") page: Int, @Query("page_size") pageSize: Int): HttpResult<RecommendFamilyWrapper>

    /**
     * getRedPacketInfo and getRedPacketMembers both take only red_packet_id.
     */
    @GET("api/red/packet/info")
    suspend fun getRedPacketInfo(@Query("red_packet_id") redPacketId: String): RedPacketInfoWrapper

    /**
     * Keyed by red_packet_id and read as RedPacketMemberWrapper.
     */
    @GET("api/red/packet/members")
    suspend fun getRedPacketMembers(@Query("red_packet_id") redPacketId: String): RedPacketMemberWrapper

    /**
     * The envelope's data is a String-to-String map, with no bean type in between.
     */
    @GET("api/guide/reduce/reason")
    suspend fun getReduceReason(@Query("gtpl_id") gtplId: String): HttpResult<Map<String, String>>

    /**
     * The ring-skin list reads the same bare FamilyMarket list type as the other two skin lists.
     */
    @GET("api/ring/skins")
    suspend fun getRingSkins(): List<FamilyMarKetWrapper.FamilyMarket>

    /**
     * first and second are Strings, and the envelope carries RolePlayingChoose.
     */
    @GET("api/role/choose")
    suspend fun getRoleChoose(@Query("first") first: String, @Query("second") second: String): HttpResult<RolePlayingChoose>

    /**
     * Uses cursor instead of page, sent as a String together with name, tag_name, content and
     * sort. The data type is nullable.
     */
    @GET("api/role/comment/list")
    suspend fun getRoleCommentList(@Query("name") name: String, @Query("tag_name") tagName: String, @Query("content") content: String, @Query("sort") sort: String, @Query("cursor") cursor: String): HttpResult<CosplayCommentWrapper?>

    /**
     * Sends name, tag and keyword, and the data type is nullable.
     */
    @GET("api/role/comment/tag/list")
    suspend fun getRoleCommentTagList(@Query("name") name: String, @Query("tag") tag: String, @Query("keyword") keyword: String): HttpResult<CosplayCommentTagWrapper?>

    /**
     * A GET with the same Int parameters and DynamicList result that dynamicWrapper posts as form
     * fields.
     */
    @GET("api/role/dynamic/wrapper")
    suspend fun getRoleDynamicWrapper(@Query("star_key") starKey: Int, @Query("star_value") starValue: Int, @Query("clerk_id") clerkId: Int, @Query("size") size: Int, @Query("dynamic_id") dynamicId: String): DynamicList

    /**
     * Sends three String query parameters and carries RoleHomeJump.
     */
    @GET("api/role/home/jump")
    fun getRoleHomeJump(@Query("star_key") starKey: String, @Query("star_value") starValue: String, @Query("uuid") uuid: String): Observable<HttpResult<RoleHomeJump>>

    /**
     * Takes no parameters and returns the envelope with TalentRolesListV2 data.
     */
    @GET("api/roles/list/v2")
    suspend fun getRolesListV2(): HttpResult<TalentRolesListV2>

    /**
     * Keyed by goods_id and carrying ShareContent.
     */
    @GET("api/share/content")
    fun getShareContent(@Query("goods_id") goodsId: String): Observable<HttpResult<ShareContent>>

    /**
     * Takes no parameters and carries ShieldUserWrapper.
     */
    @GET("api/shield/user/list")
    fun getShieldUserList(): Observable<HttpResult<ShieldUserWrapper>>

    /**
     * Keyed by value, returning an envelope of ImSunid. getUserSnuid and getUserSnuidV2 are keyed
     * by user_id instead.
     */
    @GET("api/snuid")
    suspend fun getSnuid(@Query("value") value: String): HttpResult<ImSunid>

    /**
     * Returns the whole envelope with StaffApplyPageInfo data.
     */
    @GET("api/staff/apply/page/info")
    suspend fun getStaffApplyPageInfo(): HttpResult<StaffApplyPageInfo>

    /**
     * Takes no parameters and is read as StaffTags.
     */
    @GET("api/staff/available/tags")
    suspend fun getStaffAvailableTags(): StaffTags

    /**
     * Returns the whole envelope with StaffIndexV2 data.
     */
    @GET("api/staff/index/v2")
    suspend fun getStaffIndexV2(): HttpResult<StaffIndexV2>

    /**
     * Takes no parameters and is read as StaffSettingInfo.
     */
    @GET("api/staff/setting/info")
    suspend fun getStaffSettingInfo(): StaffSettingInfo

    /**
     * The body is read as the StarCertification type nested in CertificationPassedDialog.
     */
    @GET("api/star/certification")
    suspend fun getStarCertification(): CertificationPassedDialog.StarCertification

    /**
     * Keyed by name and carrying StarCosPoint.
     */
    @GET("api/star/cos/point")
    fun getStarCosPoint(@Query("name") name: String): Observable<HttpResult<StarCosPoint>>

    /**
     * Takes no parameters and is read as SugarInfo, the same type that exchangeBySugar returns.
     */
    @GET("api/sugar/info")
    suspend fun getSugarInfo(): SugarInfo

    /**
     * Keyed by group_id and read as SweetUpgradeInfo.
     */
    @GET("api/sweetness")
    suspend fun getSweetness(@Query("group_id") groupId: String): SweetUpgradeInfo

    /**
     * Reads the same MessageSwitch type as getMessageSwitchList, from the switch/list path.
     */
    @GET("api/switch/list")
    suspend fun getSwitchList(): MessageSwitch

    /**
     * order_id is an Int sent as decimal text, and the result is the ChatPrice type that
     * getChatPrice also returns.
     */
    @GET("api/talent/price")
    suspend fun getTalentPrice(@Query("order_id") orderId: Int): ChatPrice

    /**
     * Keyed by theater_id and carrying TheaterWrapper.
     */
    @GET("api/theater/preview")
    fun getTheaterPreview(@Query("theater_id") theaterId: String): Observable<HttpResult<TheaterWrapper>>

    /**
     * Keyed by the String star_key and star_value pair and read as CosplayTopInfo.
     */
    @GET("api/top/info")
    suspend fun getTopInfo(@Query("star_key") starKey: String, @Query("star_value") starValue: String): CosplayTopInfo

    /**
     * Takes no parameters, unlike getCharmRank, and is read as TotalCharmRankWrapper.
     */
    @GET("api/total/charm/rank")
    suspend fun getTotalCharmRank(): TotalCharmRankWrapper

    /**
     * Keyed by gtpl_id, like getReduceReason, and carrying TrainListWrapper.
     */
    @GET("api/dg/guide/detail")
    suspend fun getTrainDetail(@Query("gtpl_id") gtplId: String): HttpResult<TrainListWrapper>

    /**
     * Keyed by group_id and read as UserIdentity.
     */
    @GET("api/user/identity")
    suspend fun getUserIdentity(@Query("group_id") groupId: String): UserIdentity

    /**
     * The suspend v2 form, keyed by user_id and read as bare ImSunid.
     */
    @GET("api/user/snuid/v2")
    suspend fun getUserSnuidV2(@Query("user_id") userId: String): ImSunid

    /**
     * The Observable form, keyed by user_id and wrapping ImSunid in the envelope.
     */
    @GET("api/user/snuid")
    fun getUserSnuid(@Query("user_id") userId: String): Observable<HttpResult<ImSunid>>

    /**
     * Takes no parameters and carries IsUpgrade.
     */
    @GET("api/user/upgrade/state")
    fun getUserUpgradeState(): Observable<HttpResult<IsUpgrade>>

    /**
     * Paged by page alone, and the data type is nullable.
     */
    @GET("api/verified/talent/list")
    suspend fun getVerifiedTalentList(@Query("page") page: Int): HttpResult<VerifiedTalentWrapper?>

    /**
     * type is an Int sent as decimal text, and the envelope carries ContactVirtualFriendWrapper.
     */
    @GET("api/virtual/friends")
    fun getVirtualFriends(@Query("type") type: Int): Observable<HttpResult<ContactVirtualFriendWrapper>>

    /**
     * Returns the envelope with VisitListWrapper data, which differs from getMyVisitList's bare
     * VisitorWrapper.
     */
    @GET("api/visitor/list")
    suspend fun getVisitorList(): HttpResult<VisitListWrapper>

    /**
     * The yc twin of getOcCosplayAlbum, with the same cos_id, page and size parameters.
     */
    @GET("api/yc/cosplay/album")
    suspend fun getYcCosplayAlbum(@Query("cos_id") cosId: String, @Query("page") page: Int, @Query("size") size: Int): CosplayAlbum

    /**
     * Keyed by yc_id and paged by page and size.
     */
    @GET("api/yc/dynamic/list")
    suspend fun getYcDynamicList(@Query("yc_id") ycId: String, @Query("page") page: Int, @Query("size") size: Int): YcOcDynamicList

    /**
     * A POST that only reads status: it sends user_id as a form field and carries ChatStatus back.
     */
    @FormUrlEncoded
    @POST("api/group/chat/status")
    fun groupChatStatus(@Field("user_id") userId: String): Observable<HttpResult<ChatStatus>>

    /**
     * Posts image_id and star_id, and the envelope carries EmoticonSelectResult.
     */
    @FormUrlEncoded
    @POST("api/emoticon/lib/import")
    fun importEmoticonLib(@Field("image_id") imageId: String, @Field("star_id") starId: String): Observable<HttpResult<EmoticonSelectResult>>

    /**
     * The three install calls mirror the buy calls; only the ring skin also sends cp_id and
     * cp_type.
     */
    @FormUrlEncoded
    @POST("api/install/enter/anim/skin")
    suspend fun installEnterAnimSkin(@Field("id") id: String): InstallSkinResult

    /**
     * Same shape as installEnterAnimSkin, posted to the head-wear path.
     */
    @FormUrlEncoded
    @POST("api/install/head/wear/skin")
    suspend fun installHeadWearSkin(@Field("id") id: String): InstallSkinResult

    /**
     * Needs cp_id and cp_type as well as id. cp_type is sent as decimal text, and
     * uninstallRingSkin takes the same three fields.
     */
    @FormUrlEncoded
    @POST("api/install/ring/skin")
    suspend fun installRingSkin(@Field("id") id: String, @Field("cp_id") cpId: String, @Field("cp_type") cpType: Int): InstallSkinResult

    /**
     * user_ids is one String, so the caller joins any several ids into it before the call.
     */
    @FormUrlEncoded
    @POST("api/dd/friends/invite")
    suspend fun inviteDDFriends(@Field("user_ids") userIds: String, @Field("family_id") familyId: String): Any?

    @GET("api/is/order/commented")
    suspend fun isOrderCommented(@Query("order_id") orderId: String): OrderComment

    /**
     * The body is read as a bare Boolean.
     */
    @GET("api/is/staff")
    suspend fun isStaff(): Boolean

    /**
     * Posts family_id with cp_id and returns Any?.
     */
    @FormUrlEncoded
    @POST("api/family/join")
    suspend fun joinFamily(@Field("family_id") familyId: String, @Field("cp_id") cpId: String): Any?

    @GET("api/beats")
    fun loadBeats(@Query("page") page: Int): Observable<HttpResult<Void>>

    /**
     * Takes no parameters. updateSplashADSwitch returns the same DataResult type.
     */
    @GET("api/defaults")
    fun loadDefaults(): Observable<HttpResult<DataResult>>

    /**
     * Takes the same three fields as addContactGroup but returns Any?, so the caller gets no group
     * back.
     */
    @FormUrlEncoded
    @POST("api/contact/group/modify")
    suspend fun modifyContactGroup(@Field("group_id") groupId: String, @Field("action_type") actionType: String, @Field("group_name") groupName: String): Any?

    @FormUrlEncoded
    @POST("api/im/comment/modify")
    suspend fun modifyIMComment(@Field("comment_id") commentId: String, @Field("star") star: String): ModifyIMComment

    /**
     * action_type is a String here, and the result is OrderLaveTime.
     */
    @FormUrlEncoded
    @POST("api/order/modify")
    suspend fun modifyOrder(@Field("order_id") orderId: String, @Field("action_type") actionType: String): OrderLaveTime

    /**
     * Posts order_id and carries Void data.
     */
    @FormUrlEncoded
    @POST("api/notify/cancel/pay")
    fun notifyCancelPay(@Field("order_id") orderId: String): Observable<HttpResult<Void>>

    /**
     * Declared nullable, so a caller has to handle a null OpenFamilyRedPacket.
     */
    @FormUrlEncoded
    @POST("api/red/packet/open")
    suspend fun openRedPacket(@Field("red_packet_id") redPacketId: String, @Field("user_id") userId: String, @Field("family_id") familyId: String): OpenFamilyRedPacket?

    @FormUrlEncoded
    @POST("api/operate/splash/image")
    fun operateSplashImage(@Field("type") type: String, @Field("icon") icon: String, @Field("icon_id") iconId: Int): Observable<HttpResult<String>>

    /**
     * Posts order_id and returns Any?.
     */
    @FormUrlEncoded
    @POST("api/order/finished")
    suspend fun orderFinished(@Field("order_id") orderId: String): Any?

    @FormUrlEncoded
    @POST("api/cosplay/bg/info")
    suspend fun postCosplayBgInfo(@Field("oc_id") ocId: String, @Field("bg_url") bgUrl: String): Any?

    @FormUrlEncoded
    @POST("api/cosplay/unfollow")
    suspend fun unfollowCosplay(@Field("c_id") cId: String): Any?

    @FormUrlEncoded
    @POST("api/role/bg/info")
    suspend fun postRoleBgInfo(@Field("star_key") starKey: Int, @Field("star_value") starValue: Int, @Field("bg_url") bgUrl: String, @Field("key") key: String): BackgroundImgBean

    /**
     * The same report as ApiService.uploadShareInfo.
     */
    @FormUrlEncoded
    @POST("/api/share/usershareinfo")
    fun postShareInfo(@Field("share_type") platform: String, @Field("title") goodsName: String, @Field("tbk_pwd") tbkPwd: String,
                      @Field("price") goodsPrice: String, @Field("mini_price") rushPrice: String): Observable<HttpResult<Any>>

    /**
     * status is posted as a String and the envelope carries Void data. Like the other relative
     * paths here, it resolves below the base URL, unlike postShareInfo's slash-led path.
     */
    @FormUrlEncoded
    @POST("api/switch/order/status")
    suspend fun postSwitchOrderStatus(@Field("status") status: String): HttpResult<Void>

    /**
     * The caller's map is posted unchanged, and the result is only an envelope with Void data.
     */
    @FormUrlEncoded
    @POST("api/update/payment/type")
    suspend fun postUpdatePaymentType(@FieldMap map: Map<String, String>): HttpResult<Void>

    /**
     * is_follow is an Int sent as decimal text next to snuid. postUserFollowStateById sends snuid
     * alone.
     */
    @FormUrlEncoded
    @POST("api/user/follow/state")
    suspend fun postUserFollowState(@Field("snuid") snuid: String, @Field("is_follow") isFollow: Int): HttpResult<Void>

    /**
     * Posts snuid alone to the by/id path and carries Void data.
     */
    @FormUrlEncoded
    @POST("api/user/follow/state/by/id")
    suspend fun postUserFollowStateById(@Field("snuid") snuid: String): HttpResult<Void>

    /**
     * pics, audio and video are single Strings, so any media list travels as one value per field.
     */
    @FormUrlEncoded
    @POST("api/publish/beat")
    fun publishBeat(@Field("content") content: String, @Field("pics") pics: String, @Field("audio") audio: String, @Field("video") video: String): Observable<HttpResult<CommentOrZanWrapper>>

    /**
     * Posts star_key, star_value and content as Strings and returns Any?.
     */
    @FormUrlEncoded
    @POST("api/publish/cos/play/dynamic")
    suspend fun publishCosPlayDynamic(@Field("star_key") starKey: String, @Field("star_value") starValue: String, @Field("content") content: String): Any?

    @FormUrlEncoded
    @POST("api/staff/info")
    suspend fun putStaffInfo(@FieldMap map: Map<String, String>): StaffInfoUpdate

    /**
     * Posts a caller-built map and returns Any?. putTalentVerify posts its map and returns
     * TalentInfo inside the envelope.
     */
    @FormUrlEncoded
    @POST("api/talent/edit")
    suspend fun putTalentEdit(@FieldMap map: Map<String, String>): Any?

    @FormUrlEncoded
    @POST("api/talent/verify")
    suspend fun putTalentVerify(@FieldMap map: Map<String, String>): HttpResult<TalentInfo>

    /**
     * from is an Int here, while the payment calls send from as a String.
     */
    @FormUrlEncoded
    @POST("api/all/im/message/read")
    fun readAllImMessage(@Field("user_id") userId: String, @Field("from") from: Int): Observable<HttpResult<Void>>

    /**
     * Posts content together with the same agree field that agreeFamilyApply sends.
     */
    @FormUrlEncoded
    @POST("api/family/apply/refuse")
    suspend fun refuseFamilyApply(@Field("family_id") familyId: String, @Field("content") content: String, @Field("agree") agree: Int): RefuseApply

    /**
     * Needs beat_id and id, and returns the CommentOrZanWrapper type that publishBeat also
     * carries.
     */
    @FormUrlEncoded
    @POST("api/comment/remove")
    fun removeComment(@Field("beat_id") beatId: String, @Field("id") id: String): Observable<HttpResult<CommentOrZanWrapper>>

    /**
     * A POST that sends id as decimal text and returns the envelope with
     * StaffAutoReplyDetailWrapper.
     */
    @FormUrlEncoded
    @POST("api/request/auto/reply/detail")
    suspend fun requestAutoReplyDetail(@Field("id") id: Int): HttpResult<StaffAutoReplyDetailWrapper>

    @POST("api/request/auto/reply/list")
    suspend fun requestAutoReplyList(): HttpResult<AutoReplyList>

    /**
     * Another field-less POST with an empty body, carrying StaffCafeIndex.
     */
    @POST("api/request/cafe/guest/subtitle")
    suspend fun requestCafeGuestSubtitle(): HttpResult<StaffCafeIndex>

    /**
     * Posts star_key, star_value and clerk_id as Ints, and is read as RoleIndexPageInfo.
     */
    @FormUrlEncoded
    @POST("api/role/index/page/info")
    suspend fun roleIndexPageInfo(@Field("star_key") starKey: Int, @Field("star_value") starValue: Int, @Field("clerk_id") clerkId: Int): RoleIndexPageInfo

    /**
     * Keyed by keyword, with Void data, so only the envelope's status comes back.
     */
    @GET("api/search")
    fun search(@Query("keyword") keyword: String): Observable<HttpResult<Void>>

    /**
     * Keyed by keyword, and returns an envelope of SearchCPWrapper.
     */
    @GET("api/cp/search")
    suspend fun searchCP(@Query("keyword") keyword: String): HttpResult<SearchCPWrapper>

    /**
     * Sends star_id, keyword, type and image_id, and carries SearchEmoticonWrapper.
     */
    @GET("api/emoticon/list/search")
    fun searchEmoticonList(@Query("star_id") starId: String, @Query("keyword") keyword: String, @Query("type") type: Int, @Query("image_id") imageId: String): Observable<HttpResult<SearchEmoticonWrapper>>

    /**
     * Takes keyword with page and page_size, and returns the same RecommendFamilyWrapper type as
     * getRecommendFamily.
     */
    @GET("api/family/search")
    suspend fun searchFamily(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("page_size") pageSize: Int): HttpResult<RecommendFamilyWrapper>

    /**
     * Paged by page alone, and returns an envelope of SearchWrapper.
     */
    @GET("api/live/star/search")
    suspend fun searchLiveStar(@Query("keyword") keyword: String, @Query("page") page: Int): HttpResult<SearchWrapper>

    /**
     * page and size are Strings here, sent exactly as the caller formats them.
     */
    @GET("api/staff/v2/search")
    suspend fun searchStaffV2(@Query("keyword") keyword: String, @Query("page") page: String, @Query("size") size: String): HttpResult<SearchStaffWrapperV2>

    /**
     * Keyed by key and read as TalentRolesWrapper.
     */
    @GET("api/talent/roles/search")
    suspend fun searchTalentRoles(@Query("key") key: String): TalentRolesWrapper

    /**
     * A POST whose body is read as a bare Boolean.
     */
    @FormUrlEncoded
    @POST("api/clerk/behavior/send")
    suspend fun sendClerkBehavior(@Field("clerk_tag_id") clerkTagId: String): Boolean

    /**
     * This overload sends room_id and count. The one below posts gift_id, user_id, is_free,
     * day_type and cp_id to the same path; both return an envelope of LiveGiftSend.
     */
    @FormUrlEncoded
    @POST("api/family/gift/send")
    suspend fun sendFamilyGift(@Field("family_id") familyId: String, @Field("room_id") roomId: String, @Field("count") count: Int): HttpResult<LiveGiftSend>

    /**
     * The second overload for the family gift path, with is_free and day_type as decimal text.
     */
    @FormUrlEncoded
    @POST("api/family/gift/send")
    suspend fun sendFamilyGift(@Field("family_id") familyId: String, @Field("gift_id") giftId: String, @Field("user_id") userId: String, @Field("is_free") isFree: Int, @Field("day_type") dayType: Int, @Field("cp_id") cpId: String): HttpResult<LiveGiftSend>

    /**
     * is_free is a String here, while sendOcYcGift sends it as an Int.
     */
    @FormUrlEncoded
    @POST("api/gift/send")
    fun sendGift(@Field("user_id") userId: String, @Field("gift_id") giftId: String, @Field("is_free") isFree: String, @Field("order_id") orderId: String, @Field("key") key: String, @Field("value") value: String): Observable<HttpResult<SendGift>>

    /**
     * count and type are Ints sent as decimal text, and the envelope carries LiveGiftSend.
     */
    @FormUrlEncoded
    @POST("api/group/gift/send")
    suspend fun sendGroupGift(@Field("gift_id") giftId: String, @Field("room_id") roomId: String, @Field("user_id") userId: String, @Field("count") count: Int, @Field("type") type: Int): HttpResult<LiveGiftSend>

    /**
     * This overload sends amount and returns the envelope. The one below uses the same path with
     * red_money and red_count and returns a bare FamilyRedPacket.
     */
    @FormUrlEncoded
    @POST("api/red/packet/send")
    suspend fun sendRedPacket(@Field("family_id") familyId: String, @Field("user_id") userId: String, @Field("amount") amount: String, @Field("message") message: String): HttpResult<FamilyRedPacket>

    /**
     * Sends family_no, red_money and red_count in place of amount, and reads the bare
     * FamilyRedPacket.
     */
    @FormUrlEncoded
    @POST("api/red/packet/send")
    suspend fun sendRedPacket(@Field("family_id") familyId: String, @Field("family_no") familyNo: String, @Field("red_money") redMoney: String, @Field("red_count") redCount: String, @Field("user_id") userId: String, @Field("message") message: String): FamilyRedPacket

    /**
     * state is an Int sent as decimal text, and the envelope carries Void data.
     */
    @FormUrlEncoded
    @POST("api/current/cp/set")
    suspend fun setCurrentCP(@Field("cp_id") cpId: String, @Field("state") state: Int): HttpResult<Void>

    /**
     * Posts user_id with person_key and returns Any?.
     */
    @FormUrlEncoded
    @POST("api/live/cosplay/set")
    suspend fun setLiveCosplay(@Field("user_id") userId: String, @Field("person_key") personKey: String): Any?

    @FormUrlEncoded
    @POST("api/message/notice/status/set")
    fun setMessageNoticeStatus(@Field("status") status: Int): Observable<HttpResult<ImNoticeSwitch>>

    /**
     * is_top is a String here, not an Int, and is sent exactly as given.
     */
    @FormUrlEncoded
    @POST("api/star/or/theater/top/set")
    suspend fun setStarOrTheaterTop(@Field("group_id") groupId: String, @Field("person_id") personId: String, @Field("person_type") personType: String, @Field("is_top") isTop: String): Any?

    @FormUrlEncoded
    @POST("api/top/set")
    suspend fun setTop(@Field("family_id") familyId: String, @Field("notice_id") noticeId: String): HttpResult<Void>

    /**
     * The counterpart of setTop, with the same family_id and notice_id fields.
     */
    @FormUrlEncoded
    @POST("api/un/top/set")
    suspend fun setUnTop(@Field("family_id") familyId: String, @Field("notice_id") noticeId: String): HttpResult<Void>

    /**
     * is_admin is an Int sent as decimal text, next to compare_to.
     */
    @FormUrlEncoded
    @POST("api/shield/user")
    fun shieldUser(@Field("user_id") userId: String, @Field("is_admin") isAdmin: Int, @Field("compare_to") compareTo: String): Observable<HttpResult<ShieldResult>>

    /**
     * id is an Int sent as decimal text, and the envelope carries Void data.
     */
    @FormUrlEncoded
    @POST("api/clerk/sign")
    suspend fun signClerk(@Field("id") id: Int): HttpResult<Void>

    /**
     * Unlike the payment lookups, id is a String here; the result carries VipPackageSign.
     */
    @FormUrlEncoded
    @POST("api/package/sign")
    fun signPackage(@Field("id") id: String, @Field("from") from: String, @Field("type") type: String): Observable<HttpResult<VipPackageSign>>

    /**
     * Posts only from and carries Void data.
     */
    @FormUrlEncoded
    @POST("api/statistics/enter/times")
    fun statisticsEnterTimes(@Field("from") from: String): Observable<HttpResult<Void>>

    /**
     * Posts a caller-built map and reads the same MessageSwitch type that the switch lists return.
     */
    @FormUrlEncoded
    @POST("api/modify/switch")
    suspend fun switchModify(@FieldMap map: Map<String, String>): MessageSwitch

    /**
     * The Observable overload sends user_id, message_type and message. The suspend overload below
     * posts different fields to the same path.
     */
    @FormUrlEncoded
    @POST("api/im/message/sync")
    fun syncImMessage(@Field("user_id") userId: String, @Field("message_type") messageType: String, @Field("message") message: String): Observable<HttpResult<Void>>

    /**
     * Sends family_id, msg_id, sender_id and content, and returns the envelope with Void data.
     */
    @FormUrlEncoded
    @POST("api/im/message/sync")
    suspend fun syncImMessage(@Field("family_id") familyId: String, @Field("msg_id") msgId: String, @Field("sender_id") senderId: String, @Field("content") content: String): HttpResult<Void>

    /**
     * Posts image_url and nick, and carries Void data.
     */
    @FormUrlEncoded
    @POST("api/im/user/info/sync")
    fun syncImUserInfo(@Field("image_url") imageUrl: String, @Field("nick") nick: String): Observable<HttpResult<Void>>

    /**
     * All five fields are required Strings, and the result is read as SyncMsg.
     */
    @FormUrlEncoded
    @POST("api/virtual/message/sync")
    suspend fun syncVirtualMessage(@Field("user_id") userId: String, @Field("content") content: String, @Field("order_id") orderId: String, @Field("group_id") groupId: String, @Field("message_type") messageType: String): SyncMsg

    /**
     * Sends person_json as one String, the same field name that deleteContacts uses.
     */
    @FormUrlEncoded
    @POST("api/take/in/group")
    suspend fun takeInGroup(@Field("group_id") groupId: String, @Field("person_json") personJson: String): Any?

    @FormUrlEncoded
    @POST("api/o/cosplay/unfollow")
    suspend fun unfollowOCosplay(@Field("c_id") cId: String): Any?

    @FormUrlEncoded
    @POST("api/y/cosplay/unfollow")
    suspend fun unfollowYCosplay(@Field("c_id") cId: String): Any?

    @FormUrlEncoded
    @POST("api/uninstall/enter/anim/skin")
    suspend fun uninstallEnterAnimSkin(@Field("id") id: String): SkinActionResult

    /**
     * Same shape as uninstallEnterAnimSkin, for head-wear skins.
     */
    @FormUrlEncoded
    @POST("api/uninstall/head/wear/skin")
    suspend fun uninstallHeadWearSkin(@Field("id") id: String): SkinActionResult

    /**
     * Needs id, cp_id and cp_type, the same fields as installRingSkin.
     */
    @FormUrlEncoded
    @POST("api/uninstall/ring/skin")
    suspend fun uninstallRingSkin(@Field("id") id: String, @Field("cp_id") cpId: String, @Field("cp_type") cpType: Int): SkinActionResult

    /**
     * Posts clerk_id, head_img and nick, and carries Void data.
     */
    @FormUrlEncoded
    @POST("api/anonymous/update")
    fun updateAnonymous(@Field("clerk_id") clerkId: String, @Field("head_img") headImg: String, @Field("nick") nick: String): Observable<HttpResult<Void>>

    /**
     * Posts a caller-built map and gets back the updated Clerk inside the envelope.
     */
    @FormUrlEncoded
    @POST("api/clerk/info/update")
    fun updateClerkInfo(@FieldMap map: Map<String, String>): Observable<HttpResult<Clerk>>

    /**
     * Posts cp_bg to api/cp/home/bg/update, while ApiService2 posts bg_img to the oc/yc path; both
     * return CPHomeBgResult.
     */
    @FormUrlEncoded
    @POST("api/cp/home/bg/update")
    suspend fun updateCpHomeBg(@Field("cp_id") cpId: String, @Field("cp_bg") cpBg: String): CPHomeBgResult

    /**
     * Posts one json String and reads the updated EmoWrapper.
     */
    @FormUrlEncoded
    @POST("api/emo/list/update")
    suspend fun updateEmoList(@Field("json") json: String): EmoWrapper

    /**
     * Posts a caller-built map, and the envelope carries Void data.
     */
    @FormUrlEncoded
    @POST("api/family/update")
    suspend fun updateFamily(@FieldMap map: Map<String, String>): HttpResult<Void>

    /**
     * Posts a caller-built map and carries Void data, unlike deleteFamilyCp, which returns a
     * DeleteCPResult.
     */
    @FormUrlEncoded
    @POST("api/family/cp/update")
    suspend fun updateFamilyCP(@FieldMap map: Map<String, String>): HttpResult<Void>

    /**
     * Identified by notice_id alone, with no family_id.
     */
    @FormUrlEncoded
    @POST("api/notice/update")
    suspend fun updateNotice(@Field("notice_id") noticeId: String, @Field("title") title: String, @Field("content") content: String): HttpResult<Void>

    /**
     * A field-less POST with an empty body, carrying DataResult.
     */
    @POST("api/splash/ad/switch/update")
    fun updateSplashADSwitch(): Observable<HttpResult<DataResult>>

    /**
     * Posts a caller-built map and is read as ModifySwitchResult, not MessageSwitch.
     */
    @FormUrlEncoded
    @POST("api/switch/list/update")
    suspend fun updateSwitchList(@FieldMap map: Map<String, String>): ModifySwitchResult

    /**
     * Posts yc_id with uploaded_path and returns Any?.
     */
    @FormUrlEncoded
    @POST("api/bg/info/upload")
    suspend fun uploadBgInfo(@Field("yc_id") ycId: String, @Field("uploaded_path") uploadedPath: String): Any?

    @FormUrlEncoded
    @POST("api/emoticon/upload")
    fun uploadEmoticon(@Field("data") data: String, @Field("star_id") starId: String, @Field("tags") tags: String, @Field("private") isPrivate: String): Observable<HttpResult<UploadMsg>>

    /**
     * A POST keyed by yc_id, reading the same YcOcInfo type as the GET getOcIndexPageInfo.
     */
    @FormUrlEncoded
    @POST("api/yc/index/page/info")
    suspend fun ycIndexPageInfo(@Field("yc_id") ycId: String): YcOcInfo

    /**
     * Takes no parameters and is read as LiveCheck.
     */
    @GET("api/theater/live/check")
    suspend fun checkLive(): LiveCheck

    /**
     * Keyed by theater_id and read as TheaterChargeStatus.
     */
    @GET("api/user/energy/theater/status")
    suspend fun theaterStatus(@Query("theater_id") theaterId: String): TheaterChargeStatus

    /**
     * id is nullable. A null id leaves the field out, so the form body is then empty.
     */
    @FormUrlEncoded
    @POST("api/yc/delete")
    suspend fun deleteYc(@Field("id") id: String?): CommonResponse

    /**
     * Retrofit leaves a null id out of the query, so null requests the bare path.
     */
    @GET("api/yc/delete/check")
    suspend fun checkDeleteYc(@Query("id") id: String?): DeleteOcYcResponse

    /**
     * followYcTag and cancelFollowYcTag each post one tag_id and return CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/yc/tag/follow")
    suspend fun followYcTag(@Field("tag_id") tagId: String): CommonResponse

    /**
     * The counterpart of followYcTag, with the same single field.
     */
    @FormUrlEncoded
    @POST("api/yc/tag/follow/cancel")
    suspend fun cancelFollowYcTag(@Field("tag_id") tagId: String): CommonResponse

    /**
     * getOcGiftList and getYcGiftList take one id and read OcYcGiftBeanWrapper from two paths.
     */
    @GET("api/oc/gift/list")
    suspend fun getOcGiftList(@Query("id") id: String): OcYcGiftBeanWrapper

    /**
     * The yc twin of getOcGiftList.
     */
    @GET("api/yc/gift/list")
    suspend fun getYcGiftList(@Query("id") id: String): OcYcGiftBeanWrapper

    /**
     * Keyed by yc_id and read as YcDetail.
     */
    @GET("api/yc/detail")
    suspend fun getYcDetail(@Query("yc_id") ycId: String): YcDetail

    /**
     * A null tab_id or type is left out of the URL. isAll goes out as true or false, and page and
     * size as decimal text.
     */
    @GET("api/yc/list")
    suspend fun getYcList(@Query("tab_id") tabId: String?, @Query("type") type: String?, @Query("is_all") isAll: Boolean,
                          @Query("page") page: Int, @Query("size") size: Int): YcActorBeanWrapper

    /**
     * Takes no parameters and is read as FollowTagBeanWrapper.
     */
    @GET("api/yc/tag/follow/list")
    suspend fun getFollowYcTags(): FollowTagBeanWrapper

    /**
     * tags is a List, so Retrofit adds one tags field per element; an empty list adds none, while
     * the other five fields are still sent.
     */
    @FormUrlEncoded
    @POST("api/yc/add")
    suspend fun addYc(@Field("star_id") starId: String, @Field("name") name: String, @Field("star_name") starName: String,
                      @Field("avatar") avatar: String, @Field("desc") desc: String, @Field("tags") tags: List<String>): com.ralteto.mobile.hhjz.ui.cosplay.bean.AddOrUpdateYcResponse

    /**
     * Same fields as addYc plus a nullable id, which is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("api/yc/update")
    suspend fun updateYc(@Field("id") id: String?, @Field("star_id") starId: String, @Field("name") name: String, @Field("star_name") starName: String,
                         @Field("avatar") avatar: String, @Field("desc") desc: String, @Field("tags") tags: List<String>): com.ralteto.mobile.hhjz.ui.cosplay.bean.AddOrUpdateYcResponse

    /**
     * Keyed by name, and the body is read as a bare list of SearchYcStar.
     */
    @GET("api/yc/star/search")
    suspend fun searchYcStarByName(@Query("name") name: String): List<SearchYcStar>

    /**
     * Keyed by name and paged by page and size.
     */
    @GET("api/yc/tag/search")
    suspend fun searchYcTagListByName(@Query("name") name: String, @Query("page") page: Int, @Query("size") size: Int): SearchYcTagBeanWrapper

    /**
     * topYcTag and cancelTopYcTag post the same tag_id and both return TopTagResult.
     */
    @FormUrlEncoded
    @POST("api/yc/tag/top")
    suspend fun topYcTag(@Field("tag_id") tagId: String): TopTagResult

    /**
     * The counterpart of topYcTag.
     */
    @FormUrlEncoded
    @POST("api/yc/tag/top/cancel")
    suspend fun cancelTopYcTag(@Field("tag_id") tagId: String): TopTagResult

    /**
     * The query parameter is called path and is sent as given; the result is a CommonResponse.
     */
    @GET("api/yc/oc/count/check")
    suspend fun checkAddYcOcCount(@Query("path") path: String): CommonResponse

    /**
     * Takes no parameters and is read as CheckIsAngel.
     */
    @GET("api/angel/check")
    suspend fun checkIsAngel(): CheckIsAngel

    /**
     * Paged by page and page_size, and returns the same AutoReplyList type as the field-less
     * requestAutoReplyList.
     */
    @GET("api/role/auto/reply/list")
    suspend fun getRoleAutoReplyList(@Query("page") page: Int, @Query("page_size") pageSize: Int): HttpResult<AutoReplyList>

    /**
     * Paged by page alone, returning an envelope of SubtitleWrapper.
     */
    @GET("api/cafe/view/list")
    suspend fun getCafeViewList(@Query("page") page: Int): HttpResult<SubtitleWrapper>

    /**
     * Takes no parameters and returns an envelope of CafeTopLiveWrapper.
     */
    @GET("api/live/list")
    suspend fun getLiveList(): HttpResult<CafeTopLiveWrapper>

    /**
     * id is an Int sent as decimal text, and the envelope carries Void data.
     */
    @FormUrlEncoded
    @POST("api/auto/reply/delete")
    suspend fun deleteAutoReply(@Field("id") id: Int): HttpResult<Void>

    /**
     * id, type, status and mode are Ints sent as decimal text, while list is one String that the
     * caller formats.
     */
    @FormUrlEncoded
    @POST("api/auto/reply/setting")
    suspend fun settingAutoReply(@Field("id") id: Int, @Field("type") type: Int, @Field("status") status: Int,
                                 @Field("mode") mode: Int, @Field("list") list: String): HttpResult<Void>

    /**
     * Posts role_id, role_name and role_desc, and returns the envelope with RolePlay data.
     */
    @FormUrlEncoded
    @POST("api/role/verify/add")
    suspend fun addRoleVerify(@Field("role_id") roleId: String, @Field("role_name") roleName: String, @Field("role_desc") roleDesc: String): HttpResult<RolePlay>

    /**
     * Removes a role verify entry by its Int id, and carries Void data.
     */
    @FormUrlEncoded
    @POST("api/role/verify/delete")
    suspend fun deleteRoleVerify(@Field("id") id: Int): HttpResult<Void>

    /**
     * Takes no parameters and returns an envelope of TalentGameWraper.
     */
    @GET("api/talent/game/list")
    suspend fun talentGameList(): HttpResult<TalentGameWraper>

    /**
     * Takes no parameters and returns an envelope of TalentIndexWrapper.
     */
    @GET("api/talent/index")
    suspend fun talentIndex(): HttpResult<TalentIndexWrapper>

    /**
     * Takes no parameters and returns an envelope of TalentVerifyList.
     */
    @GET("api/talent/verify/list")
    suspend fun talentVerify(): HttpResult<TalentVerifyList>

    /**
     * Posts name and description, and returns an envelope with the new RolePlay.
     */
    @FormUrlEncoded
    @POST("api/role/play/add")
    suspend fun addRolePlay(@Field("name") name: String, @Field("description") description: String): HttpResult<RolePlay>

    /**
     * Takes no parameters and returns an envelope of RolePlayList.
     */
    @GET("api/role/play/list")
    suspend fun getRolePlayList(): HttpResult<RolePlayList>

    /**
     * keyword, type and page are all Strings here.
     */
    @GET("api/staff/search")
    suspend fun searchStaff(@Query("keyword") keyword: String, @Query("type") type: String, @Query("page") page: String): HttpResult<SearchStaffWrapper>

    /**
     * Takes no parameters and returns an envelope of RecommendSettingWrapper.
     */
    @GET("api/user/recommend/setting")
    suspend fun getRecommendSetting(): HttpResult<RecommendSettingWrapper>

    /**
     * Posts key and status as Strings, and returns an envelope of RecommendSettingResult.
     */
    @FormUrlEncoded
    @POST("api/user/recommend/setting/update")
    suspend fun updateRecommendSetting(@Field("key") key: String, @Field("status") status: String): HttpResult<RecommendSettingResult>

    /**
     * Sends key and value as query parameters, returning an envelope of RoleInfosWrapper.
     */
    @GET("api/role/info")
    suspend fun getRoleInfo(@Query("key") key: String, @Query("value") value: String): HttpResult<RoleInfosWrapper>

    /**
     * Posts a caller-built map and returns an envelope of RoleVoiceResult.
     */
    @FormUrlEncoded
    @POST("api/role/info/update")
    suspend fun updateRoleInfo(@FieldMap map: Map<String, String>): HttpResult<RoleVoiceResult>

    /**
     * All seven fields are non-null Strings and are always sent, including voice_time, which is
     * text rather than a number.
     */
    @FormUrlEncoded
    @POST("api/role/star/apply")
    suspend fun commitStarApply(@Field("nick") nick: String, @Field("head_image") headImage: String, @Field("voice") voice: String,
                                @Field("voice_time") voiceTime: String, @Field("desc") desc: String, @Field("key") key: String,
                                @Field("value") value: String): HttpResult<StarApplyResult>
}
