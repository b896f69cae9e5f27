/*
 * Declares the app's remote endpoints as Retrofit method stubs. Each method's annotations give the
 * HTTP verb and the path, and say where every argument goes: a form field, a query parameter, a
 * field or query map, the request body or the whole URL. The generated proxy builds one request
 * per call. Most methods return an RxJava 2 Observable of HttpResult<T>, so the converter fills T
 * from the reply and a non-2xx status reaches the subscriber as an error. A few return a bare
 * bean, a raw ResponseBody or, for refreshToken, a Call. Paths with a leading slash resolve from
 * the host root while the others are appended to the base URL's path, so the two styles reach the
 * same endpoint only when the base URL has no path segment.
 */
package com.ralteto.mobile.hhjz.network;

import com.ralteto.mobile.hhjz.bean.CleanData;
import com.ralteto.mobile.hhjz.bean.FollowInterestTagWrapper;
import com.ralteto.mobile.hhjz.bean.NoticeResultWrapper;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.bean.PullResultWrapper;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.Result;
import com.ralteto.mobile.hhjz.bean.RoleWrapper;
import com.ralteto.mobile.hhjz.bean.SQBookInfo;
import com.ralteto.mobile.hhjz.bean.ShareResult;
import com.ralteto.mobile.hhjz.bean.StarConfig;
import com.ralteto.mobile.hhjz.bean.SyncAction;
import com.ralteto.mobile.hhjz.bean.Task;
import com.ralteto.mobile.hhjz.bean.Token;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.CurrencyRate;
import com.ralteto.mobile.hhjz.ui.common.bean.GameInfoWrapper;
import com.ralteto.mobile.hhjz.ui.common.bean.GameUUid;
import com.ralteto.mobile.hhjz.ui.common.bean.IsStaff;
import com.ralteto.mobile.hhjz.ui.common.StringHolder;
import com.ralteto.mobile.hhjz.ui.contact.bean.CHRWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGameWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.CircleOfFriendInfo;
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactFloatWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactInTheaterWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.DDMailWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.IntimacyConfigWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.IntimacyWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItemWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordPlanModifyResult;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordStatus;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordThesaurusWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendContactWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecordGroupWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.SendMePictureStatus;
import com.ralteto.mobile.hhjz.ui.contact.bean.SmallNoteBean;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosWatch;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayIconBean;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiInfo;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiManager;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonRoleWrapper;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonWrapper;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonsIndex;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.OfficialChat;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.OfficialEmoticonWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.AdActivityWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.Association;
import com.ralteto.mobile.hhjz.ui.flower.bean.BindResponse;
import com.ralteto.mobile.hhjz.ui.flower.bean.BindResult;
import com.ralteto.mobile.hhjz.ui.flower.bean.GoodsDetailsBean;
import com.ralteto.mobile.hhjz.ui.flower.bean.GoodsWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.GrailBean;
import com.ralteto.mobile.hhjz.ui.flower.bean.JDToBack;
import com.ralteto.mobile.hhjz.ui.flower.bean.KeyUrl;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrderWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareContent;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShoppingAppWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;
import com.ralteto.mobile.hhjz.ui.home.bean.BannerWrapper;
import com.ralteto.mobile.hhjz.ui.home.bean.BeginnerWrapper;
import com.ralteto.mobile.hhjz.ui.home.bean.CurrencyWrapper;
import com.ralteto.mobile.hhjz.ui.home.bean.PushBody;
import com.ralteto.mobile.hhjz.ui.home.bean.StarWrapper;
import com.ralteto.mobile.hhjz.ui.home.model.AllAdsModel;
import com.ralteto.mobile.hhjz.ui.home.model.MiniProgramBean;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.bean.LogOutBean;
import com.ralteto.mobile.hhjz.ui.login.bean.RegisterCheckCodeEntity;
import com.ralteto.mobile.hhjz.ui.login.bean.RegisterStarWrapper;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.ui.mine.VipPackageSign;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.AppUpdateBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.BookLetterWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.BuyDiamondWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.CharacterCompanionBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatBg;
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMailWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.DeliveryAddressEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.DiamondRecordWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.EmotionIconWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.EnableUpdateLocalCurrencyEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.FollowUserWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.FutureFriendClick;
import com.ralteto.mobile.hhjz.ui.mine.bean.FutureLetterPay;
import com.ralteto.mobile.hhjz.ui.mine.bean.GiftStarWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntityWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.HomeFutureWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.LetterStarWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.MailWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.MedalDetail;
import com.ralteto.mobile.hhjz.ui.mine.bean.MedalsWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageBoardWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageDetail;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageNum;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageStatus;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.MineDynamic;
import com.ralteto.mobile.hhjz.ui.mine.bean.MyAddressInfoWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.NoticeWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.PackageAgreement;
import com.ralteto.mobile.hhjz.ui.mine.bean.PayUrl;
import com.ralteto.mobile.hhjz.ui.mine.bean.PhoneToken;
import com.ralteto.mobile.hhjz.ui.mine.bean.PostGiftOrder;
import com.ralteto.mobile.hhjz.ui.mine.bean.PostGiftWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.PostNotice;
import com.ralteto.mobile.hhjz.ui.mine.bean.PowerCopyWritingConfig;
import com.ralteto.mobile.hhjz.ui.mine.bean.SignLetterResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffSettingInfo;
import com.ralteto.mobile.hhjz.ui.mine.bean.StampCount;
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus;
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitorNum;
import com.ralteto.mobile.hhjz.ui.mine.bean.WelfareWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams;
import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionWrapper;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishTagWrapper;
import com.ralteto.mobile.hhjz.ui.publish.bean.SnsPostWrapper;
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeWrapper;
import com.ralteto.mobile.hhjz.ui.record.bean.GiftListWrapper;
import com.ralteto.mobile.hhjz.ui.record.bean.OpenGift;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketWrapper;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyWrapper;
import com.ralteto.mobile.hhjz.ui.record.bean.SignGift;
import com.ralteto.mobile.hhjz.ui.role.bean.CharacterWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.DeleteMembersWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendStarWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendTheaterWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchTag;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchTagWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.Anthology;
import com.ralteto.mobile.hhjz.ui.square.bean.ArticleCollectionDetailBean;
import com.ralteto.mobile.hhjz.ui.square.bean.ArticleCollectionItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.ArticlesCollectionWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.AssociationalWord;
import com.ralteto.mobile.hhjz.ui.square.bean.BarrageEntity;
import com.ralteto.mobile.hhjz.ui.square.bean.BarrageWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteListWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.FollowFansWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.FollowUser;
import com.ralteto.mobile.hhjz.ui.square.bean.FollowWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.MainPageInfoWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.NewBanner;
import com.ralteto.mobile.hhjz.ui.square.bean.PostTagEntity;
import com.ralteto.mobile.hhjz.ui.square.bean.PublishDraftWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.RecommendPostWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.RecordGroupName;
import com.ralteto.mobile.hhjz.ui.square.bean.SearchHint;
import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareCollectionWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotSearchWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareHotTagWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquarePostWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareSearchWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGiftWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGoodsWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.CheckIsNeedFollowTipWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.GuardTheaterWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawOrder;
import com.ralteto.mobile.hhjz.ui.theater.bean.RechargePowerResult;
import com.ralteto.mobile.hhjz.ui.theater.bean.RecommendTopicWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.SubmitWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChargeRecordEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChargeStatus;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChatLogWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentActorsWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentCountWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardsGroupTop3AndMyRankWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterInviteWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterMasterGuideWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterNextContentEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRefreshWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterResetWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterSettingGiftWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStyleWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterTagWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.UserChargeRecordEntity;
import com.ralteto.mobile.hhjz.ui.train.bean.CharacterCategoryWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecordDetail;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.ui.train.bean.HomeMailWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.KeywordWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewApplyGuardStarBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewCheckModifyBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewEntranceBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewMissionSubmitWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecordWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStarWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.RuleWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.SignatureWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.StickerMission;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDefaultWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.UserSearchWrapper;
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeHotIndexListWrapper;
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeIndexListWrapper;
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapperList;
import com.ralteto.mobile.hhjz.ui.virtual.bean.SubtitleWrapper;
import com.ralteto.mobile.hhjz.ui.virtual.bean.VrFriendIndexWrapper;
import com.ralteto.mobile.hhjz.ui.virtual.bean.VrFriendTreeHoleWrapper;
import com.ralteto.mobile.hhjz.ui.youthmodel.bean.YouthSign;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit parses each method's annotations on first use and rejects a method that has no
 * HTTP-verb annotation or that has a parameter without a Retrofit annotation. Each new stub needs
 * the same shape as its neighbours: one verb, then one annotation per parameter.
 */
public interface ApiService {

    /**
     * Sends a form-encoded POST to the relative path api/login. The phone parameter travels under
     * the key address. A null String argument is left out of the form rather than sent empty. The
     * reply is read as RemoteLogin, the same type registerMobile, setRegisterPassword and
     * forgetPassword return.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<HttpResult<RemoteLogin>> login(@Field("address") String phone,
                                              @Field("password") String password,
                                              @Field("client_id") String clientId,
                                              @Field("client_secret") String clientSecret,
                                              @Field("grant_type") String grantType,
                                              @Field("mp_code") String mp_code);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("/api/login/thirdwithparams")
    Observable<HttpResult<RemoteLogin>> loginThirdWithParams(@Field("third") int third,
                                                             @Field("third_params") String third_params,
                                                             @Field("device_imei") String device_imei);

    /**
     * Posts the address, vcode, password and mp_code quartet. The same address/vcode/mp_code keys
     * recur in checkRegisterVcode and forgetPassword, so renaming one of those keys means checking
     * each of these stubs.
     */
    @FormUrlEncoded
    @POST("api/register/mobile")
    Observable<HttpResult<RemoteLogin>> registerMobile(@Field("address") String address, @Field("vcode") String vcode,
                                                       @Field("password") String password, @Field("mp_code") String mp_code);

    /**
     * type is a free-form String sent as-is, so the caller chooses it. The reply is parsed as
     * RemoteLogin like the login calls, and the mp_code key follows the same convention as
     * registerMobile.
     */
    @FormUrlEncoded
    @POST("api/vcode/send")
    Observable<HttpResult<RemoteLogin>> sendVcode(@Field("address") String address, @Field("type") String type, @Field("mp_code") String mp_code);

    /**
     * Uses the h5 path prefix instead of api. The Java parameter is named address, but the form
     * key is phone: the annotation, not the parameter name, decides what the server receives.
     */
    @FormUrlEncoded
    @POST("h5/user/bindphone/vcode")
    Observable<HttpResult<RemoteLogin>> sendBindPhoneVcodeH5(@Field("phone") String address, @Field("mp_code") String mp_code);

    /**
     * The pwd and vcode keys are sent with phone and mp_code under the h5 prefix. Unlike
     * sendBindPhoneCode, whose reply is RemoteLogin, this bind call reads its reply as DataResult.
     */
    @FormUrlEncoded
    @POST("h5/user/bindphone")
    Observable<HttpResult<DataResult>> bindPhoneH5(@Field("phone") String address, @Field("pwd") String password,
                                                   @Field("vcode") String vcode, @Field("mp_code") String mp_code);

    /**
     * Sends the same two keys as sendBindPhoneVcodeH5 (phone and mp_code), but to the versioned
     * api path.
     */
    @FormUrlEncoded
    @POST("api/user/bindphone/vcode/v2")
    Observable<HttpResult<RemoteLogin>> sendBindPhoneCode(@Field("phone") String address, @Field("mp_code") String mp_code);

    /**
     * The leading slash makes this path resolve from the host root, so any path segment in the
     * base URL is dropped for this call, unlike the relative sendBindPhoneCode path.
     */
    @FormUrlEncoded
    @POST("/h5/user/bindphone/check")
    Observable<HttpResult<RemoteLogin>> checkBindPhone(@Field("phone") String address,
                                                       @Field("vcode") String vcode,
                                                       @Field("mp_code") String mp_code);

    /**
     * 注册时检测手机号和验证码是否正确
     */
    @FormUrlEncoded
    @POST("/api/register/check/vcode")
    Observable<HttpResult<RegisterCheckCodeEntity>> checkRegisterVcode(@Field("address") String phone,
                                                                       @Field("mp_code") String mp_code,
                                                                       @Field("vcode") String vcode);

    /**
     * 设置注册密码
     */
    @FormUrlEncoded
    @POST("/api/register/mobile/set/password")
    Observable<HttpResult<RemoteLogin>> setRegisterPassword(@Field("password") String password,
                                                            @Field("register_token") String register_token,
                                                            @Field("address") String phone,
                                                            @Field("mp_code") String mp_code);

    /**
     * A POST with no parameters. Retrofit still attaches a zero-length body with no content type,
     * because POST requires a body.
     */
    @POST("api/logout")
    Observable<HttpResult<LogOutBean>> logout();

    /**
     * 检测是否是老用户
     */
    @GET("/api/user/check/olduser")
    Observable<HttpResult<MiniProgramBean>> checkOldUser();

    /**
     * OAuth 2.0获取令牌
     */
    @POST("api/oauth/token")
    Observable<HttpResult<Token>> requestOAuthToken();

    /**
     * OAuth 2.0 刷新令牌
     */
    @FormUrlEncoded
    @POST("api/oauth/token")
    Call<HttpResult<Token>> refreshToken(@Field("client_id") String clientId,
                                         @Field("client_secret") String clientSecret,
                                         @Field("grant_type") String grantType,
                                         @Field("refresh_token") String refreshToken);

    /**
     * A DELETE with no parameters or body. Nothing this stub builds names the user or the data
     * concerned.
     */
    @DELETE("api/user/clean")
    Observable<HttpResult<DataResult>> deleteUserClean();

    /**
     * Both versions are primitive ints, so they are always sent, with 0 when the caller passes 0.
     */
    @FormUrlEncoded
    @POST("system/sync/action")
    Observable<HttpResult<SyncAction>> syncAction(@Field("last_version") int last_version, @Field("current_version") int current_version);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("api/forgetpwd")
    Observable<HttpResult<RemoteLogin>> forgetPassword(@Field("address") String address, @Field("vcode") String vcode,
                                                       @Field("new_password") String newPwd, @Field("mp_code") String mp_code);

    /**
     * The whole push payload goes as one URL-encoded form field named json, and the reply's data
     * is read as a list of PushResultWrapper.
     */
    @FormUrlEncoded
    @POST("api/sync")
    Observable<HttpResult<List<PushResultWrapper>>> syncPush(@Field("json") String json);

    /**
     * Shares the api/sync path with syncPush but uses GET, so the json argument is URL-encoded
     * into the query string instead of a body. A null json drops the parameter.
     */
    @GET("api/sync")
    Observable<HttpResult<PullResultWrapper>> syncPull(@Query("json") String json);

    /**
     * Same query shape as syncPull, on a v2 path. Both read PullResultWrapper, so the caller
     * receives the same type from either.
     */
    @GET("api/sync/v2")
    Observable<HttpResult<PullResultWrapper>> syncPullV2(@Query("json") String json);

    /**
     * The form key is the camelCase taskId, filled from the parameter task_id. The path has no api
     * prefix and is appended to the base URL's path.
     */
    @FormUrlEncoded
    @POST("login/app")
    Observable<HttpResult<Task>> loginWithTask(@Field("taskId") String task_id);

    @GET("api/lucky_pie/coos/v2")
    Observable<HttpResult<ShoppingAppWrapper>> getCoosShopping();

    /**
     * The leading slash resolves this from the host root, while its two lucky_pie neighbours use
     * relative paths.
     */
    @GET("/api/lucky_pie/profitnew")
    Observable<HttpResult<GrailBean>> getGrailProfit();

    @GET("api/lucky_pie/ads/v2")
    Observable<HttpResult<AdActivityWrapper>> getLuckyPieAds();

    /**
     * 获取用户信息
     */
    @GET("api/user/info")
    Observable<HttpResult<UserResultWrapper>> getUserInfo();

    @GET
    Observable<HttpResult<UserResultWrapper>> getUserResultByUrl(@Url String url);

    /**
     * Each int (rid, star_id, star_created_id, gender) is always sent, so 0 reaches the server
     * when passed. A null img, rnick, snick or star_name is left out.
     */
    @FormUrlEncoded
    @POST("api/user/info/role")
    Observable<HttpResult<DataResult>> updateUserRole(@Field("rid") int id,
                                                      @Field("star_id") int star_id,
                                                      @Field("star_name") String star_name,
                                                      @Field("star_created_id") int star_created_id,
                                                      @Field("img") String img,
                                                      @Field("rnick") String rnick,
                                                      @Field("snick") String snick,
                                                      @Field("gender") int gender);

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @PUT("api/user/info/self")
    Observable<HttpResult<DataResult>> updateUserInfo(@Field("headimage") String headimage,
                                                      @Field("nick") String nick,
                                                      @Field("gender") int gender,
                                                      @Field("province") String province,
                                                      @Field("city") String city,
                                                      @Field("location") String location,
                                                      @Field("birthday") String birthday,
                                                      @Field("theyear") String theyear,
                                                      @Field("themonth") String themonth,
                                                      @Field("theday") String theday,
                                                      @Field("budget") double budget,
                                                      @Field("identity") int identity,
                                                      @Field("chat_group_name") String chat_group_name,
                                                      @Field("like_push") int like_push);

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @PUT("api/user/info/self")
    Observable<HttpResult<DataResult>> updateUserInfoMap(@FieldMap Map<String, String> map);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT("api/user/info/pwd")
    Observable<HttpResult<RemoteLogin>> updatePassword(@Field("op") String oldPsd, @Field("np") String newPsd);

    /**
     * 绑定第三方登录
     */
    @FormUrlEncoded
    @POST("/api/user/bind/third")
    Observable<HttpResult<Void>> bindThird(@Field("third_params") String params,
                                           @Field("type") int type);

    /**
     * 解绑第三方
     */
    @FormUrlEncoded
    @POST("/api/user/unbind/third")
    Observable<HttpResult<DataResult>> unbindThird(@Field("type") int type);

    /**
     * page and size are ints, so both are always present in the query. With page 2 and size 20 the
     * query reads page=2&size=20.
     */
    @GET("api/dg/user/family/toushi")
    Observable<HttpResult<HeadWearEntityWrapper>> getToushiHeadWear(@Query("page") int page, @Query("size") int size);

    /**
     * The payload type is Void, so no payload class is declared for callers to read; only the
     * HttpResult wrapper carries information.
     */
    @GET("api/earn/entryclick")
    Observable<HttpResult<Void>> clickEarnEntry();

    /**
     * The phone_token key carries the pscToken argument. new_address, vcode and mp_code are
     * Strings and are dropped when null.
     */
    @FormUrlEncoded
    @POST("api/user/updatephone")
    Observable<HttpResult<DataResult>> updatePhone(@Field("new_address") String new_address,
                                                   @Field("vcode") String vcode,
                                                   @Field("phone_token") String pscToken,
                                                   @Field("mp_code") String mp_code);

    @GET("/api/user/address")
    Observable<HttpResult<DeliveryAddressEntity>> getUserAddress();

    /**
     * A POST with no parameters, so Retrofit sends an empty body. Nothing this stub builds says
     * which address is meant.
     */
    @POST("/api/user/address/delete")
    Observable<HttpResult<DataResult>> deleteAddress();

    /**
     * Reads MyAddressInfoWrapper from the postoffice group, a different bean from the
     * DeliveryAddressEntity that getUserAddress returns.
     */
    @GET("/api/dg/postoffice/lastaddress")
    Observable<HttpResult<MyAddressInfoWrapper>> getLastAddress();

    /**
     * Parameterless GET whose data is read as MessageNum.
     */
    @GET("/api/user/messages/num")
    Observable<HttpResult<MessageNum>> getMessageNum();

    /**
     * Another parameterless POST with an empty body.
     */
    @POST("/api/user/delete/all/device")
    Observable<HttpResult<DataResult>> deleteAllDevices();

    /**
     * start_time and end_time are always sent.
     */
    @FormUrlEncoded
    @POST("api/user/export")
    Observable<HttpResult<DataResult>> exportUserData(@Field("email") String main_email,
                                                      @Field("start_time") long start_time,
                                                      @Field("end_time") long end_time);

    /**
     * The reply's data is read as a list of DotEntity, whereas getGuideTipsInfo and clickUserTips
     * each read a single DotEntity.
     */
    @GET("/api/user/tips/info")
    Observable<HttpResult<List<DotEntity>>> getUserTips();

    @Deprecated
    @GET("/api/ddsns/notify")
    Observable<HttpResult<CommentOrZanWrapper>> getNotify(@Query("type") String type, @Query("size") int size, @Query("skip") int skip);

    /**
     * page and size are Strings here, so passing null drops either parameter entirely, unlike the
     * int paging elsewhere that always sends a number.
     */
    @GET("api/ddsns/notify/zanandheartbeat/reply")
    Observable<HttpResult<CommentOrZanWrapper>> getReplyZanNotify(@Query("page") String page, @Query("size") String size);

    /**
     * Besides page and size it sends two cursors, last_muid and last_like_muid. All four are
     * Strings, so a null value leaves that key out of the URL.
     */
    @GET("/api/ddsns/notify/zanandheartbeat/sns")
    Observable<HttpResult<CommentOrZanWrapper>> getSnsZanNotify(@Query("page") String page,
                                                                @Query("size") String size,
                                                                @Query("last_muid") String last_muid,
                                                                @Query("last_like_muid") String last_like_muid);

    /**
     * Pages by size and skip plus the last_muid cursor. All three are Strings and are optional on
     * the wire.
     */
    @GET("/api/ddsns/notify/commentandnotice")
    Observable<HttpResult<CommentOrZanWrapper>> getCommentAndNotice(@Query("size") String size,
                                                                    @Query("skip") String skip,
                                                                    @Query("last_muid") String last_muid);

    /**
     * type is an int and always sent, even when it is 0.
     */
    @FormUrlEncoded
    @POST("api/ddsns/notify/zanandheartbeat/clearunread")
    Observable<HttpResult<Void>> clearUnreadZan(@Field("type") int type);

    /**
     * A parameterless POST with an empty body. The reply's data is read as ShareResult.
     */
    @POST("h5/activity/poster/success")
    Observable<HttpResult<ShareResult>> reportPosterSuccess();

    /**
     * Shares api/user/notice with updateUserNotice; only the GET verb tells the two apart.
     */
    @GET("api/user/notice")
    Observable<HttpResult<NoticeResultWrapper>> getUserNotice();

    /**
     * ctime and mtime are boxed Long, so null leaves them out, whereas notice_id and is_close are
     * ints and always sent. repeat_dayofweek goes as a single string.
     */
    @FormUrlEncoded
    @POST("api/user/notice")
    Observable<HttpResult<DataResult>> updateUserNotice(@Field("notice_id") int notice_id,
                                                        @Field("uuid") String uuid,
                                                        @Field("is_close") int is_close,
                                                        @Field("ctime") Long ctime,
                                                        @Field("mtime") Long mtime,
                                                        @Field("notice_name") String notice_name,
                                                        @Field("notice_time") String notice_time,
                                                        @Field("notice_content") String notice_content,
                                                        @Field("notice_icon") String notice_icon,
                                                        @Field("repeat_dayofweek") String repeat_dayofweek);

    /**
     * GET and POST share /api/dg/dailynight. This GET selects the record by user_star_autokid in
     * the query and reads the same NoticeResultWrapper that getUserNotice uses.
     */
    @GET("/api/dg/dailynight")
    Observable<HttpResult<NoticeResultWrapper>> getDailyNight(@Query("user_star_autokid") String user_star_autokid);

    /**
     * The POST form repeats user_star_autokid along with the settings. is_close is an int and
     * always present, while notice_time and repeat_dayofweek are dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/dg/dailynight")
    Observable<HttpResult<Void>> updateDailyNight(@Field("user_star_autokid") String user_star_autokid,
                                                  @Field("is_close") int is_close,
                                                  @Field("notice_time") String notice_time,
                                                  @Field("repeat_dayofweek") String repeat_dayofweek);

    @GET("/api/ddsns/user/ban/info")
    Observable<HttpResult<UserOperateStatusEntity>> getUserBanInfo(@Query("snuid") String snuid);

    /**
     * snuid is a String and omitted when null. page and size are ints and always sent.
     */
    @GET("api/ddsns/follow/fans")
    Observable<HttpResult<FollowFansWrapper>> getFollowFans(@Query("snuid") String snuid,
                                                            @Query("page") int page,
                                                            @Query("size") int size);

    /**
     * The query key is search_info even though the parameter is named search_key. The reply is
     * read as FollowFansWrapper, the same type getFollowFans returns.
     */
    @GET("/api/ddsns/user/search")
    Observable<HttpResult<FollowFansWrapper>> searchFollowFans(@Query("search_info") String search_key,
                                                               @Query("page") int page,
                                                               @Query("size") int size);

    /**
     * tag_area_ids is a single String query value and is dropped when null.
     */
    @GET("/api/ddsns/tag/follow/recommend")
    Observable<HttpResult<FollowInterestTagWrapper>> getRecommendFollowTags(@Query("tag_area_ids") String tag_area_ids);

    /**
     * tags goes as one form value. banPostWithIdentity posts to the same path and adds identity_id
     * and identity_type.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/ban")
    Observable<HttpResult<Void>> banPost(@Field("snuid") String snuid,
                                         @Field("post_id") String post_id,
                                         @Field("tags") String tags);

    /**
     * Takes a map instead of fixed fields. Retrofit throws IllegalArgumentException if the map is
     * null or holds a null key or value, so those must be filtered out before the call.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/ban/cancel")
    Observable<HttpResult<Void>> cancelPostBan(@FieldMap Map<String, String> map);

    /**
     * A parameterless POST, sent with an empty body.
     */
    @POST("/api/user/survey/close")
    Observable<HttpResult<DataResult>> closeUserSurvey();

    /**
     * page and size are ints, always sent. The reply is read as a ReviewRecordWrapper, while
     * getMissionSimple reads one ReviewRecord.
     */
    @GET("/api/user/audit/mission/get")
    Observable<HttpResult<ReviewRecordWrapper>> getMissionList(@Query("page") int page,
                                                               @Query("size") int size);

    @GET("/api/user/audit/mission/simple")
    Observable<HttpResult<ReviewRecord>> getMissionSimple(@Query("mission_id") int mission_id);

    /**
     * The leading slash puts this at the host root /api/entrance, outside the user/audit group
     * used by the neighbouring audit calls.
     */
    @GET("/api/entrance")
    Observable<HttpResult<ReviewEntranceBean>> getReviewEntrance();

    /**
     * Unlike most stubs here, the reply type is ReviewCheckModifyBean itself, not HttpResult<...>,
     * so the converter maps the whole JSON body onto that bean. The three ints and the long mtime
     * are always sent.
     */
    @GET("/api/user/audit/mission/checkmodify")
    Observable<ReviewCheckModifyBean> checkModifyReview(@Query("rule_id") int rule_id,
                                                        @Query("mission_id") int mission_id,
                                                        @Query("mtime") long mtime,
                                                        @Query("mission_type") int mission_type);

    /**
     * Also parses the whole body straight into ReviewMissionSubmitWrapper. The five ints and the
     * long mtime are always sent, and a null in any of the nine String fields drops that key.
     */
    @FormUrlEncoded
    @POST("/api/user/audit/mission/submit")
    Observable<ReviewMissionSubmitWrapper> submitReviewMission(@Field("mission_id") int mission_id,
                                                               @Field("audit_choose") int audit_choose,
                                                               @Field("mtime") long mtime,
                                                               @Field("rule_id") int rule_id,
                                                               @Field("role_ids") String role_ids,
                                                               @Field("cate_id") int cate_id,
                                                               @Field("star_id") int star_id,
                                                               @Field("keywords") String keywords,
                                                               @Field("remark") String remark,
                                                               @Field("content") String content,
                                                               @Field("plus") String plus,
                                                               @Field("emoji_id") String emoji_id,
                                                               @Field("rule_type") String rule_type,
                                                               @Field("audit_reject_reason_id") String audit_reject_reason_id,
                                                               @Field("audit_reject_reason_msg") String audit_reject_reason_msg);

    /**
     * The reply's data is a plain String-to-String map with no bean in between.
     */
    @GET("api/user/audit/mission/rejectreason")
    Observable<HttpResult<Map<String, String>>> getRejectReasons();

    @GET("api/user/audit/mission/sticker/get")
    Observable<HttpResult<StickerMission>> getStickerMission();

    /**
     * All five ints always go out, so unused ids reach the server as 0. The reply's data is a
     * Boolean.
     */
    @FormUrlEncoded
    @POST("api/user/audit/mission/sticker/submit")
    Observable<HttpResult<Boolean>> submitStickerMission(@Field("sticker_mission_id") int sticker_mission_id,
                                                         @Field("choose") int choose,
                                                         @Field("image_id") int image_id,
                                                         @Field("star_id") int star_id,
                                                         @Field("update_image_id") int update_image_id);

    @GET("/api/user/audit/detail/get")
    Observable<HttpResult<ReviewStarWrapper>> getReviewStarDetail();

    @GET("/api/user/audit/guard/star/check")
    Observable<HttpResult<DataResult>> checkGuardStar();

    /**
     * The action is carried by a GET, so star_id travels in the query and the request has no body.
     */
    @GET("/api/user/audit/guard/star/apply")
    Observable<HttpResult<ReviewApplyGuardStarBean>> applyGuardStar(@Query("star_id") int star_id);

    /**
     * Also a GET: star_id is an int and always appears in the query. The payload type is Void.
     */
    @GET("/api/user/audit/guard/star/notice/subscription")
    Observable<HttpResult<Void>> subscribeGuardNotice(@Query("star_id") int star_id);

    /**
     * The only form field, star_id, is an int, so the form is never empty.
     */
    @FormUrlEncoded
    @POST("/api/user/audit/resign")
    Observable<HttpResult<DataResult>> resignAudit(@Field("star_id") int star_id);

    /**
     * is_after_reward is an int and always sent, so 0 and 1 are both explicit values on the wire.
     */
    @GET("api/daodao/energy/getRechargeConfig")
    Observable<HttpResult<ChargePowerGoodsWrapper>> getRechargeConfig(@Query("is_after_reward") int is_after_reward);

    /**
     * The list element is the nested OrderWrapper.Order, so the reply's data is read as a list.
     * Paging uses page_size and page_index rather than page/size, and all four ints are always
     * sent.
     */
    @GET("/api/earn/getorderslist")
    Observable<HttpResult<List<OrderWrapper.Order>>> getOrdersList(@Query("page_size") int page_size,
                                                                   @Query("page_index") int page_index,
                                                                   @Query("first_type") int first_type,
                                                                   @Query("second_type") int second_type);

    /**
     * Reads a single OrderWrapper.Order, the element type getOrdersList returns a list of.
     */
    @GET("/api/earn/getordersdetail")
    Observable<HttpResult<OrderWrapper.Order>> getOrderDetail(@Query("order_id") int order_id);

    /**
     * Same path as createPowerWxPayment. This variant sends only price_conf_id and reads PayUrl,
     * while the other adds type and reads WxPayParams, so the stub chosen fixes how the reply is
     * parsed.
     */
    @FormUrlEncoded
    @POST("api/power/payment")
    Observable<HttpResult<PayUrl>> createPowerPayment(@Field("price_conf_id") int price_conf_id);

    /**
     * Pairs with createDiamondPayment on /api/diamond/payment. The extra type field and the
     * WxPayParams reply type distinguish it.
     */
    @FormUrlEncoded
    @POST("/api/diamond/payment")
    Observable<HttpResult<WxPayParams>> createDiamondWxPayment(@Field("type") String type, @Field("price_conf_id") int price_conf_id);

    /**
     * order_no is the only form field. The reply's data comes back as a plain String.
     */
    @FormUrlEncoded
    @POST("/api/diamond/paymentcancel")
    Observable<HttpResult<String>> cancelDiamondPayment(@Field("order_no") String order_no);

    /**
     * The variant of createDiamondWxPayment without type. The same path's reply is read here as
     * PayUrl.
     */
    @FormUrlEncoded
    @POST("/api/diamond/payment")
    Observable<HttpResult<PayUrl>> createDiamondPayment(@Field("price_conf_id") int price_conf_id);

    /**
     * Power counterpart of cancelDiamondPayment, but on the relative path api/power/... while the
     * diamond one starts with a slash.
     */
    @FormUrlEncoded
    @POST("api/power/paymentcancel")
    Observable<HttpResult<String>> cancelPowerPayment(@Field("order_no") String order_no);

    /**
     * The argument order is (price_conf_id, type), the reverse of createDiamondWxPayment's (type,
     * price_conf_id). Form keys are named, so the order only matters at Java call sites.
     */
    @FormUrlEncoded
    @POST("api/power/payment")
    Observable<HttpResult<WxPayParams>> createPowerWxPayment(@Field("price_conf_id") int price_conf_id,
                                                             @Field("type") String type);

    @GET("/api/dg/diamond/info")
    Observable<HttpResult<BuyDiamondWrapper>> getDiamondInfo();

    /**
     * Parameterless GET with no paging, unlike most list endpoints here.
     */
    @GET("/api/dg/diamond/list")
    Observable<HttpResult<DiamondRecordWrapper>> getDiamondList();

    @GET("/api/interaction/get/powerleft")
    Observable<HttpResult<PowerLeft>> getPowerLeft();

    /**
     * The v2 variant adds star_autokid to the query. A null star_autokid drops it, which leaves a
     * request with the same query as getPowerLeft on a different path.
     */
    @GET("api/interaction/get/powerleft/v2")
    Observable<HttpResult<PowerLeft>> getPowerLeftV2(@Query("star_autokid") String star_autokid);

    /**
     * 编辑快递地址
     */
    @FormUrlEncoded
    @POST("/api/user/address/update")
    Observable<HttpResult<DataResult>> updateAddress(@Field("name") String name,
                                                     @Field("mobilephone") String mobilePhone,
                                                     @Field("province") String province,
                                                     @Field("city") String city,
                                                     @Field("county") String county, @Field("address_detail") String detailArr);

    @GET("/api/vip/service/alipay/hassign")
    Observable<HttpResult<PackageAgreement>> hasAlipaySign();

    /**
     * The sign request is a GET with price_id, button_id and type in the query. All are Strings
     * and omitted when null.
     */
    @GET("api/vip/service/alipay/agreementsign")
    Observable<HttpResult<VipPackageSign>> signAlipayAgreement(@Query("price_id") String price_id,
                                                               @Query("button_id") String button_id,
                                                               @Query("type") String type);

    /**
     * agreement_no is the only form field, and the reply's data is a String.
     */
    @FormUrlEncoded
    @POST("/api/vip/service/alipay/agreementunsign")
    Observable<HttpResult<String>> unsignAlipayAgreement(@Field("agreement_no") String agreement_no);

    /**
     * The query key chose_office takes the choose_office argument. Both ints are always sent.
     */
    @GET("api/dg/emoticons/office/select")
    Observable<HttpResult<Void>> selectOfficeEmoticon(@Query("chose_office") int choose_office, @Query("star_id") int star_id);

    /**
     * Sends one hash field. The reply is a list of EmoticonBean, the same type uploadStickerInfoV2
     * and auditStickerUploadInfo return.
     */
    @FormUrlEncoded
    @POST("/api/sticker/upload/check/hash")
    Observable<HttpResult<List<EmoticonBean>>> checkStickerHash(@Field("hash") String hash);

    /**
     * star_id, page and size are ints and always sent. autokid is a String and dropped when null.
     */
    @GET("api/dg/emoticons/list/my/office")
    Observable<HttpResult<OfficialEmoticonWrapper>> getMyOfficialEmoticons(@Query("star_id") int star_id,
                                                                           @Query("page") int page,
                                                                           @Query("size") int size,
                                                                           @Query("autokid") String autokid);

    /**
     * The query key is autokid, filled from the parameter named star_id.
     */
    @GET("api/dg/emoticons/guide/office")
    Observable<HttpResult<OfficialChat>> getOfficialChat(@Query("autokid") String star_id);

    /**
     * The image_id key is filled from photo_id. All three queries are Strings and optional.
     */
    @GET("api/dg/emoticons/index/photo/info")
    Observable<HttpResult<EmojiInfo>> getEmojiPhotoInfo(@Query("image_id") String photo_id,
                                                        @Query("star_id") String star_id, @Query("autokid") String autokid);

    /**
     * record_id is an int and always goes out.
     */
    @FormUrlEncoded
    @POST("/api/dg/emoticons/office/message/modify")
    Observable<HttpResult<Void>> modifyOfficeMessage(@Field("artist_name") String artist_name,
                                                     @Field("artist_head_img") String artist_head_img,
                                                     @Field("apply_name") String apply_name,
                                                     @Field("desc") String desc,
                                                     @Field("weibo") String weibo,
                                                     @Field("record_id") int record_id);

    /**
     * image_id is filled from photo_id. problem and tel are free-text Strings, dropped when null.
     */
    @FormUrlEncoded
    @POST("api/dg/emoticons/photo/complain")
    Observable<HttpResult<Void>> complainEmoticonPhoto(@Field("image_id") String photo_id,
                                                       @Field("problem") String problem,
                                                       @Field("tel") String tel);

    @FormUrlEncoded
    @POST("api/dg/emoticons/photo/delete")
    Observable<HttpResult<Void>> deleteEmoticonPhoto(@Field("image_id") String photo_id, @Field("star_id") String star_id);

    /**
     * The autokid key is filled from the parameter named hash. star_id is an int and always sent,
     * and data carries the upload description as one string.
     */
    @FormUrlEncoded
    @POST("/api/sticker/upload/info/v2")
    Observable<HttpResult<List<EmoticonBean>>> uploadStickerInfoV2(@Field("autokid") String hash, @Field("star_id") int star_id, @Field("data") String data);

    /**
     * Returns a raw ResponseBody, bypassing the converter. The subscriber must read and close it,
     * or the underlying connection is not released.
     */
    @GET("api/upload/token/scene")
    Observable<ResponseBody> getUploadTokenForScene(@Query("scene") String scene);

    /**
     * The deprecated form of uploadStickerInfoV2. It posts to a different path and has no autokid
     * field.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("/api/sticker/upload/info")
    Observable<HttpResult<List<EmoticonBean>>> uploadStickerInfo(@Field("star_id") int star_id, @Field("data") String data);

    /**
     * The query key size is filled from the parameter named length. Both are ints and always sent.
     */
    @GET("/api/sticker/list/my")
    Observable<HttpResult<List<EmoticonBean>>> getMyStickers(@Query("image_id") int image_id, @Query("size") int length);

    /**
     * A PUT that carries a form body. The user_star_autokid key is filled from the parameter named
     * star_id. The same path is read with GET by getShiqiBookInfo.
     */
    @FormUrlEncoded
    @PUT("api/dg/user/star/shiqi/book")
    Observable<HttpResult<Void>> bookMyRole(@Field("user_star_autokid") String star_id);

    /**
     * Map-based form. A null map, key or value throws IllegalArgumentException before any request
     * is sent.
     */
    @FormUrlEncoded
    @POST("api/star/collect/star/active")
    Observable<HttpResult<Void>> collectEmoticonStar(@FieldMap Map<String, String> map);

    @GET("api/dg/user/star/shiqi/book")
    Observable<HttpResult<SQBookInfo>> getShiqiBookInfo(@Query("user_star_autokid") String user_star_autokid);

    /**
     * All four queries are Strings, so page and size can be left off by passing null.
     */
    @GET("api/dg/emoticons/list/my")
    Observable<HttpResult<EmoticonWrapper>> getMyEmoticons(@Query("star_id") String star_id,
                                                           @Query("autokid") String autokid,
                                                           @Query("page") String page,
                                                           @Query("size") String size);

    /**
     * Although it creates a record, this is a GET with the single name query. The reply is read as
     * HotCharactersWrapper.Character.
     */
    @GET("/api/star/user/create")
    Observable<HttpResult<HotCharactersWrapper.Character>> createUserStar(@Query("name") String starName);

    @FormUrlEncoded
    @POST("/api/dg/star/create/user/stars")
    Observable<HttpResult<UStarWrapper>> postUserStars(@FieldMap Map<String, String> queryMap);

    @GET("api/dg/emoticons/index")
    Observable<HttpResult<EmoticonsIndex>> getEmoticonsIndex(@Query("star_id") int star_id);

    /**
     * The data is read as a String rather than a bean, so any structure inside it is left to the
     * caller to parse. is_my is an int and always sent.
     */
    @GET("/api/sticker/list/online")
    Observable<HttpResult<String>> getOnlineStickers(@Query("star_id") int star_id,
                                                     @Query("page") int page,
                                                     @Query("size") int size,
                                                     @Query("is_my") int is_my);

    /**
     * Same String-typed reply and paging as getOnlineStickers, keyed by person_key instead of
     * star_id.
     */
    @GET("/api/sticker/list/headimg")
    Observable<HttpResult<String>> getHeadImgStickers(@Query("person_key") String person_key,
                                                      @Query("page") int page,
                                                      @Query("size") int size,
                                                      @Query("is_my") int is_my);

    /**
     * isAudit and resources_type are ints and always sent. A null in any of the six Strings drops
     * that field.
     */
    @FormUrlEncoded
    @POST("/api/sticker/copyrightApply")
    Observable<HttpResult<DataResult>> applyCopyright(@Field("nick") String nick,
                                                      @Field("images") String images,
                                                      @Field("text") String text,
                                                      @Field("qq") String qq,
                                                      @Field("image_url") String image_url,
                                                      @Field("isAudit") int isAudit,
                                                      @Field("video_url") String video_url,
                                                      @Field("resources_type") int resources_type);

    /**
     * url is a String; isAudit is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/sticker/cancelCopyright")
    Observable<HttpResult<Void>> cancelCopyright(@Field("url") String url, @Field("isAudit") int isAudit);

    /**
     * The query keys are camelCase lastId and length, and their values come from last_id and
     * length. Both ints are always sent.
     */
    @GET("/api/sticker/copyrightApply/list")
    Observable<HttpResult<EmotionIconWrapper>> getCopyrightApplyList(@Query("lastId") int last_id, @Query("length") int length);

    /**
     * type is an int and always sent. The text and qq Strings drop out when null.
     */
    @FormUrlEncoded
    @POST("/api/sticker/complaint")
    Observable<HttpResult<Void>> complainSticker(@Field("url") String url,
                                                 @Field("type") int type,
                                                 @Field("text") String text,
                                                 @Field("qq") String qq);

    /**
     * isAudit is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/sticker/helpCopyright")
    Observable<HttpResult<Void>> helpCopyright(@Field("url") String url,
                                               @Field("nick") String nick,
                                               @Field("isAudit") int isAudit);

    @FormUrlEncoded
    @POST("/api/sticker/delete")
    Observable<HttpResult<Void>> deleteSticker(@Field("url") String url);

    /**
     * The single form key data is filled from the parameter named urls.
     */
    @FormUrlEncoded
    @POST("/api/sticker/upload/info/audit")
    Observable<HttpResult<List<EmoticonBean>>> auditStickerUploadInfo(@Field("data") String urls);

    @GET("api/sticker/upload/user/count")
    Observable<HttpResult<DataResult>> getStickerUploadCount();

    @GET("/api/star/get/user/online")
    Observable<HttpResult<StarOnlineParam>> getOnlineUserStars();

    /**
     * key and value are generic query names whose meaning is set per call. Both Strings are
     * omitted when null.
     */
    @GET("api/gift/single")
    Observable<HttpResult<GiftListWrapper>> getSingleGift(@Query("key") String key,
                                                          @Query("value") String value);

    @FormUrlEncoded
    @POST("api/dg/beginnerpoint")
    Observable<HttpResult<Void>> addBeginnerPoint(@Field("point") String point);

    /**
     * open is an int, so switching off still sends open=0 rather than omitting it.
     */
    @FormUrlEncoded
    @POST("/api/dg/reply/common/onandoff")
    Observable<HttpResult<Void>> replyCommonOnandOFF(@Field("star_autokid") String star_autokid,
                                                     @Field("open") int open);

    /**
     * from and request_site are ints and always sent. The keyword key is filled from the parameter
     * text.
     */
    @GET("api/star/get/search/character")
    Observable<HttpResult<SearchTagWrapper>> searchCharacter(@Query("keyword") String text,
                                                             @Query("from") int from,
                                                             @Query("request_site") int request_site);

    /**
     * userStars goes as a single form string alongside keyword.
     */
    @FormUrlEncoded
    @POST("/api/star/get/search/character/create/group")
    Observable<HttpResult<SearchTagWrapper>> createSearchCharacterTags(@Field("keyword") String text,
                                                                       @Field("userStars") String userStars);

    /**
     * The boolean is sent as the text true or false under the key more, so passing false still
     * adds more=false.
     */
    @GET("api/star/recommend/list/v2")
    Observable<HttpResult<CHRWrapper>> getCHRList(@Query("more") boolean is_more);

    /**
     * Same more flag and reply type as getCHRList, on the detail path.
     */
    @GET("api/star/recommend/detail/v2")
    Observable<HttpResult<CHRWrapper>> getCHRDetail(@Query("more") boolean is_more);

    /**
     * label_id is the only form field. closeCHR posts the same field to its own path.
     */
    @FormUrlEncoded
    @POST("api/star/recommend/click/v2")
    Observable<HttpResult<Void>> clickCHR(@Field("label_id") String label_id);

    @FormUrlEncoded
    @POST("api/star/recommend/close/v2")
    Observable<HttpResult<Void>> closeCHR(@Field("label_id") String label_id);

    @FormUrlEncoded
    @POST("api/star/recommend/close")
    Observable<HttpResult<Void>> closeStarRecommend(@Field("star_id") int star_id);

    /**
     * theme_id and tcate_id are Strings and optional. page and size are ints and always sent.
     */
    @GET("/api/ddsns/navigation/scroll")
    Observable<HttpResult<SquareItemWrapper>> getNavigationScroll(@Query("theme_id") String theme_id,
                                                                  @Query("tcate_id") String tcate_id,
                                                                  @Query("page") int page, @Query("size") int size);

    /**
     * 获取红包
     */
    @GET("api/redpacket")
    Observable<HttpResult<RedPacketWrapper>> getRedPackets(@Query("type") String type);

    /**
     * 打开红包
     */
    @GET("api/redpacket/open")
    Observable<HttpResult<RedPacketOpen>> openRedPacket(@Query("rid") String rid, @Query("uuid") String uuid);

    /**
     * action, uuid and batch_id are Strings and dropped when null. The payload type is Void.
     */
    @FormUrlEncoded
    @POST("/api/mark/like/v2")
    Observable<HttpResult<Void>> markLike(@Field("action") String action,
                                          @Field("uuid") String uuid,
                                          @Field("batch_id") String batch_id);

    /**
     * Same batch_id and uuid keys as markLike, but the reply is read as DataResult.
     */
    @FormUrlEncoded
    @POST("/api/mark/hate/v2")
    Observable<HttpResult<DataResult>> markHate(@Field("batch_id") String batch_id,
                                                @Field("uuid") String uuid);

    /**
     * A POST with no fields, sent with an empty body. The reply is read as JDToBack.
     */
    @POST("api/user/jd/orders")
    Observable<HttpResult<JDToBack>> getJdOrders();

    @GET("/api/share/getorderinfo")
    Observable<HttpResult<GoodsDetailsBean>> getOrderInfo(@Query("goods_id") String goods_id);

    /**
     * tb_installed is an int, so an explicit 0 is sent when passed.
     */
    @GET("/spendearn/tb/authorization")
    Observable<HttpResult<TbAuth>> getTbAuthorization(@Query("tb_installed") int tb_installed);

    /**
     * The same goods_id query as getOrderInfo, but the reply's data is read as a list of plain
     * Strings.
     */
    @GET("/api/share/getorderdetail")
    Observable<HttpResult<List<String>>> getOrderList(@Query("goods_id") String goods_id);

    @GET("/api/share/shareweichat")
    Observable<HttpResult<ShareContent>> getShareWeChatContent(@Query("goods_id") String goods_id);

    /**
     * The raw HttpResult declares no payload type, so any data in the response is parsed without a
     * target class.
     */
    @FormUrlEncoded
    @POST("/api/share/usershareinfo")
    Observable<HttpResult> uploadShareInfo(@Field("share_type") int share_type,
                                           @Field("title") String title,
                                           @Field("tbk_pwd") String tbk_pwd,
                                           @Field("price") String price,
                                           @Field("mini_price") String mini_price);

    /**
     * The reply's data is a single String rather than a bean.
     */
    @GET("/api/ele/platform/params")
    Observable<HttpResult<String>> getElePlatformParams();

    /**
     * The query keys pageNum and pageSize are camelCase, unlike the snake_case page/size used
     * elsewhere. Both ints are always sent, while the four Strings are optional.
     */
    @GET("/api/shareincome/searchgoods")
    Observable<HttpResult<GoodsWrapper>> searchGoods(@Query("ele_platform") String ele_platform,
                                                     @Query("keyword") String keyword,
                                                     @Query("sort") String sort,
                                                     @Query("order") String order,
                                                     @Query("pageNum") int pageNum,
                                                     @Query("pageSize") int pageSize);

    @GET("api/ele/search/key")
    Observable<HttpResult<KeyUrl>> getEleSearchKey(@Query("type") String type,
                                                   @Query("key") String key);

    /**
     * isConversion is a String, not a boolean, so the caller passes its text form directly.
     */
    @FormUrlEncoded
    @POST("api/ele/user/goods")
    Observable<HttpResult<OrdersUpload>> createEleUserGoods(@Field("type") String type,
                                                            @Field("gid") String gid,
                                                            @Field("isConversion") String isConversion);

    /**
     * dd_sign is a boolean and reaches the form as the text true or false.
     */
    @FormUrlEncoded
    @POST("api/ele/user/orders")
    Observable<HttpResult<OrdersUpload>> createEleUserOrders(@Field("type") String type,
                                                             @Field("text") String text,
                                                             @Field("text_format") String text_format,
                                                             @Field("dd_sign") boolean dd_sign);

    /**
     * The open_id key is filled from the parameter wxOpenId. All three fields are Strings and
     * optional.
     */
    @FormUrlEncoded
    @POST("api/ele/user/bind")
    Observable<HttpResult<BindResult>> bindEleUser(@Field("type") String type,
                                                   @Field("img") String img,
                                                   @Field("open_id") String wxOpenId);

    /**
     * The autokids key is filled from autoKids as a single string.
     */
    @FormUrlEncoded
    @POST("/api/star/delete/many/online")
    Observable<HttpResult<DeleteMembersWrapper>> deleteManyOnline(@Field("autokids") String autoKids);

    /**
     * A second phone login at api/user/phone that reads PhoneToken rather than RemoteLogin. The
     * number goes under the key phone.
     */
    @FormUrlEncoded
    @POST("api/user/phone")
    Observable<HttpResult<PhoneToken>> loginByPhone(@Field("phone") String address,
                                                    @Field("password") String password,
                                                    @Field("mp_code") String mp_code);

    @GET("/api/currency")
    Observable<HttpResult<CurrencyWrapper>> getCurrencies();

    /**
     * The reply's data is a list of Currency, the table type queryCurrency also returns.
     */
    @GET("/api/currency/recommend")
    Observable<HttpResult<List<Currency>>> getRecommendCurrencies();

    /**
     * type_id and type_sub_id are Strings, so either can be left out by passing null.
     */
    @GET("api/dg/banner")
    Observable<HttpResult<BannerWrapper>> getBanner(@Query("type_id") String type_id,
                                                    @Query("type_sub_id") String type_sub_id);

    /**
     * The path /ad/list/v2 starts at the host root, outside the /api prefix.
     */
    @GET("/ad/list/v2")
    Observable<HttpResult<AllAdsModel>> getAdsList();

    /**
     * 广告统计 - 点击
     */
    @FormUrlEncoded
    @POST("/ad/statistics/click")
    Observable<HttpResult<Void>> addAdsClick(@Field("ad_id") String ad_id,
                                             @Field("ad_name") String ad_name,
                                             @Field("ad_username") String ad_username,
                                             @Field("ad_img_url") String ad_img_url);

    /**
     * 广告统计 - 展现
     */
    @FormUrlEncoded
    @POST("/ad/statistics/show")
    Observable<HttpResult<Void>> addAdsShow(@Field("ad_id") String ad_id,
                                            @Field("ad_name") String ad_name,
                                            @Field("ad_username") String ad_username,
                                            @Field("ad_img_url") String ad_img_url);

    /**
     * Returns a raw ResponseBody that the subscriber must close. The form key k carries the value
     * argument.
     */
    @FormUrlEncoded
    @POST("/api/currency/common")
    Observable<ResponseBody> uploadCurrency(@Field("k") String value);

    /**
     * Names the same endpoint as uploadCurrency, but as a relative path, so the two match only
     * when the base URL has no path.
     */
    @GET("api/currency/common")
    Observable<HttpResult<List<Currency>>> queryCurrency();

    /**
     * update is an int and always sent. The reply's data is a list of CurrencyRate.
     */
    @GET("api/currency/rate")
    Observable<HttpResult<List<CurrencyRate>>> getCurrencyRate(@Query("update") int update);

    /**
     * GET and POST share ad/list/icon. This GET reads ContactFloatWrapper, and hideAdIcon posts
     * icon_key to the same path.
     */
    @GET("ad/list/icon")
    Observable<HttpResult<ContactFloatWrapper>> getAdIcons();

    @FormUrlEncoded
    @POST("ad/list/icon/close")
    Observable<HttpResult<Void>> closeAdIcon(@Field("icon_key") String icon_key);

    /**
     * The POST twin of getAdIcons. The payload type is Void.
     */
    @FormUrlEncoded
    @POST("ad/list/icon")
    Observable<HttpResult<Void>> hideAdIcon(@Field("icon_key") String icon_key);

    /**
     * The position key is filled from the parameter named icon_key, and star_autokid from autokid.
     */
    @FormUrlEncoded
    @POST("ad/reward/video")
    Observable<HttpResult<Void>> rewardVideoAd(@Field("position") String icon_key,
                                               @Field("star_autokid") String autokid,
                                               @Field("channel") String channel);

    /**
     * Raw ResponseBody, like getUploadTokenForScene, which adds a scene query. Both must be closed
     * by the subscriber.
     */
    @GET("api/upload/token")
    Observable<ResponseBody> getUploadToken();

    @GET("api/onlineparams")
    Observable<HttpResult<OnLineBean>> getOnlineParams();

    /**
     * snuid is a String; page and size are ints and always present.
     */
    @GET("api/ddsns/follow/snu")
    Observable<HttpResult<FollowUserWrapper>> getFollowSnu(@Query("snuid") String snuid,
                                                           @Query("page") int page,
                                                           @Query("size") int size);

    @GET("api/star/game/list")
    Observable<HttpResult<ChatMiniGameWrapper>> getGameList();

    @GET("api/star/game/home")
    Observable<HttpResult<ChatMiniGameWrapper>> getGameHome();

    /**
     * The game_id key is filled from the parameter id.
     */
    @GET("api/star/game/uuid")
    Observable<HttpResult<GameUUid>> getGameUuid(@Query("game_id") String id);

    @GET("api/dg/game/url")
    Observable<HttpResult<GameInfoWrapper>> getGameUrl();

    /**
     * show_at is a long and always sent. The same path read by GET is getBarrageList.
     */
    @FormUrlEncoded
    @POST("api/ddsns/bulletscreen")
    Observable<HttpResult<BarrageEntity>> sendBulletScreen(@Field("post_id") String post_id, @Field("show_at") long show_at, @Field("text") String text);

    /**
     * begin_at and end_at are longs and limit is an int, so all three are always sent.
     */
    @GET("api/ddsns/bulletscreen")
    Observable<HttpResult<BarrageWrapper>> getBarrageList(@Query("post_id") String post_id, @Query("begin_at") long begin_at,
                                                          @Query("end_at") long end_at, @Query("limit") int limit);

    /**
     * All three fields are Strings and optional. The reply is read as OpenGift.
     */
    @FormUrlEncoded
    @POST("/api/gift/open")
    Observable<HttpResult<OpenGift>> openDDTalkGift(@Field("star_id") String star_id, @Field("gift_category") String gift_category, @Field("event_id") String event_id);

    @GET("/api/dg/postoffice/letter/unread")
    Observable<HttpResult<DDMailWrapper>> getDGPostOfficeLetterUnread();

    /**
     * The reply's data is a Boolean. The k key is filled from the parameter appId, the same key
     * uploadCurrency and updateCommonCurrency send.
     */
    @FormUrlEncoded
    @POST("/api/currency/common/delete")
    Observable<HttpResult<Boolean>> deleteCurrency(@Field("k") String appId);

    @GET("/api/dg/redpoint/banner")
    Observable<HttpResult<NewBanner>> getRedpointBanner(@Query("banner_type_id") String banner_type_id);

    /**
     * A state change carried by GET. Both ids go in the query and are dropped when null.
     */
    @GET("/api/dg/redpoint/banner/clear")
    Observable<HttpResult<Void>> clearRedpointBanner(@Query("banner_id") String banner_id, @Query("banner_type_id") String banner_type_id);

    /**
     * page and offset are ints and always sent. last_id and star_autokid are optional Strings.
     */
    @GET("api/dg/guide/list")
    Observable<HttpResult<TrainListWrapper>> getTrainGuideList(@Query("page") int page,
                                                               @Query("last_id") String lastId,
                                                               @Query("offset") int offset,
                                                               @Query("star_autokid") String autokid);

    @GET("api/dg/guide/default")
    Observable<HttpResult<TrainDefaultWrapper>> getDefaultTrainGuide();

    /**
     * The form field body carries the whole guide. editTrainGuide and appendTrainGuide use the same
     * field.
     */
    @FormUrlEncoded
    @POST("api/dg/guide/create")
    Observable<HttpResult<Void>> createTrainGuide(@Field("body") String body);

    /**
     * Shares the body field with createTrainGuide, but the reply is read as TrainListWrapper
     * instead of Void.
     */
    @FormUrlEncoded
    @POST("api/dg/guide/edit")
    Observable<HttpResult<TrainListWrapper>> editTrainGuide(@Field("body") String body);

    /**
     * Same body field as createTrainGuide, on the append path, with a Void payload.
     */
    @FormUrlEncoded
    @POST("api/dg/guide/append")
    Observable<HttpResult<Void>> appendTrainGuide(@Field("body") String body);

    /**
     * gtpl_id is a String, so null drops the only query parameter.
     */
    @GET("api/dg/guide/detail")
    Observable<HttpResult<TrainListWrapper>> getTrainGuideDetail(
            @Query("gtpl_id") String gtpl_id
    );

    /**
     * template_id is a single optional String query.
     */
    @GET("api/dg/postoffice/future/home")
    Observable<HttpResult<HomeFutureWrapper>> getHomeFuture(
            @Query("template_id") String template_id
    );

    @GET("api/user/clean/mark")
    Observable<HttpResult<CleanData>> getCleanMark();

    /**
     * A parameterless POST, sent with an empty body. It reads the same CleanData type as
     * getCleanMark.
     */
    @POST("api/user/clean/over")
    Observable<HttpResult<CleanData>> finishUserClean();

    /**
     * gtpl_id is the only form field, on the same key getTrainGuideDetail queries.
     */
    @FormUrlEncoded
    @POST("/api/guide/content/alltype/delete")
    Observable<HttpResult<DataResult>> deleteGuideContent(@Field("gtpl_id") String gtpl_id);

    /**
     * Parameterless POST, sent with an empty body.
     */
    @POST("/api/user/collect/usermsg")
    Observable<HttpResult<DataResult>> collectUserMessage();

    /**
     * The path segment is usr, not user; clickGuideTips uses the same usr prefix.
     */
    @GET("/api/usr/tips/guide/info")
    Observable<HttpResult<DotEntity>> getGuideTipsInfo();

    /**
     * Sends one theater_id field. The reply is read as PowerWithdrawOrder.
     */
    @FormUrlEncoded
    @POST("api/daodao/energy/createWithdrawOrder")
    Observable<HttpResult<PowerWithdrawOrder>> createPowerWithdrawOrder(@Field("theater_id") String theater_id);

    /**
     * times is an int and always sent. theater_id and guider are optional Strings.
     */
    @FormUrlEncoded
    @POST("/api/guide/theater/guiders/zan")
    Observable<HttpResult<DataResult>> zanTheaterGuider(@Field("theater_id") String theater_id, @Field("guider") String guider,
                                                        @Field("times") int times);

    /**
     * order_no is a single optional query. setCoopenIcon posts to the same path.
     */
    @GET("/api/coopen/icon")
    Observable<HttpResult<AdSplashImageWrapper>> getCoopenIcon(@Query("order_no") String order_no);

    /**
     * Five String fields, each dropped when null. The reply is read as FutureLetterPay.
     */
    @FormUrlEncoded
    @POST("api/coopen/ad/close/inbound/payment")
    Observable<HttpResult<FutureLetterPay>> createInboundPayment(@Field("env") String env, @Field("type") String type,
                                                                 @Field("activity_from") String activity_from, @Field("id") String id,
                                                                 @Field("extra_param") String extra_param);

    /**
     * target and theater_id are both optional String queries.
     */
    @GET("api/user/search")
    Observable<HttpResult<UserSearchWrapper>> searchUser(@Query("target") String target, @Query("theater_id") String theater_id);

    @GET("/api/ddsns/favorite/postlist")
    Observable<HttpResult<SquareItemWrapper>> getFavoritePosts(@Query("favorite_id") String favorite_id);

    /**
     * page, size and offset are ints and always sent. sort_type is a String here.
     */
    @GET("/api/ddsns/tag/post")
    Observable<HttpResult<RecommendPostWrapper>> getTagPosts(@Query("tag") String tag, @Query("post_type") String post_type,
                                                             @Query("sort_type") String sort_type, @Query("page") int page,
                                                             @Query("size") int size, @Query("offset") int offset);

    @GET("/api/ddsns/hobby/community/home/list")
    Observable<HttpResult<SquareItemWrapper>> getHobbyCommunityHome(@Query("page") int page, @Query("size") int size);

    /**
     * Reads MailWrapper, the same type getStamps returns from the neighbouring stamp path.
     */
    @GET("/api/dg/postoffice/stamp/goods")
    Observable<HttpResult<MailWrapper>> getStampGoods();

    /**
     * star_id is an int and always sent. key and autokid are optional Strings.
     */
    @GET("api/send/me/sticker/time")
    Observable<HttpResult<SendMePictureStatus>> getSendMePictureStatus(@Query("star_id") int star_id, @Query("key") String key,
                                                                       @Query("autokid") String autokid);

    /**
     * channel, code and openid are Strings. The reply is read as BindResponse.
     */
    @FormUrlEncoded
    @POST("/h5/user/withdraw/bindaccount")
    Observable<HttpResult<BindResponse>> bindWithdrawAccount(@Field("channel") String channel, @Field("code") String code,
                                                             @Field("openid") String openid);

    @GET("/api/theater/chapter")
    Observable<HttpResult<TheaterChapterWrapper>> getTheaterChapters();

    /**
     * chapter_guide_id is the only form field. deleteGuideChapter posts the same key.
     */
    @FormUrlEncoded
    @POST("api/guide/chapter/submit")
    Observable<HttpResult<SubmitWrapper>> submitGuideChapter(@Field("chapter_guide_id") String chapter_guide_id);

    /**
     * Deprecated. start_time is a long and pagesize an int, so both always appear in the query.
     */
    @Deprecated
    @GET("/api/guide/rule/alltype/getlist/v2")
    Observable<HttpResult<TrainRecordWrapper>> getTrainRecords(@Query("start_time") long start_time, @Query("pagesize") int pagesize);

    /**
     * page is an int; keyword is dropped when null. searchWordV2 adds scene_id and size.
     */
    @GET("/api/complex/search/word")
    Observable<HttpResult<SearchWrapper>> searchWord(@Query("keyword") String keyword, @Query("page") int page);

    /**
     * The paging keys are curpage and pagesize. Both are ints and always sent.
     */
    @GET("api/daodao/energy/getUserOrderRecord")
    Observable<HttpResult<List<UserChargeRecordEntity>>> getUserChargeRecords(@Query("curpage") int curpage, @Query("pagesize") int pagesize);

    @GET("/api/star/get/companion/days")
    Observable<HttpResult<CharacterCompanionBean>> getCompanionDays();

    /**
     * muid is the only form field. complainTheaterComment sends the same key.
     */
    @FormUrlEncoded
    @POST("/api/theater/comment/shadow")
    Observable<HttpResult<DataResult>> shadowTheaterComment(@Field("muid") String muid);

    @GET("api/star/postoffice/notice")
    Observable<HttpResult<List<PostNotice>>> getPostOfficeNotices();

    /**
     * type is an int and always in the query.
     */
    @GET("api/dg/cafe/match")
    Observable<HttpResult<FilterOptionsWrapperList>> getCafeMatchOptions(@Query("type") int type);

    /**
     * theater_id is optional. The reply is read as ChargePowerGiftWrapper.
     */
    @GET("api/daodao/energy/getIndexInfo")
    Observable<HttpResult<ChargePowerGiftWrapper>> getChargePowerGiftInfo(@Query("theater_id") String theater_id);

    /**
     * Three stubs post to /api/coopen/ad/close/service/payment. This one reads PayUrl,
     * createAdCloseServiceWxPayment adds type and reads WxPayParams, and payAdCloseService reads
     * Void.
     */
    @FormUrlEncoded
    @POST("/api/coopen/ad/close/service/payment")
    Observable<HttpResult<PayUrl>> createAdCloseServicePayment(@Field("price_conf_id") int price_conf_id,
                                                               @Field("button_id") String button_id);

    /**
     * A clearing action sent as GET. The reply is read as StringHolder.
     */
    @GET("/api/theater/notify/clear")
    Observable<HttpResult<StringHolder>> clearTheaterNotify(@Query("type") String type);

    @GET("/api/dg/article/collection/detail")
    Observable<HttpResult<ArticleCollectionDetailBean>> getArticleCollectionDetail(@Query("id") String id);

    /**
     * Three String fields identify stamp, star and template. The reply is read as
     * SignLetterResult.
     */
    @FormUrlEncoded
    @POST("api/dg/postoffice/letter/charge")
    Observable<HttpResult<SignLetterResult>> chargeLetter(@Field("stamp_id") String stamp_id,
                                                          @Field("user_star_autokid") String user_star_autokid,
                                                          @Field("template_id") String template_id);

    @GET("/api/theater/content/preview")
    Observable<HttpResult<TheaterChatLogWrapper>> previewTheaterContent(@Query("content_id") String content_id);

    /**
     * button_id is the only query. The payload type is Void.
     */
    @GET("api/coopen/service/entry")
    Observable<HttpResult<Void>> enterCoopenService(@Query("button_id") String button_id);

    /**
     * kind is an int and always sent.
     */
    @GET("api/dg/cafe/guest/order/subtitle")
    Observable<HttpResult<SubtitleWrapper>> getCafeOrderSubtitles(@Query("kind") int kind);

    @GET("/api/user/check/currentcurrencystatus")
    Observable<HttpResult<EnableUpdateLocalCurrencyEntity>> getCurrentCurrencyStatus();

    /**
     * Three stubs post to /api/ddsns/post/comment: fixed fields here, a map in commentPostMap, and
     * two extra identity fields in commentPostWithIdentity. All three read TheaterCommentWrapper.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/comment")
    Observable<HttpResult<TheaterCommentWrapper>> commentPost(@Field("post_id") String post_id,
                                                              @Field("text") String text, @Field("html_text") String html_text,
                                                              @Field("img_src") String img_src,
                                                              @Field("reply_comment_muid") String reply_comment_muid);

    /**
     * chapter_id and friend_page are ints and always sent. theater_id is optional.
     */
    @FormUrlEncoded
    @POST("/api/theater/click")
    Observable<HttpResult<TheaterRefreshWrapper>> clickTheater(@Field("theater_id") String theater_id,
                                                               @Field("chapter_id") int chapter_id,
                                                               @Field("friend_page") int friend_page);

    /**
     * The map variant of commentPost. The caller controls every key, and a null map, key or value
     * throws.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/comment")
    Observable<HttpResult<TheaterCommentWrapper>> commentPostMap(@FieldMap Map<String, String> map);

    /**
     * is_theater goes as the text true or false, and source_type is an int. Both are always
     * present.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/reprint")
    Observable<HttpResult<SnsPostWrapper>> reprintPost(@Field("reprint_text") String reprint_text,
                                                       @Field("reprint_html_text") String reprint_html_text,
                                                       @Field("reprint_id") String reprint_id,
                                                       @Field("reprint_sub_id") String reprint_sub_id,
                                                       @Field("is_theater") boolean is_theater,
                                                       @Field("source_type") int source_type);

    /**
     * The muid, text and qq fields match complainTheater's text and qq keys.
     */
    @FormUrlEncoded
    @POST("/api/theater/comment/complain")
    Observable<HttpResult<DataResult>> complainTheaterComment(@Field("muid") String muid, @Field("text") String text,
                                                              @Field("qq") String qq);

    @GET("/api/dg/postoffice/stamp")
    Observable<HttpResult<MailWrapper>> getStamps();

    /**
     * post_id is optional. page and size are always sent.
     */
    @GET("api/ddsns/post/videolist")
    Observable<HttpResult<SquareItemWrapper>> getVideoPosts(@Query("post_id") String post_id, @Query("page") int page,
                                                            @Query("size") int size);

    @FormUrlEncoded
    @POST("/api/theater/comment/guider/block")
    Observable<HttpResult<Void>> blockGuiderComment(@Field("theater_id") String theater_id, @Field("comment_id") String comment_id);

    @GET("api/dg/intimacy")
    Observable<HttpResult<IntimacyWrapper>> getIntimacy(@Query("user_star_autokid") String user_star_autokid);

    @FormUrlEncoded
    @POST("api/guide/chapter/delete")
    Observable<HttpResult<Void>> deleteGuideChapter(@Field("chapter_guide_id") String chapter_guide_id);

    @GET("/api/star/get/hot/character/list")
    Observable<HttpResult<List<CharacterWrapper>>> getHotCharacters(@Query("request_site") int request_site);

    @FormUrlEncoded
    @POST("/api/dg/postoffice/stamp/buy")
    Observable<HttpResult<Void>> buyStamp(@Field("goods_id") String goods_id);

    @FormUrlEncoded
    @POST("api/gift/delete")
    Observable<HttpResult<String>> deleteGift(@Field("id") String id);

    @GET("api/ddsns/user/searchkey")
    Observable<HttpResult<FollowUserWrapper>> searchUserByKey(@Query("search_key") String search_key, @Query("page") String page,
                                                              @Query("size") String size);

    /**
     * pin is an int, so unpinning still sends an explicit value.
     */
    @FormUrlEncoded
    @POST("/api/theater/comment/master/pin")
    Observable<HttpResult<Void>> pinTheaterComment(@Field("theater_id") String theater_id, @Field("comment_id") String comment_id,
                                                   @Field("pin") int pin);

    /**
     * All four are Strings, including chapter_id, which is an int in clickTheater.
     */
    @FormUrlEncoded
    @POST("api/theater/complain")
    Observable<HttpResult<Void>> complainTheater(@Field("theater_id") String theater_id, @Field("chapter_id") String chapter_id,
                                                 @Field("text") String text, @Field("qq") String qq);

    /**
     * size and skip are ints and always sent. last_theater_id acts as a cursor and is dropped when
     * null.
     */
    @GET("api/theater/search/personkey")
    Observable<HttpResult<ContactInTheaterWrapper>> searchTheatersByPerson(@Query("person_key") String person_key,
                                                                           @Query("order") String order,
                                                                           @Query("size") int size, @Query("skip") int skip,
                                                                           @Query("last_theater_id") String last_theater_id);

    @FormUrlEncoded
    @POST("/api/ddsns/post/draft/delete")
    Observable<HttpResult<Void>> deleteDraft(@Field("draft_id") String draft_id);

    /**
     * theme_id and page are ints and always sent. getThemeDetail omits page.
     */
    @GET("/api/star/theme/detail/v2")
    Observable<HttpResult<RecommendFriendWrapper>> getThemeDetailV2(@Query("theme_id") int theme_id, @Query("page") int page);

    /**
     * Both ids are optional Strings. The reply is read as TheaterGuardWrapper.
     */
    @FormUrlEncoded
    @POST("/api/theater/quit")
    Observable<HttpResult<TheaterGuardWrapper>> quitTheater(@Field("theater_id") String theater_id,
                                                            @Field("theater_guide_id") String theater_guide_id);

    /**
     * oc_id and icon are optional Strings. addYucAlbumIcon uses the same shape with yuc_id.
     */
    @FormUrlEncoded
    @POST("/api/dg/oc/album/add")
    Observable<HttpResult<CosplayIconBean>> addOcAlbumIcon(@Field("oc_id") String oc_id, @Field("icon") String icon);

    /**
     * A GET on the h5 withdraw group. The reply is read as StringHolder.
     */
    @GET("/h5/user/withdraw/confirmbind")
    Observable<HttpResult<StringHolder>> confirmWithdrawBind(@Query("channel") String channel);

    @FormUrlEncoded
    @POST("/api/ddsns/favorite/create")
    Observable<HttpResult<FavoriteWrapper>> createFavorite(@Field("name") String name);

    @GET("/api/guide/theater/tag")
    Observable<HttpResult<TheaterTagWrapper>> searchTheaterTags(@Query("text") String text);

    /**
     * status and skip are ints, both always sent.
     */
    @GET("/api/dg/postoffice/letter")
    Observable<HttpResult<DDPostMailWrapper>> getLetters(@Query("status") int status, @Query("skip") int skip);

    @GET("api/english/get/sorts/list")
    Observable<HttpResult<MemorizeWordThesaurusWrapper>> getWordThesaurus();

    /**
     * Parameterless POST, sent with an empty body.
     */
    @POST("/api/dg/community/discovery/notice/clear")
    Observable<HttpResult<Void>> clearDiscoveryNotice();

    /**
     * A PUT with a single form field named page.
     */
    @FormUrlEncoded
    @PUT("api/ddsns/post/exposures")
    Observable<HttpResult<Void>> reportPostExposures(@Field("page") String page);

    /**
     * guider_id is sent along with theater_id. quitTheater sends theater_guide_id instead.
     */
    @FormUrlEncoded
    @POST("/api/theater/quit/transfer")
    Observable<HttpResult<Void>> quitTheaterAndTransfer(@Field("theater_id") String theater_id, @Field("guider_id") String guider_id);

    @FormUrlEncoded
    @POST("/api/dg/yuc_oc/unwatch/oc")
    Observable<HttpResult<CosWatch>> unwatchOc(@Field("oc_id") String oc_id);

    /**
     * button_id is the single optional query.
     */
    @GET("/api/coopen/service/priceconf")
    Observable<HttpResult<AdAssistantPayWrapper>> getAdAssistantPriceConf(@Query("button_id") String button_id);

    @GET("/h5/user/withdraw/getauthparamsencrypt")
    Observable<HttpResult<String>> getWithdrawAuthParams();

    /**
     * Posts to the same path as publishPost and adds identity_id and identity_type. Each null
     * String is omitted, so with both identity values null the form matches publishPost's.
     */
    @FormUrlEncoded
    @POST("api/ddsns/post")
    Observable<HttpResult<SnsPostWrapper>> publishPostWithIdentity(@Field("collection") String collection,
                                                                   @Field("content") String content,
                                                                   @Field("draft_id") String draft_id,
                                                                   @Field("source_type") String source_type,
                                                                   @Field("identity_id") String identity_id,
                                                                   @Field("identity_type") String identity_type);

    /**
     * isFollow is an int and always sent, so unfollowing sends an explicit value.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/follow/tag")
    Observable<HttpResult<Void>> followTag(@Field("tag") String tag, @Field("isFollow") int isFollow);

    /**
     * Map-based form. A null map, key or value throws before sending.
     */
    @FormUrlEncoded
    @POST("/api/star/update/user/stars")
    Observable<HttpResult<DataResult>> updateUserStars(@FieldMap Map<String, String> map);

    /**
     * Uses the camelCase isFollow key, while followUser sends is_follow on a different path.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/follow/snu")
    Observable<HttpResult<Void>> followSnu(@Field("snuid") String snuid, @Field("isFollow") int isFollow);

    /**
     * Four optional String fields: post_id, snuid, text and qq.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/complaint")
    Observable<HttpResult<Void>> complainPost(@Field("post_id") String post_id, @Field("snuid") String snuid,
                                              @Field("text") String text, @Field("qq") String qq);

    /**
     * Device fields go as a caller-built map. Null keys or values throw IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("api/device/info")
    Observable<HttpResult<Void>> uploadDeviceInfo(@FieldMap Map<String, String> map);

    /**
     * Shares the path with getFollowTagsLimited, which adds a size query.
     */
    @GET("/api/ddsns/follow/tag")
    Observable<HttpResult<FollowWrapper>> getFollowTags();

    /**
     * favorite_id and name are optional Strings.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/favorite/modify")
    Observable<HttpResult<Void>> modifyFavorite(@Field("favorite_id") String favorite_id, @Field("name") String name);

    /**
     * Same path as getStaffSettingInfo. This stub reads VisitorNum and that one StaffSettingInfo.
     */
    @GET("api/dg/cafe/clerk/info")
    Observable<HttpResult<VisitorNum>> getClerkVisitorNum();

    @FormUrlEncoded
    @POST("/api/daodao/teenMode/updateTeenModePwd")
    Observable<HttpResult<Void>> updateTeenModePassword(@FieldMap HashMap<String, String> map);

    @GET("/api/complex/search/register")
    Observable<HttpResult<RegisterStarWrapper>> getRegisterStars(@Query("gender") String gender);

    /**
     * rule_id and star_id are ints and always sent. contents_list carries the content as one
     * string.
     */
    @FormUrlEncoded
    @POST("/api/guide/content/alltype/create")
    Observable<HttpResult<DataResult>> createGuideContent(@Field("rule_id") int rule_id, @Field("star_id") int star_id,
                                                          @Field("target_type") String target_type, @Field("who") String who,
                                                          @Field("rule_type") String rule_type,
                                                          @Field("contents_list") String contents_list);

    @GET("/api/video/info")
    Observable<HttpResult<SignatureWrapper>> getVideoInfo(@Query("url") String url);

    /**
     * Ten filters in the query. The six ints (kind, sub_kind, page, size, gender, years, is_online
     * counted with them) are always sent, while tags, level and constellation drop out when null.
     */
    @GET("api/dg/cafe/guest/match/list")
    Observable<HttpResult<VrFriendIndexWrapper>> getCafeMatchList(@Query("kind") int kind, @Query("sub_kind") int sub_kind,
                                                                  @Query("page") int page, @Query("size") int size,
                                                                  @Query("gender") int gender, @Query("tags") String tags,
                                                                  @Query("level") String level, @Query("years") int years,
                                                                  @Query("constellation") String constellation,
                                                                  @Query("is_online") int is_online);

    /**
     * snuid and background are optional Strings.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/home/modify")
    Observable<HttpResult<Void>> modifyHomeBackground(@Field("snuid") String snuid, @Field("background") String background);

    /**
     * Same path and fields as zanPostWithResult. Only the payload type differs: Void here,
     * DataResult there.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/zan")
    Observable<HttpResult<Void>> zanPost(@Field("post_id") String post_id, @Field("comment_muid") String comment_muid,
                                         @Field("action") String action);

    /**
     * Three optional String fields, including the last_post_id key.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/favorite")
    Observable<HttpResult<Void>> addToFavorite(@Field("favorite_id") String favorite_id, @Field("post_id") String post_id,
                                               @Field("last_post_id") String last_post_id);

    @GET("api/daodao/energy/getTheaterGiftInfo")
    Observable<HttpResult<TheaterSettingGiftWrapper>> getTheaterSettingGift(@Query("theater_id") String theater_id);

    /**
     * content_type is optional. The reply's data is a list of PowerCopyWritingConfig.
     */
    @GET("api/daodao/energy/getAlertCopywriting")
    Observable<HttpResult<List<PowerCopyWritingConfig>>> getPowerCopyWriting(@Query("content_type") String content_type);

    /**
     * removed_user_id is a String key, sent alongside theater_id.
     */
    @FormUrlEncoded
    @POST("api/guide/theater/guiders/remove")
    Observable<HttpResult<Void>> removeTheaterGuider(@Field("theater_id") String theater_id,
                                                     @Field("removed_user_id") String removed_user_id);

    @GET("api/minedynamic")
    Observable<HttpResult<List<MineDynamic>>> getMineDynamics();

    /**
     * comment_muid and action are optional. The reply is read as DataResult.
     */
    @FormUrlEncoded
    @POST("/api/theater/zan")
    Observable<HttpResult<DataResult>> zanTheaterComment(@Field("comment_muid") String comment_muid, @Field("action") String action);

    /**
     * user_id is an int and always sent, while muid is an optional String.
     */
    @FormUrlEncoded
    @POST("/api/theater/user/black")
    Observable<HttpResult<DataResult>> blockTheaterUser(@Field("user_id") int user_id, @Field("muid") String muid);

    @GET("/api/dg/user/home/visit/num")
    Observable<HttpResult<VisitorNum>> getHomeVisitNum();

    /**
     * content_id is an int and always present. mission_type is an optional String.
     */
    @GET("api/user/audit/checkdiffrecord/detail")
    Observable<HttpResult<CheckDiffRecordDetail>> getCheckDiffRecordDetail(@Query("content_id") int content_id,
                                                                           @Query("mission_type") String mission_type);

    /**
     * id is the only field. The reply's data is a String.
     */
    @FormUrlEncoded
    @POST("/api/user/messages/guiderobotlike/read")
    Observable<HttpResult<String>> readGuideRobotLikeMessage(@Field("id") String id);

    @FormUrlEncoded
    @POST("/api/gift/sign")
    Observable<HttpResult<SignGift>> signGift(@Field("id") String id);

    /**
     * Same path as getCafeIndexListV3. That stub reads CafeIndexListWrapper, while this one reads
     * CafeHotIndexListWrapper.
     */
    @GET("api/dg/cafe/index/list/v3")
    Observable<HttpResult<CafeHotIndexListWrapper>> getCafeHotIndexList(@Query("kind") int kind, @Query("sub_kind") int sub_kind,
                                                                        @Query("page") int page, @Query("size") int size);

    /**
     * top_type and theater_id are optional Strings. The reply's data is a list of
     * TheaterRankEntity.
     */
    @GET("api/daodao/energy/getTopList")
    Observable<HttpResult<List<TheaterRankEntity>>> getTheaterRankList(@Query("top_type") String top_type,
                                                                       @Query("theater_id") String theater_id);

    /**
     * Same path and field as cancelAdCloseServiceOrder. This stub reads Void, while that one reads
     * a String payload.
     */
    @FormUrlEncoded
    @POST("api/coopen/ad/close/service/cancel/payment")
    Observable<HttpResult<Void>> cancelAdCloseServicePayment(@Field("order_no") String order_no);

    /**
     * invited_user_id is a String, sent with theater_id.
     */
    @FormUrlEncoded
    @POST("api/guide/theater/guiders/invite")
    Observable<HttpResult<TheaterInviteWrapper>> inviteTheaterGuider(@Field("theater_id") String theater_id,
                                                                     @Field("invited_user_id") String invited_user_id);

    @GET("/api/user/bgimg/get")
    Observable<HttpResult<List<ChatBg>>> getChatBackgrounds();

    @GET("/api/ddsns/search/hint")
    Observable<HttpResult<SearchHint>> getSearchHint();

    @GET("/api/theater/single")
    Observable<HttpResult<TheaterWrapper>> getTheater(@Query("theater_id") String theater_id);

    @GET("/api/ddsns/search/hot")
    Observable<HttpResult<SquareHotSearchWrapper>> getHotSearch();

    /**
     * is_clear_all is a boolean sent as the text true or false. star_id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("api/star/recommend/read")
    Observable<HttpResult<Void>> readStarRecommend(@Field("star_id") int star_id, @Field("is_clear_all") boolean is_clear_all);

    /**
     * page and size are ints. post_id is an optional String.
     */
    @GET("/api/ddsns/post/recommend")
    Observable<HttpResult<RecommendPostWrapper>> getRecommendPosts(@Query("page") int page, @Query("size") int size,
                                                                   @Query("post_id") String post_id);

    @GET("/api/theater/allowJoin")
    Observable<HttpResult<DataResult>> checkTheaterAllowJoin(@Query("theater_id") String theater_id);

    /**
     * Sends the same two queries as getTheaterGuiders, on the manage path.
     */
    @GET("/api/guide/theater/guiders/manage")
    Observable<HttpResult<TheaterGuardWrapper>> getTheaterGuidersManage(@Query("theater_guide_id") String theater_guide_id,
                                                                        @Query("theater_id") String theater_id);

    @FormUrlEncoded
    @POST("/api/dg/yuc/album/add")
    Observable<HttpResult<CosplayIconBean>> addYucAlbumIcon(@Field("yuc_id") String yuc_id, @Field("icon") String icon);

    /**
     * guider and theater_id are optional String queries.
     */
    @GET("/api/theater/search/user")
    Observable<HttpResult<GuardTheaterWrapper>> searchTheaterUser(@Query("guider") String guider, @Query("theater_id") String theater_id);

    /**
     * pass is an int and always sent.
     */
    @FormUrlEncoded
    @POST("api/dg/emoticons/index/photo/office/pass")
    Observable<HttpResult<Void>> passOfficePhoto(@Field("pass") int pass, @Field("image_id") String image_id);

    @GET("/api/ddsns/post")
    Observable<HttpResult<SquarePostWrapper>> getPost(@Query("post_id") String post_id);

    @FormUrlEncoded
    @POST("/api/ddsns/favorite/remove/post")
    Observable<HttpResult<Void>> removeFavoritePost(@Field("post_id") String post_id);

    @FormUrlEncoded
    @POST("/api/sticker/copyright")
    Observable<HttpResult<Void>> claimCopyright(@Field("url") String url);

    /**
     * The query keys are camelCase searchInfo and tagType. size and page are ints and always sent.
     */
    @GET("api/ddsns/tag")
    Observable<HttpResult<PublishTagWrapper>> getPublishTags(@Query("searchInfo") String searchInfo, @Query("tagType") String tagType,
                                                             @Query("size") int size, @Query("page") int page);

    /**
     * Both weixin_* fields are Strings and optional.
     */
    @FormUrlEncoded
    @POST("/api/user/bind/weixin")
    Observable<HttpResult<DataResult>> bindWeixin(@Field("weixin_key") String weixin_key,
                                                  @Field("weixin_nick") String weixin_nick);

    @GET("api/guide/chapter/topic")
    Observable<HttpResult<RecommendTopicWrapper>> getRecommendTopics(@Query("theater_id") String theater_id);

    /**
     * Map-based form. A null key or value throws.
     */
    @FormUrlEncoded
    @POST("api/dg/postoffice/letter/notice/lettercreate")
    Observable<HttpResult<Void>> createLetterNotice(@FieldMap Map<String, String> map);

    /**
     * snuid and type are optional. page and size are ints and always sent.
     */
    @GET("/api/ddsns/home")
    Observable<HttpResult<SquareItemWrapper>> getHomePosts(@Query("snuid") String snuid, @Query("type") String type,
                                                           @Query("page") int page, @Query("size") int size);

    @GET("/api/ddsns/post/collection")
    Observable<HttpResult<SquareCollectionWrapper>> getPostCollection(@Query("post_id") String post_id);

    @GET("/api/dg/postoffice/letter/home")
    Observable<HttpResult<HomeMailWrapper>> getLetterHome();

    /**
     * Adds scene_id and size to searchWord's keyword and page, on the v2 path.
     */
    @GET("/api/complex/search/word/v2")
    Observable<HttpResult<SearchWrapper>> searchWordV2(@Query("keyword") String keyword, @Query("scene_id") String scene_id,
                                                       @Query("page") int page, @Query("size") int size);

    /**
     * The DataResult-reading twin of zanPost, with the same three form fields.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/zan")
    Observable<HttpResult<DataResult>> zanPostWithResult(@Field("post_id") String post_id,
                                                         @Field("comment_muid") String comment_muid,
                                                         @Field("action") String action);

    @GET("/api/ddsns/post/ban/list")
    Observable<HttpResult<ShieldWrapper>> getBanList();

    /**
     * sort_type is an int here, whereas getTagPosts sends it as a String. page, size and offset
     * are always sent.
     */
    @GET("/api/ddsns/post/search")
    Observable<HttpResult<SquareSearchWrapper>> searchPosts(@Query("search_key") String search_key, @Query("post_type") String post_type,
                                                            @Query("sort_type") int sort_type, @Query("page") int page,
                                                            @Query("size") int size, @Query("offset") int offset);

    @FormUrlEncoded
    @POST("/api/ddsns/post/comment/delete")
    Observable<HttpResult<Void>> deletePostComment(@Field("comment_muid") String comment_muid);

    /**
     * Paging keys page and pagesize, both ints.
     */
    @GET("/api/user/messages/list")
    Observable<HttpResult<MessageWrapper>> getMessages(@Query("page") int page, @Query("pagesize") int pagesize);

    /**
     * Ten String fields, each left out when null.
     */
    @FormUrlEncoded
    @POST("/api/content/complaint")
    Observable<HttpResult<Void>> complainContent(@Field("uuid") String uuid, @Field("chat_uuid") String chat_uuid,
                                                 @Field("target_type") String target_type,
                                                 @Field("reply_content_id") String reply_content_id,
                                                 @Field("reply_plus_id") String reply_plus_id,
                                                 @Field("reply_record_id") String reply_record_id,
                                                 @Field("role_id") String role_id, @Field("star_id") String star_id,
                                                 @Field("qq") String qq, @Field("text") String text);

    /**
     * The identity keys are user_identity_id and user_identity_type here, while
     * publishPostWithIdentity uses identity_id and identity_type.
     */
    @FormUrlEncoded
    @POST("api/ddsns/post/draft")
    Observable<HttpResult<Void>> saveDraftWithIdentity(@Field("content") String content, @Field("draft_id") String draft_id,
                                                       @Field("user_identity_id") String user_identity_id,
                                                       @Field("user_identity_type") String user_identity_type);

    /**
     * open is an int and always sent. starAutokids is one String.
     */
    @FormUrlEncoded
    @POST("/api/user/group/open")
    Observable<HttpResult<RecordGroupWrapper>> openRecordGroup(@Field("open") int open,
                                                               @Field("starAutokids") String starAutokids);

    @GET("/api/get/roles")
    Observable<HttpResult<RoleWrapper>> getRoles();

    /**
     * Three optional Strings. modifyPostWithIdentity posts to the same path with two more fields.
     */
    @FormUrlEncoded
    @POST("api/ddsns/post/modify")
    Observable<HttpResult<Void>> modifyPost(@Field("post_id") String post_id, @Field("content") String content,
                                            @Field("collection") String collection);

    /**
     * Both ints are always sent. The reply's data is a plain String map.
     */
    @GET("api/guide/reduce/reason")
    Observable<HttpResult<Map<String, String>>> getReduceReasons(@Query("content_id") int content_id, @Query("target_type") int target_type);

    @FormUrlEncoded
    @POST("/api/theater/comment/delete")
    Observable<HttpResult<DataResult>> deleteTheaterComment(@Field("comment_muid") String comment_muid);

    @GET("/api/star/robot/guide/getinfo")
    Observable<HttpResult<TrainDaoDaoWrapper>> getRobotGuideInfo();

    @GET("/api/theater/list/v2")
    Observable<HttpResult<TheaterWrapper>> getTheaterList();

    /**
     * skip_mini_show is an int and always present.
     */
    @FormUrlEncoded
    @POST("/api/user/update/skipminishow")
    Observable<HttpResult<DataResult>> updateSkipMiniShow(@Field("skip_mini_show") int skip_mini_show);

    @GET("api/dg/intimacy/unlock/desc")
    Observable<HttpResult<IntimacyConfigWrapper>> getIntimacyUnlockDesc();

    /**
     * Argument order is (type, price_conf_id, button_id). The form keys are named, so the order
     * only matters to Java callers.
     */
    @FormUrlEncoded
    @POST("/api/coopen/ad/close/service/payment")
    Observable<HttpResult<WxPayParams>> createAdCloseServiceWxPayment(@Field("type") String type,
                                                                      @Field("price_conf_id") int price_conf_id,
                                                                      @Field("button_id") String button_id);

    @GET("/api/ddsns/user/medal")
    Observable<HttpResult<MedalDetail>> getUserMedal(@Query("snuid") String snuid);

    /**
     * The added request header allows OkHttp, when the client has a cache, to answer with a cached
     * reply up to 86400 seconds (24 hours) old for the same star_id.
     */
    @GET("api/get/star/intelligence")
    @Headers("Cache-Control:public,max-age=86400")
    Observable<HttpResult<RoleIntelligenceWrapper>> getRoleIntelligence(@Query("star_id") int star_id);

    @GET("/api/ddsns/follow/recommend")
    Observable<HttpResult<FollowUser>> getRecommendFollowUsers();

    @GET("/api/guide/rule/alltype/getnum")
    Observable<HttpResult<TrainRecordCountEntity>> getTrainRecordCount();

    /**
     * page and size are ints. sort_type is an optional String.
     */
    @GET("/api/ddsns/post/with/oc")
    Observable<HttpResult<RecommendPostWrapper>> getOcPosts(@Query("page") int page, @Query("size") int size,
                                                            @Query("sort_type") String sort_type);

    @GET("/api/complex/search/recommend")
    Observable<HttpResult<RecommendDataWrapper>> getSearchRecommend(@Query("page") int page);

    /**
     * Identical in path, keys and reply type to getPostCommentList. size and skip are always sent,
     * while last_muid and order are optional.
     */
    @GET("/api/ddsns/post/comment")
    Observable<HttpResult<TheaterCommentWrapper>> getPostComments(@Query("post_id") String post_id, @Query("size") int size,
                                                                  @Query("skip") int skip, @Query("last_muid") String last_muid,
                                                                  @Query("order") String order);

    /**
     * birthday is a long and always sent.
     */
    @FormUrlEncoded
    @POST("api/dg/postoffice/future/birthday")
    Observable<HttpResult<Void>> setFutureBirthday(@Field("birthday") long birthday);

    @GET("/api/star/theme/list/v2")
    Observable<HttpResult<RecommendFriendWrapper>> getThemeListV2(@Query("page") int page);

    /**
     * The three image fields are optional Strings. The reply is read as StringHolder.
     */
    @FormUrlEncoded
    @POST("/api/user/bgimg/add")
    Observable<HttpResult<StringHolder>> addChatBackground(@Field("img_src") String img_src, @Field("img_name") String img_name,
                                                           @Field("thumbnail_src") String thumbnail_src);

    @GET("/api/guide/theater/styles")
    Observable<HttpResult<TheaterStyleWrapper>> getTheaterStyles();

    /**
     * Parameterless POST, sent with an empty body. The reply is read as MessageStatus.
     */
    @POST("/api/user/messages/guiderobotlike/readclear")
    Observable<HttpResult<MessageStatus>> clearGuideRobotLikeMessages();

    /**
     * Sends the same two queries as getTheaterGuidersManage, on the plain guiders path.
     */
    @GET("/api/guide/theater/guiders")
    Observable<HttpResult<TheaterGuardWrapper>> getTheaterGuiders(@Query("theater_guide_id") String theater_guide_id,
                                                                  @Query("theater_id") String theater_id);

    @GET("/api/ddsns/theater/chapter/author/follow/info")
    Observable<HttpResult<CheckIsNeedFollowTipWrapper>> getChapterAuthorFollowInfo(@Query("theater_id") String theater_id,
                                                                                   @Query("chapter_id") String chapter_id);

    @FormUrlEncoded
    @POST("/api/ddsns/post/remove")
    Observable<HttpResult<Void>> removePost(@Field("post_id") String post_id);

    @GET("/api/ddsns/tag/search")
    Observable<HttpResult<SearchTAgWrapper>> searchTags(@Query("searchKey") String searchKey);

    @GET("api/ddsns/collection/my")
    Observable<HttpResult<CollectionWrapper>> getMyCollections();

    /**
     * curpage and pagesize are ints. sort is an optional String.
     */
    @GET("api/guide/chapter/list")
    Observable<HttpResult<TheaterMasterGuideWrapper>> getGuideChapters(@Query("theater_guide_id") String theater_guide_id,
                                                                       @Query("curpage") int curpage,
                                                                       @Query("pagesize") int pagesize, @Query("sort") String sort);

    /**
     * content_id is a long and always sent, as are size and skip.
     */
    @GET("/api/theater/comment")
    Observable<HttpResult<TheaterCommentWrapper>> getTheaterComments(@Query("theater_id") String theater_id,
                                                                     @Query("content_id") long content_id,
                                                                     @Query("size") int size, @Query("skip") int skip,
                                                                     @Query("last_muid") String last_muid,
                                                                     @Query("order") String order);

    @GET("api/star/search/hot/category/v2")
    Observable<HttpResult<List<SearchTag>>> getHotSearchTags(@Query("type") int type);

    @GET("api/star/tag/recommend/list")
    Observable<HttpResult<List<String>>> getRecommendStarTags();

    @GET("/api/user/messages/guiderobotlike/list")
    Observable<HttpResult<NoticeWrapper>> getGuideRobotLikeMessages(@Query("page") int page, @Query("pagesize") int pagesize);

    /**
     * type and id are optional Strings. setStarTop and hideSession use the same type/id pair.
     */
    @FormUrlEncoded
    @POST("api/star/remove")
    Observable<HttpResult<Void>> removeStar(@Field("type") String type, @Field("id") String id);

    /**
     * Shares the path and queries with getRecommendStarPage. This stub reads
     * RecommendTheaterWrapper and that one RecommendStarWrapper.
     */
    @GET("api/complex/search/recommend/v2/page")
    Observable<HttpResult<RecommendTheaterWrapper>> getRecommendTheaterPage(@Query("scene_id") int scene_id,
                                                                            @Query("theme_id") String theme_id,
                                                                            @Query("category_id") String category_id,
                                                                            @Query("page") int page, @Query("size") int size);

    /**
     * The share is recorded via GET with post_id in the query.
     */
    @GET("/api/ddsns/post/share")
    Observable<HttpResult<Void>> sharePost(@Query("post_id") String post_id);

    /**
     * Uses the filters of getCafeMatchList, with subtitle in place of sub_kind and a different
     * argument order. The int filters are always sent.
     */
    @GET("api/dg/cafe/guest/match/orders")
    Observable<HttpResult<VrFriendTreeHoleWrapper>> getCafeMatchOrders(@Query("kind") int kind, @Query("subtitle") int subtitle,
                                                                       @Query("page") int page, @Query("size") int size,
                                                                       @Query("gender") int gender, @Query("is_online") int is_online,
                                                                       @Query("tags") String tags, @Query("level") String level,
                                                                       @Query("years") int years,
                                                                       @Query("constellation") String constellation);

    /**
     * Adds identity_id and identity_type to commentPost's five fields. With both null it sends the
     * same form as commentPost.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/comment")
    Observable<HttpResult<TheaterCommentWrapper>> commentPostWithIdentity(@Field("post_id") String post_id,
                                                                          @Field("text") String text,
                                                                          @Field("html_text") String html_text,
                                                                          @Field("img_src") String img_src,
                                                                          @Field("reply_comment_muid") String reply_comment_muid,
                                                                          @Field("identity_id") String identity_id,
                                                                          @Field("identity_type") String identity_type);

    @GET("api/ele/search")
    Observable<HttpResult<Association>> searchEle(@Query("channel") String channel, @Query("key") String key);

    /**
     * curpage and pagesize are ints. The reply's data is a list of TheaterChargeRecordEntity.
     */
    @GET("api/daodao/energy/getTheaterOrder")
    Observable<HttpResult<List<TheaterChargeRecordEntity>>> getTheaterChargeRecords(@Query("theater_id") String theater_id,
                                                                                    @Query("curpage") int curpage,
                                                                                    @Query("pagesize") int pagesize);

    /**
     * banPost plus two identity fields, on the same path.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/post/ban")
    Observable<HttpResult<Void>> banPostWithIdentity(@Field("snuid") String snuid, @Field("post_id") String post_id,
                                                     @Field("tags") String tags, @Field("identity_id") String identity_id,
                                                     @Field("identity_type") String identity_type);

    /**
     * The Void-reading variant of createAdCloseServicePayment, with the same two fields.
     */
    @FormUrlEncoded
    @POST("/api/coopen/ad/close/service/payment")
    Observable<HttpResult<Void>> payAdCloseService(@Field("price_conf_id") int price_conf_id, @Field("button_id") String button_id);

    @GET("api/star/recommend/list")
    Observable<HttpResult<RecommendContactWrapper>> getRecommendContacts();

    /**
     * content_id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("api/user/audit/inform")
    Observable<HttpResult<Void>> informAudit(@Field("content_id") int content_id, @Field("mission_type") String mission_type);

    /**
     * type and teen_mode_password are optional Strings.
     */
    @FormUrlEncoded
    @POST("/api/daodao/teenMode/changeTeenModeStatus")
    Observable<HttpResult<Void>> changeTeenModeStatus(@Field("type") String type, @Field("teen_mode_password") String teen_mode_password);

    /**
     * Despite the name, this is a form POST. chapter_id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/theater/next")
    Observable<HttpResult<TheaterNextContentEntity>> getNextTheaterContent(@Field("theater_id") String theater_id,
                                                                           @Field("chapter_id") int chapter_id);

    /**
     * page and size are ints. The identity pair is optional.
     */
    @GET("/api/ddsns/post/with/yuc/oc/home")
    Observable<HttpResult<RecommendPostWrapper>> getYucOcHomePosts(@Query("identity_id") String identity_id,
                                                                   @Query("identity_type") String identity_type,
                                                                   @Query("page") int page, @Query("size") int size);

    /**
     * watchYuc posts the same yuc_id key to the watch path.
     */
    @FormUrlEncoded
    @POST("/api/dg/yuc_oc/unwatch/yuc")
    Observable<HttpResult<CosWatch>> unwatchYuc(@Field("yuc_id") String yuc_id);

    /**
     * Both autokid and chat_uuid are optional. The reply is read as SmallNoteBean, like
     * getSmallNote.
     */
    @FormUrlEncoded
    @POST("/api/dg/note/pick")
    Observable<HttpResult<SmallNoteBean>> pickSmallNote(@Field("star_autokid") String star_autokid,
                                                        @Field("chat_uuid") String chat_uuid);

    @GET("api/activity/theater/rank")
    Observable<HttpResult<TheaterGuardsGroupTop3AndMyRankWrapper>> getTheaterGuardsRank(@Query("theater_id") String theater_id,
                                                                                        @Query("check_rank") String check_rank);

    /**
     * from is an int and always sent.
     */
    @GET("/api/star/search/list")
    Observable<HttpResult<HotCharactersWrapper>> searchStars(@Query("from") int from, @Query("keyword") String keyword);

    @GET("/api/theater/comment/actors")
    Observable<HttpResult<TheaterCommentActorsWrapper>> getTheaterCommentActors(@Query("theater_id") String theater_id);

    /**
     * record_id is a String query here, while modifyOfficeMessage sends it as an int form field.
     */
    @GET("/api/dg/emoticons/office/index")
    Observable<HttpResult<EmojiManager>> getOfficeEmojiManager(@Query("record_id") String record_id);

    @GET("/api/star/theme/detail")
    Observable<HttpResult<RecommendFriendWrapper>> getThemeDetail(@Query("theme_id") int theme_id);

    /**
     * Same paging keys as getTheaterComments, keyed by the parent comment_muid.
     */
    @GET("/api/theater/comment/child")
    Observable<HttpResult<TheaterCommentWrapper>> getTheaterChildComments(@Query("comment_muid") String comment_muid,
                                                                          @Query("size") int size, @Query("skip") int skip,
                                                                          @Query("last_muid") String last_muid,
                                                                          @Query("order") String order);

    @GET("api/guide/creator/info")
    Observable<HttpResult<User>> getCreatorInfo(@Query("uuid") String uuid);

    /**
     * draft_stars carries the actor list as one String.
     */
    @FormUrlEncoded
    @POST("/api/guide/theater/actor")
    Observable<HttpResult<StarWrapper>> setTheaterActors(@Field("draft_stars") String draft_stars,
                                                         @Field("guide_id") String guide_id);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    @GET("api/dg/beginnerpoint")
    Observable<HttpResult<BeginnerWrapper>> getBeginnerPoints();

    @GET("api/p/theater/tag/default")
    Observable<HttpResult<TheaterTagWrapper>> getDefaultTheaterTags();

    /**
     * Identical in path, keys and reply type to getPostCommentReplies.
     */
    @GET("/api/ddsns/post/comment/child")
    Observable<HttpResult<TheaterCommentWrapper>> getPostChildComments(@Query("comment_muid") String comment_muid,
                                                                       @Query("size") int size, @Query("skip") int skip,
                                                                       @Query("last_muid") String last_muid,
                                                                       @Query("order") String order);

    /**
     * The map entries and theater_id share one form body. If the map also holds a theater_id key,
     * the body carries that key twice.
     */
    @FormUrlEncoded
    @POST("/api/theater/setting/update")
    Observable<HttpResult<DataResult>> updateTheaterSetting(@FieldMap Map<String, String> map,
                                                            @Field("theater_id") String theater_id);

    @FormUrlEncoded
    @POST("api/dg/clerk/logout")
    Observable<HttpResult<DataResult>> logoutClerk(@Field("user_id") String user_id);

    /**
     * Same path as getFollowTags plus a size query, always sent.
     */
    @GET("/api/ddsns/follow/tag")
    Observable<HttpResult<FollowWrapper>> getFollowTagsLimited(@Query("size") int size);

    @GET("/api/ddsns/home/info")
    Observable<HttpResult<MainPageInfoWrapper>> getHomeInfo(@Query("snuid") String snuid);

    @FormUrlEncoded
    @POST("/api/dg/postoffice/letter/read")
    Observable<HttpResult<Void>> readLetter(@Field("letter_id") String letter_id);

    @GET("api/dg/postoffice/future/comments")
    Observable<HttpResult<MessageBoardWrapper>> getFutureComments();

    /**
     * theater_id is the only field. The reply is read as TheaterWrapper, like joinTheater.
     */
    @FormUrlEncoded
    @POST("/api/theater/guest")
    Observable<HttpResult<TheaterWrapper>> visitTheaterAsGuest(@Field("theater_id") String theater_id);

    /**
     * A PATCH whose PushBody is serialized by the configured converter as the whole request body,
     * not form-encoded.
     */
    @PATCH("api/push/click")
    Observable<HttpResult<Result>> reportPushClick(@Body PushBody body);

    /**
     * Three String fields. chapter carries the chapter content as one value.
     */
    @FormUrlEncoded
    @POST("api/guide/chapter")
    Observable<HttpResult<ChapterListWrapper>> saveGuideChapter(@Field("theater_guide_id") String theater_guide_id,
                                                                @Field("chapter_guide_id") String chapter_guide_id,
                                                                @Field("chapter") String chapter);

    @GET("/api/star/search/hot/category")
    Observable<HttpResult<List<CharacterCategoryWrapper>>> getHotCharacterCategories(@Query("type") int type);

    /**
     * source_type is an optional String.
     */
    @GET("api/ddsns/tag/type")
    Observable<HttpResult<TagTypeWrapper>> getTagTypes(@Query("source_type") String source_type);

    @GET("/api/ddsns/post/comment/child")
    Observable<HttpResult<TheaterCommentWrapper>> getPostCommentReplies(@Query("comment_muid") String comment_muid,
                                                                        @Query("size") int size, @Query("skip") int skip,
                                                                        @Query("last_muid") String last_muid,
                                                                        @Query("order") String order);

    /**
     * The path has no api prefix and is appended to the base URL's path.
     */
    @GET("project/list/client/app")
    Observable<HttpResult<Task>> getClientTask(@Query("cid") String cid);

    /**
     * modifyPost's three fields plus the identity pair, on the same path.
     */
    @FormUrlEncoded
    @POST("api/ddsns/post/modify")
    Observable<HttpResult<Void>> modifyPostWithIdentity(@Field("post_id") String post_id, @Field("content") String content,
                                                        @Field("collection") String collection,
                                                        @Field("identity_id") String identity_id,
                                                        @Field("identity_type") String identity_type);

    /**
     * userStars is one String. The reply's data is a list of CharacterWrapper, like
     * getHotCharacters.
     */
    @FormUrlEncoded
    @POST("/api/star/get/hot/character/list/create/group")
    Observable<HttpResult<List<CharacterWrapper>>> getHotCharactersForGroup(@Field("userStars") String userStars);

    /**
     * Same path as getCoopenIcon via POST. id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/coopen/icon")
    Observable<HttpResult<String>> setCoopenIcon(@Field("type") String type, @Field("icon") String icon,
                                                 @Field("id") int id);

    /**
     * The path segment is uppercase V2. URL paths are case-sensitive, so it is sent exactly as
     * written.
     */
    @GET("api/dg/postoffice/future/template/V2")
    Observable<HttpResult<BookLetterWrapper>> getFutureLetterTemplates();

    /**
     * page and size are ints and always sent.
     */
    @GET("/api/welfare/list")
    Observable<HttpResult<WelfareWrapper>> getWelfareList(@Query("page") int page, @Query("size") int size);

    @FormUrlEncoded
    @POST("/api/ddsns/favorite/remove")
    Observable<HttpResult<Void>> removeFavorite(@Field("favorite_id") String favorite_id);

    @GET("api/complex/search/recommend/v2/category")
    Observable<HttpResult<RecommendDataWrapper>> getRecommendCategories(@Query("scene_id") int scene_id);

    /**
     * starAutokids is one String. The reply is read as RecordGroupName.
     */
    @FormUrlEncoded
    @POST("/api/dg/star/add/group")
    Observable<HttpResult<RecordGroupName>> addStarsToGroup(@Field("starAutokids") String starAutokids);

    @GET("/api/user/messages/guiderobotlike/detail")
    Observable<HttpResult<MessageDetail>> getGuideRobotLikeMessageDetail(@Query("id") int id);

    /**
     * count is an int. searchInfo is dropped when null.
     */
    @GET("/api/ddsns/search/prompt")
    Observable<HttpResult<List<AssociationalWord>>> getSearchPrompts(@Query("searchInfo") String searchInfo, @Query("count") int count);

    @GET("api/dg/postoffice/letter/notice/stars")
    Observable<HttpResult<LetterStarWrapper>> getLetterNoticeStars();

    /**
     * Declared with HashMap. guide_id is added to the same form as the map entries, so a guide_id
     * map key would appear twice.
     */
    @FormUrlEncoded
    @PUT("/api/guide/theater/info")
    Observable<HttpResult<Void>> updateTheaterInfo(@FieldMap HashMap<String, String> map, @Field("guide_id") String guide_id);

    @GET("api/dg/star/info")
    Observable<HttpResult<StarConfig>> getStarConfig(@Query("star_autokid") String star_autokid);

    /**
     * type is an int and always sent. The six Strings are each dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/dg/postoffice/letter/accept")
    Observable<HttpResult<Void>> acceptLetter(@Field("letter_id") String letter_id, @Field("type") int type,
                                              @Field("stamp_id") String stamp_id, @Field("name") String name,
                                              @Field("phone") String phone, @Field("location") String location,
                                              @Field("address") String address);

    @FormUrlEncoded
    @POST("")
    Observable<HttpResult<Void>> postToBaseUrl();

    /**
     * friend_id is the only field. The reply is read as FutureFriendClick.
     */
    @FormUrlEncoded
    @POST("api/dg/postoffice/future/friend/click")
    Observable<HttpResult<FutureFriendClick>> clickFutureFriend(@Field("friend_id") String friend_id);

    @GET("api/dg/postoffice/gift/list")
    Observable<HttpResult<PostGiftWrapper>> getPostGifts();

    @FormUrlEncoded
    @POST("/api/dg/yuc_oc/watch/yuc")
    Observable<HttpResult<CosWatch>> watchYuc(@Field("yuc_id") String yuc_id);

    /**
     * Parameterless POST, sent with an empty body.
     */
    @POST("/api/coopen/service/update")
    Observable<HttpResult<DataResult>> updateCoopenService();

    /**
     * chapter_id is a long here, while clickTheater and clearTheater send it as an int.
     */
    @GET("/api/theater/refresh")
    Observable<HttpResult<TheaterRefreshWrapper>> refreshTheater(@Query("chapter_id") long chapter_id);

    /**
     * Three ints, all always sent.
     */
    @FormUrlEncoded
    @POST("api/english/update/study/plan")
    Observable<HttpResult<MemorizeWordPlanModifyResult>> updateStudyPlan(@Field("store_id") int store_id,
                                                                         @Field("every_num") int every_num,
                                                                         @Field("is_active") int is_active);

    /**
     * Same path as getArticleCollectionItems. This stub sends snuid with int paging and reads a
     * list, while that one sends sniud with String paging.
     */
    @GET("/api/dg/article/collection/item")
    Observable<HttpResult<List<ArticlesCollectionWrapper>>> getArticleCollections(@Query("snuid") String snuid,
                                                                                  @Query("page") int page,
                                                                                  @Query("size") int size);

    @GET("/api/gift/all")
    Observable<HttpResult<GiftListWrapper>> getAllGifts();

    @FormUrlEncoded
    @POST("/api/guide/theater/create")
    Observable<HttpResult<TheaterWrapper>> createTheater(@Field("guide_id") String guide_id, @Field("theater") String theater);

    /**
     * size and skip are ints. type and last_muid are optional.
     */
    @GET("/api/theater/notify")
    Observable<HttpResult<CommentOrZanWrapper>> getTheaterNotify(@Query("type") String type, @Query("size") int size,
                                                                 @Query("skip") int skip, @Query("last_muid") String last_muid);

    @FormUrlEncoded
    @POST("/api/dg/yuc_oc/watch/oc")
    Observable<HttpResult<CosWatch>> watchOc(@Field("oc_id") String oc_id);

    /**
     * position and type are ints and always sent.
     */
    @FormUrlEncoded
    @POST("/api/dg/user/tips/click")
    Observable<HttpResult<DotEntity>> clickUserTips(@Field("position") int position, @Field("type") int type);

    @GET("api/ddsns/hobby/community/bar/info")
    Observable<HttpResult<CircleOfFriendInfo>> getCircleOfFriendInfo();

    @GET("/api/usr/tips/guide/click")
    Observable<HttpResult<Void>> clickGuideTips();

    /**
     * theater_guide_id is the only query. The reply is read as ChapterListWrapper, like
     * saveGuideChapter.
     */
    @GET("api/guide/chapter/draft")
    Observable<HttpResult<ChapterListWrapper>> getChapterDraft(@Query("theater_guide_id") String theater_guide_id);

    /**
     * A removal sent as GET with id in the query.
     */
    @GET("api/star/postoffice/remove")
    Observable<HttpResult<List<Void>>> removePostOfficeNotice(@Query("id") String id);

    /**
     * Same kind/sub_kind/page/size shape as the v3 index calls, on the v2 path.
     */
    @GET("api/dg/cafe/index/list/v2")
    Observable<HttpResult<CafeIndexListWrapper>> getCafeIndexListV2(@Query("kind") int kind, @Query("sub_kind") int sub_kind,
                                                                    @Query("page") int page, @Query("size") int size);

    /**
     * saveDraftWithIdentity posts to the same path with two more keys.
     */
    @FormUrlEncoded
    @POST("api/ddsns/post/draft")
    Observable<HttpResult<Void>> saveDraft(@Field("content") String content, @Field("draft_id") String draft_id);

    /**
     * Same path and field as cancelAdCloseServicePayment. Here the reply's data is read as a
     * String.
     */
    @FormUrlEncoded
    @POST("api/coopen/ad/close/service/cancel/payment")
    Observable<HttpResult<String>> cancelAdCloseServiceOrder(@Field("order_no") String order_no);

    /**
     * The map becomes query parameters. A null map, key or value throws IllegalArgumentException.
     */
    @GET("/api/sticker/info")
    Observable<HttpResult<SignatureWrapper>> getStickerInfo(@QueryMap Map<String, String> map);

    /**
     * Map-based form. A null key or value throws.
     */
    @FormUrlEncoded
    @POST("/api/guide/rule/alltype/create")
    Observable<HttpResult<Void>> createGuideRule(@FieldMap Map<String, String> map);

    @GET("/api/chat/contact")
    Observable<HttpResult<StarWrapper>> getChatContacts();

    /**
     * Same path and queries as getCafeHotIndexList, but read as CafeIndexListWrapper.
     */
    @GET("api/dg/cafe/index/list/v3")
    Observable<HttpResult<CafeIndexListWrapper>> getCafeIndexListV3(@Query("kind") int kind, @Query("sub_kind") int sub_kind,
                                                                    @Query("page") int page, @Query("size") int size);

    /**
     * Only page and size, both ints. getNavigationScroll adds theme_id and tcate_id.
     */
    @GET("/api/ddsns/navigation/scroll/teen")
    Observable<HttpResult<SquareItemWrapper>> getTeenNavigationScroll(@Query("page") int page, @Query("size") int size);

    @GET("/api/ddsns/theater/author/follow/info")
    Observable<HttpResult<CheckIsNeedFollowTipWrapper>> getTheaterAuthorFollowInfo(@Query("theater_id") String theater_id);

    @GET("api/medals")
    Observable<HttpResult<MedalsWrapper>> getMedals();

    @GET("/api/ddsns/post/draft")
    Observable<HttpResult<PublishDraftWrapper>> getDrafts();

    /**
     * reason is the only field. The parameterless logout POSTs to a different path.
     */
    @FormUrlEncoded
    @POST("/api/user/logout")
    Observable<HttpResult<DataResult>> logoutWithReason(@Field("reason") String reason);

    @GET("/api/ddsns/tag/details")
    Observable<HttpResult<PostTagEntity>> getTagDetails(@Query("tag") String tag);

    /**
     * A PUT carrying a single form field, theater_id.
     */
    @FormUrlEncoded
    @PUT("/api/ddsns/theater/author/follow")
    Observable<HttpResult<Void>> followTheaterAuthor(@Field("theater_id") String theater_id);

    /**
     * down_status is an int and always sent.
     */
    @GET("/api/system/recovermsg")
    Observable<HttpResult<ReplyWrapper>> recoverMessages(@Query("down_status") int down_status);

    @GET("api/user/vip/getUserVipOpenProgress")
    Observable<HttpResult<VipOpenServiceStatus>> getVipOpenProgress();

    /**
     * title is the only field. The reply is read as CollectionWrapper, like getMyCollections.
     */
    @FormUrlEncoded
    @POST("api/ddsns/collection")
    Observable<HttpResult<CollectionWrapper>> createCollection(@Field("title") String title);

    @GET("api/ddsns/tag/hot")
    Observable<HttpResult<SquareHotTagWrapper>> getHotTags(@Query("type_id") String type_id);

    @GET("/api/ddsns/navigation")
    Observable<HttpResult<SquareTabWrapper>> getSquareTabs();

    /**
     * Map-based form. The caller builds all keys, and nulls throw.
     */
    @FormUrlEncoded
    @POST("/api/theater/comment")
    Observable<HttpResult<TheaterCommentWrapper>> commentTheater(@FieldMap Map<String, String> map);

    /**
     * chapter_id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/theater/clear")
    Observable<HttpResult<TheaterResetWrapper>> clearTheater(@Field("chapter_id") int chapter_id);

    /**
     * nick is optional. The reply is read as TheaterWrapper.
     */
    @FormUrlEncoded
    @POST("/api/theater/join")
    Observable<HttpResult<TheaterWrapper>> joinTheater(@Field("theater_id") String theater_id, @Field("nick") String nick);

    @GET("/api/app/update")
    Observable<HttpResult<AppUpdateBean>> checkAppUpdate();

    @GET("/api/ddsns/favorite")
    Observable<HttpResult<FavoriteListWrapper>> getFavorites(@Query("type") String type);

    /**
     * data is a single optional String.
     */
    @FormUrlEncoded
    @POST("api/security/verification")
    Observable<HttpResult<Void>> verifySecurity(@Field("data") String data);

    @GET("/api/dg/clerk/identity/info")
    Observable<HttpResult<IsStaff>> getClerkIdentity();

    /**
     * is_top is an int and always sent.
     */
    @FormUrlEncoded
    @POST("api/star/set/top")
    Observable<HttpResult<Void>> setStarTop(@Field("type") String type, @Field("id") String id,
                                            @Field("is_top") int is_top);

    /**
     * page and size are ints. The reply's data is a list of CheckDiffRecord.
     */
    @GET("api/user/audit/checkdiffrecord/list/v2")
    Observable<HttpResult<List<CheckDiffRecord>>> getCheckDiffRecords(@Query("page") int page, @Query("size") int size);

    /**
     * gift_id is an int and always sent. The reply is read as RechargePowerResult.
     */
    @FormUrlEncoded
    @POST("api/daodao/energy/reward")
    Observable<HttpResult<RechargePowerResult>> rewardPower(@Field("theater_id") String theater_id,
                                                            @Field("gift_id") int gift_id);

    @GET("/api/star/robot/guide/hotkeyword")
    Observable<HttpResult<KeywordWrapper>> getHotKeywords(@Query("cid") int cid);

    /**
     * Four String fields, each optional. The identity variant adds two.
     */
    @FormUrlEncoded
    @POST("api/ddsns/post")
    Observable<HttpResult<SnsPostWrapper>> publishPost(@Field("collection") String collection,
                                                       @Field("content") String content, @Field("draft_id") String draft_id,
                                                       @Field("source_type") String source_type);

    @GET("/api/star/theme/list")
    Observable<HttpResult<RecommendFriendWrapper>> getThemeList();

    @GET("/api/dg/postoffice/stamp/count")
    Observable<HttpResult<StampCount>> getStampCount();

    /**
     * target_type is an int and always sent.
     */
    @GET("/api/guide/rule/alltype/getchatinfo")
    Observable<HttpResult<RuleWrapper>> getRuleChatInfo(@Query("target_type") int target_type, @Query("uuid") String uuid);

    @GET("api/dg/emoticons/list/my/top")
    Observable<HttpResult<EmoticonRoleWrapper>> getTopEmoticonRoles();

    /**
     * last_is_break_off is an int and always sent.
     */
    @GET("api/english/get/buttons/list")
    Observable<HttpResult<MemorizeWordItemWrapper>> getMemorizeWordItems(@Query("user_star_autokid") String user_star_autokid,
                                                                         @Query("last_is_break_off") int last_is_break_off);

    /**
     * wordS and word are two distinct keys. The four ints are always sent.
     */
    @FormUrlEncoded
    @POST("/api/star/robot/guide/addrule")
    Observable<HttpResult<Void>> addRobotGuideRule(@Field("income") int income, @Field("cate1_id") int cate1_id,
                                                   @Field("star_id") int star_id, @Field("role_id") int role_id,
                                                   @Field("who") String who, @Field("wordS") String wordS,
                                                   @Field("word") String word, @Field("contents_list") String contents_list);

    /**
     * last_time is a long and always sent.
     */
    @GET("/api/theater/content/reply_count")
    Observable<HttpResult<TheaterCommentCountWrapper>> getTheaterReplyCount(@Query("theater_id") String theater_id,
                                                                            @Query("last_time") long last_time);

    @GET("api/user/energy/theater/status")
    Observable<HttpResult<TheaterChargeStatus>> getTheaterChargeStatus(@Query("theater_id") String theater_id);

    @GET("api/dg/postoffice/gift/star/list")
    Observable<HttpResult<GiftStarWrapper>> getGiftStars();

    @GET("/api/ddsns/collection")
    Observable<HttpResult<Anthology>> getAnthology();

    @GET("api/dg/cafe/clerk/info")
    Observable<HttpResult<StaffSettingInfo>> getStaffSettingInfo();

    /**
     * star_id is an int. headimg is an optional String.
     */
    @FormUrlEncoded
    @POST("/api/star/headimg/update")
    Observable<HttpResult<DataResult>> updateStarHeadImage(@Field("star_id") int star_id, @Field("headimg") String headimg);

    /**
     * Map-based form. A null key or value throws. The reply is read as PostGiftOrder.
     */
    @FormUrlEncoded
    @POST("api/dg/postoffice/gift/order/create")
    Observable<HttpResult<PostGiftOrder>> createPostGiftOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/ddsns/post/collection/modify")
    Observable<HttpResult<Void>> modifyPostCollection(@Field("post_id") String post_id, @Field("title") String title);

    @GET("api/english/get/userstar/status")
    Observable<HttpResult<MemorizeWordStatus>> getMemorizeWordStatus(@Query("user_star_autokid") String user_star_autokid);

    /**
     * star_id and rule_id are ints. contents_list is one String.
     */
    @FormUrlEncoded
    @POST("/api/star/robot/guide/addcontent")
    Observable<HttpResult<DataResult>> addRobotGuideContent(@Field("star_id") int star_id, @Field("who") String who,
                                                            @Field("rule_id") int rule_id,
                                                            @Field("contents_list") String contents_list);

    /**
     * Same path and queries as getRecommendTheaterPage, read as RecommendStarWrapper.
     */
    @GET("api/complex/search/recommend/v2/page")
    Observable<HttpResult<RecommendStarWrapper>> getRecommendStarPage(@Query("scene_id") int scene_id,
                                                                      @Query("theme_id") String theme_id,
                                                                      @Query("category_id") String category_id,
                                                                      @Query("page") int page, @Query("size") int size);

    /**
     * page, size and offset are ints. The two sort Strings are optional.
     */
    @GET("/api/ddsns/all/tag/post")
    Observable<HttpResult<RecommendPostWrapper>> getAllTagPosts(@Query("post_type") String post_type,
                                                                @Query("sort_type") String sort_type,
                                                                @Query("page") int page, @Query("size") int size,
                                                                @Query("offset") int offset);

    @GET("/api/star/robot/guide/searchkeywords")
    Observable<HttpResult<KeywordWrapper>> searchKeywords(@Query("keywords") String keywords);

    /**
     * teen_mode_password is the only field. The reply is read as YouthSign.
     */
    @FormUrlEncoded
    @POST("/api/daodao/teenMode/confirmPwd")
    Observable<HttpResult<YouthSign>> confirmTeenModePassword(@Field("teen_mode_password") String teen_mode_password);

    @GET("/api/dg/note/get")
    Observable<HttpResult<SmallNoteBean>> getSmallNote(@Query("star_autokid") String star_autokid);

    /**
     * The third query key is sniud as written. page and size are Strings, so null drops them.
     */
    @GET("/api/dg/article/collection/item")
    Observable<HttpResult<ArticleCollectionItemWrapper>> getArticleCollectionItems(@Query("page") String page,
                                                                                   @Query("size") String size,
                                                                                   @Query("sniud") String sniud);

    /**
     * Identical to getPostComments in path, keys and reply type.
     */
    @GET("/api/ddsns/post/comment")
    Observable<HttpResult<TheaterCommentWrapper>> getPostCommentList(@Query("post_id") String post_id, @Query("size") int size,
                                                                     @Query("skip") int skip, @Query("last_muid") String last_muid,
                                                                     @Query("order") String order);

    /**
     * Four optional String fields.
     */
    @FormUrlEncoded
    @POST("/api/theater/content/appeal")
    Observable<HttpResult<Void>> appealContent(@Field("content_id") String content_id, @Field("star_id") String star_id,
                                               @Field("type") String type, @Field("reason") String reason);

    /**
     * user_id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/user/friend/apply")
    Observable<HttpResult<Void>> applyFriend(@Field("user_id") int user_id);

    /**
     * mission_id is an int. deleteReviewRecord sends the same key.
     */
    @FormUrlEncoded
    @POST("/api/user/audit/mission/cancel")
    Observable<HttpResult<Void>> cancelReview(@Field("mission_id") int mission_id);

    @FormUrlEncoded
    @POST("/api/user/audit/mission/delete")
    Observable<HttpResult<DataResult>> deleteReviewRecord(@Field("mission_id") int mission_id);

    @GET("/api/currency/check")
    Observable<HttpResult<DataResult>> checkServerCurrency();

    /**
     * ids: the letter ids joined by commas.
     */
    @FormUrlEncoded
    @POST("/api/dg/postoffice/letter/delete")
    Observable<HttpResult<Void>> deleteLetters(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("/api/guide/rule/alltype/delete")
    Observable<HttpResult<Void>> deleteRule(@Field("rule_id") String rule_id);

    @FormUrlEncoded
    @POST("/api/theater/comment/star/delete")
    Observable<HttpResult<Void>> deleteStarComment(@Field("star_id") String star_id, @Field("comment_muid") String comment_muid);

    /**
     * user_id is a String here, while applyFriend sends it as an int.
     */
    @FormUrlEncoded
    @POST("/api/user/destroy")
    Observable<HttpResult<DataResult>> destroyAccount(@Field("user_id") String user_id);

    @GET("/api/user/address/fetch")
    Observable<HttpResult<DataResult>> fetchAddress();

    /**
     * The fields of the star relation (user_star_autokid, star_id, nicks, images, flags).
     */
    @FormUrlEncoded
    @POST("/api/star/follow")
    Observable<HttpResult<DataResult>> followStar(@FieldMap Map<String, String> map);

    /**
     * action 1 follows the tag, 0 leaves it.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/tag/follow")
    Observable<HttpResult<Void>> followTopicTag(@Field("tag") String tag, @Field("action") int action);

    /**
     * Uses the snake_case is_follow key, while followSnu sends isFollow.
     */
    @FormUrlEncoded
    @POST("/api/ddsns/follow/user")
    Observable<HttpResult<Void>> followUser(@Field("snuid") String snuid, @Field("is_follow") int is_follow);

    @GET("/api/coopen/service/state")
    Observable<HttpResult<DataResult>> getAdAssistantState();

    /**
     * The reply's data is a plain String map.
     */
    @GET("/api/sticker/copyright/map")
    Observable<HttpResult<Map<String, String>>> getCopyrightMap();

    /**
     * Four optional String queries.
     */
    @GET("/api/dg/emoticons/records")
    Observable<HttpResult<EmoticonWrapper>> getEmoticonRecords(@Query("rule_id") String rule_id, @Query("train_id") String train_id,
                                                              @Query("left_id") String left_id, @Query("right_id") String right_id);

    @GET("/api/ddsns/favorite/detail")
    Observable<HttpResult<FavoriteWrapper>> getFavoriteDetail(@Query("favorite_id") String favorite_id);

    /**
     * page and size are ints and always sent.
     */
    @GET("/api/star/hot/area")
    Observable<HttpResult<RecommendFriendWrapper>> getHotAreaFriends(@Query("page") int page, @Query("size") int size);

    @GET("/api/theater/tag/recommend")
    Observable<HttpResult<List<String>>> getRecommendTags();

    /**
     * type and id are optional Strings.
     */
    @FormUrlEncoded
    @POST("/api/star/session/hide")
    Observable<HttpResult<Void>> hideSession(@Field("type") String type, @Field("id") String id);

    @FormUrlEncoded
    @POST("/api/dg/chat/history/read")
    Observable<HttpResult<Void>> readChatHistory(@Field("user_star_autokid") String user_star_autokid);

    /**
     * ids: the star autokids joined by commas.
     */
    @FormUrlEncoded
    @POST("/api/dg/star/mail/read")
    Observable<HttpResult<Void>> readStarMails(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("/api/dg/guide/remove")
    Observable<HttpResult<Void>> removeContent(@Field("id") String id);

    /**
     * path is a single String field. The reply is read as TrainListWrapper.
     */
    @FormUrlEncoded
    @POST("/api/dg/guide/image")
    Observable<HttpResult<TrainListWrapper>> saveImage(@Field("path") String path);

    /**
     * text is the only field. The reply is read as DataResult.
     */
    @FormUrlEncoded
    @POST("/api/dg/guide/text")
    Observable<HttpResult<DataResult>> saveText(@Field("text") String text);

    /**
     * type is an int and always sent.
     */
    @GET("/api/star/search/characters")
    Observable<HttpResult<SearchWrapper>> searchCharacters(@Query("keyword") String keyword, @Query("type") int type);

    /**
     * k: the currency keys joined by commas, in the order the user set.
     */
    @FormUrlEncoded
    @POST("/api/currency/common/update")
    Observable<HttpResult<Boolean>> updateCommonCurrency(@Field("k") String k);

    /**
     * A parameterless GET. The reply is read as DataResult.
     */
    @GET("/api/user/local/currency")
    Observable<HttpResult<DataResult>> updateLocalCurrency();

    /**
     * A parameterless POST, sent with an empty body. Nothing this stub builds carries any data.
     */
    @POST("/api/user/data/upload")
    Observable<HttpResult<DataResult>> uploadLocalData();
}
