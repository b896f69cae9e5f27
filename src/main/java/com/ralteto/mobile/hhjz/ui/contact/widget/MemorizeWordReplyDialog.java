/*
 * Bottom-anchored, full-width dialog that lists reply choices in a RecyclerView and reports the
 * user's pick to a listener. The replies list is one shared instance handed to the adapter.
 * setReplies and setRepliesFromJson refill it in place, then notify the adapter if onCreate has
 * already built it. Tapping an item dismisses the dialog and calls onCustomReply or
 * onReplySelected, depending on the item's custom flag. With no network connection, a tap shows a
 * toast and the dialog stays open.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.adapter.MemorizeWordChooseReplyAdapter;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItem;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MemorizeWordReplyDialog extends Dialog {
    private Context context;
    /**
     * The adapter holds this same list, so it is mutated in place and never reassigned. Replies
     * set before onCreate appear once the adapter is built.
     */
    private List<MemorizeWordItem> replies = new ArrayList<>();
    private ImageButton settingButton;
    private LinearLayout settingLayout;
    private MemorizeWordChooseReplyAdapter replyAdapter;
    private MemorizeWordReplyListener listener;

    public interface MemorizeWordReplyListener{
        void onReplySelected(MemorizeWordItem wordItem);
        void onCustomReply();
        void onSettingsRequested();
    }

    public MemorizeWordReplyDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_memorize_word_choose_reply);
        // The window is set up after setContentView, and the views are found before bindClicks
        // subscribes to them.
        initWindow();
        initViews();
        bindClicks();
    }

    private void initWindow() {
       Window window = getWindow();
       if(window != null){
           WindowManager.LayoutParams params =  window.getAttributes();
           // MATCH_PARENT width with BOTTOM gravity makes the dialog a full-width sheet at the
           // screen bottom. The window is null-checked before use.
           params.width = WindowManager.LayoutParams.MATCH_PARENT;
           params.height = WindowManager.LayoutParams.WRAP_CONTENT;
           window.setAttributes(params);
           window.setGravity(Gravity.BOTTOM);
       }
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        settingButton = findViewById(R.id.btnSetting);
        settingLayout = findViewById(R.id.llSetting);
        RecyclerView replyListView = findViewById(R.id.replyListView);
        replyListView.setLayoutManager(new LinearLayoutManager(context));
        // Adds transparent 8 dp spacing between rows.
        replyListView.addItemDecoration(new SpacesItemDecoration(0, DensityUtils.dp2px(8f), Color.parseColor("#00ffffff")));
        replyAdapter = new MemorizeWordChooseReplyAdapter(replies);
        replyListView.setAdapter(replyAdapter);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // The settings button and its layout are each throttled to their first click per second,
        // and both ask the listener for settings.
        RxView.clicks(settingButton).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(this::onSettingClick);
        RxView.clicks(settingLayout).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(this::onSettingLayoutClick);
        replyAdapter.setOnItemClickListener(this::onItemClick);
    }

    private void onSettingClick(Object ignored) throws Exception{
        if(listener != null){
            listener.onSettingsRequested();
        }
    }

    private void onSettingLayoutClick(Object ignored) throws Exception{
        if(listener != null){
            listener.onSettingsRequested();
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position){
        // The network check runs before dismiss, so an offline tap leaves the dialog open for
        // another try.
        if(!NetworkUtils.isConnected()){
            ToastUtils.showToast("网络连接失败，请检查网络设置");
            return;
        }
        // Dismissed before the bounds check, so an out-of-range position closes the dialog without
        // calling the listener.
        dismiss();

        if(position < 0 || position >= replies.size()){
            return;
        }
        MemorizeWordItem item = replies.get(position);
        if(listener != null){
            // Custom-flagged items call onCustomReply with no argument; any other item is passed
            // to onReplySelected.
            if(item.isCustomReply()){
                listener.onCustomReply();
            }else {
                listener.onReplySelected(item);
            }
        }
    }

    public void setListener(MemorizeWordReplyListener listener) {
        this.listener = listener;
    }

    public void setRepliesFromJson(String json) {
        // Null or empty JSON leaves the list and adapter untouched. A null parse result keeps the
        // old list but still notifies the adapter, and "[]" clears it.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<MemorizeWordItem> replies = JsonUtils.parseArrayList(json, MemorizeWordItem.class);
        if(replies != null){
            this.replies.clear();
            this.replies.addAll(replies);
        }
        if (null != replyAdapter) {
            replyAdapter.notifyDataSetChanged();
        }
    }

    public void setReplies(List<MemorizeWordItem> words){
        // Unlike setRepliesFromJson, an empty list is ignored rather than clearing the replies, so
        // the old items stay shown.
        if(words == null || words.size() == 0){
            return;
        }
        this.replies.clear();
        replies.addAll(words);
        if(replyAdapter != null) replyAdapter.notifyDataSetChanged();
    }
}
