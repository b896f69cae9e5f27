/*
 * Gives app code typed access to the configuration the server sends, through one lazily created
 * instance. The constructor reads the JSON string stored under "online_result" in the SpUtils
 * store of the same name and parses it into an OnLineBean once. Later changes to that stored
 * string have no effect until reset() drops the instance and the next getInstance() parses again.
 * Every getter checks the parsed bean for null and falls back to a default: an empty string, null,
 * -1, false, a fixed number, a fixed URL or a new empty object, depending on the getter.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.Fonts;
import com.ralteto.mobile.hhjz.bean.H5GameIcon;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.bean.PictureCustomize;
import com.ralteto.mobile.hhjz.cache.GlideCache;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.Md5Utils;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.common.bean.PostOffice;
import com.ralteto.mobile.hhjz.ui.home.bean.EmojiAddress;
import com.ralteto.mobile.hhjz.ui.mine.bean.VirtualGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * 后台返回的线上配置
 */
public class OnlineConfig {
    private static OnlineConfig sInstance;

    /**
     * Parsed once per instance. The getters treat null as "no configuration" and return defaults.
     */
    private final OnLineBean onlineConfig;

    private OnlineConfig() {
        String spString = SpUtils.getByName("online_result").getString("online_result");
        onlineConfig = JsonUtils.fromJson(spString, OnLineBean.class);
    }

    /**
     * Call this after the stored configuration changes, so that the next getInstance() builds a
     * fresh instance from the new string.
     */
    public static void reset() {
        sInstance = null;
    }

    public static OnlineConfig getInstance() {
        if (sInstance == null) {
            sInstance = new OnlineConfig();
        }
        return sInstance;
    }

    /**
     * 官网地址
     *
     * @return url
     */
    public String getOfficialWebsiteUrl() {
        if (onlineConfig != null) {
            return onlineConfig.getOfficial_website_url();
        }
        return "https://site.example/index";
    }

    /**
     * 充值常见问题地址
     *
     * @return url
     */
    public String getRechargeCommonProblemUrl() {
        if (onlineConfig != null) {
            return onlineConfig.getRecharge_common_problem_url();
        }
        return "";
    }

    /**
     * 剧场推荐位
     *
     * @return 未配置或解析失败时返回-1
     */
    public int getTheaterRecommend() {
        if (onlineConfig != null) {
            String theaterRecommend = onlineConfig.getTheater_recommend();
            try {
                // Integer.parseInt throws NumberFormatException for null as well as for
                // non-numeric text. So "3" gives 3, while a missing value or "abc" gives -1.
                return Integer.parseInt(theaterRecommend);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public String getTurntable() {
        if (onlineConfig != null) {
            return onlineConfig.getTurntable();
        }
        return "";
    }

    /**
     * 视频上传限制，默认25
     */
    public long getVideoUploadLimit() {
        if (onlineConfig != null) {
            // The default of 25 applies only when no configuration was parsed. Otherwise the
            // bean's value is returned as it stands.
            return onlineConfig.getVideo_upload_limit();
        }
        return 25;
    }

    /**
     * 虚拟物品协议
     *
     * @return VirtualGoods
     */
    public VirtualGoods getVirtualGoodsAgreement() {
        if (onlineConfig != null) {
            VirtualGoods virtualGoodsAgreement = onlineConfig.getVirtual_goods_agreement();
            // A missing agreement or missing configuration both give a new empty VirtualGoods, so
            // callers always receive an object.
            if (virtualGoodsAgreement == null) {
                virtualGoodsAgreement = new VirtualGoods();
            }
            return virtualGoodsAgreement;
        }
        return new VirtualGoods();
    }

    /**
     * 获取三方白名单
     *
     * @return List<String>
     */
    public List<String> getWhiteHosts() {
        if (onlineConfig != null) {
            // The list comes straight from the bean. Only a missing configuration gives a fresh
            // empty list.
            return onlineConfig.getWhite_host();
        }
        return new ArrayList<>();
    }


    /**
     * 是否开启表情互动
     */
    public boolean isEmojiInteractionEnabled() {
        // These switches are on only when the value is exactly 1. Any other number, or a missing
        // configuration, means off.
        return onlineConfig != null && onlineConfig.getEmoji_interaction_enable() == 1;
    }

    /**
     * 看广告增加体力值入口显示控制
     */
    public boolean isWatchAdGainPower() {
        return onlineConfig != null && onlineConfig.getWatch_ad_gain_power() == 1;
    }

    /**
     * 房间排行是否显示
     */
    public boolean isCaferoomRankShown() {
        return onlineConfig != null && onlineConfig.getCaferoomRankIsShow() == 1;
    }

    /**
     * 邮局未来评论是否开启
     */
    public boolean isFutureCommentOpen() {
        if (onlineConfig != null) {
            PostOffice postOffice = onlineConfig.getPostOffice();
            return postOffice.getFutureCommentOpen();
        }
        return false;
    }

    /**
     * 直播间在线人数是否显示
     */
    public boolean isLiveroomOnlinePeopleShown() {
        return onlineConfig != null && onlineConfig.getLiveroomOnlinepeopleIsShow() == 1;
    }

    /**
     * 邮局是否开启
     */
    public boolean isPostofficeOpen() {
         return onlineConfig != null && (onlineConfig.getPostoffice_open() == 1 );
    }

    /**
     * 邮局未来访问是否开启
     */
    public boolean isFutureAccessOpen() {
        if (onlineConfig != null) {
            return onlineConfig.getPostOfficeFuture().getFutureAccessOpen();
        }
        return false;
    }

    /**
     * 剧场直播间页面是否显示"开启直播"按钮
     */
    public boolean isTheaterLiveBtnShown() {
        return onlineConfig != null && onlineConfig.getTheater_live_btn_show() == 1;
    }

    /**
     * 个人中心我的守护榜是否显示
     */
    public boolean isUcenterMyguardShown() {
        return onlineConfig != null && onlineConfig.getUcenterMyguardIsShow() == 1;
    }

    /**
     * 个人中心尊贵榜是否显示
     */
    public boolean isUcenterZunguirankShown() {
        return onlineConfig != null && onlineConfig.getUcenterZunguirankIsShow() == 1;
    }

    /**
     * 未成年用户弹框是否显示
     */
    public boolean isTeenModelWindowShown() {
        return onlineConfig != null && onlineConfig.getIs_show_teen_model_window() == 1;
    }

    /**
     * 回复是否可用
     */
    public boolean isReplyEnabled() {
        return onlineConfig != null && onlineConfig.getReply_enable() == 1;
    }

    public boolean isSpendEarnAllowed(Context context) {
        // The spend-and-earn switch is checked only for the "baiduzhushou" channel, compared
        // without regard to case. Every other channel, and a missing configuration, returns true.
        if ("baiduzhushou".equalsIgnoreCase(ManifestValueUtil.getUmengChannel(context))) {
            if (onlineConfig != null && onlineConfig.getNospendearn() == 1) return false;
        }
        return true;
    }

    /** 图片定制是否开启 */
    public boolean isPictureCustomizeOpen() {
        if (onlineConfig != null) {
            PictureCustomize pictureCustomize = onlineConfig.getPictureCustomize();
            // A missing PictureCustomize block counts as closed.
            if (pictureCustomize == null) return false;
            return pictureCustomize.is_open();
        }
        return false;
    }

    /** 游戏图标是否显示 */
    public boolean isRecordGameIconShown() {
        return onlineConfig != null && onlineConfig.getRecordGameIcon() == 1;
    }

    /**  表情包是否有更新 */
    public boolean hasNewIconPackage() {
        if (onlineConfig != null) {
            EmojiAddress emojiAddress = onlineConfig.getIcon_package();
            if (emojiAddress != null) {
                //表情图标信息
                String iconZipFileMd5 = Md5Utils.md5OfFile(GlideCache.getInstance().getIconZipFile());
                if (!Objects.equals(iconZipFileMd5, emojiAddress.getMd5())) {
                    return true;
                }
            }
        }
        return false;
    }

    /* 字体是否有更新 */
    public boolean hasNewFonts() {
        if (onlineConfig != null) {
            Fonts fontzip = onlineConfig.getFonts();
            if (fontzip != null) {
                // The font zip uses the same rule: the local file's MD5 is compared with the
                // server's MD5 from the fonts block.
                String fontsZipFileMd5 = Md5Utils.md5OfFile(HelperRegistry.getFontDownloader().getFontsZipFile());
                if (!Objects.equals(fontsZipFileMd5, fontzip.getMd5())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getRandomBirthdayVideo() {
        String res = null;
        if (onlineConfig != null) {
            List<String> list = onlineConfig.getBirthday_video();
            if (list != null && list.size() > 0) {
                // nextInt(size) picks an index from 0 to size − 1, so each video in the list is
                // equally likely. An empty or missing list leaves the result null.
                Random random = new Random();
                res = list.get(random.nextInt(list.size()));
            }
        }
        return res;
    }

    public String getImChatSensitiveKeywordUrl() {
        if (onlineConfig != null) {
            return onlineConfig.getIm_chat_sensitive_keyword_url();
        }
        return "";
    }

    public String getIconPackageUrl() {
        if (onlineConfig != null) {
            EmojiAddress emojiAddress = onlineConfig.getIcon_package();
            // Without an icon_package block this returns null, not an empty string.
            if (emojiAddress != null) {
                return emojiAddress.getUrl();
            }
        }
        return null;
    }

    public String getExclusiveTrainQaUrl() {
        if (onlineConfig != null) {
            return onlineConfig.getExclusiveTrainQAUrl();
        }
        return "";
    }

    public String getFeedbackUrl() {
        if (onlineConfig != null) {
            return onlineConfig.getFeedback();
        }
        // Used only when no configuration was parsed. A parsed configuration returns its feedback
        // value even if it is empty.
        return "https://m.ledger.example/article/webshow/137";
    }

    public String getFontsUrl() {
        if (onlineConfig != null) {
            Fonts emoji = onlineConfig.getFonts();
            if (emoji != null) {
                return emoji.getUrl();
            }
        }
        return null;
    }

    /* 获取游戏icon */
    public H5GameIcon getIconGame() {
        if (onlineConfig != null) {
            H5GameIcon h5GameIcon = onlineConfig.getIcon_game();
            if (h5GameIcon == null) {
                h5GameIcon = new H5GameIcon();
            }
            return h5GameIcon;
        }
        return new H5GameIcon();
    }

    /* 图片上传限制，默认5 */
    public long getImageUploadLimit() {
        if (onlineConfig != null) {
            return onlineConfig.getImage_upload_limit();
        }
        return 5;
    }

    /* H5答题链接 */
    public String getH5AnswerLink() {
        if (onlineConfig != null) return onlineConfig.getH5_answer_link();
        return "";
    }

    /* 充值订单接待专用QQ */
    public String getRechargeOrderCustomerQq() {
        if (onlineConfig != null) return onlineConfig.getRecharge_order_customer_qq();
        return "";
    }

    /* 图片定制链接 */
    public String getPictureCustomizeLink() {
        if (onlineConfig != null) {
            PictureCustomize pictureCustomize = onlineConfig.getPictureCustomize();
            if (pictureCustomize == null) return "";
            return pictureCustomize.getLink();
        }
        return "";
    }

    /* 邮局礼物黑名单地址编码 */
    public List<String> getPostofficeGiftBlackAddressCodes() {
        if (onlineConfig != null) {
            return onlineConfig.getPostoffice_gift_black_address_code();
        }
        return new ArrayList<>();
    }

    /* 邮局信件黑名单地址编码 */
    public List<String> getPostofficeLetterBlackAddressCodes() {
        if (onlineConfig != null) {
            return onlineConfig.getPostoffice_letter_black_address_code();
        }
        return new ArrayList<>();
    }
    /* 邮局通知黑名单地址编码 */
    public List<String> getPostofficeNoticeBlackAddressCodes() {
        if (onlineConfig != null) {
            return onlineConfig.getPostoffice_notice_black_address_code();
        }
        return new ArrayList<>();
    }

    /* 邮局配置 */
    public PostOffice getPostOffice() {
        if (onlineConfig != null) {
            return onlineConfig.getPostOffice();
        }
        return new PostOffice();
    }

    /* 提现说明地址 */
    public String getWithdrawViewUrl() {
        if (onlineConfig != null) {
            return onlineConfig.getWithdraw_view_url();
        }
        return "";
    }

    /* QQ群加群信息-群密钥 */
    public String getQqGroupKey() {
        // The QQ group getters fall back to null, not "" as the other string getters do.
        if (onlineConfig != null) { return onlineConfig.getQq_group_key(); }
        return null;
    }

    /* QQ群加群信息-qq群号 */
    public String getQqGroupNumber() {
        if (onlineConfig != null) { return onlineConfig.getQq_group_number(); }
        return null;
    }

    /* QQ群加群信息-群二维码图片地址 */
    public String getQqGroupSrc() {
        if (onlineConfig != null) { return onlineConfig.getQq_group_src(); }
        return null;
    }

    /**
     * 获取七牛云域名
     *
     * @return 后台配置的域名，没有配置则返回默认域名
     */
    public String getQinNiuDomain() {
        // A null or empty configured domain falls back to Constants.CDN_BASE_URL, so this getter
        // never passes on an empty value from the server.
        if (onlineConfig != null&&!TextUtils.isEmpty(onlineConfig.getQinNiuDomain())) { return onlineConfig.getQinNiuDomain(); }
        return Constants.CDN_BASE_URL;
    }

    public String getRechargeAgreementUrl() {
        if (onlineConfig != null) {
            return onlineConfig.getRecharge_agreement_url();
        }
        return "";
    }

    /**
     * 在线客服链接地址
     *
     * @return url
     */
    public String getOnlineServiceLink() {
        if (onlineConfig != null) {
            return onlineConfig.getOnline_service_link();
        }
        return "";
    }

}
