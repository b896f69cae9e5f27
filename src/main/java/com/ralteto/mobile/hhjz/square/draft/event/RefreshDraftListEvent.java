package com.ralteto.mobile.hhjz.square.draft.event;

/**
 * A draft was saved: the draft list reloads its drafts.
 */
public class RefreshDraftListEvent {
}
