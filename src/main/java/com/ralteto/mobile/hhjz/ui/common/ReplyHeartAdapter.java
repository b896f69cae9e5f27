/*
 * Base adapter for a multi-type chat list that decorates reply-log rows with a role name and
 * avatar, a heart icon, a reply and heart action strip and an exclusive tag, while subclasses draw
 * the main content. Row states (loading, heart selected, hidden, highlighted) are kept as lists of
 * positions. Public methods add to or remove from these lists and then refresh the row with a
 * payload, and the bind methods read them by layout position. Before the heart and strip are
 * bound, the first log of the row's batch with reply-plus id 0 is cached per batch id, and both
 * decisions depend on that cached log. A full bind runs through convert, and a payload bind runs
 * through refreshPayload, which leaves the role name and exclusive tag as they were.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.bean.ReplyTextLink;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply bindContent for full binds, bindPayload for payload refreshes and
 * showLoadingIcon for the avatar slot of a log that is itself loading.
 */
public abstract class ReplyHeartAdapter extends BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder> {

    //正在loading的position
    private List<Integer> loadingPositions = new ArrayList<>();
    //点了小心心的position
    private List<Integer> heartSelectedPositions = new ArrayList<>();
    //不该显示的条目
    private List<Integer> hiddenPositions = new ArrayList<>();
    /**
     * Logs registered through addReplyLog; while one of them shares a batch id with a row's log,
     * isLastInBatch returns false, so that row's strip can then appear only through highlighting.
     */
    private List<ChatLog> replyLogs = new ArrayList<>();

    //高亮的条目
    private List<Integer> highlightedPositions = new ArrayList<>();

    //每一段回复的第一条
    private Map<String, ChatLog> firstLogByBatch = new HashMap<>();

    /**
     * When true, bindRoleName hides the role name on every chat-log row; it is changed only
     * through setHideRoleName, which redraws all rows.
     */
    private boolean hideRoleName = false;

    protected boolean darkMode = false;
    /**
     * Read once from the online config when the adapter is built; it decides whether the reply
     * icon and its divider line may show in the strip.
     */
    private boolean showReplyPlus = OnlineConfig.getInstance().isReplyEnabled();

    /**
     * Runs first in every full bind, before the batch cache is refreshed for the item.
     */
    protected abstract void bindContent(BaseViewHolder holder, MultiItem item);

    /**
     * Receives only the first payload of a partial update.
     */
    protected abstract void bindPayload(BaseViewHolder holder, MultiItem item, Object payload);

    /**
     * Used by bindRoleName in place of the avatar when the log's own loading flag is set; the star
     * lookup is skipped in that case.
     */
    protected abstract void showLoadingIcon(ImageView iv);

    public ReplyHeartAdapter(List<MultiItem> data) {
        super(data);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Adapter positions count header rows, so the header count is subtracted to reach the
            // data index; payloads after the first are ignored.
            refreshPayload(holder, getItem(position - getHeaderLayoutCount()), payloads.get(0));
        }
    }

    /**
     * The batch cache is refreshed before the strip and heart are bound, because both read it.
     */
    private void refreshPayload(BaseViewHolder holder, MultiItem bean, Object payload) {
        bindPayload(holder, bean, payload);
        cacheFirstInBatch(bean);
        bindReplyPlus(holder, bean);
        bindHeartIcon(holder, bean);
    }

    /**
     * Scans the data from the start and stores the first chat log of the same batch whose
     * reply-plus id is 0. Example: a batch with rows A (reply-plus 0) and B (reply-plus 5) maps to
     * A even while B is being bound. If no log qualifies, any earlier entry for the batch is kept.
     */
    private void cacheFirstInBatch(MultiItem bean) {
        if (bean == null || !bean.isChatLogType()) return;
        ChatLog log = (ChatLog) bean;
        for (MultiItem item : getData()) {
            if (item.isChatLogType()) {
                ChatLog chat = (ChatLog) item;
                if (chat.getReply_plus_id() == 0 && chat.getBatch_id().equals(log.getBatch_id())) {
                    firstLogByBatch.put(chat.getBatch_id(), chat);
                    break;
                }
            }
        }
    }

    /**
     * Final, so subclasses customize through bindContent; the cache step must stay before
     * bindReplyPlus and bindHeartIcon, which read it.
     */
    @Override
    protected final void convert(@NonNull BaseViewHolder helper, MultiItem item) {
        bindContent(helper, item);
        cacheFirstInBatch(item);
        bindRoleName(helper, item);
        bindReplyPlus(helper, item);
        bindHeartIcon(helper, item);
        bindExclusiveTag(helper, item);
    }

    /**
     * Rows whose layout has no img_heart view are left untouched.
     */
    protected void bindHeartIcon(@NonNull BaseViewHolder holder, MultiItem item) {
        if (!item.isChatLogType()) return;
        ChatLog chat = (ChatLog) item;
        ImageView imgHeart = holder.getView(R.id.img_heart);
        if (imgHeart == null) return;

        // A hidden position hides the heart whatever the like state.
        if (isHidden(holder.getLayoutPosition())) {
            imgHeart.setVisibility(View.GONE);
        } else {
            // With a cached first log, the heart shows only on that first log, and only when it is
            // liked and its position is not loading. Without one, any liked, non-loading log with
            // reply-plus id 0 shows it.
            ChatLog logClickCounter = firstLogByBatch.get(chat.getBatch_id());
            imgHeart.setVisibility(logClickCounter != null ? chat.getChat_uuid().equals(logClickCounter.getChat_uuid())
                    && chat.isLike() && !isLoading(holder.getLayoutPosition()) ? View.VISIBLE : View.GONE :
                    chat.getReply_plus_id() == 0 && chat.isLike() && !isLoading(holder.getLayoutPosition()) ? View.VISIBLE
                            : View.GONE);
        }
        // The click listener is added even when the heart is hidden.
        holder.addOnClickListener(R.id.img_heart);
    }

    /**
     * Chooses one of three strip states. A loading position whose item is not itself loading shows
     * the heart, reply icon and divider. An interaction reply that is last in its batch or
     * highlighted shows only the reply icon. Every other row hides the strip.
     */
    protected void bindReplyPlus(BaseViewHolder holder, MultiItem item) {
        if (!item.isChatLogType()) return;

        ChatLog chatLog = (ChatLog) item;
        View parentView = holder.getView(R.id.reply_plus);
        ImageView imgReplyPlus = holder.getView(R.id.img_reply_plus);
        View viewReplyPlusLine = holder.getView(R.id.reply_plus_line);
        ImageView imgHeartPlus = holder.getView(R.id.img_heart_plus);
        // Only the strip container is checked, so layouts that contain reply_plus are expected to
        // hold the other three views too.
        if (parentView == null) return;

        ChatLog firstLog = firstLogByBatch.get(chatLog.getBatch_id());
        // The batch counts as an interaction reply when its cached first log reports hasQnReplyV2
        // and not hasQnReplyClickV2; without a cached first log it never does.
        boolean isInteractionReply = firstLog != null && firstLog.hasQnReplyV2() && !firstLog.hasQnReplyClickV2();
        final boolean isHighlight = isHighlighted(holder.getLayoutPosition());

        // True when this position is marked loading but the item's own loading flag is false; the
        // same test picks the widest width reserve in bindPromptText and limitTextWidth.
        final boolean lastEnable = isLoading(holder.getLayoutPosition()) && !item.isLoading();
        LogUtils.logDebug("ReplyHeartAdapter", "lastEnable:" + lastEnable + "  value:" + chatLog.value
                + "  isInteractionReply:" + isInteractionReply);
        if (lastEnable) {
            parentView.setVisibility(View.VISIBLE);
            imgReplyPlus.setVisibility(View.VISIBLE);
            imgHeartPlus.setVisibility(View.VISIBLE);
            viewReplyPlusLine.setVisibility(showReplyPlus ? View.VISIBLE : View.GONE);
            // This overrides the VISIBLE set two lines above, so the reply icon follows the online
            // switch.
            imgReplyPlus.setVisibility(showReplyPlus ? View.VISIBLE : View.GONE);
        } else if ((isInteractionReply && isLastInBatch(chatLog, holder.getLayoutPosition())) || (isInteractionReply && isHighlight)) {
            imgHeartPlus.setVisibility(View.GONE);
            viewReplyPlusLine.setVisibility(View.GONE);
            imgReplyPlus.setVisibility(showReplyPlus ? View.VISIBLE : View.GONE);
            parentView.setVisibility(View.VISIBLE);
        } else {
            parentView.setVisibility(View.GONE);
            LogUtils.logDebug("ReplyHeartAdapter", "parentView is Gone");
        }

        // Aside logs get separate dark and light backgrounds for the text and the strip and white
        // or gray icons by mode; other logs use gray icons in both modes.
        if (chatLog.isAside()) {
            holder.setBackgroundRes(R.id.reply_text_view, darkMode ? R.drawable.shape_aside_bg : R.drawable.shape_aside_bg2);
            holder.setBackgroundRes(R.id.reply_plus, darkMode ? R.drawable.shape_aside_padding_bg : R.drawable.shape_aside_padding_bg2);
            holder.setBackgroundColor(R.id.reply_plus_line, Color.parseColor(darkMode ? "#f0f2f5" : "#4c9196a1"));
            imgReplyPlus.setImageResource(isInteractionReply ? (darkMode ? R.drawable.icon_interaction_reply_white : R.drawable.icon_interaction_reply_gray) : (darkMode ? R.drawable.icon_reply_white : R.drawable.icon_reply_gray));
            imgHeartPlus.setImageResource(chatLog.isLike() ? R.drawable.heart_selected_icon : (darkMode ? R.drawable.icon_heart_white : R.drawable.icon_heart_gray));
        } else {
            parentView.setBackgroundResource(darkMode ? R.drawable.reply_bg_shape : R.drawable.shape_reply_white);
            imgReplyPlus.setImageResource(isInteractionReply ? R.drawable.icon_interaction_reply_gray : R.drawable.icon_reply_gray);
            imgHeartPlus.setImageResource(chatLog.isLike() ? R.drawable.heart_selected_icon : R.drawable.icon_heart_gray);
        }

        // A heart set through selectHeart overrides the like-based icon until removeLoading drops
        // that position.
        if (isHeartSelected(holder.getLayoutPosition())) {
            imgHeartPlus.setImageResource(R.drawable.heart_selected_icon);
        }

        holder.addOnClickListener(R.id.img_reply_plus);
        holder.addOnClickListener(R.id.img_heart_plus);
    }

    /**
     * A null item or a missing text view leaves the row unchanged; otherwise the prompt is written
     * first and the mode background applied after.
     */
    protected void bindReplyText(BaseViewHolder holder, MultiItem item) {
        TextView tv = holder.getView(R.id.reply_text_view);
        if (item == null) {
            return;
        }

        if (tv == null) return;
        bindPromptText(holder, item, tv);
        setTextBackground(tv);
    }

    protected void bindExclusiveTag(BaseViewHolder holder, MultiItem item) {
        if (!item.isChatLogType()) {
            return;
        }

        View tag_exclusive = holder.getView(R.id.tag_exclusive);
        // Layouts without the tag view are skipped.
        if (tag_exclusive == null) return;
        if (((ChatLog) item).isExclusive()) {
            tag_exclusive.setVisibility(View.VISIBLE);
        } else {
            tag_exclusive.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when no registered reply log shares the batch and this log has the last
     * uuid among logs of its batch from position onward. Example: batch X at data indexes 3, 4 and
     * 5, called with 4 for the log at 4, collects [4, 5] and gives false; the log at 5 gives true.
     * Emoticon tip logs always give false.
     */
    protected boolean isLastInBatch(ChatLog chatLog, int position) {
        if (chatLog.isEmoticonTips()) {
            return false;
        }

        boolean positionHasClick = false;
        for (ChatLog replyLog : replyLogs) {
            LogUtils.logDebug("isLastOneInBatch:", replyLog.value);
            if (chatLog.getBatch_id().equals(replyLog.getBatch_id())) {
                positionHasClick = true;
                break;
            }
        }
        if (!positionHasClick) {
            List<ChatLog> logList = new ArrayList<>();
            for (int i = position; i < getData().size(); i++) {
                MultiItem item = getData().get(i);
                if (item.isChatLogType()) {
                    ChatLog cur = (ChatLog) item;
                    if (chatLog.getBatch_id().equals(cur.getBatch_id())) {
                        logList.add(cur);
                    }
                }
            }

            ChatLog lastChatLog = logList.get(logList.size() - 1);
            if (lastChatLog.getChat_uuid().equals(chatLog.getChat_uuid())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only the directly preceding item is checked: index 0, a preceding non-chat item or a
     * preceding log from another batch all count as first.
     */
    protected boolean isFirstInBatch(int position, ChatLog chatLog) {
        if (position > 0) {
            MultiItem lastItem = getData().get(position - 1);
            if (lastItem.isChatLogType()) {
                ChatLog lastChatLog = (ChatLog) lastItem;
                if (lastChatLog.getBatch_id().equals(chatLog.getBatch_id())) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Searches loaded items for a log whose uuid equals the interaction's target id, then asks the
     * chat log helper for the current user's log; if both miss, an empty ChatLog is returned
     * rather than null.
     */
    public ChatLog findChatLog(Interaction interaction) {
        for (MultiItem item : getData()) {
            if (item != null && item.isChatLogType()) {
                ChatLog log = (ChatLog) item;
                if (interaction.getTarget_id() == log.getChat_uuid().longValue()) {
                    return log;
                }
            }
        }
        ChatLog logTemp = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(CurrentUser.getUserId(), interaction.getTarget_id());
        return logTemp == null ? new ChatLog() : logTemp;
    }

    /**
     * The count comes from the helper for the whole batch, not only from the rows currently
     * loaded.
     */
    public int countBatchReplies(Interaction interaction) {
        ChatLog chatLog = findChatLog(interaction);
        if (chatLog == null) return 0;

        return HelperRegistry.getChatLogHelper().countChatLogsByBatch(chatLog.getBatch_id());
    }

    protected void bindRoleName(@NonNull BaseViewHolder holder, MultiItem item) {
        if (!item.isChatLogType()) {
            return;
        }

        ChatLog chatLog = (ChatLog) item;
        TextView tvRoleName = holder.getView(R.id.tv_role_name);
        if (tvRoleName == null) return;
        // The view is tagged with the bound log so the asynchronous lookup below can tell whether
        // the row was rebound before it finished.
        tvRoleName.setTag(R.id.tv_role_name, chatLog);

        if (hideRoleName) {
            tvRoleName.setVisibility(View.GONE);
        } else {
            if (chatLog.getItemType() == 9) {
                tvRoleName.setVisibility(View.GONE);
            } else {
                tvRoleName.setVisibility(View.VISIBLE);
            }
        }
        ImageView iv = holder.getView(R.id.iv_role_head);
        if (iv == null) return;
        // A loading log skips width limiting and the star lookup, so its name text keeps whatever
        // it held before.
        if (chatLog.isLoading()) {
            showLoadingIcon(iv);
            return;
        }
        limitTextWidth(holder, item, tvRoleName);
        // Each bind subscribes again, and the results are written to the views captured here only
        // while the row is still bound to this log.
        HelperRegistry.getUStarRepository().observeStarForChat(chatLog)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<UStar>() {
                    @Override
                    protected void onFailure(String failterMessage) {
                        if (tvRoleName.getTag(R.id.tv_role_name) != chatLog) return;
                        tvRoleName.setText("");
                        iv.setImageResource(R.drawable.role_place_holder);
                    }

                    @Override
                    protected void onSuccess(UStar uStar) {
                        if (tvRoleName.getTag(R.id.tv_role_name) != chatLog) return;
                        // A null star is drawn the same way as a failure: empty name and
                        // placeholder avatar.
                        if (uStar == null) {
                            tvRoleName.setText("");
                            iv.setImageResource(R.drawable.role_place_holder);
                            return;
                        }
                        tvRoleName.setText(uStar.getStar_nick());
                        loadAvatar(mContext, uStar.getRole_id(), uStar.getHeadImg(), iv);
                        // The avatar click listener is added only once a star has loaded.
                        holder.addOnClickListener(R.id.iv_role_head);
                    }
                });
    }

    /**
     * Redraws every row because the flag is read during each bind.
     */
    public void setHideRoleName(boolean hideRoleName) {
        this.hideRoleName = hideRoleName;
        notifyDataSetChanged();
    }

    /**
     * Always shows the fixed upgrade notice. The width limit is screen width minus 175dp in the
     * loading case and minus 105dp otherwise. Example: a 1080px screen at density 3 gives 555px or
     * 765px.
     */
    protected void bindPromptText(@NonNull BaseViewHolder holder, MultiItem item, TextView view) {
        if (item == null || view == null) return;
        final boolean lastEnable = isLoading(holder.getLayoutPosition()) && !item.isLoading();
        int withDp = lastEnable ? ScreenUtil.getCachedScreenWidth() - DensityUtils.dp2px(175) :
                ScreenUtil.getCachedScreenWidth() - DensityUtils.dp2px(105);
        String verMustUpdateStr = "【提示】当前版本不支持查看此类型消息，请升级最新版叨叨。";
        view.setText(verMustUpdateStr);
        view.setMaxWidth(withDp);
    }

    protected void limitTextWidth(@NonNull BaseViewHolder holder, MultiItem item, TextView view) {
        if (view == null || !item.isChatLogType()) return;
        final boolean lastEnable = isLoading(holder.getLayoutPosition()) && !item.isLoading();
        final boolean isHighlight = isHighlighted(holder.getLayoutPosition()) && !item.isLoading();
        // Loading wins over highlight: the reserves are 175dp when loading, 135dp for a
        // highlighted non-loading item, and 105dp otherwise.
        int withDp = lastEnable ? ScreenUtil.getCachedScreenWidth() - DensityUtils.dp2px(175) :
                (isHighlight ? ScreenUtil.getCachedScreenWidth() - DensityUtils.dp2px(135) :
                        ScreenUtil.getCachedScreenWidth() - DensityUtils.dp2px(105));
        view.setMaxWidth(withDp);
    }

    /**
     * Keeps the aspect ratio: a height of 200 at width 100, scaled to width 150, gives 300. A zero
     * old or new width returns the height unchanged instead of dividing by zero, and the result is
     * truncated.
     */
    protected int scaleHeight(int height, int width, int newWidth) {
        if (newWidth == 0 || width == 0) {
            return height;
        }

        return (int) (newWidth * ((float) height / (float) width));
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    /**
     * Redraws all rows because backgrounds and icons are picked from this flag during binding.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        notifyDataSetChanged();
    }

    /**
     * The view must already have layout params; both sizes are in pixels.
     */
    protected void setViewSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = h;
        params.width = w;
        view.setLayoutParams(params);
    }

    /**
     * An empty head image or the literal text "null" falls back to the role's bundled avatar.
     * Otherwise the resolved URL is loaded as a circle, and the role avatar is used as the error
     * image.
     */
    protected void loadAvatar(Context context, int role_id, String headImg, ImageView iv) {
        if (TextUtils.isEmpty(headImg) || "null".equals(headImg)) {
            iv.setImageResource(RoleHelper.getRoleAvatarRes(role_id));
            return;
        }
        ImageLoaderManager.withContext(context)
                .asBitmap()
                .centerCrop()
                .setUrl(ImageUrlUtils.resolveUrl(headImg))
                .setPlaceholderResId(R.drawable.role_place_holder)
                .setErrorResId(RoleHelper.getRoleAvatarRes(role_id))
                .circleCrop()
                .into(iv);
    }

    protected void setExclusiveTag(ImageView iv) {
        if (iv == null) return;
        if (darkMode) {
            iv.setImageResource(R.drawable.ic_exclusive_tag_drak);
        } else {
            iv.setImageResource(R.drawable.ic_exclusive_tag_light);
        }
    }

    public void setTextBackground(View v) {
        if (v == null) {
            return;
        }
        if (darkMode) {
            v.setBackgroundResource(R.drawable.reply_text_bg);
        } else {
            v.setBackgroundResource(R.drawable.reply_white_bg);
        }
    }

    /**
     * Builds a one-line summary as nick, colon, then content: plain text as is, asides in
     * brackets, and other kinds as a bracketed label. A text link puts its text before its label.
     * Example: nick A with aside text hi gives A:[hi]. Without a star only the other label is
     * returned, and unparsable text JSON leaves just the nick and colon.
     */
    protected String buildReplyText(ChatLog chatLog) {
        StringBuilder sb = new StringBuilder();
        UStar sr = HelperRegistry.getUStarRepository().findStarForChat(chatLog);
        if (sr == null) {
            sb.append("[其它]");
            return sb.toString();
        }

        sb.append(sr.getStar_nick()).append(":");
        if (chatLog.isText() || chatLog.isAside()) {
            ReplyText rt = JsonUtils.fromJson(chatLog.value, ReplyText.class);
            if (rt == null) return sb.toString();
            if (chatLog.isAside()) {
                sb.append("[").append(rt.text).append("]");
            } else {
                sb.append(rt.text);
            }
            return sb.toString();
        }

        if (chatLog.isVideo()) {
            sb.append("[视频]");
        } else if (chatLog.isVoice()) {
            sb.append("[语音]");
        } else if (chatLog.onlyImage()) {
            sb.append("[图片]");
        } else if (chatLog.isArticle()) {
            sb.append("[文章]");
        } else if (chatLog.isLinkV2()) {
            if (chatLog.isTextLink()) {
                ReplyTextLink link = JsonUtils.fromJson(chatLog.value, ReplyTextLink.class);
                if (link != null) {
                    sb.append(link.text);
                }
            }
            sb.append("[链接]");
        } else {
            sb.append("[其它]");
        }
        return sb.toString();
    }

    /**
     * The payload 1 makes the row rebind through refreshPayload instead of a full convert.
     */
    public void notifyItemUpdate(int position) {
        notifyItemChanged(position, 1);
    }

    /**
     * Stored positions do not move when items are inserted or removed; duplicates are not added.
     */
    public void hideItem(int position) {
        if (!hiddenPositions.contains(position)) {
            hiddenPositions.add(position);
        }
        notifyItemUpdate(position);
    }

    /**
     * The index is looked up first because remove with an int argument removes by index, not by
     * value.
     */
    public void unhideItem(int position) {
        int index = hiddenPositions.indexOf(position);
        if (index != -1) {
            hiddenPositions.remove(index);
        }
        notifyItemUpdate(position);
    }

    public void selectHeart(int position) {
        if (!heartSelectedPositions.contains(position)) {
            heartSelectedPositions.add(position);
        }
        notifyItemUpdate(position);
    }

    /**
     * Emoticon tip logs are never highlighted, while non-chat items are highlighted without a
     * check; the position indexes getData directly with no header offset.
     */
    public void highlightItem(int position) {
        if (getData().get(position).isChatLogType()) {
            ChatLog log = (ChatLog) getData().get(position);
            if (log == null || log.isEmoticonTips()) return;
        }

        if (!highlightedPositions.contains(position)) {
            highlightedPositions.add(position);
        }
        notifyItemUpdate(position);
    }

    public void unhighlightItem(int position) {
        int index = highlightedPositions.indexOf(position);
        if (index != -1) {
            highlightedPositions.remove(index);
        }
        notifyItemUpdate(position);
    }

    /**
     * Duplicates are judged by ChatLog equality, and no row is refreshed here.
     */
    public void addReplyLog(ChatLog log) {
        if (!replyLogs.contains(log)) {
            replyLogs.add(log);
        }
    }

    public void startLoading(int position) {
        if (!loadingPositions.contains(position)) {
            loadingPositions.add(position);
        }
        notifyItemUpdate(position);
    }

    /**
     * If the position was not loading, nothing is removed, but the row is still refreshed.
     */
    public void removeLoading(int position) {
        int index = loadingPositions.indexOf(position);
        if (index != -1) {
            loadingPositions.remove(index);
            // This removes the heart selection for this position.
            int heartIndex = heartSelectedPositions.indexOf(position);
            if (heartIndex != -1) {
                heartSelectedPositions.remove(heartIndex);
            }
        }
        notifyItemUpdate(position);
    }

    public boolean isHeartSelected(int position) {
        if (heartSelectedPositions.size() == 0) return false;
        return heartSelectedPositions.contains(position);
    }

    public boolean isHighlighted(int position) {
        if (highlightedPositions.size() == 0) return false;
        return highlightedPositions.contains(position);
    }

    public boolean containsReplyLog(ChatLog log) {
        if (replyLogs.size() == 0) return false;
        return replyLogs.contains(log);
    }

    public boolean isLoading(int position) {
        if (loadingPositions.size() == 0) return false;
        return loadingPositions.contains(position);
    }

    /**
     * None of the clear methods notifies, so rows already drawn keep their look until they are
     * rebound.
     */
    public void clearHidden() {
        hiddenPositions.clear();
    }

    public void clearHighlighted() {
        highlightedPositions.clear();
    }

    public void clearReplyLogs() {
        replyLogs.clear();
    }

    public void clearLoading() {
        loadingPositions.clear();
    }

    public boolean isHidden(int position) {
        if (hiddenPositions.size() == 0) return false;

        return hiddenPositions.contains(position);
    }
}
