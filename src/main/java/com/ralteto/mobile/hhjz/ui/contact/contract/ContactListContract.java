/*
 * Defines the view and presenter interfaces for the contact list, linked through
 * MvpView<IPresenter> and MvpPresenter<ContactListView>. The presenter loads sessions, unread
 * counts, recommendations, theater lists and living theaters, and handles pinning, following,
 * marking read, searching and joining theaters. The view gets those results back through show
 * methods, with finishRefresh, onListRefreshed and showLoadingState for list state.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.CHRWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGame;
import com.ralteto.mobile.hhjz.ui.contact.bean.ICHRecommend;
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.live.bean.LivingTheaterWrapper;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper;

import java.util.List;

public class ContactListContract {

    public interface ContactListView extends MvpView<IPresenter> {

        void showEmptyState(boolean isShowEmpty);

        void showErrorMessage(String message);

        void showCHRList(CHRWrapper wrapper);

        void showTheaterMark(TheaterEntity theaterEntity, String mark);

        void showStarFollowResult(UStar model, DataResult result, int needLoading);

        void showUnreadCount(int count);

        void showSessionList(List<IChatSession> sessions, boolean loadMore);

        void showRecommend(ICHRecommend model);

        void hideRecommendPanel();

        void showTabBadge(int count);

        void showMiniGameResult(ChatMiniGame gameItem, int userId);

        void finishRefresh();

        void showLoadingState(boolean isWorking);

        void onListRefreshed();

        void showLivingTheater(LivingTheaterWrapper wrapper);

        /**
         * Paging is flagged with an int isLoadMore here but with a boolean loadMore in
         * showSessionList, so the two callbacks use different flag types.
         */
        void showGuardTheater(TheaterGuardWrapper wrapper, TheaterEntity theaterEntity, int isLoadMore);

        /**
         * Takes a Boolean, matching the boxed Boolean that TheaterEntity.isTheaterKnight returns.
         */
        void showFollowStatus(Boolean isTheaterKnight, int userId);

        void showSearchResult(String key);
    }

    public interface IPresenter extends MvpPresenter<ContactListView> {
        void loadRecommend();

        void updateSessionList(boolean isRefresh, boolean isAlways, List<IChatSession> sessions);

        void loadUnreadCount();

        /**
         * Theater ids travel as int here, while TheaterEntity keeps theater_id as a String whose
         * getter returns "0" when unset, so callers must convert between the two.
         */
        void updateMarkName(String name, int theaterId);

        void loadContactPage(int data);

        void loadTheaterList();

        void loadLivingTheater();

        void changeTabPosition(int index, int gameItemId);

        void pinChatSession(IChatSession session, int theaterId);

        void playMiniGame(ChatMiniGame gameItem, int gameItemId);

        void refreshContacts();

        void searchContacts(String content);

        void markChatsRead(List<ChatLog> chatLogs);

        void clickRecommend(ICHRecommend recommend);

        void submitTheaterCode(String owner, String code);

        void joinTheater(TheaterEntity theaterEntity, int status);

        void checkRewardStatus();

        void toggleStarFollow(UStar model, int theaterId);
    }


}
