/*
 * Gives one unit of work its own set of DAOs over a shared database. The constructor reads the
 * DaoConfig map built by DaoMaster and clones each config so that this session gets a private
 * identity scope of the requested type. It then builds each DAO from its clone with this session
 * as owner, and registers each DAO against its entity class in the base session. Callers reach the
 * DAOs through the typed getters or through the base session's entity-based methods. clear()
 * empties the per-session entity caches without touching the database.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.BinLog;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.CurrencyRate;
import com.ralteto.mobile.hhjz.table.DDMail;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.LastBinLog;
import com.ralteto.mobile.hhjz.table.LocalAgoraAccess;
import com.ralteto.mobile.hhjz.table.LocalBgmEntity;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.table.Role;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactChatStatistics;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosImGroup;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity;
import com.ralteto.mobile.hhjz.ui.record.bean.ChatBgBean;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentCountEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterReadEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStatisticsEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keeps two final fields per table: the cloned config, which clear() needs to reach the identity
 * scope, and the DAO built from that config. The constructor sets both once and nothing replaces
 * them, so each getter returns the same DAO for the life of the session.
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * Config and DAO fields come in pairs. A new table needs both fields, a clone-and-scope step,
     * a construction step, a registerDao line, a getter and a clearIdentityScope line; without
     * that last line, clear() leaves its cache untouched.
     */
    private final DaoConfig accountDaoConfig;
    private final AccountDao accountDao;
    private final DaoConfig binLogDaoConfig;
    private final BinLogDao binLogDao;
    private final DaoConfig categoryDaoConfig;
    private final CategoryDao categoryDao;
    private final DaoConfig chatLogDaoConfig;
    private final ChatLogDao chatLogDao;
    private final DaoConfig contactChatStatisticsDaoConfig;
    private final ContactChatStatisticsDao contactChatStatisticsDao;
    private final DaoConfig cosImGroupDaoConfig;
    private final CosImGroupDao cosImGroupDao;
    private final DaoConfig currencyDaoConfig;
    private final CurrencyDao currencyDao;
    private final DaoConfig currencyRateDaoConfig;
    private final CurrencyRateDao currencyRateDao;
    private final DaoConfig dDMailDaoConfig;
    private final DDMailDao dDMailDao;
    private final DaoConfig dotEntityDaoConfig;
    private final DotEntityDao dotEntityDao;
    private final DaoConfig familyMemberDaoConfig;
    private final FamilyMemberDao familyMemberDao;
    private final DaoConfig interactionDaoConfig;
    private final InteractionDao interactionDao;
    private final DaoConfig lastBinLogDaoConfig;
    private final LastBinLogDao lastBinLogDao;
    private final DaoConfig localAgoraAccessDaoConfig;
    private final LocalAgoraAccessDao localAgoraAccessDao;
    private final DaoConfig localBgmEntityDaoConfig;
    private final LocalBgmEntityDao localBgmEntityDao;
    private final DaoConfig powerLeftDaoConfig;
    private final PowerLeftDao powerLeftDao;
    private final DaoConfig publishDraftEntityDaoConfig;
    private final PublishDraftEntityDao publishDraftEntityDao;
    private final DaoConfig recordDaoConfig;
    private final RecordDao recordDao;
    private final DaoConfig recordImageDaoConfig;
    private final RecordImageDao recordImageDao;
    private final DaoConfig recordTypeDaoConfig;
    private final RecordTypeDao recordTypeDao;
    private final DaoConfig roleDaoConfig;
    private final RoleDao roleDao;
    private final DaoConfig theaterChapterEntityDaoConfig;
    private final TheaterChapterEntityDao theaterChapterEntityDao;
    private final DaoConfig theaterCommentCountEntityDaoConfig;
    private final TheaterCommentCountEntityDao theaterCommentCountEntityDao;
    private final DaoConfig theaterEntityDaoConfig;
    private final TheaterEntityDao theaterEntityDao;
    private final DaoConfig theaterReadEntityDaoConfig;
    private final TheaterReadEntityDao theaterReadEntityDao;
    private final DaoConfig theaterStatisticsEntityDaoConfig;
    private final TheaterStatisticsEntityDao theaterStatisticsEntityDao;
    /**
     * The field order differs from the constructor and getter order; nothing reads the fields by
     * position, so the order has no effect.
     */
    private final DaoConfig uStarDaoConfig;
    private final UStarDao uStarDao;
    private final DaoConfig chatBgBeanDaoConfig;
    private final ChatBgBeanDao chatBgBeanDao;
    private final DaoConfig chapterListEntityDaoConfig;
    private final ChapterListEntityDao chapterListEntityDao;

    /**
     * The map is DaoMaster's own daoConfigMap, shared by every session made from that master, and
     * this constructor only reads from it. For a DAO class the master never registered, map.get
     * returns null and the clone call throws NullPointerException.
     */
    public DaoSession(Database database, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        // Hands the database to the base session, which uses it for its transaction helpers and
        // keeps the entity-to-DAO map filled at the end of this constructor.
        super(database);
        // Cloning leaves the master's config untouched. The copy shares the table metadata but not
        // the identity scope, so two sessions never share cached entities. If session A and
        // session B each load Account row 1, they get two distinct objects; two loads of that row
        // in A with Session scope return one.
        DaoConfig accountConfig = map.get(AccountDao.class).clone();
        this.accountDaoConfig = accountConfig;
        // With Session, initIdentityScope creates an empty cache keyed by the entity's primary
        // key. With None, it leaves the scope null, which turns caching off for this DAO; any
        // other type makes greenDAO throw here.
        accountConfig.initIdentityScope(identityScopeType);
        DaoConfig binLogConfig = map.get(BinLogDao.class).clone();
        this.binLogDaoConfig = binLogConfig;
        binLogConfig.initIdentityScope(identityScopeType);
        DaoConfig categoryConfig = map.get(CategoryDao.class).clone();
        this.categoryDaoConfig = categoryConfig;
        categoryConfig.initIdentityScope(identityScopeType);
        DaoConfig chatLogConfig = map.get(ChatLogDao.class).clone();
        this.chatLogDaoConfig = chatLogConfig;
        chatLogConfig.initIdentityScope(identityScopeType);
        DaoConfig currencyConfig = map.get(CurrencyDao.class).clone();
        this.currencyDaoConfig = currencyConfig;
        currencyConfig.initIdentityScope(identityScopeType);
        DaoConfig currencyRateConfig = map.get(CurrencyRateDao.class).clone();
        this.currencyRateDaoConfig = currencyRateConfig;
        currencyRateConfig.initIdentityScope(identityScopeType);
        DaoConfig dDMailConfig = map.get(DDMailDao.class).clone();
        this.dDMailDaoConfig = dDMailConfig;
        dDMailConfig.initIdentityScope(identityScopeType);
        DaoConfig interactionConfig = map.get(InteractionDao.class).clone();
        this.interactionDaoConfig = interactionConfig;
        interactionConfig.initIdentityScope(identityScopeType);
        DaoConfig lastBinLogConfig = map.get(LastBinLogDao.class).clone();
        this.lastBinLogDaoConfig = lastBinLogConfig;
        lastBinLogConfig.initIdentityScope(identityScopeType);
        DaoConfig localAgoraAccessConfig = map.get(LocalAgoraAccessDao.class).clone();
        this.localAgoraAccessDaoConfig = localAgoraAccessConfig;
        localAgoraAccessConfig.initIdentityScope(identityScopeType);
        DaoConfig localBgmEntityConfig = map.get(LocalBgmEntityDao.class).clone();
        this.localBgmEntityDaoConfig = localBgmEntityConfig;
        localBgmEntityConfig.initIdentityScope(identityScopeType);
        DaoConfig recordConfig = map.get(RecordDao.class).clone();
        this.recordDaoConfig = recordConfig;
        recordConfig.initIdentityScope(identityScopeType);
        DaoConfig recordImageConfig = map.get(RecordImageDao.class).clone();
        this.recordImageDaoConfig = recordImageConfig;
        recordImageConfig.initIdentityScope(identityScopeType);
        DaoConfig recordTypeConfig = map.get(RecordTypeDao.class).clone();
        this.recordTypeDaoConfig = recordTypeConfig;
        recordTypeConfig.initIdentityScope(identityScopeType);
        DaoConfig roleConfig = map.get(RoleDao.class).clone();
        this.roleDaoConfig = roleConfig;
        roleConfig.initIdentityScope(identityScopeType);
        DaoConfig uStarConfig = map.get(UStarDao.class).clone();
        this.uStarDaoConfig = uStarConfig;
        uStarConfig.initIdentityScope(identityScopeType);
        // The same clone-then-scope pattern repeats for every table. The order among tables has no
        // effect; each config only has to be scoped before its DAO is built below.
        DaoConfig contactChatStatisticsConfig = map.get(ContactChatStatisticsDao.class).clone();
        this.contactChatStatisticsDaoConfig = contactChatStatisticsConfig;
        contactChatStatisticsConfig.initIdentityScope(identityScopeType);
        DaoConfig theaterEntityConfig = map.get(TheaterEntityDao.class).clone();
        this.theaterEntityDaoConfig = theaterEntityConfig;
        theaterEntityConfig.initIdentityScope(identityScopeType);
        DaoConfig cosImGroupConfig = map.get(CosImGroupDao.class).clone();
        this.cosImGroupDaoConfig = cosImGroupConfig;
        cosImGroupConfig.initIdentityScope(identityScopeType);
        DaoConfig familyMemberConfig = map.get(FamilyMemberDao.class).clone();
        this.familyMemberDaoConfig = familyMemberConfig;
        familyMemberConfig.initIdentityScope(identityScopeType);
        DaoConfig dotEntityConfig = map.get(DotEntityDao.class).clone();
        this.dotEntityDaoConfig = dotEntityConfig;
        dotEntityConfig.initIdentityScope(identityScopeType);
        DaoConfig publishDraftEntityConfig = map.get(PublishDraftEntityDao.class).clone();
        this.publishDraftEntityDaoConfig = publishDraftEntityConfig;
        publishDraftEntityConfig.initIdentityScope(identityScopeType);
        DaoConfig chatBgBeanConfig = map.get(ChatBgBeanDao.class).clone();
        this.chatBgBeanDaoConfig = chatBgBeanConfig;
        chatBgBeanConfig.initIdentityScope(identityScopeType);
        DaoConfig powerLeftConfig = map.get(PowerLeftDao.class).clone();
        this.powerLeftDaoConfig = powerLeftConfig;
        powerLeftConfig.initIdentityScope(identityScopeType);
        DaoConfig chapterListEntityConfig = map.get(ChapterListEntityDao.class).clone();
        this.chapterListEntityDaoConfig = chapterListEntityConfig;
        chapterListEntityConfig.initIdentityScope(identityScopeType);
        DaoConfig theaterChapterEntityConfig = map.get(TheaterChapterEntityDao.class).clone();
        this.theaterChapterEntityDaoConfig = theaterChapterEntityConfig;
        theaterChapterEntityConfig.initIdentityScope(identityScopeType);
        DaoConfig theaterCommentCountEntityConfig = map.get(TheaterCommentCountEntityDao.class).clone();
        this.theaterCommentCountEntityDaoConfig = theaterCommentCountEntityConfig;
        theaterCommentCountEntityConfig.initIdentityScope(identityScopeType);
        DaoConfig theaterReadEntityConfig = map.get(TheaterReadEntityDao.class).clone();
        this.theaterReadEntityDaoConfig = theaterReadEntityConfig;
        theaterReadEntityConfig.initIdentityScope(identityScopeType);
        // After this step every cloned config carries its scope, so construction can begin.
        DaoConfig theaterStatisticsEntityConfig = map.get(TheaterStatisticsEntityDao.class).clone();
        this.theaterStatisticsEntityDaoConfig = theaterStatisticsEntityConfig;
        theaterStatisticsEntityConfig.initIdentityScope(identityScopeType);
        // A DAO takes the identity scope from its config when it is constructed. Each
        // initIdentityScope call above therefore has to run before the matching constructor; built
        // earlier, the DAO would hold no cache. Passing this ties the DAO to this session.
        AccountDao accountDao = new AccountDao(accountConfig, this);
        this.accountDao = accountDao;
        BinLogDao binLogDao = new BinLogDao(binLogConfig, this);
        this.binLogDao = binLogDao;
        CategoryDao categoryDao = new CategoryDao(categoryConfig, this);
        this.categoryDao = categoryDao;
        ChatLogDao chatLogDao = new ChatLogDao(chatLogConfig, this);
        this.chatLogDao = chatLogDao;
        CurrencyDao currencyDao = new CurrencyDao(currencyConfig, this);
        this.currencyDao = currencyDao;
        CurrencyRateDao currencyRateDao = new CurrencyRateDao(currencyRateConfig, this);
        this.currencyRateDao = currencyRateDao;
        DDMailDao dDMailDao = new DDMailDao(dDMailConfig, this);
        this.dDMailDao = dDMailDao;
        InteractionDao interactionDao = new InteractionDao(interactionConfig, this);
        this.interactionDao = interactionDao;
        LastBinLogDao lastBinLogDao = new LastBinLogDao(lastBinLogConfig, this);
        this.lastBinLogDao = lastBinLogDao;
        LocalAgoraAccessDao localAgoraAccessDao = new LocalAgoraAccessDao(localAgoraAccessConfig, this);
        this.localAgoraAccessDao = localAgoraAccessDao;
        LocalBgmEntityDao localBgmEntityDao = new LocalBgmEntityDao(localBgmEntityConfig, this);
        this.localBgmEntityDao = localBgmEntityDao;
        RecordDao recordDao = new RecordDao(recordConfig, this);
        this.recordDao = recordDao;
        RecordImageDao recordImageDao = new RecordImageDao(recordImageConfig, this);
        this.recordImageDao = recordImageDao;
        RecordTypeDao recordTypeDao = new RecordTypeDao(recordTypeConfig, this);
        this.recordTypeDao = recordTypeDao;
        RoleDao roleDao = new RoleDao(roleConfig, this);
        this.roleDao = roleDao;
        UStarDao uStarDao = new UStarDao(uStarConfig, this);
        this.uStarDao = uStarDao;
        // Each remaining DAO takes the local clone prepared above; mixing in a config from another
        // session would make this DAO read and write that session's cache.
        ContactChatStatisticsDao contactChatStatisticsDao = new ContactChatStatisticsDao(contactChatStatisticsConfig, this);
        this.contactChatStatisticsDao = contactChatStatisticsDao;
        TheaterEntityDao theaterEntityDao = new TheaterEntityDao(theaterEntityConfig, this);
        this.theaterEntityDao = theaterEntityDao;
        CosImGroupDao cosImGroupDao = new CosImGroupDao(cosImGroupConfig, this);
        this.cosImGroupDao = cosImGroupDao;
        FamilyMemberDao familyMemberDao = new FamilyMemberDao(familyMemberConfig, this);
        this.familyMemberDao = familyMemberDao;
        DotEntityDao dotEntityDao = new DotEntityDao(dotEntityConfig, this);
        this.dotEntityDao = dotEntityDao;
        PublishDraftEntityDao publishDraftEntityDao = new PublishDraftEntityDao(publishDraftEntityConfig, this);
        this.publishDraftEntityDao = publishDraftEntityDao;
        // This DAO and the ones after it read the config back from the field rather than the
        // local. The field holds the same scoped clone, so the result is the same.
        ChatBgBeanDao chatBgBeanDao = new ChatBgBeanDao(this.chatBgBeanDaoConfig, this);
        this.chatBgBeanDao = chatBgBeanDao;
        PowerLeftDao powerLeftDao = new PowerLeftDao(this.powerLeftDaoConfig, this);
        this.powerLeftDao = powerLeftDao;
        ChapterListEntityDao chapterListEntityDao = new ChapterListEntityDao(this.chapterListEntityDaoConfig, this);
        this.chapterListEntityDao = chapterListEntityDao;
        TheaterChapterEntityDao theaterChapterEntityDao = new TheaterChapterEntityDao(this.theaterChapterEntityDaoConfig, this);
        this.theaterChapterEntityDao = theaterChapterEntityDao;
        TheaterCommentCountEntityDao theaterCommentCountEntityDao = new TheaterCommentCountEntityDao(this.theaterCommentCountEntityDaoConfig, this);
        this.theaterCommentCountEntityDao = theaterCommentCountEntityDao;
        TheaterReadEntityDao theaterReadEntityDao = new TheaterReadEntityDao(this.theaterReadEntityDaoConfig, this);
        this.theaterReadEntityDao = theaterReadEntityDao;
        TheaterStatisticsEntityDao theaterStatisticsEntityDao = new TheaterStatisticsEntityDao(this.theaterStatisticsEntityDaoConfig, this);
        this.theaterStatisticsEntityDao = theaterStatisticsEntityDao;
        // registerDao maps each entity class to its DAO in the base session. The session's generic
        // methods, such as insert(entity) or load(Class, key), use this map to find the right DAO.
        // An entity class left out here makes those calls throw, even though its getter still
        // works.
        registerDao(Account.class, accountDao);
        registerDao(BinLog.class, binLogDao);
        registerDao(Category.class, categoryDao);
        registerDao(ChatLog.class, chatLogDao);
        registerDao(Currency.class, currencyDao);
        registerDao(CurrencyRate.class, currencyRateDao);
        registerDao(DDMail.class, dDMailDao);
        registerDao(Interaction.class, interactionDao);
        registerDao(LastBinLog.class, lastBinLogDao);
        registerDao(LocalAgoraAccess.class, localAgoraAccessDao);
        registerDao(LocalBgmEntity.class, localBgmEntityDao);
        registerDao(Record.class, recordDao);
        registerDao(RecordImage.class, recordImageDao);
        registerDao(RecordType.class, recordTypeDao);
        registerDao(Role.class, roleDao);
        registerDao(UStar.class, uStarDao);
        registerDao(ContactChatStatistics.class, contactChatStatisticsDao);
        registerDao(TheaterEntity.class, theaterEntityDao);
        registerDao(CosImGroup.class, cosImGroupDao);
        registerDao(FamilyMember.class, familyMemberDao);
        registerDao(DotEntity.class, dotEntityDao);
        registerDao(PublishDraftEntity.class, publishDraftEntityDao);
        registerDao(ChatBgBean.class, chatBgBeanDao);
        registerDao(PowerLeft.class, powerLeftDao);
        registerDao(ChapterListEntity.class, chapterListEntityDao);
        registerDao(TheaterChapterEntity.class, theaterChapterEntityDao);
        registerDao(TheaterCommentCountEntity.class, theaterCommentCountEntityDao);
        registerDao(TheaterReadEntity.class, theaterReadEntityDao);
        registerDao(TheaterStatisticsEntity.class, theaterStatisticsEntityDao);
    }

    /**
     * Returns the DAO built in the constructor; nothing is looked up or created per call, so a
     * caller may keep the result for as long as it uses this session.
     */
    public ChatLogDao getChatLogDao() {
        return this.chatLogDao;
    }

    public ContactChatStatisticsDao getContactChatStatisticsDao() {
        return this.contactChatStatisticsDao;
    }

    public CosImGroupDao getCosImGroupDao() {
        return this.cosImGroupDao;
    }

    public CurrencyDao getCurrencyDao() {
        return this.currencyDao;
    }

    public CurrencyRateDao getCurrencyRateDao() {
        return this.currencyRateDao;
    }

    public DDMailDao getDDMailDao() {
        return this.dDMailDao;
    }

    public DotEntityDao getDotEntityDao() {
        return this.dotEntityDao;
    }

    public FamilyMemberDao getFamilyMemberDao() {
        return this.familyMemberDao;
    }

    /**
     * An entity loaded through this DAO is cached only in this session's scope, so the same row
     * fetched through another session's getter is a separate object.
     */
    public InteractionDao getInteractionDao() {
        return this.interactionDao;
    }

    public LastBinLogDao getLastBinLogDao() {
        return this.lastBinLogDao;
    }

    public LocalAgoraAccessDao getLocalAgoraAccessDao() {
        return this.localAgoraAccessDao;
    }

    public LocalBgmEntityDao getLocalBgmEntityDao() {
        return this.localBgmEntityDao;
    }

    public PowerLeftDao getPowerLeftDao() {
        return this.powerLeftDao;
    }

    public PublishDraftEntityDao getPublishDraftEntityDao() {
        return this.publishDraftEntityDao;
    }

    public RecordDao getRecordDao() {
        return this.recordDao;
    }

    public RecordImageDao getRecordImageDao() {
        return this.recordImageDao;
    }

    public RecordTypeDao getRecordTypeDao() {
        return this.recordTypeDao;
    }

    public RoleDao getRoleDao() {
        return this.roleDao;
    }

    /**
     * The typed getters return the concrete DAO classes, so callers get each table's own methods
     * without casting. The base session's lookup by entity class returns only the generic
     * AbstractDao type.
     */
    public TheaterChapterEntityDao getTheaterChapterEntityDao() {
        return this.theaterChapterEntityDao;
    }

    public TheaterCommentCountEntityDao getTheaterCommentCountEntityDao() {
        return this.theaterCommentCountEntityDao;
    }

    public TheaterEntityDao getTheaterEntityDao() {
        return this.theaterEntityDao;
    }

    public TheaterReadEntityDao getTheaterReadEntityDao() {
        return this.theaterReadEntityDao;
    }

    public TheaterStatisticsEntityDao getTheaterStatisticsEntityDao() {
        return this.theaterStatisticsEntityDao;
    }

    public UStarDao getUStarDao() {
        return this.uStarDao;
    }

    /**
     * Empties the per-session entity caches so that later loads build fresh objects from the
     * database; no table rows are deleted. Objects handed out earlier stay usable, but they are no
     * longer the cached instances, so a later load of the same key returns a new object. For a DAO
     * scoped with None there is nothing to clear.
     */
    public void clear() {
        // Only this session's cloned configs are touched, so the caches of other sessions made
        // from the same master are left as they are.
        this.accountDaoConfig.clearIdentityScope();
        this.binLogDaoConfig.clearIdentityScope();
        this.categoryDaoConfig.clearIdentityScope();
        this.chatLogDaoConfig.clearIdentityScope();
        this.currencyDaoConfig.clearIdentityScope();
        this.currencyRateDaoConfig.clearIdentityScope();
        this.dDMailDaoConfig.clearIdentityScope();
        this.interactionDaoConfig.clearIdentityScope();
        this.lastBinLogDaoConfig.clearIdentityScope();
        this.localAgoraAccessDaoConfig.clearIdentityScope();
        this.localBgmEntityDaoConfig.clearIdentityScope();
        this.recordDaoConfig.clearIdentityScope();
        this.recordImageDaoConfig.clearIdentityScope();
        this.recordTypeDaoConfig.clearIdentityScope();
        this.roleDaoConfig.clearIdentityScope();
        this.uStarDaoConfig.clearIdentityScope();
        this.contactChatStatisticsDaoConfig.clearIdentityScope();
        this.theaterEntityDaoConfig.clearIdentityScope();
        this.cosImGroupDaoConfig.clearIdentityScope();
        this.familyMemberDaoConfig.clearIdentityScope();
        this.dotEntityDaoConfig.clearIdentityScope();
        this.publishDraftEntityDaoConfig.clearIdentityScope();
        this.chatBgBeanDaoConfig.clearIdentityScope();
        this.powerLeftDaoConfig.clearIdentityScope();
        this.chapterListEntityDaoConfig.clearIdentityScope();
        this.theaterChapterEntityDaoConfig.clearIdentityScope();
        this.theaterCommentCountEntityDaoConfig.clearIdentityScope();
        this.theaterReadEntityDaoConfig.clearIdentityScope();
        this.theaterStatisticsEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Like the other getters, returns the one AccountDao this session owns, whose cache the first
     * line of clear() resets.
     */
    public AccountDao getAccountDao() {
        return this.accountDao;
    }

    public BinLogDao getBinLogDao() {
        return this.binLogDao;
    }

    public CategoryDao getCategoryDao() {
        return this.categoryDao;
    }

    public ChapterListEntityDao getChapterListEntityDao() {
        return this.chapterListEntityDao;
    }

    /**
     * Returns the DAO built from the field config, which is the same scoped clone as every other
     * DAO in this session uses.
     */
    public ChatBgBeanDao getChatBgBeanDao() {
        return this.chatBgBeanDao;
    }
}
