/*
 * Binds the views of RecordListFragment's layout into its fields and clears them again. The
 * constructor looks up each view by id in the given root and assigns it to the matching field.
 * findRequiredView fails when the id is missing, and the typed variant also checks the class.
 * unbind nulls every field and drops the target reference, so the binding can be released only
 * once.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralteto.mobile.hhjz.R;
import com.ralteto.mobile.hhjz.ui.record.widget.RecordNavigationView;

public class RecordListFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind. Null here means the bindings have already been
     * cleared.
     */
    private RecordListFragment target;

    @UiThread
    public RecordListFragment_ViewBinding(RecordListFragment target, View source) {
        this.target = target;

        // rootView uses an id from a library R class. After resource merging, it shares the
        // app's id space and is looked up in the same layout.
        target.rootView = Utils.findRequiredView(source, io.rong.imkit.R.id.rootView, "field 'rootView'");
        // findRequiredViewAsType also casts the view to the given class. The quoted field name is
        // only for the error message when the id is absent or the type does not match.
        target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
        target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
        target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", RecordNavigationView.class);
        // Views bound with findRequiredView keep the plain View type because the fields do not
        // need a subclass.
        target.imgFinger = Utils.findRequiredView(source, R.id.img_finger, "field 'imgFinger'");
        target.imgProgram = Utils.findRequiredViewAsType(source, R.id.img_program, "field 'imgProgram'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.programLoading = Utils.findRequiredView(source, R.id.programLoading, "field 'programLoading'");
        target.goShopping = Utils.findRequiredView(source, R.id.go_shopping, "field 'goShopping'");
        target.dotShoppingNum = Utils.findRequiredView(source, R.id.dot_shopping_num, "field 'dotShoppingNum'");
        target.tvCloseYouth = Utils.findRequiredViewAsType(source, R.id.tv_close_youth, "field 'tvCloseYouth'", TextView.class);
        target.titleView = Utils.findRequiredView(source, R.id.ll_title, "field 'titleView'");
        target.monthMoneyView = Utils.findRequiredView(source, R.id.ll_month_money, "field 'monthMoneyView'");
        target.tvRoleName = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tvRoleName'", TextView.class);
        target.imgRoleOnline = Utils.findRequiredViewAsType(source, R.id.img_role_online, "field 'imgRoleOnline'", ImageView.class);
        target.titleParent = Utils.findRequiredView(source, R.id.titleParent, "field 'titleParent'");

        // Every id bound here must exist in the layout passed as source, or construction fails
        // before the fragment gets any view.
        target.tv_online_num = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tv_online_num'", TextView.class);
        target.tv_current_month = Utils.findRequiredViewAsType(source, R.id.tv_current_month, "field 'tv_current_month'", TextView.class);
        target.net_error_view = Utils.findRequiredView(source, R.id.net_error_view, "field 'net_error_view'");
        target.img_chat_bg = Utils.findRequiredViewAsType(source, R.id.img_chat_bg, "field 'img_chat_bg'", ImageView.class);
        target.img_record_guide = Utils.findRequiredViewAsType(source, R.id.img_record_guide, "field 'img_record_guide'", ImageView.class);
        target.records_recycler = Utils.findRequiredViewAsType(source, R.id.records_recycler, "field 'records_recycler'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordListFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer keeps the fragment
        // reachable.
        this.target = null;

        // Nulling each field lets the view hierarchy be collected while the fragment itself lives
        // on.
        target.rootView = null;
        target.tv_pay = null;
        target.tv_income = null;
        target.navigation = null;
        target.imgFinger = null;
        target.imgProgram = null;
        target.progressBar = null;
        target.tvProgress = null;
        target.programLoading = null;
        target.goShopping = null;
        target.dotShoppingNum = null;
        target.tvCloseYouth = null;
        target.titleView = null;
        target.monthMoneyView = null;
        target.tvRoleName = null;
        target.imgRoleOnline = null;
        target.titleParent = null;
        target.tv_online_num = null;
        target.tv_current_month = null;
        target.net_error_view = null;
        target.img_chat_bg = null;
        target.img_record_guide = null;
        target.records_recycler = null;
        target.swipeRefreshLayout = null;
    }
}
