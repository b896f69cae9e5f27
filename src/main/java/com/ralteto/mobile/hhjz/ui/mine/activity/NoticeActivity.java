package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.RefreshEvent3;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.ui.mine.adapter.NoticeAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageNum;
import com.ralteto.mobile.hhjz.ui.mine.bean.NoticeWrapper;
import com.ralteto.mobile.hhjz.ui.mine.contract.NoticeContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.PhotoViewDialog2;
import com.ralteto.mobile.hhjz.ui.mine.presenter.NoticePresenter;
import com.ralteto.mobile.hhjz.ui.square.activity.FollowFansActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainRecordDetailActivity;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒界面
 */
public class NoticeActivity extends MvpBaseActivity<NoticePresenter> implements NoticeContract.IView {

    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    private int page=1;
    private int pageSize=10;
    private List<NoticeWrapper.Notice> notices =new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private PhotoViewDialog2 picDialog;
    private MessageNum messageNum;

    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenter();
    }

    @Override
    protected void initListener2() {
        presenter.loadNotices(page,pageSize);
    }

    @Override
    public void showToast(String msg) {
        page--;
        adapter.loadMoreFail();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void initView() {
        initTitleBar();
        initRecyclerView();
        initListener();
    }

    private void initTitleBar() {
        TextView tvTitle= (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        TextView tvHistory= (TextView) findViewById(R.id.tv_function);
        tvTitle.setText("提醒");
        TextViewUtils2.setBold(tvTitle);
        Drawable drawable=getResources().getDrawable(R.drawable.clean_icon);
        tvHistory.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        tvHistory.setText("");

        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(175);
                for (int i=0;i<notices.size();i++){
                    NoticeWrapper.Notice notice = notices.get(i);
                    if (notice.isUnRead()){
                        // 标记已读,这里以当前时间代替服务器返回的时间
                        notice.setReaded((int) (System.currentTimeMillis()/1000));
                        adapter.refreshItemMark(i+1);
                    }
                }
                presenter.markAllRead();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openAtPage(final TextView textView, View view) {

        postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.GONE);
            }
        });

        postDelayed(2000, new Runnable() {
            @Override
            public void run() {
                EventBusHelper.postEvent(new RefreshEvent3());
            }
        });

        AtStarActivity.AtStarLauncher.start(this);
    }
    private void openMessagePage(final TextView textView, View view) {
        StatisticsHelper.trackEvent(52);
        postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.GONE);
            }
        });

        postDelayed(2000, new Runnable() {
            @Override
            public void run() {
                EventBusHelper.postEvent(new RefreshEvent3());
            }
        });

        startActivity(new Intent(this,MessageActivity.class));
    }

    private void openCommentPage(final TextView textView, View view) {
        postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.GONE);
            }
        });
        StatisticsHelper.trackEvent(279);

        postDelayed(2000, new Runnable() {
            @Override
            public void run() {
                EventBusHelper.postEvent(new RefreshEvent3());
            }
        });

        CommentActivity.Companion.startActivityWithType(this, "comment");
    }

    private void openCommendPage(final TextView textView, View view) {

        postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.GONE);
            }
        });

        StatisticsHelper.trackEvent(280);
        postDelayed(2000, new Runnable() {
            @Override
            public void run() {
                EventBusHelper.postEvent(new RefreshEvent3());
            }
        });

        startActivity(new Intent(this,CommendActivity.class));
    }

    private void openFansPage(final TextView textView, View view) {
        postDelayed(1000, () -> textView.setVisibility(View.GONE));

        postDelayed(2000, () -> EventBusHelper.postEvent(new RefreshEvent3()));

        int unreadFan = this.messageNum !=null?this.messageNum.unread_fan : 30;
        FollowFansActivity.Companion.startActivity(this,unreadFan);
    }

    private void initRecyclerView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.normal_yellow);

        recyclerView = findViewById(R.id.recycler_notice);
        adapter=new NoticeAdapter(notices);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager lm=new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);

        View view = LayoutInflater.from(this).inflate(R.layout.header_notice,recyclerView,false);
        TextView tvMessageNum= view.findViewById(R.id.tv_message_num);
        TextView tvCommentNum= view.findViewById(R.id.tv_comment_num);
        TextView tvCommendNum= view.findViewById(R.id.tv_commend_num);
        TextView tvAtNum=view.findViewById(R.id.tv_at_num);
        TextView tvNewFollowNum=view.findViewById(R.id.tv_new_follow_num);

        View messageView = view.findViewById(R.id.message_view);
        View commentView = view.findViewById(R.id.comment_view);
        View commendView = view.findViewById(R.id.commend_view);
        View newFollowView = view.findViewById(R.id.rl_new_follow);
        View atView=view.findViewById(R.id.at_view);
        if (CurrentUser.getCurrentUser().is_teen_mode == 1) {
            commentView.setVisibility(View.GONE);
            commendView.setVisibility(View.GONE);
            newFollowView.setVisibility(View.GONE);
            atView.setVisibility(View.GONE);
        } else {
            commentView.setVisibility(View.VISIBLE);
            commendView.setVisibility(View.VISIBLE);
            newFollowView.setVisibility(View.VISIBLE);
            atView.setVisibility(View.VISIBLE);
        }
        if (getIntent() != null) {
            messageNum = (MessageNum) getIntent().getSerializableExtra(Constants.MESSAGE_NUM);//传递过来的数据
            if (messageNum != null) {
                bindBadge(tvMessageNum, messageNum.unread_private);
                bindBadge(tvCommentNum, messageNum.unread_reply);
                bindBadge(tvCommendNum, messageNum.unread_zan);
                bindBadge(tvNewFollowNum, messageNum.unread_fan);
                bindBadge(tvAtNum, messageNum.unread_at);
            }
        }

        atView.setOnClickListener(v -> openAtPage(tvAtNum,v));
        messageView.setOnClickListener(v -> openMessagePage(tvMessageNum,v));
        commentView.setOnClickListener(v -> openCommentPage(tvCommentNum,v));
        commendView.setOnClickListener(v -> openCommendPage(tvCommendNum,v));
        //我的粉丝
        newFollowView.setOnClickListener(v -> openFansPage(tvNewFollowNum, v));

        adapter.addHeaderView(view);//添加头部
        adapter.disableLoadMoreIfNotFullPage(recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeWrapper.Notice notice = notices.get(position);
                if (notice.isLikeReply()) {
                    TrainRecordDetailActivity.start(NoticeActivity.this,notice.gtpl_id);
                }else {
                    if (picDialog==null)
                        picDialog = new PhotoViewDialog2(NoticeActivity.this,notice.getOriginalPicUrl());
                    picDialog.setImageUrl(notice.getOriginalPicUrl());
                    picDialog.show();
                }
                if (notice.isUnRead()) {

                    // 标记已读,这里以当前时间代替服务器返回的时间
                    notice.setReaded((int) (System.currentTimeMillis()/1000));
                    NoticeActivity.this.adapter.notifyItemChanged(position+1);
                    presenter.deleteNotice(String.valueOf(notice.autokid));
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                presenter.loadNotices(page,pageSize);
            }
        },recyclerView);

        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.load_more_view;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.loading_tv;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.loading_err;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loading_end;
            }
        });
    }

    private void bindBadge(TextView view, int num) {
        if (num == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (num > 99) {
                view.setText(String.format("%d+",99));
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = DensityUtils.dp2px(29);
                lp.height = DensityUtils.dp2px(17);
                view.setLayoutParams(lp);

                view.setBackgroundResource(R.drawable.shape_notice_99_more);
            } else {
                view.setText(String.valueOf(num));
            }
        }
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                refreshLayout.setRefreshing(true);
                presenter.loadNotices(page,pageSize);
            }
        });
    }

    @Override
    public void showNotices(List<NoticeWrapper.Notice> notices) {
        refreshLayout.setRefreshing(false);
        if (page==1){
            this.notices.clear();
        }
        if (notices == null || notices.size()==0) {
            adapter.notifyDataSetChanged();
            adapter.loadMoreEnd();
            return;
        }

        this.notices.addAll(notices);
        adapter.notifyDataSetChanged();
        if (notices.size()<pageSize)
            adapter.loadMoreEnd();
        else
            adapter.loadMoreComplete();

        refreshLayout.setRefreshing(false);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_notice;
    }
}
