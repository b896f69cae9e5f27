/*
 * Shows the delivery state of one mail item passed in through newInstance: a three-step row of
 * dots and labels, plus either a list of logistics entries or an empty-state panel. initData reads
 * the mail from the arguments, then calls updateProgress and loadLogistics in that order. Both
 * methods write the same empty-state views, so the later call decides what is shown. The view
 * fields are bound in setupViews and released in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.ui.mine.adapter.LogisticsAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;
import com.ralteto.mobile.hhjz.ui.mine.bean.Logistics;

import java.util.ArrayList;
import java.util.List;

public class LogisticsFragment extends BaseFragment {

    @BindView(R.id.tv_delivery)
    TextView tvDelivery;
    @BindView(R.id.tv_paisong)
    TextView tvPaiSong;
    @BindView(R.id.tv_signed)
    TextView tvSigned;
    @BindView(R.id.dot1)
    View dot1;
    @BindView(R.id.dot2)
    View dot2;
    @BindView(R.id.dot3)
    View dot3;

    /**
     * Handed to LogisticsAdapter in setupViews and filled in place, so the adapter must be
     * notified after each change rather than given a new list.
     */
    private List<Logistics> logisticsList = new ArrayList<>();
    private LogisticsAdapter adapter;
    private Unbinder unbinder;
    private DDPostMail postMail;

    private void onBackClick(View view) {
        popFragment();
    }

    /**
     * The mail is stored as a Serializable under "post_mail", and initData reads it back from
     * there, so the fragment expects these arguments to be present.
     */
    public static LogisticsFragment newInstance(DDPostMail postMail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("post_mail", postMail);
        LogisticsFragment fragment = new LogisticsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A physical mail gets five default entries. For an express-send mail whose list is still
     * empty, the empty panel is shown with the no-logistics icon and message, replacing what
     * updateProgress set.
     */
    private void loadLogistics() {
        if (postMail.isPhysicsMail()) {
            logisticsList.add(new Logistics());
            logisticsList.add(new Logistics());
            logisticsList.add(new Logistics());
            logisticsList.add(new Logistics());
            logisticsList.add(new Logistics());
            adapter.notifyDataSetChanged();
        }

        if (postMail.isExpressSend() && logisticsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            imgEmptyImg.setImageResource(R.drawable.icon_no_logistics);
            tvEmptyDesc.setText("暂无快递信息，请耐心等待一下，我们会尽快录入快递信息哒~");
        }
    }


    /**
     * Highlights at most one step. The first matching flag (delivery, then send, then physical
     * mail) turns its dot yellow and gives its label white text and the progress flag. The other
     * two steps go grey with no flag. For example, an express-send mail lights dot2 and tvPaiSong.
     */
    private void updateProgress() {
        if (postMail == null) return;
        if (postMail.isExpressDelivery()) {
            setStepState(dot1, tvDelivery, R.drawable.shape_yellow_dot,
                    Color.parseColor("#ffffff"), R.drawable.icon_mail_progress);
            setStepState(dot2, tvPaiSong, R.drawable.shape_grey_dot,
                    Color.parseColor("#bcc1cc"), 0);
            setStepState(dot3, tvSigned, R.drawable.shape_grey_dot,
                    Color.parseColor("#bcc1cc"), 0);
        } else if (postMail.isExpressSend()) {
            setStepState(dot2, tvPaiSong, R.drawable.shape_yellow_dot,
                    Color.parseColor("#ffffff"), R.drawable.icon_mail_progress);
            setStepState(dot1, tvDelivery, R.drawable.shape_grey_dot,
                    Color.parseColor("#bcc1cc"), 0);
            setStepState(dot3, tvSigned, R.drawable.shape_grey_dot,
                    Color.parseColor("#bcc1cc"), 0);
        } else if (postMail.isPhysicsMail()) {
            setStepState(dot3, tvSigned, R.drawable.shape_yellow_dot,
                    Color.parseColor("#ffffff"), R.drawable.icon_mail_progress);
            setStepState(dot1, tvDelivery, R.drawable.shape_grey_dot,
                    Color.parseColor("#bcc1cc"), 0);
            setStepState(dot2, tvPaiSong, R.drawable.shape_grey_dot,
                    Color.parseColor("#bcc1cc"), 0);
        }

        // Only express-delivery mail shows the empty panel with the delivering icon and text.
        // Every other kind shows the content view, which loadLogistics may switch back afterwards.
        emptyView.setVisibility(postMail.isExpressDelivery() ? View.VISIBLE : View.GONE);
        contentView.setVisibility(postMail.isExpressDelivery() ? View.GONE : View.VISIBLE);
        imgEmptyImg.setImageResource(R.drawable.icon_deliverying);
        tvEmptyDesc.setText("小小叨正在努力送信中...");
    }

    /**
     * Passing 0 as flagResId clears the label's background, which removes the flag image from the
     * steps that are not current.
     */
    private void setStepState(View dot, TextView tvDesc, int circleResId, int textColor, int flagResId) {
        dot.setBackgroundResource(circleResId);
        tvDesc.setTextColor(textColor);
        tvDesc.setBackgroundResource(flagResId);
    }

    @BindView(R.id.img_no_logistics)
    ImageView imgEmptyImg;
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.content_view)
    View contentView;

    @Override
    protected void setupViews(View rootContainerView) {
        unbinder = ButterKnife.bind(this, rootContainerView);
        setTitle("投递中");
        setSaveVisible(false);
        setBackClickListener(v -> onBackClick(v));
        RecyclerView list = rootContainerView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is assigned inside the call so loadLogistics can notify it later, which
        // needs setupViews to run before initData.
        list.setAdapter(adapter = new LogisticsAdapter(logisticsList));
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_logistics;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before setupViews bound its views. A second
        // unbind would throw.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initData() {
        this.postMail = (DDPostMail) getArguments().getSerializable("post_mail");
        // loadLogistics runs last, so its express-send empty message overrides the delivering
        // message set here.
        updateProgress();
        loadLogistics();
    }


}
