/*
 * Full-screen photo viewer: a DialogFragment whose ViewPager pages through a list of PhotoItem2
 * entries, one PhotoViewFragment per item, starting at the requested index. Constructors either
 * take a ready-made list or wrap one URL into a single item with the given display flags. While
 * its view exists the dialog listens on the event bus: an IdTextEvent forwards its position and
 * text to the delete callback and closes the dialog, and an ExitEvent just closes it. onStart
 * stores the shown Dialog so onDestroy can clear that dialog's pending listener messages by
 * reflection after the items are released.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.ExitEvent;
import com.ralteto.mobile.hhjz.event.IdTextEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.record.fragment.PhotoViewFragment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 图片查看器
 */
public class PhotoViewDialog extends DialogFragment {
    private List<PhotoItem2> items;
    private DeleteListener deleteCallback;
    private DismissListener dismissListener;
    private int initialIndex;
    /**
     * When true, a toast appears if a drag ends straight in the idle state without settling.
     */
    private boolean showLastPageTip = false;
    /**
     * Previous ViewPager scroll state, compared with the new one to spot a drag that ends without
     * settling.
     */
    private int pageState;
    /**
     * The dialog captured in onStart, kept only for removePendingCallbacks.
     */
    private Dialog dialog = null;
    private Context context;

    /**
     * The framework needs a no-argument constructor to recreate the fragment. An instance built
     * this way has no items, so the pager shows no pages.
     */
    public PhotoViewDialog() {
    }

    public PhotoViewDialog(Context context, List<PhotoItem2> items, int index, boolean showLastPageTip) {
        this.items = items;
        this.context = context;
        this.initialIndex = index;
        this.showLastPageTip = showLastPageTip;
    }

    /**
     * Wraps one URL with delete and bottom hidden and like shown; every other flag keeps its
     * PhotoItem2 default.
     */
    public PhotoViewDialog(Context context, String url) {
        this.context = context;
        PhotoItem2 item = new PhotoItem2();
        item.showDelete = false;
        item.showBottom = false;
        item.showLike = true;
        item.url = url;
        List<PhotoItem2> items = new ArrayList<>();
        items.add(item);
        this.items = items;
    }

    public PhotoViewDialog(Context context, String url, boolean showDelete) {
        this.context = context;
        PhotoItem2 item = new PhotoItem2();
        item.showDelete = showDelete;
        item.showBottom = false;
        item.showLike = true;
        item.url = url;
        List<PhotoItem2> items = new ArrayList<>();
        items.add(item);
        this.items = items;
    }

    public PhotoViewDialog(Context context, String url, boolean showDelete, boolean showBottom) {
        this.context = context;
        PhotoItem2 item = new PhotoItem2();
        item.showDelete = showDelete;
        item.showBottom = showBottom;
        item.showLike = true;
        item.url = url;
        List<PhotoItem2> items = new ArrayList<>();
        items.add(item);
        this.items = items;
    }

    public PhotoViewDialog(Context context, String url, boolean showDelete, boolean showBottom, boolean showLike) {
        this.context = context;
        PhotoItem2 item = new PhotoItem2();
        item.showDelete = showDelete;
        item.showBottom = showBottom;
        item.showLike = showLike;
        item.url = url;
        List<PhotoItem2> items = new ArrayList<>();
        items.add(item);
        this.items = items;
    }

    public PhotoViewDialog(Context context, String url, boolean showDelete, boolean showBottom, boolean showLike, boolean showSignature) {
        this.context = context;
        PhotoItem2 item = new PhotoItem2();
        item.showDelete = showDelete;
        item.showBottom = showBottom;
        item.showLike = showLike;
        item.showSignature = showSignature;
        item.url = url;
        List<PhotoItem2> items = new ArrayList<>();
        items.add(item);
        this.items = items;
    }

    /**
     * The only single-URL constructor that sets every display flag, including share, download and
     * signature click.
     */
    public PhotoViewDialog(Context context, String url, boolean showDelete, boolean showBottom, boolean showLike, boolean showSignature, boolean showShare, boolean showDownLoad, boolean isEnableSignatureClick) {
        this.context = context;
        PhotoItem2 item = new PhotoItem2();
        item.showDelete = showDelete;
        item.showBottom = showBottom;
        item.showLike = showLike;
        item.showSignature = showSignature;
        item.url = url;
        item.showShare = showShare;
        item.showDownLoad = showDownLoad;
        item.isEnableSignatureClick = isEnableSignatureClick;
        List<PhotoItem2> items = new ArrayList<>();
        items.add(item);
        this.items = items;
    }

    @Subscribe
    public void deleteRemarkImage(IdTextEvent event) {
        if (deleteCallback != null) {
            deleteCallback.onDelete(event.position, event.text);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Returns early unless the fragment is added and its dialog is showing, so repeated or
        // late calls do nothing and do not notify the dismiss listener.
        if (getDialog() == null || !isAdded() || !getDialog().isShowing()) {
            return;
        }
        // Allowing state loss lets the dialog be dismissed after the state has been saved without
        // throwing.
        super.dismissAllowingStateLoss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void removePendingCallbacks() {
        try {
            if (dialog != null) {
                // Reads Dialog's private handler field mListenersHandler and removes all of its
                // callbacks and messages; a null token matches every one. Queued listener messages
                // therefore no longer run for this dialog, and any reflection failure is only
                // logged.
                Field field = Dialog.class.getDeclaredField("mListenersHandler");
                field.setAccessible(true);
                Handler handler = (Handler) field.get(dialog);
                LogUtils.logDebug("BaseDialogFragment", handler.toString());

                Method method = Handler.class.getDeclaredMethod("removeCallbacksAndMessages", Object.class);
                method.setAccessible(true);
                method.invoke(handler, (Object) null);
            }
        } catch (Exception e) {
            LogUtils.logDebug("BaseDialogFragment", e.toString());
        } finally {
            // The reference is cleared in finally, so this call stops holding the dialog even when
            // the reflection fails.
            dialog = null;
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setDeleteCallback(DeleteListener deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.remark_dialog);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_phtotoview, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus before releasing the items.
        EventBusHelper.unregister(this);
        if (items != null) {
            // The four-argument constructor stores the caller's list as is, so clearing it here
            // also empties that caller's list.
            items.clear();
            items = null;
        }
        removePendingCallbacks();
    }

    @Override
    public void onStart() {
        // Window sizing happens before super.onStart, which is where the DialogFragment shows its
        // dialog.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        this.dialog = dialog;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // Keeps the soft keyboard hidden while the viewer is open.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        super.onStart();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroy; the IfNotRegistered check avoids a second
        // registration when the view is created again.
        EventBusHelper.registerIfNotRegistered(this);

        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // FragmentStatePagerAdapter destroys page fragments that leave the screen and keeps only
        // their saved state, so memory stays bounded for long lists.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public Fragment getItem(int position) {
                return PhotoViewFragment.newInstance(items.get(position), position);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.logDebug("PhotoViewDialog", "state:" + state);
                // pageState is tracked only when the tip is enabled and the list has items. A
                // normal page swipe goes DRAGGING, SETTLING, IDLE and shows nothing. Pulling past
                // an end, where the pager cannot move, goes from DRAGGING straight to IDLE and
                // shows the tip.
                if (items != null && items.size() > 0 && showLastPageTip) {
                    if (pageState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE) {
                        ToastUtils.showTip("没有更多图片了");
                    }
                    pageState = state;
                }
            }
        });
        // A negative index becomes 0, and ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(Math.max(initialIndex, 0));
    }

    @Subscribe
    public void photoViewDismissEvent(ExitEvent event) {
        dismiss();
    }

    public void showDialog() {
        // Only a FragmentActivity gives access to the support FragmentManager; any other context
        // shows an error toast instead.
        if (context instanceof FragmentActivity) {
            show(((FragmentActivity) context).getSupportFragmentManager(), "PhotoViewDialog");
        } else {
            ToastUtils.showError("context 参数不正确");
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A removal of this fragment is committed before showing it again. Exceptions from
            // either step are printed and swallowed, so on failure the viewer just does not
            // appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // Returns -1 instead of a commit id when showing fails.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Display settings for one photo page, Serializable. Two items are equal when their URLs are
     * equal, whatever their flags. hashCode hashes String.valueOf(url), so a null url hashes like
     * the text "null" and stays consistent with equals.
     */
    public static class PhotoItem2 implements Serializable {
        public String url;
        public boolean showDelete;
        public boolean isLarge;
        public boolean showBottom;
        public boolean showLike;
        public ChatLog chatLog;
        public boolean format = true;
        public boolean showSignature = true;
        public boolean showShare = true;
        public boolean showDownLoad = true;
        public boolean isEnableSignatureClick = true;

        /**
         * signature, share, download, signature-click and format keep their true defaults in every
         * constructor that does not set them.
         */
        public PhotoItem2(String url, boolean showDelete) {
            this.url = url;
            this.showDelete = showDelete;
            showBottom = false;
            showLike = true;
        }

        public PhotoItem2(String url, boolean showDelete, boolean isLarge) {
            this.url = url;
            this.isLarge = isLarge;
            this.showDelete = showDelete;
            showBottom = false;
            showLike = true;
        }

        public PhotoItem2(String url, boolean showDelete, boolean showBottom, boolean showLike) {
            this.url = url;
            this.showDelete = showDelete;
            this.showBottom = showBottom;
            this.showLike = showLike;
        }

        public PhotoItem2(String url, boolean showDelete, boolean showBottom, boolean showLike, boolean showSignature) {
            this.url = url;
            this.showDelete = showDelete;
            this.showBottom = showBottom;
            this.showSignature = showSignature;
            this.showLike = showLike;
        }

        public PhotoItem2() {
        }

        public PhotoItem2(String url, boolean showDelete, boolean showBottom, boolean showLike, ChatLog chatLog) {
            this.url = url;
            this.showDelete = showDelete;
            this.showBottom = showBottom;
            this.showLike = showLike;
            this.chatLog = chatLog;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PhotoItem2)) {
                return false;
            }
            PhotoItem2 item = (PhotoItem2) obj;
            return Objects.equals(url, item.url);
        }

        @Override
        public int hashCode() {
            return String.valueOf(url).hashCode();
        }
    }

    /**
     * Receives the position and text carried by the IdTextEvent that triggered the deletion.
     */
    public interface DeleteListener {
        void onDelete(int position, String url);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
