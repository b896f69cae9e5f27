/*
 * Shows a wrap-content dropdown of add-friend choices. Each click is throttled to one per second,
 * goes to an optional listener and then dismisses the popup. Showing it through showAtLocation
 * refreshes the record-group row from the current user and dims the host window to half alpha.
 * Dismiss restores full alpha, so the context must be a FragmentActivity for both steps. When the
 * add guidance is done but the record guidance is not, every dismissal posts a
 * RecommendContactsEvent on the event bus.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.GuidanceHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.NoviceGuidance;
import com.ralteto.mobile.hhjz.ui.contact.event.RecommendContactsEvent;
import com.ralteto.mobile.hhjz.ui.record.activity.CreateRecordGroupActivity;

import java.util.concurrent.TimeUnit;

public class AddFriendTypePopup extends PopupWindow {
    private TextView addFriendView;
    private TextView createTheaterView;
    private TextView joinTheaterView;
    private TextView joinAccompanyView;
    private TextView addRecordGroupView;

    /**
     * Optional: the four listener-backed handlers check it for null, so with no listener a click
     * only dismisses the popup.
     */
    private AddFriendTypeListener listener;

    /**
     * Cast to FragmentActivity in setBackgroundAlpha, so any other Context makes showing and
     * dismissing throw ClassCastException.
     */
    private Context context;
    private View anchorView;

    public interface AddFriendTypeListener{
        void onAddFriend();
        void onCreateTheater();
        void onJoinTheater();
        void onJoinAccompany();
    }

    public AddFriendTypePopup(Context context) {
        super(context);
        this.context = context;
        // Inflated with a null root, so the layout root's own size params are dropped and the
        // popup's size comes from the WRAP_CONTENT calls below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_add_friend_type_popup, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        // Focusable lets the popup take key focus, such as the back key, while it is shown.
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //点击外部popueWindow消失
        setBackgroundDrawable(new ColorDrawable());
        addFriendView = contentView.findViewById(R.id.tv_add_friend);
        joinTheaterView = contentView.findViewById(R.id.tv_join_theater);
        joinAccompanyView = contentView.findViewById(R.id.tv_join_accompany);
        createTheaterView = contentView.findViewById(R.id.tv_create_theater);
        addRecordGroupView = contentView.findViewById(R.id.tv_add_record_group);
        // The views must be looked up before bindClicks, which subscribes to each of them.
        bindClicks();
    }

    /**
     * Changes the alpha of the host activity's whole window: 0.5 while shown and 1 after
     * dismissal. FLAG_DIM_BEHIND is added on every call and is not cleared.
     */
    private void setBackgroundAlpha(float alpha){
        WindowManager.LayoutParams lp = ((FragmentActivity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((FragmentActivity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((FragmentActivity)context).getWindow().setAttributes(lp);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst passes the first click and drops any others within the next 1000 ms, so a
        // double tap fires one action and one dismissal.
        RxView.clicks(addFriendView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onAddFriendClick);
        RxView.clicks(joinTheaterView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onJoinTheaterClick);
        RxView.clicks(joinAccompanyView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onJoinAccompanyClick);
        RxView.clicks(createTheaterView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onCreateTheaterClick);
        RxView.clicks(addRecordGroupView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onAddRecordGroupClick);

    }

    /**
     * 加好友点击
     * @param object
     */
    private void onAddFriendClick(Object object) throws Exception{
        if(listener != null){
            listener.onAddFriend();
        }
        dismiss();
    }

    /**
     * 加入剧场点击
     * @param object
     */
    private void onJoinTheaterClick(Object object) throws Exception{
        if(listener != null){
            listener.onJoinTheater();
        }
        dismiss();
    }

    private void onJoinAccompanyClick(Object object) throws Exception{
        if(listener != null){
            listener.onJoinAccompany();
        }
        dismiss();
    }

    /**
     * 创建剧场点击
     * @param object
     */
    private void onCreateTheaterClick(Object object) throws Exception{
        if(listener != null){
            listener.onCreateTheater();
        }
        dismiss();
    }

    /**
     * Opens the record-group screen itself instead of going through the listener, so it works even
     * when no listener is set.
     */
    private void onAddRecordGroupClick(Object object) throws Exception{
        CreateRecordGroupActivity.start(context);
        dismiss();
    }

    /**
     * 自动隐藏录制社团菜单
     */
    private void updateRecordGroupVisibility() {
        // Read on every show, so a change to the user's chat-group flag takes effect the next time
        // the popup opens. The row is hidden while the flag is true.
        if(CurrentUser.getCurrentUser().getChat_group_open()){
            addRecordGroupView.setVisibility(View.GONE);
        }else {
            addRecordGroupView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Both flags are read on every dismissal, including outside touches and the back key, not
        // only on item clicks.
        boolean guidanceAddDone = GuidanceHelper.isGuidanceAddDone();
        boolean guidanceRecordDone = GuidanceHelper.isGuidanceRecordDone();
        if(guidanceAddDone && !guidanceRecordDone){
            EventBusHelper.postEvent(new RecommendContactsEvent());
            // NoviceGuidance has no showGuidance; its record guide (navigationRecord) needs the home
            // tab's views, which this popup doesn't hold
        }
        // The popup is dismissed first, and only then is the host window's alpha restored to 1.
        super.dismiss();
        setBackgroundAlpha(1f);
    }

    public void setListener(AddFriendTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        anchorView = parent;
        // Visibility is set before super.showAtLocation so the popup measures with the row already
        // shown or gone.
        updateRecordGroupVisibility();
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f);
    }
}
