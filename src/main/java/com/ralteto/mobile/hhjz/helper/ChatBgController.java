/*
 * Stores and reads chat background images per user through the shared greenDAO session. Reads and
 * the per-user delete run inside Observables on subscription. saveChatBg writes at once and reuses
 * the id of an existing row with the same user and image name.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.manager.greendao.ChatBgBeanDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.ui.record.bean.ChatBgBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @描述 聊天背景图操作控制器
 */
public class ChatBgController {

    private DaoSession daoSession;

    public ChatBgController() {
        daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    //获取背景图
    public Observable<List<ChatBgBean>> observeChatBgs(final int userId) {
        return Observable.create(new ObservableOnSubscribe<List<ChatBgBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatBgBean>> emitter) throws Exception {
                List<ChatBgBean> chatBgBeans = daoSession.getChatBgBeanDao().queryBuilder()
                        .where(ChatBgBeanDao.Properties.userId.eq(userId))
                        .build()
                        .list();
                // The query result is emitted as it is, in one onNext.
                emitter.onNext(chatBgBeans);
            }
        });
    }

    /**
     * 保存背景图
     * 同一userId下已有相同img_name的记录时沿用其chat_bg_id
     *
     * @return 是否保存成功
     */
    public boolean saveChatBg(ChatBgBean value) {
        QueryBuilder<ChatBgBean> queryBuilder = daoSession.getChatBgBeanDao().queryBuilder();
        List<ChatBgBean> values = queryBuilder
                .where(ChatBgBeanDao.Properties.userId.eq(value.user_id),
                        ChatBgBeanDao.Properties.imgName.eq(value.img_name))
                .build()
                .list();
        // Only the first match is used. When one exists, value takes over its chat_bg_id;
        // otherwise value keeps the id it arrived with.
        ChatBgBean tag = values == null || values.size() == 0 ? null : values.get(0);

        if (tag != null) {
            value.chat_bg_id = tag.chat_bg_id;
        }

        long result = daoSession.getChatBgBeanDao().insertOrReplace(value);
        // insertOrReplace returns the row id, and any positive id counts as success.
        return result > 0;
    }

    /** Removes every chat background stored for the user. */
    public Observable<Boolean> observeDeleteByUser(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                List<ChatBgBean> chatBgBeans = daoSession.getChatBgBeanDao().queryBuilder()
                        .where(ChatBgBeanDao.Properties.userId.eq(String.valueOf(userId)))
                        .list();
                // The matched rows are removed in one transaction, then true is emitted; an empty
                // match still emits true.
                daoSession.getChatBgBeanDao().deleteInTx(chatBgBeans);
                emitter.onNext(true);
            }
        });
    }
}
