/*
 * Holds one lazily created instance of each repository, controller and helper the app uses, kept
 * in static fields and handed out by static getters. Each getter builds its object on the first
 * call and returns that same object afterwards, so all callers share its state. For the theater
 * stores, that shared state includes the DaoSession captured when the store is built. clearAll
 * wipes the data behind six of these objects and drops them, so the next call to their getters
 * builds fresh instances. No other field is ever reset, so those instances last as long as the
 * class stays loaded.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosImUserHelper;
import com.ralteto.mobile.hhjz.ui.family.helper.FamilyMemberHelper;

public class HelperRegistry {

    /**
     * recordRepository, chatLogHelper, interactionRepository, accountRepository,
     * categoryController and recordTypeRepository are the fields that clearAll resets; every other
     * field keeps its first instance.
     */
    private static RecordRepository recordRepository;
    private static ChatLogHelper chatLogHelper;
    private static InteractionRepository interactionRepository;
    private static AccountRepository accountRepository;
    private static CategoryController categoryController;
    private static RecordTypeRepository recordTypeRepository;
    private static RecordImageRepository recordImageRepository;
    /**
     * This field is handed out by getUserSession, whose name differs from the field's; other code
     * here reads the user id through the static CurrentUser.getUserId instead.
     */
    private static CurrentUser currentUser;
    private static PlaceholderController placeholderController;
    private static LastBinLogController lastBinLogController;
    private static BinLogController binLogController;
    private static ChapterListController chapterListController;
    private static DDMailRepository ddMailRepository;
    private static CurrencyRateRepository currencyRateRepository;
    private static CurrencyRepository currencyRepository;
    private static VideoHelper videoHelper;
    private static EmoticonRepository emoticonRepository;
    private static IMSensitiveHelper imSensitiveHelper;
    private static DotHelper dotHelper;
    private static FontDownloader fontDownloader;
    private static RedPacketPresenter redPacketPresenter;
    private static PostOfficeMailLoader postOfficeMailLoader;
    private static PowerLeftController powerLeftController;
    private static FamilyMemberHelper familyMemberHelper;
    private static ChatBgController chatBgController;
    private static PublishDraftRepository publishDraftRepository;
    private static CosImUserHelper cosImGroupHelper;
    private static UStarRepository uStarRepository;
    /**
     * The theater stores capture AppDatabaseProvider's session in a field initializer, so the
     * session an instance uses is fixed when its getter first builds it.
     */
    private static TheaterChapterStore theaterChapterStore;
    private static TheaterStore theaterStore;
    private static TheaterReadHelper theaterReadHelper;
    private static TheaterCommentCountStore theaterCommentCountStore;
    private static RoleHelper roleHelper;
    private static ChatReportHelper chatReportHelper;
    private static SharedValueHelper sharedValueHelper;
    private static PushHelper pushHelper;

    /**
     * Like every getter below, this builds the instance on the first request and then returns the
     * same one; clearAll does not reset this field, so the instance is never replaced.
     */
    public static SharedValueHelper getSharedValueHelper() {
        if (sharedValueHelper == null) {
            sharedValueHelper = new SharedValueHelper();
        }
        return sharedValueHelper;
    }

    public static PushHelper getPushHelper() {
        if (pushHelper == null) {
            pushHelper = new PushHelper();
        }
        return pushHelper;
    }


    public static RoleHelper getRoleHelper() {
        if (roleHelper == null) {
            roleHelper = new RoleHelper();
        }
        return roleHelper;
    }

    public static ChatReportHelper getChatReportHelper() {
        if (chatReportHelper == null) {
            chatReportHelper = new ChatReportHelper();
        }
        return chatReportHelper;
    }

    /**
     * Shared chapter store; because it is never reset, its captured session stays the one in use
     * when it was first built.
     */
    public static TheaterChapterStore getTheaterChapterStore() {
        if (theaterChapterStore == null) {
            theaterChapterStore = new TheaterChapterStore();
        }
        return theaterChapterStore;
    }

    /**
     * TheaterCommentCountStore.updateLikeCount reaches a comment count store through this getter,
     * so it always works on this shared instance.
     */
    public static TheaterCommentCountStore getTheaterCommentCountStore() {
        if (theaterCommentCountStore == null) {
            theaterCommentCountStore = new TheaterCommentCountStore();
        }
        return theaterCommentCountStore;
    }

    public static TheaterStore getTheaterStore() {
        if (theaterStore == null) {
            theaterStore = new TheaterStore();
        }
        return theaterStore;
    }

    public static TheaterReadHelper getTheaterReadHelper() {
        if (theaterReadHelper == null) {
            theaterReadHelper = new TheaterReadHelper();
        }
        return theaterReadHelper;
    }

    public static UStarRepository getUStarRepository() {
        if (uStarRepository == null) {
            uStarRepository = new UStarRepository();
        }
        return uStarRepository;
    }

    /**
     * Returns the shared CurrentUser; clearAll leaves it in place, so it survives a data wipe.
     */
    public static CurrentUser getUserSession() {
        if (currentUser == null) {
            currentUser = new CurrentUser();
        }
        return currentUser;
    }

    public static VideoHelper getVideoHelper() {
        if (videoHelper == null) {
            videoHelper = new VideoHelper();
        }
        return videoHelper;
    }

    /**
     * Only objects that were already built are touched, so no instance is created just to be
     * cleared; the stored data of a store that was never requested in this process stays in place.
     */
    public static void clearAll() {
        if (recordRepository != null) {
            // Each of the six is cleared through its own clear or delete method.
            recordRepository.clearRecords();
            // Setting the field to null after clearing makes the next getRecordRepository call
            // build a new instance instead of handing back the emptied one.
            recordRepository = null;
        }
        if (chatLogHelper != null) {
            chatLogHelper.clearChatLogs();
            chatLogHelper = null;
        }
        if (interactionRepository != null) {
            interactionRepository.deleteAll();
            interactionRepository = null;
        }
        if (accountRepository != null) {
            accountRepository.clearAccounts();
            accountRepository = null;
        }
        if (categoryController != null) {
            categoryController.deleteAllCategories();
            categoryController = null;
        }
        if (recordTypeRepository != null) {
            recordTypeRepository.clearAll();
            recordTypeRepository = null;
        }
    }

    /**
     * This is one of the six getters reset by clearAll, so a reference kept from before a wipe
     * points to an emptied instance that this getter no longer returns.
     */
    public static AccountRepository getAccountRepository() {
        if (accountRepository == null) {
            accountRepository = new AccountRepository();
        }
        return accountRepository;
    }

    public static BinLogController getBinLogController() {
        if (binLogController == null) {
            binLogController = new BinLogController();
        }
        return binLogController;
    }

    /**
     * As with getAccountRepository, the instance returned here changes after clearAll.
     */
    public static CategoryController getCategoryController() {
        if (categoryController == null) {
            categoryController = new CategoryController();
        }
        return categoryController;
    }

    public static ChapterListController getChapterListController() {
        if (chapterListController == null) {
            chapterListController = new ChapterListController();
        }
        return chapterListController;
    }

    public static ChatBgController getChatBgController() {
        if (chatBgController == null) {
            chatBgController = new ChatBgController();
        }
        return chatBgController;
    }

    /**
     * This getter is also reset by clearAll; after a wipe it returns a new ChatLogHelper.
     */
    public static ChatLogHelper getChatLogHelper() {
        if (chatLogHelper == null) {
            chatLogHelper = new ChatLogHelper();
        }
        return chatLogHelper;
    }

    /**
     * The field and getter are named for groups, but both hold and return a CosImUserHelper built
     * with its no-argument constructor.
     */
    public static CosImUserHelper getCosImGroupHelper() {
        if (cosImGroupHelper == null) {
            cosImGroupHelper = new CosImUserHelper();
        }
        return cosImGroupHelper;
    }

    public static CurrencyRepository getCurrencyRepository() {
        if (currencyRepository == null) {
            currencyRepository = new CurrencyRepository();
        }
        return currencyRepository;
    }

    public static CurrencyRateRepository getCurrencyRateRepository() {
        if (currencyRateRepository == null) {
            currencyRateRepository = new CurrencyRateRepository();
        }
        return currencyRateRepository;
    }

    public static DDMailRepository getDDMailRepository() {
        if (ddMailRepository == null) {
            ddMailRepository = new DDMailRepository();
        }
        return ddMailRepository;
    }

    public static PostOfficeMailLoader getPostOfficeMailLoader() {
        if (postOfficeMailLoader == null) {
            postOfficeMailLoader = new PostOfficeMailLoader();
        }
        return postOfficeMailLoader;
    }

    public static DotHelper getDotHelper() {
        if (dotHelper == null) {
            dotHelper = new DotHelper();
        }
        return dotHelper;
    }

    public static IMSensitiveHelper getIMSensitiveHelper() {
        if (imSensitiveHelper == null) {
            imSensitiveHelper = new IMSensitiveHelper();
        }
        return imSensitiveHelper;
    }

    public static EmoticonRepository getEmoticonRepository() {
        if (emoticonRepository == null) {
            emoticonRepository = new EmoticonRepository();
        }
        return emoticonRepository;
    }

    public static FamilyMemberHelper getFamilyMemberHelper() {
        if (familyMemberHelper == null) {
            familyMemberHelper = new FamilyMemberHelper();
        }
        return familyMemberHelper;
    }

    /**
     * Returns the shared FontDownloader; downloadFonts holds no state of its own, so calls from
     * any caller go through this one object.
     */
    public static FontDownloader getFontDownloader() {
        if (fontDownloader == null) {
            fontDownloader = new FontDownloader();
        }
        return fontDownloader;
    }

    /**
     * This getter is reset by clearAll, which first calls deleteAll on the old instance.
     */
    public static InteractionRepository getInteractionRepository() {
        if (interactionRepository == null) {
            interactionRepository = new InteractionRepository();
        }
        return interactionRepository;
    }

    public static LastBinLogController getLastBinLogController() {
        if (lastBinLogController == null) {
            lastBinLogController = new LastBinLogController();
        }
        return lastBinLogController;
    }

    public static PlaceholderController getPlaceholderController() {
        if (placeholderController == null) {
            placeholderController = new PlaceholderController();
        }
        return placeholderController;
    }

    public static PowerLeftController getPowerLeftController() {
        if (powerLeftController == null) {
            powerLeftController = new PowerLeftController();
        }
        return powerLeftController;
    }

    public static PublishDraftRepository getPublishDraftRepository() {
        if (publishDraftRepository == null) {
            publishDraftRepository = new PublishDraftRepository();
        }
        return publishDraftRepository;
    }

    public static RecordImageRepository getRecordImageRepository() {
        if (recordImageRepository == null) {
            recordImageRepository = new RecordImageRepository();
        }
        return recordImageRepository;
    }

    /**
     * This getter is reset by clearAll, which calls clearAll on the old repository before dropping
     * it.
     */
    public static RecordTypeRepository getRecordTypeRepository() {
        if (recordTypeRepository == null) {
            recordTypeRepository = new RecordTypeRepository();
        }
        return recordTypeRepository;
    }

    /**
     * This getter is reset by clearAll, which calls clearRecords on the old repository before
     * dropping it.
     */
    public static RecordRepository getRecordRepository() {
        if (recordRepository == null) {
            recordRepository = new RecordRepository();
        }
        return recordRepository;
    }

    public static RedPacketPresenter getRedPacketPresenter() {
        if (redPacketPresenter == null) {
            redPacketPresenter = new RedPacketPresenter();
        }
        return redPacketPresenter;
    }
}
