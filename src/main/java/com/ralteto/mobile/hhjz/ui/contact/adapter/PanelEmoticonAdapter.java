/*
 * Shows one page of emoticons where each cell is locked or unlocked by comparing it with the
 * intimacy level held here. While playUnlockAnimation is true, every cell is drawn locked.
 * playUnlockAnimations then plays an SVGA unlock over each cell that the level allows, and after
 * the last one it clears the flag and redraws the real icons. unlockEmoticon does the same for one
 * emoticon found by id, and it applies the new level only when that animation ends. Both reach
 * cell views through getViewByPosition, so the adapter must be bound to a RecyclerView with the
 * cells laid out.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.utils.SVGCallbackAdapter;
import com.ralteto.mobile.hhjz.ui.contact.utils.SvgaParseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


public class PanelEmoticonAdapter extends BaseQuickAdapter<Emoticons, BaseViewHolder> {
    /**
     * Created in onCreateViewHolder, which always runs before convert on a holder.
     */
    private RequestManager requestManager;
    /**
     * Compared with each emoticon's threshold through isLocked; it is 0 until set.
     */
    private int intimacyLevel;
    /**
     * While true, every cell shows the lock whatever the level; the last finished animation in
     * playUnlockAnimations clears it.
     */
    private boolean playUnlockAnimation;

    PanelEmoticonAdapter(@Nullable List<Emoticons> data) {
        super(R.layout.item_panel_emoticon, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Emoticons item) {
        ImageView icon = helper.getView(R.id.img_type_icon);
        boolean locked = item.isLocked(intimacyLevel);
        // Drawing every cell locked first gives the animation a locked starting point for cells
        // the level already unlocks.
        if (playUnlockAnimation) {
            requestManager.load(R.drawable.ic_emoticons_lock)
                    .into(icon);
            // The label is the required value followed by the unlock suffix, so an intimacyValue
            // of 50 gives 50 and the suffix; Locale.CHINA fixes the digit format.
            helper.setText(R.id.tv_type_name, String.format(Locale.CHINA, "%d解锁", item.intimacyValue));
        } else {
            if (locked) {
                requestManager.load(R.drawable.ic_emoticons_lock)
                        .into(icon);
                helper.setText(R.id.tv_type_name, String.format(Locale.CHINA, "%d解锁", item.intimacyValue));
            } else {
                if (item.isFromFile()) {
                    requestManager.load(item.getFilePath())
                            .into(icon);
                } else {
                    // A resource id that yields no Drawable leaves the icon as it was.
                    Drawable drawable = ContextCompat.getDrawable(mContext, item.getImgId());
                    if (drawable != null) {
                        requestManager.load(drawable).into(icon);
                    }
                }
                helper.setText(R.id.tv_type_name, item.getName());
            }
        }
    }


    /**
     * Collects the positions not locked at the current level: with level 30 and thresholds 0, 20
     * and 50, that is positions 0 and 1. It then parses the unlock asset once and starts one
     * animation per such cell.
     */
    public void playUnlockAnimations() {
        List<Emoticons> emoticons = getData();
        if (emoticons.isEmpty()) {
            return;
        }
        List<Integer> unlockedPositions = new ArrayList<>();
        for (int i = 0; i < emoticons.size(); i++) {
            if (!emoticons.get(i).isLocked(intimacyLevel)) {
                unlockedPositions.add(i);
            }
        }

        // With nothing unlockable, it returns before parsing the asset.
        if (unlockedPositions.size() == 0) {
            return;
        }

        SVGAParser.Companion.shareParser().decodeFromAssets("svga/emoticons_unlock.svga", new SvgaParseCallback() {
            @Override
            public void onParsed(@NonNull SVGAVideoEntity videoItem) {
                for (int position : unlockedPositions) {
                    View svgaView = getViewByPosition(position, R.id.svg_view);
                    View showLockIcon = getViewByPosition(position, R.id.img_type_icon);
                    // getViewByPosition finds only cells whose views currently exist; any other
                    // position is skipped.
                    if (svgaView instanceof SVGAImageView && showLockIcon != null) {
                        SVGAImageView svgaImageView = (SVGAImageView) svgaView;
                        svgaImageView.setCallback(new SVGCallbackAdapter() {
                            @Override
                            public void onFinished() {
                                showLockIcon.setVisibility(View.VISIBLE);
                                svgaImageView.setVisibility(View.GONE);
                                // Only the finish of the last collected position clears the flag
                                // and refreshes all cells; the other finishes only swap their own
                                // views back.
                                if(position == unlockedPositions.get(unlockedPositions.size() - 1)) {
                                    playUnlockAnimation = false;
                                    refreshSafely();
                                }
                            }
                        });
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        // The icon is hidden and the SVGA view shown while it plays; onFinished
                        // reverses this.
                        showLockIcon.setVisibility(View.GONE);
                        svgaImageView.setVisibility(View.VISIBLE);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }
                }
            }
        });
    }

    /**
     * A linear scan that returns the first index whose id matches, or -1 when the id is absent or
     * the data is empty.
     */
    private int findPositionByEmojiId(long emojiId) {
        List<Emoticons> emoticons = getData();
        if (emoticons.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < emoticons.size(); i++) {
            if (emoticons.get(i).getEmojiId() == emojiId) {
                return i;
            }
        }
        return -1;
    }

    public void unlockEmoticon(Emoticons unlockedEmoticon, int intimacyLevel) {
        int position = findPositionByEmojiId(unlockedEmoticon.emojiID);
        // An id not found on this page leaves everything unchanged.
        if (position == -1) {
            return;
        }
        View svgaView = getViewByPosition(position, R.id.svg_view);
        final View showLockIcon = getViewByPosition(position, R.id.img_type_icon);
        if (svgaView instanceof SVGAImageView && showLockIcon != null) {
            final SVGAImageView svgaImageView = (SVGAImageView) svgaView;
            // The new level is applied only in onFinished, so until then any rebind still draws
            // the cell locked; notifyItemChanged then rebinds it as unlocked.
            svgaImageView.setCallback(new SVGCallbackAdapter() {
                @Override
                public void onFinished() {
                    showLockIcon.setVisibility(View.VISIBLE);
                    svgaImageView.setVisibility(View.GONE);
                    // This sets the adapter-wide field, so every cell is judged by the new level
                    // on its next bind, though only this position is notified now.
                    PanelEmoticonAdapter.this.intimacyLevel = intimacyLevel;
                    notifyItemChanged(position);
                }
            });
            SVGAParser.Companion.shareParser().decodeFromAssets("svga/emoticons_unlock.svga", new SvgaParseCallback() {
                @Override
                public void onParsed(@NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    showLockIcon.setVisibility(View.GONE);
                    svgaImageView.setVisibility(View.VISIBLE);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
            });
        }
    }


    public void setIntimacyLevel(int intimacyLevel) {
        this.intimacyLevel = intimacyLevel;
    }

    public void setPlayUnlockAnimation(boolean playUnlockAnimation) {
        this.playUnlockAnimation = playUnlockAnimation;
    }

    @Override
    public @NonNull
    BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Reassigned on each holder creation with the same context.
        requestManager = Glide.with(mContext);
        return viewHolder;
    }


    /**
     * RecyclerView rejects notifyDataSetChanged during a layout pass, so in that case the refresh
     * is retried after 500 ms; when the adapter is not bound, no refresh happens.
     */
    private void refreshSafely() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            if (recyclerView.isComputingLayout()) {
                // The delayed call only checks that the adapter is still bound; it does not check
                // layout again.
                new Handler().postDelayed(this::refreshIfAttached, 500);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    private void refreshIfAttached() {
        RecyclerView rv = getRecyclerView();
        if (rv != null) {
            notifyDataSetChanged();
        }
    }

}
