/*
 * Pairs an MVP presenter with its view for a group chat screen. The presenter takes argument-free
 * load, send and refresh requests, plus a text message to send. The view receives members, online
 * status and the notice, uses showLoading and hideLoading around work, and gets an error message
 * through showError.
 */
package com.ralteto.mobile.hhjz.ui.role.contract;

import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;

import java.util.List;

public class GroupChatContract {
    public interface IPresenter extends MvpPresenter<GroupChatView>{
        void loadMembers();
        void loadNotice();
        void loadOnlineStatus();
        void sendOnlineStatus();
        void sendMessage(String text);
        void refreshGroup();
    }

    public interface GroupChatView extends MvpView{
        public void showMembers(List<UStar> members);
        public void showOnlineStatus(StarOnlineParam param);
        public void showNotice(Notice notice);
        public void showLoading();
        public void hideLoading();
        public void showError(String msg);
    }
}
