/*
 * Lets a comment input view receive the file path of a chosen image.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog;

public interface CommentImageView {

    void setImagePath(String path);
}
