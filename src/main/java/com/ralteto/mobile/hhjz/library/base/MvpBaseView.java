package com.ralteto.mobile.hhjz.library.base;

/**
 * The name the Kotlin screens' contracts use for {@link MvpView}.
 */
public interface MvpBaseView<T> extends MvpView<T> {
}
