/*
 * Unchecked exception whose fixed message says attachView must be called on the presenter before
 * it requests data.
 */
package com.ralteto.mobile.hhjz.library.exception;

public class PresenterNotAttachedException extends RuntimeException {

    public PresenterNotAttachedException() {
        super("Please call IPresenter.attachView(MvpView) before requesting data to the IPresenter");
    }
}
