/*
 * Three-tab bar for record, audio and image that inflates its own layout and sends clicks on each
 * tab to a listener that can veto them. A tab's icon is shown as selected only for the click the
 * listener accepts. Separate dot indicators for each tab are driven by the dot setters. These keep
 * a three-slot state array, indexed record 0, music 1 and picture 2, and report the whole array to
 * the listener after every change.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class MediaTabView extends LinearLayout {
    private ImageView recordIcon;
    private ImageView musicIcon;
    private ImageView pictureIcon;
    private View recordParent;
    private View audioParent;
    private View imageParent;
    private View recordDot;
    private View musicDot;
    private View pictureDot;
    /**
     * Gates clicks and receives state updates; while it is null, clicks change no icon and dot
     * changes are not reported.
     */
    private OnMultiMediaClickListener listener;
    /**
     * Each slot mirrors whether that tab's dot is visible. All slots start false, and only the
     * three dot setters change them.
     */
    private Boolean[] selectedStates = new Boolean[]{false, false, false};
    

    public MediaTabView(Context context) {
        this(context, null);
    }

    public MediaTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * A tab's icon switches to selected only when the listener's matching callback returns true; a
     * false return leaves every icon as it was.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.record_parent: // 录音
                    if (listener != null) {
                        if(listener.onRecordClick()) {
                            selectRecord();
                        }
                    }
                    break;
                case R.id.audio_parent: // 音频
                    if (listener != null) {
                        if(listener.onAudioClick()) {
                            selectMusic();
                        }
                    }
                    break;
                case R.id.image_parent: // 图片
                    if (listener != null) {
                        if(listener.onImageClick()) {
                            selectPicture();
                        }
                    }
                    break;
            }
        }
    };

    private void initViews() {
        // Inflated with no parent and then attached through addView, so the layout becomes a child
        // of this LinearLayout.
        View view = inflate(getContext(), R.layout.item_train_media_tab, null);

        recordIcon = view.findViewById(R.id.img_record);
        musicIcon = view.findViewById(R.id.img_music);
        pictureIcon = view.findViewById(R.id.img_picture);

        recordParent = view.findViewById(R.id.record_parent);
        audioParent = view.findViewById(R.id.audio_parent);
        imageParent = view.findViewById(R.id.image_parent);

        recordDot = view.findViewById(R.id.dot_record);
        musicDot = view.findViewById(R.id.dot_music);
        pictureDot = view.findViewById(R.id.dot_picture);

        // One shared listener serves all three tabs and tells them apart by view id.
        recordParent.setOnClickListener(clickListener);
        audioParent.setOnClickListener(clickListener);
        imageParent.setOnClickListener(clickListener);

        addView(view);
    }

    /**
     * Shows all three icons as unselected and does not notify the listener.
     */
    public void resetIcons() {
        pictureIcon.setImageResource(R.drawable.icon_picture_unselect);
        musicIcon.setImageResource(R.drawable.icon_music_unselect);
        recordIcon.setImageResource(R.drawable.ic_record_unselect);
    }

    /**
     * Each select method sets its own icon to selected and the other two to unselected, so after
     * any of them exactly one tab looks selected.
     */
    public void selectMusic() {
        musicIcon.setImageResource(R.drawable.icon_music);
        recordIcon.setImageResource(R.drawable.ic_record_unselect);
        pictureIcon.setImageResource(R.drawable.icon_picture_unselect);
    }

    public void selectPicture() {
        pictureIcon.setImageResource(R.drawable.icon_picture);
        musicIcon.setImageResource(R.drawable.icon_music_unselect);
        recordIcon.setImageResource(R.drawable.ic_record_unselect);
    }

    public void selectRecord() {
        recordIcon.setImageResource(R.drawable.icon_record);
        musicIcon.setImageResource(R.drawable.icon_music_unselect);
        pictureIcon.setImageResource(R.drawable.icon_picture_unselect);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden dot gives up its layout space. The listener is
     * called on every call, even when the value did not change.
     */
    public void setMusicDotVisible(boolean visible) {
        musicDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        selectedStates[1] = visible;
        if (listener != null) {
            listener.onSelectionChanged(selectedStates);
        }
    }

    /**
     * Returns the same container view that carries the shared click listener; the other two
     * getters do the same for their tabs.
     */
    public View getAudio_parent() {
        return audioParent;
    }

    public View getImage_parent() {
        return imageParent;
    }

    public View getRecord_parent() {
        return recordParent;
    }

    public void setPictureDotVisible(boolean visible) {
        pictureDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        selectedStates[2] = visible;
        if (listener != null) {
            listener.onSelectionChanged(selectedStates);
        }
    }

    public void setRecordDotVisible(boolean visible) {
        recordDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        selectedStates[0] = visible;
        if (listener != null) {
            listener.onSelectionChanged(selectedStates);
        }
    }

    public void setOnMultiMediaClickListener(OnMultiMediaClickListener listener) {
        this.listener = listener;
    }

    /**
     * The three click callbacks return whether the tab should be shown as selected.
     * onSelectionChanged receives the selectedStates field itself, indexed record, music, picture.
     */
    public interface OnMultiMediaClickListener {
        /**
         * 录音点击
         * @return 返回false，拦截点击
         */
        boolean onRecordClick();

        /**
         * 音频点击
         * @return 返回false，拦截点击
         */
        boolean onAudioClick();

        /**
         * 图片点击
         * @return 返回false，拦截点击
         */
        boolean onImageClick();

        /**
         * 通知录音、音乐、图片的选择状态
         */
        void onSelectionChanged(Boolean[] states);
    }
}
