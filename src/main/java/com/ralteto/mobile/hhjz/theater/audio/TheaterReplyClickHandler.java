/*
 * Turns taps on a theater reply preview row into the matching action: handing the row to a reply
 * callback, opening its image in a photo dialog, starting the video preview screen, or playing its
 * voice clip. onItemClick throttles taps and passes the ones that get through to handleClick,
 * which reads the row's entity from the adapter and branches on the tapped child view's id. Voice
 * playback goes through a ControllerManager made per handler and tied to the activity lifecycle,
 * fed a ChatLog built from the row's audio fields.
 */
package com.ralteto.mobile.hhjz.theater.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.ReplyAudio;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterCreatePreviewAdapter;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;
import com.ralteto.mobile.hhjz.ui.train.fragment.ReviewVideoPreviewActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 创作剧场回复点击事件处理器
 * 处理回复项的各种点击操作：回复选择、图片、视频、语音等
 */
public class TheaterReplyClickHandler {
    private Context context;
    private ControllerManager controllerManager;
    private ReplyClickListener callback;
    /**
     * Time of the latest tap in epoch milliseconds, updated on every tap whether it was handled or
     * not.
     */
    private long lastClickTime = 0;

    // 回复项点击回调接口
    public interface ReplyClickListener {
        void onReplyClick(TheaterCreateContentEntity item);
    }

    public TheaterReplyClickHandler(@NotNull BaseActivity activity, ReplyClickListener callback) {
        this.context = activity;
        this.callback = callback;
        this.controllerManager = new ControllerManager(activity);
        // Registering the manager as a lifecycle observer lets it react to the activity's
        // lifecycle events without this class forwarding them.
        activity.getLifecycle().addObserver(controllerManager);
    }

    /**
     * 处理项目点击事件
     */
    public void onItemClick(RecyclerView recyclerView,
                            TheaterCreatePreviewAdapter adapter,
                            View view, int position) {
        long currentTime = System.currentTimeMillis();
        // Because the else branch also moves lastClickTime forward, taps at 0, 600 and 1200 ms
        // fire only the first: 600 is blocked and resets the window, so 1200 is only 600 ms after
        // it.
        if (currentTime - lastClickTime > 1000L) {
            lastClickTime = currentTime;
            handleClick(recyclerView, adapter, view, position);
        } else {
            lastClickTime = currentTime;
        }
    }

    private void handleClick(RecyclerView recyclerView, TheaterCreatePreviewAdapter adapter, View view, int position) {
        // The data index is the raw position, while the voice view lookup below adds the header
        // count to reach the same adapter row.
        TheaterCreateContentEntity item = adapter.getData().get(position);
        if (view != null && item != null) {
            switch (view.getId()) {
                case R.id.ll_reply:
                    // A reply row is passed on only when it has at least one select_tpl entry and
                    // a listener was supplied.
                    if (item.select_tpl != null && item.select_tpl.size() > 0 && callback != null) {
                        callback.onReplyClick(item);
                    }
                    break;
                case R.id.reply_image_view:
                    new PhotoViewDialog(context, item.img_src, false, true,
                            false, true, false, false,
                            false).showDialog();
                    break;
                case R.id.reply_video_view:
                    ReviewVideoPreviewActivity.Companion.startActivity(context, item.video_src, item.video_size,
                            item.title, item.from, item.copyright);
                    break;
                case R.id.reply_voice_view:
                    ImageView playView = (ImageView) adapter.getViewByPosition(recyclerView,
                            position + adapter.getHeaderLayoutCount(), R.id.img_voice);
                    AnimationDrawable animationDrawable = (AnimationDrawable)
                            context.getResources().getDrawable(R.drawable.voice_anim);
                    // The player takes a ChatLog, so one is built in memory with the position as
                    // chat_uuid and the row's audio_src and length serialized as a ReplyAudio JSON
                    // value.
                    ChatLog chatLog = new ChatLog();
                    chatLog.chat_uuid = (long) position;
                    chatLog.setItemType(3);
                    chatLog.setType("audio");
                    ReplyAudio audioEntity = new ReplyAudio();
                    audioEntity.audio_src = item.audio_src;
                    audioEntity.setLength(String.valueOf(item.length));
                    chatLog.setValue(JsonUtils.toJson(audioEntity));
                    controllerManager.playVoice(playView, animationDrawable, chatLog);
                    break;
            }
        }
    }
}
