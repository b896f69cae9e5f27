package com.ralteto.mobile.hhjz.ui.contact.event;

import android.content.Intent;

/**
 * A theater chapter was submitted; intent carries the chapter parameters.
 */
public class SubmitChapterSuccessEvent {
    private final Intent intent;

    public SubmitChapterSuccessEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
