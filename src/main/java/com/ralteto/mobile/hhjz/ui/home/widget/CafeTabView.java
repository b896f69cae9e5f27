/*
 * A home-screen tab built from an inflated radio button with a top icon and a red-dot badge; it
 * implements HomeTab so the host can select it and hand it a fragment. setFragment must run before
 * selectTab(true), because selecting passes the stored fragment to HomeActivity.switchTabFragment.
 * The view registers itself on the event bus when constructed and unregisters when detached from
 * the window. While registered, SquareTabsEvent posts show or hide the badge, and selecting the
 * tab also hides it.
 */
package com.ralteto.mobile.hhjz.ui.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.SquareTabsEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordNoteActivity;
import com.ralteto.mobile.hhjz.ui.virtual.cafe.CafeGuestFragment;
import com.ralteto.mobile.hhjz.widget.RedDotView;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CafeTabView extends LinearLayout implements HomeTab {
    private RadioButton radioButton;
    private RedDotView redDotView;
    private CafeGuestFragment cafeFragment;

    public CafeTabView(Context context) {
        this(context, null);
    }

    public CafeTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CafeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Registration happens in the constructor, so badge events arrive from creation until
        // onDetachedFromWindow unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        View inflate = inflate(getContext(), R.layout.item_mine, null);
        radioButton = inflate.findViewById(R.id.rb_mine);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.cafe_selector);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is sized
        // to its own minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButton.setCompoundDrawables(null, drawable, null, null);
        radioButton.setText("聊天陪伴");
        // A bitmap drawable with no bitmap replaces the radio circle, so only the icon and text
        // show.
        radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        redDotView = inflate.findViewById(R.id.tv_message_num);
        addView(inflate);
    }

    @Override
    public void selectTab(boolean selected) {
        // Open RecordNoteActivity instances are closed on every call, for deselection as well as
        // selection.
        ActivityStack.getInstance().finishActivitiesOf(RecordNoteActivity.class);
        radioButton.setChecked(selected);
        // Fragment switching happens only when the view's context is a HomeActivity; in any other
        // context only the checked state changes.
        if (selected && getContext() instanceof HomeActivity) {
            ((HomeActivity) getContext()).switchTabFragment(cafeFragment);
            if (redDotView.getVisibility() == VISIBLE) {
                redDotView.setVisibility(GONE);
            }
        }
    }

    @Override
    public int getViewId() {
        return getId();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRedPoint(SquareTabsEvent event) {
        if (event.isShowRedPoint()) {
            // The badge text is cleared before the badge is shown, so it appears with no number.
            redDotView.setTexts("");
            redDotView.setVisibility(VISIBLE);
        } else {
            redDotView.setVisibility(GONE);
        }
    }

    @Override
    public void setFragment(SupportFragment fagment) {
        // A fragment of another type, or null, is replaced by a new CafeGuestFragment, so
        // cafeFragment is non-null after any call.
        if (fagment instanceof CafeGuestFragment) {
            this.cafeFragment = (CafeGuestFragment) fagment;
        } else {
            this.cafeFragment = CafeGuestFragment.Companion.newInstance();
        }
    }
}
