// Stand-in for RongCloud IM kit's TextViewUtils: a message text as a span, handed back at once to the listener too.
package io.rong.imkit.utils;

import android.text.SpannableStringBuilder;

import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;

public class TextViewUtils {
    public interface OnTextViewSpanListener {
        void finish(SpannableStringBuilder spannable);
    }

    public static SpannableStringBuilder getSpannable(String content, OnTextViewSpanListener listener) {
        SpannableStringBuilder span = new SpannableStringBuilder(AndroidEmoji.ensure(content));
        if (listener != null) listener.finish(span);
        return span;
    }
}
