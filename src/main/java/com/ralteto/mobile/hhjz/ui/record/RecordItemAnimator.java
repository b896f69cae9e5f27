package com.ralteto.mobile.hhjz.ui.record;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the chat-style lists; callers set the add, remove and change durations.
 */
public class RecordItemAnimator extends DefaultItemAnimator {
}
