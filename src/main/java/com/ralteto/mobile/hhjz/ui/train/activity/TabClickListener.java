/*
 * Switches the training screen to the tapped tab. On a click it first saves the keywords typed
 * under the outgoing tab, while targetType still names that tab. It then moves the indicator,
 * targetType, currentIndex, the reply preview and the rule's target type to the new tab. Finally
 * it refills the input with the new tab's default prefix and that tab's saved keywords.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.view.View;

import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

class TabClickListener implements View.OnClickListener {
    final TabNavigatorAdapter adapter;
    final int index;

    TabClickListener(TabNavigatorAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(adapter.activity);
        String inputContent = adapter.activity.inputEditText.getText().toString().trim();
        // The prefix is stripped so only keywords are kept, e.g. cateName "Food" and input
        // "Food:rice" leave cateKeywords "rice".
        if (adapter.activity.isCateTarget()) {
            adapter.activity.cateKeywords = inputContent.replace(String.format("%s:", adapter.activity.cateName), "");
        } else if (adapter.activity.isChatTarget()) {
            adapter.activity.emojiKeywords = inputContent.replace(String.format("%s,", adapter.activity.emojiName), "");
        }
        adapter.helper.handlePageSelected(index);
        // targetTypes is read at the same position as the adapter's titles, so both arrays must
        // line up entry for entry.
        adapter.activity.targetType = adapter.targetTypes[index];
        adapter.activity.currentIndex = index;
        adapter.activity.updateStarInputPreview(adapter.activity.contentWrappers.get(adapter.activity.currentIndex).getContentList());
        adapter.activity.trainRule.target_type = String.valueOf(adapter.activity.targetType);
        adapter.activity.updateHints();
        if (adapter.activity.isCateTarget()) {
            adapter.activity.applyDefaultCate();
            String replaceText = String.format("%s:", adapter.activity.cateName);
            adapter.activity.setStyledInput(replaceText, adapter.activity.cateKeywords);
        } else if (adapter.activity.isChatTarget()) {
            adapter.activity.applyDefaultEmoji();
            String replaceText = String.format("%s,", adapter.activity.emojiName);
            adapter.activity.setStyledInput(replaceText, adapter.activity.emojiKeywords);
        }
    }
}
