/*
 * Shows a list of star friends in one of two modes held in mode. Mode 1 lists the current guards
 * of reviewStar, with an optional apply footer. Mode 2 lists online friends who are not yet
 * guards. setReviewStar must run before the views are built, because initRecyclerView and
 * canApplyForGuard read displayedFriends and reviewStar. Tapping the footer asks the server
 * through checkGuardStar whether applying is allowed and, if it is, switches to mode 2; the back
 * arrow returns to mode 1. Taps on a row's resign or apply label go to the host through
 * OnActionListener, and the host can mark a friend as pending with addPendingFriend.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.train.adapter.ReviewStarGuardAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReviewStarGuardDialog extends BaseDialogFragment {

    private TextView titleView;
    private ImageView backButton;
    private ReviewStarGuardAdapter guardAdapter;
    private Disposable disposable;
    private OnActionListener actionListener;
    private View footerView;
    /**
     * The back button and a successful server check are the only places that change this at
     * runtime, and onDismiss sets it back to 1.
     */
    private int mode=1;//1为守护管理，2为申请守护

    public static final String ACTION_RESIGNATION="resignation";
    public static final String ACTION_APPLY="APPLY";

    private ReviewStar reviewStar;
    /**
     * Backing list handed to guardAdapter, so it must be set by setReviewStar before
     * initRecyclerView runs; refreshList refills this same instance instead of replacing it.
     */
    private List<ReviewRecord.StarBean> displayedFriends;

    public interface OnActionListener{

        void onAction(int starId,String action);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review_star_guard;
    }

    @Override
    public void initViews(View view) {
        titleView = (TextView) view.findViewById(io.rong.imkit.R.id.tv_title);
        backButton = (ImageView) view.findViewById(R.id.iv_back);

        // Goes back from the apply list to guard management: hides the arrow, restores the title
        // and rebuilds the list in mode 1, which may restore the footer.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleView.setText("守护管理");
                backButton.setVisibility(View.GONE);
                mode=1;
                refreshList(mode);
            }
        });

        initRecyclerView(view);
    }

    private void initRecyclerView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.star_guard_list);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed height of 370 dp keeps the list the same size however many rows it has.
        layoutParams.height= DensityUtils.dp2px(370.0F);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        guardAdapter = new ReviewStarGuardAdapter(displayedFriends);
        recyclerView.setAdapter(guardAdapter);

        // The footer is created only here, and only when the dialog opens in mode 1 with
        // canApplyForGuard true; if it is not created now, refreshList never shows it later,
        // because it checks footerView for null.
        if (mode==1&&canApplyForGuard()){
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_dialog_review_apply_guard, (ViewGroup) recyclerView.getParent(), false);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyForGuard();
                }
            });
            guardAdapter.setFooterView(footerView);
        }

        guardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The footer sits after the data rows, so the adapter position indexes
                // displayedFriends directly.
                ReviewRecord.StarBean star = displayedFriends.get(position);
                if (star==null){
                    return;
                }
                if (!(view instanceof TextView)){
                    return;
                }

                // The action is chosen by the tapped view's visible text, not its id, so these
                // literals must match the row labels exactly; any other text does nothing.
                String text = ((TextView) view).getText().toString();
                if (TextUtils.equals("辞官",text)){

                    TipDialog tipDialog=new TipDialog();
                    tipDialog.setTitle("提示");
                    tipDialog.setMessage("辞官后将不再下发"+'"'+displayedFriends.get(position).star_name+'"'+"的待审核语料，确定辞官吗？");
                    tipDialog.setPositiveText("确定",true);
                    tipDialog.setNegativeText("取消",true);
                    // Confirming reports the resignation and then closes this whole dialog, not
                    // just the prompt.
                    tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                        @Override
                        public void onConfirmed(String source) {
                            if (actionListener!=null){
                                actionListener.onAction(star.star_id,ACTION_RESIGNATION);
                            }
                            dismiss();
                        }
                    });
                    tipDialog.show(getChildFragmentManager(),ACTION_RESIGNATION);

                }else if (TextUtils.equals("去申请",text)){

                    // Applying only notifies the host and leaves the dialog open; the host can
                    // then call addPendingFriend to mark the row.
                    if (actionListener!=null){
                        actionListener.onAction(star.star_id,ACTION_APPLY);
                    }

                }
            }
        });

    }

    /**
     * Copies guardFriends into a new list, so the clears in refreshList never empty reviewStar's
     * own guard list.
     */
    public void setReviewStar(ReviewStar reviewStar) {
        this.reviewStar = reviewStar;
        displayedFriends = new ArrayList<>();
        displayedFriends.clear();
        displayedFriends.addAll(reviewStar.guardFriends);
    }

    /**
     * Rebuilds displayedFriends in place for the given mode. In mode 1 the footer is re-added when
     * none is attached and canApplyForGuard still holds. In mode 2 the footer is removed, and only
     * online friends not found in guardFriends by List.contains are listed. For example, with
     * guard A and online friends A and B, mode 2 shows only B.
     */
    private void refreshList(int mode){
        displayedFriends.clear();
        // Notifying right after the clear keeps the adapter in step with the empty list before it
        // is refilled.
        guardAdapter.notifyDataSetChanged();
        if (mode==1){
            //守护管理
            displayedFriends.addAll(reviewStar.guardFriends);
            if (footerView!=null&&guardAdapter.getFooterLayoutCount()==0){
                if (canApplyForGuard()){
                    guardAdapter.addFooterView(footerView);
                }
            }
        }else {
            //申请守护
            if (footerView!=null&&guardAdapter.getFooterLayoutCount()==1){
                guardAdapter.removeFooterView(footerView);
            }
            for (ReviewRecord.StarBean starBean :
                    reviewStar.onlineFriends) {
                if (!reviewStar.guardFriends.contains(starBean)){
                    displayedFriends.add(starBean);
                }
            }
        }
        guardAdapter.setReviewStar(reviewStar);
        guardAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the first displayed friend whose id is newFriendId to reviewStar.pendingFriends and
     * redraws; if no displayed row has that id, nothing changes.
     */
    public void addPendingFriend(int newFriendId){

        for (ReviewRecord.StarBean star :
                displayedFriends) {
            if (star.star_id==newFriendId){
                reviewStar.pendingFriends.add(star);
                guardAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resetting to 1 lets the next initRecyclerView consider the footer again, since the
        // footer is only built in mode 1.
        mode=1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending checkGuardStar request, so its callback cannot reach the views of a
        // destroyed dialog.
        if (disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }


    private boolean canApplyForGuard(){
        //我的守护少于3个，我的明星中至少有1个和我在线，我的明星没有全部都为守护人
        return (reviewStar.guardFriends.size()<3&&reviewStar.onlineFriends.size()>=1&&!reviewStar.isAllFriendAreGuard());
    }

    /**
     * Asks the server whether the user may apply. A check value of 0 shows the server's text in a
     * prompt with only an acknowledge button and keeps mode 1. Any other value shows the back
     * arrow, changes the title and switches to mode 2. On failure the screen stays as it is.
     */
    private void applyForGuard(){
        RetrofitManager.getInstance().getAuthApi().checkGuardStar().compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onSuccess(DataResult data) {
                        if (data.getCheck()==0){
                            TipDialog tipDialog=new TipDialog();
                            tipDialog.setTitle("提示");
                            tipDialog.setMessage(data.getText());
                            tipDialog.setNegativeText("",false);
                            tipDialog.setPositiveText("我知道了",true);
                            tipDialog.show(getChildFragmentManager(),TipDialog.class.getName());
                        }else {
                            backButton.setVisibility(View.VISIBLE);
                            titleView.setText("申请守护");
                            mode=2;
                            refreshList(mode);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest request is kept for disposal in onDestroy.
                        disposable=d;
                    }

                    @Override
                    protected void onFailure(String errorMessage) {

                    }
                });
    }
}
