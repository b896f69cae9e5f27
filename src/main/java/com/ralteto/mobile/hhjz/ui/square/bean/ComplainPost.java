/*
 * Complaint payload for a post, carrying the post id and the author's snuid.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import com.ralteto.mobile.hhjz.ui.theater.bean.Complain;

public class ComplainPost extends Complain {
    public String postId;
    public String snuid;

    public ComplainPost(String postId, String snuid) {
        this.postId = postId;
        this.snuid = snuid;
    }

    /**
     * Returns 2, which marks this complaint kind for code that reads Complain.getType.
     */
    @Override
    public int getType() {
        return 2;
    }
}
