/*
 * Renders a high-quality voice message bubble in the family group chat and its conversation
 * summary. The bind method sizes the bubble from the message duration and shows the duration with
 * a quote mark. It shows either a running animation or a static icon depending on whether the
 * message is playing, and toggles the download indicators for incoming messages. A click does not
 * play audio here; it posts a FamilyVoiceItemClickEvent for a subscriber to act on.
 */
package com.ralteto.mobile.hhjz.ui.family.im;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.FamilyVoiceItemClickEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.utils.DensityUtil;

import io.rong.imkit.manager.AudioRecordManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.common.NetUtils;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import io.rong.message.HQVoiceMessage;
import java.util.List;
import java.util.Locale;

/**
 * Description: 家庭群聊天语音Item
 */
public class FamilyVoiceItemProvider extends FamilyMessageItemProvider<HQVoiceMessage> {

	/**
	 * Turns on the read-state display and turns off the shared content bubble, because this
	 * provider sets its own background on rc_voice_bg.
	 */
	public FamilyVoiceItemProvider() {
		mConfig.showReadState = true;
		mConfig.showContentBubble = false;
	}

	@Override
	protected boolean onItemClick(ViewHolder holder,
								  HQVoiceMessage content,
								  UiMessage message,
								  int position,
								  List<UiMessage> list,
								  IViewProviderListener<UiMessage> listener) {
		// Returning true marks the click as handled once the event is posted.
		EventBusHelper.postEvent(new FamilyVoiceItemClickEvent(message));
		return true;
	}

	@Override
	protected void bindMessageContentViewHolder(ViewHolder holder,
												ViewHolder parentHolder,
												final HQVoiceMessage content,
												final UiMessage message,
												int position,
												List<UiMessage> uiMessages,
												IViewProviderListener<UiMessage> listener) {
		boolean isOutgoing = message.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
		AnimationDrawable voiceAnimation;

		holder.setBackgroundRes(R.id.rc_voice_bg, isOutgoing ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);

		float density = holder.getContext().getResources().getDisplayMetrics().density;
		// Bubble width bounds are 70dp and 204dp converted to pixels with rounding. At density 3
		// they are 210 and 612 px.
		int MIN_WIDTH = (int) (70 * density + 0.5f);
		int MAX_WIDTH = (int) (204 * density + 0.5f);

		// Pixels added per unit of duration, using integer division. With a max duration of 60
		// this is (612 - 210) / 60 = 6, so a duration of 10 gives 210 + 60 = 270 px. Nothing
		// clamps the result to MAX_WIDTH.
		int step = (MAX_WIDTH - MIN_WIDTH) / AudioRecordManager.getInstance().getMaxVoiceDuration();

		View animView = holder.getView(R.id.rc_voice_bg);
		ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();

		int size = content.getDuration();
		layoutParams.width = MIN_WIDTH + step * size;

		// RTL places the quote mark before the number ("\"10"), LTR after it ("10\"").
		boolean rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
				== ViewCompat.LAYOUT_DIRECTION_RTL;
		if (rtl) {
			holder.setText(R.id.rc_duration, String.format("\"%s", content.getDuration()));
		} else {
			holder.setText(R.id.rc_duration, String.format("%s\"", content.getDuration()));
		}

		final int animationRes = isOutgoing ? R.drawable.rc_an_voice_send : R.drawable.rc_an_voice_receive;
		// A fresh AnimationDrawable is fetched on every bind but is started only when the message
		// is playing.
		voiceAnimation = (AnimationDrawable) holder.getContext().getResources().getDrawable(animationRes);
		holder.setVisible(R.id.rc_voice, true);
		holder.setVisible(R.id.rc_voice_send, false);

		((TextView) holder.getView(R.id.rc_duration)).setGravity(Gravity.START | Gravity.CENTER);
		LinearLayout.LayoutParams params =
				(LinearLayout.LayoutParams) holder.getView(R.id.rc_duration).getLayoutParams();
		// The start margin is 12 raw pixels, not converted from dp.
		params.setMarginStart(12);
		holder.getView(R.id.rc_duration).setLayoutParams(params);

		int res = isOutgoing ? R.drawable.rc_voice_send_play3 : R.drawable.rc_voice_receive_play3;
		// A playing message shows the direction-specific animation. Otherwise a static play3 icon
		// is shown.
		if (message.isPlaying()) {
			holder.setImageDrawable(R.id.rc_voice, voiceAnimation);
			if (voiceAnimation != null) {
				voiceAnimation.start();
			}
		} else {
			holder.setImageResource(R.id.rc_voice, res);
		}

		// Outgoing messages hide all three status indicators.
		if (isOutgoing) {
			holder.setVisible(R.id.rc_voice_unread, false);
			holder.setVisible(R.id.rc_voice_download_error, false);
			holder.setVisible(R.id.rc_download_progress, false);
		} else {
			// A local path means the audio is already on the device, so no indicator is shown.
			if (content.getLocalPath() != null) {
				holder.setVisible(R.id.rc_voice_download_error, false);
				holder.setVisible(R.id.rc_download_progress, false);

				holder.setVisible(R.id.rc_voice_unread, false);
			} else if (message.getState() == 1
					|| !NetUtils.isNetWorkAvailable(holder.getContext())) {
				// state 1 or no network: show the download error
				holder.setVisible(R.id.rc_voice_unread, false);
				holder.setVisible(R.id.rc_voice_download_error, true);
				holder.setVisible(R.id.rc_download_progress, false);
			} else if (message.getState() == 2) {
				// state 2: show the download progress
				holder.setVisible(R.id.rc_voice_download_error, false);
				// This branch leaves rc_voice_unread as it was. No branch in this method ever
				// makes it visible.
				holder.setVisible(R.id.rc_download_progress, true);
			} else {
				// Any other state with no local path hides all three indicators.
				holder.setVisible(R.id.rc_voice_unread, false);
				holder.setVisible(R.id.rc_voice_download_error, false);
				holder.setVisible(R.id.rc_download_progress, false);
			}
		}

		if (isOutgoing) {
			// Duration text is white for sent messages and black for received ones.
			holder.setTextColor(R.id.rc_duration, Color.parseColor("#ffffff"));
		} else {
			holder.setTextColor(R.id.rc_duration, Color.parseColor("#000000"));
		}
		holder.getView(R.id.rc_voice_bg).setPadding(DensityUtil.dpToPxApp(10.0f), 0, 0, 0);
		// This replaces the background set at the start of bind with the superclass's
		// direction-based bubble resource.
		holder.setBackgroundRes(R.id.rc_voice_bg, getBubbleBackgroundRes(isOutgoing));
	}

	@Override
	public Spannable getSummarySpannable(Context context, HQVoiceMessage model) {
		// The summary is a fixed string resource, whatever the message content.
		return new SpannableString(context.getString(R.string.rc_conversation_summary_content_voice));
	}

	@Override
	protected boolean isMessageViewType(MessageContent messageContent) {
		// Self-destructing voice messages are excluded from this provider.
		return messageContent instanceof HQVoiceMessage && !messageContent.isDestruct();
	}

	@Override
	protected ViewHolder onCreateMessageContentViewHolder(ViewGroup group, int viewType) {
		// Inflates the high-quality voice layout without attaching it, leaving attachment to the
		// adapter.
		View view =
				LayoutInflater.from(group.getContext()).inflate(R.layout.rc_item_hq_voice_message, group, false);
		return new ViewHolder(group.getContext(), view);
	}
}
