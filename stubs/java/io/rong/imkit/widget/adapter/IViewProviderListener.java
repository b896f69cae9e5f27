// Stand-in for RongCloud IM kit's IViewProviderListener: a list row reports clicks on its parts (by click type) to the list.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
