package com.ralteto.mobile.hhjz.ui.publish.event;

/**
 * Event: the user saved changes to one of their posts, so screens showing it reload.
 */
public class PublishModifySuccessEvent {
    private final String postId;

    public PublishModifySuccessEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
