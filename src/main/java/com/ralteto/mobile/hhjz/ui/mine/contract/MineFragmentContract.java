/*
 * Pairs a large view of profile, counter, red-dot, medal, dynamic, IM, assistant, mail, banner and
 * companion callbacks with a presenter bound to it through MvpPresenter<IView>. The presenter has
 * fewer calls than the view has show methods, so one load may feed several callbacks. showRedDot,
 * showDot and showDotWithCount all take a DotEntity, and only the last also takes a count.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.contact.bean.DDMailWrapper;
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.CharacterCompanionBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageNum;
import com.ralteto.mobile.hhjz.ui.mine.bean.MineDynamic;
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitorNum;

import java.util.List;

public class MineFragmentContract {

    public interface IView extends MvpView {
        void showUserInfo(UserResultWrapper wrapper);

        void showVisitorNum(VisitorNum num);

        void showToast(String error);

        void showRedDot(DotEntity entity);

        void showMessageNum(MessageNum num);

        void showMessageBean(MessageBean messageBean);

        void showUnreadCount(int count);

        void showDot(DotEntity entity);

        void showError(String message);

        void showMedals(List<Medal> medals);

        void showDynamics(List<MineDynamic> dynamics);

        void showImInfo(ImSunid imSunid);

        void showAssistant(AdAssistantPayWrapper data);

        /**
         * Same DotEntity as showDot plus an int count, for dots that carry a number.
         */
        void showDotWithCount(DotEntity entity,int count);

        void showOcYc(OcYcWrapper data);

        void showMail(DDMailWrapper data);

        void showBanner(String pic);

        void showCompanion(CharacterCompanionBean companionBean);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void loadUserInfo();


        void loadMedals();

        void loadDynamics();

        void loadUnread();

        void loadAssistant();

        /**
         * Takes an int type and an int num; no other load call here takes arguments except
         * loadCompanion.
         */
        void loadDots(int type,int num);

        void loadBanner();

        /**
         * The companion is looked up by a uid string.
         */
        void loadCompanion(String uid);
    }
}
