/*
 * Wraps the greenDAO DDMail table and an in-memory FutureTextBean that together drive a mail
 * badge. Mail lists are narrowed to mails whose star key the UStar repository reports as starred,
 * and counts and the badge are built from that narrowed list. setFutureTexts fills the banner
 * texts, and the reset methods clear parts of them. getContactDDMailDot combines the narrowed
 * mails, the banner texts and the online post-office switch into one EmailDot. The Rx methods
 * query only when subscribed.
 */
package com.ralteto.mobile.hhjz.helper;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.manager.greendao.DDMailDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.table.DDMail;
import com.ralteto.mobile.hhjz.ui.mine.bean.EmailDot;
import com.ralteto.mobile.hhjz.ui.mine.bean.FutureTextBean;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class DDMailRepository {

    private DaoSession daoSession;

    /**
     * Held in memory for this instance only; nothing in this repository writes it to the database.
     */
    private FutureTextBean futureTextBean = new FutureTextBean();

    public DDMailRepository() {
        this.daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * Zeroing the time makes any starred mail with a positive create_time count as newer in
     * getContactDDMailDot, which then picks pointText.
     */
    public void resetFutureText() {
        futureTextBean.setFutureText("");
        futureTextBean.setFutureLastTime(0);
    }

    public void resetGiftText() {
        futureTextBean.setGiftText("");
    }

    public void resetPointText() {
        futureTextBean.setPointText("");
    }

    public void clearDDMails() {
        daoSession.getDDMailDao().deleteAll();
    }

    /**
     * All listed keys are removed in a single transaction.
     */
    public void deleteDDMails(List<String> dkeys) {
        daoSession.getDDMailDao().deleteByKeyInTx(dkeys);
    }

    public long getContactDDMailCount() {
        LogUtils.logDebug("DDMailHelper", "getContactDDMailCount");
        return getContactDDMailList().size();
    }

    public Observable<Long> getContactDDMailCountRx() {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                LogUtils.logDebug("DDMailHelper", "getContactDDMailCountRx");
                emitter.onNext((long) getContactDDMailList().size());
            }
        });
    }

    public Observable<EmailDot> getContactDDMailDot() {
        return Observable.create(new ObservableOnSubscribe<EmailDot>() {
            @Override
            public void subscribe(ObservableEmitter<EmailDot> emitter) throws Exception {
                LogUtils.logDebug("DDMailHelper", "getContactDDMailDotEntity");
                List<DDMail> contactDDMailList = getContactDDMailList();
                // The last entry in query order is treated as the latest mail; with no
                // starred-contact mail the time is 0.
                long createTime = contactDDMailList.isEmpty() ? 0L : contactDDMailList.get(contactDDMailList.size() - 1).create_time;
                int mailCount = getContactDDMailList().size();
                boolean hasFuture = !TextUtils.isEmpty(futureTextBean.getFutureText());
                boolean hasGift = !TextUtils.isEmpty(futureTextBean.getGiftText());
                String futureText;
                // Example: a mail created at 200 with futureLastTime 100 shows pointText; with
                // futureLastTime 300 the gift text is shown if non-empty, otherwise futureText.
                if (mailCount > 0) {
                    if (createTime > futureTextBean.getFutureLastTime()) {
                        futureText = futureTextBean.getPointText();
                    } else {
                        // 展示礼包消息
                        futureText = hasGift ? futureTextBean.getGiftText() : futureTextBean.getFutureText();
                    }
                } else {
                    futureText = hasGift ? futureTextBean.getGiftText() : futureTextBean.getFutureText();
                }

                // 邮局功能未开启时不提示
                if (!OnlineConfig.getInstance().isPostofficeOpen()) {
                    mailCount = 0;
                    hasFuture = false;
                    hasGift = false;
                }

                emitter.onNext(new EmailDot(mailCount, hasGift, hasFuture, futureText));
            }
        });
    }

    /**
     * 获取星标联系人来信
     */
    public List<DDMail> getContactDDMailList() {
        // Loads every mail and keeps those whose star_autokid is starred. An empty table is
        // returned as is, without consulting the star repository.
        List<DDMail> list = daoSession.getDDMailDao().queryBuilder().list();
        LogUtils.logDebug("DDMailHelper", "size:" + list.size());
        LogUtils.logDebug("MailCountSize", "getContactDDMailList:" + list.size());
        if (list.size() == 0) {
            return list;
        }
        List<DDMail> contactMails = new ArrayList<>();
        for (DDMail ddMail : list) {
            boolean contact = HelperRegistry.getUStarRepository().hasStarForKey(ddMail.getStar_autokid());
            if (contact) {
                contactMails.add(ddMail);
            }
        }
        LogUtils.logDebug("DDMailHelper", "size2:" + contactMails.size());
        return contactMails;
    }

    public long getDDMailCount() {
        return daoSession.getDDMailDao().queryBuilder().count();
    }

    public List<DDMail> getAllDDMails() {
        return daoSession.getDDMailDao().queryBuilder().list();
    }

    public List<DDMail> getDDMailsByKey(String id) {
        return daoSession.getDDMailDao().queryBuilder().where(DDMailDao.Properties.starAutokid.eq(id)).list();
    }

    public FutureTextBean getFutureTextBean() {
        return futureTextBean;
    }

    public Observable<Boolean> saveDDMails(List<DDMail> ddMails) {
        // Empty or null input emits false and leaves the stored mails untouched.
        if (ddMails == null || ddMails.size() == 0) {
            return Observable.just(false);
        }
        return Observable.just(ddMails).map(new Function<List<DDMail>, Boolean>() {
            @Override
            public Boolean apply(List<DDMail> mails) throws Exception {
                // The table is wiped and refilled inside map, so this replacement happens only on
                // subscription and keeps only the new mails.
                daoSession.getDDMailDao().deleteAll();
                daoSession.getDDMailDao().insertOrReplaceInTx(mails);
                return true;
            }
        });
    }

    public void setFutureTexts(String pointText, String futureText, long lastTime, String giftText) {
        // Recreates the bean if it is null, then overwrites all four fields, so null arguments
        // replace earlier values.
        if (futureTextBean == null) {
            futureTextBean = new FutureTextBean();
        }
        futureTextBean.setPointText(pointText);
        futureTextBean.setFutureText(futureText);
        futureTextBean.setFutureLastTime(lastTime);
        futureTextBean.setGiftText(giftText);
    }
}
