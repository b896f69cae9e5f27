/*
 * Reads and writes locally stored Agora tokens through the greenDAO session taken from
 * AppDatabaseProvider at construction. The token lookup and the list save are wrapped in cold
 * Observables, so their database work runs on whichever scheduler subscribes and runs again on
 * each subscription. saveAgoraAccess instead writes at once on the caller's thread.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.LocalAgoraAccessDao;
import com.ralteto.mobile.hhjz.table.LocalAgoraAccess;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * @描述 声网token控制器
 */
public class AgoraAccessController {

    /**
     * One session is fetched per controller instance and shared by all of its queries.
     */
    private DaoSession daoSession;

    public AgoraAccessController(){
        daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * 根据 liveId 获取当前用户的 token，没有时发送空字符串
     */
    public Observable<String> fetchAgToken(int liveId) {
        return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        // The filter matches both the live id and the current user's id, which is
                        // read when the query runs, so a token saved by another user is not
                        // returned.
                        List<LocalAgoraAccess> accessList = daoSession.getLocalAgoraAccessDao().queryBuilder()
                                .where(LocalAgoraAccessDao.Properties.liveId.eq(liveId),
                                        LocalAgoraAccessDao.Properties.userId.eq(CurrentUser.getUserId()))
                                .list();
                        // When nothing matches, an empty string is emitted rather than an error.
                        // When several rows match, only the first one's token is used.
                        if(accessList==null || accessList.size()<=0){
                            emitter.onNext("");
                            return;
                        }
                        emitter.onNext(accessList.get(0).getAgToken());
                    }

                });
    }

    public void saveAgoraAccess(LocalAgoraAccess... accessList){
        // Each entity is inserted or replaced in one transaction, so a row with an existing key is
        // overwritten.
        daoSession.getLocalAgoraAccessDao().insertOrReplaceInTx(accessList);
    }

    public Observable<List<LocalAgoraAccess>> saveAgoraAccessList(List<LocalAgoraAccess> accessList){
        return Observable.create(new ObservableOnSubscribe<List<LocalAgoraAccess>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalAgoraAccess>> emitter) throws Exception {
                // Nothing is written until subscription. The same list instance is emitted back
                // after the transaction.
                daoSession.getLocalAgoraAccessDao().insertOrReplaceInTx(accessList);
                emitter.onNext(accessList);
            }
        });
    }
}
