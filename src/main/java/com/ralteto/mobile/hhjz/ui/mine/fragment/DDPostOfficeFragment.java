/*
 * Runs the post office screen: a list of mails from the server, up to two header cards (a
 * future-letter access card and a gift card) above it, and below it either a view-all footer or
 * one of two empty states. setupViews builds the adapter, header cards, empty view and click
 * handlers. initData then loads the home mail, asks the server to delete every locally stored
 * letter, and hides and reports the active dot with id 8. Each successful load replaces
 * mailWrapper and the shared mails list, then rebuilds the footer, the empty state and the headers
 * from them. EventBus events for booking, signing and clearing unread stars each trigger a fresh
 * load, and the gift background animation runs only between onResume and onPause.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.event.BookLetterSuccessEvent;
import com.ralteto.mobile.hhjz.event.DismissEvent2;
import com.ralteto.mobile.hhjz.event.MailHolder;
import com.ralteto.mobile.hhjz.event.StarUnReadClearEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.DDMail;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.MailActionHandler;
import com.ralteto.mobile.hhjz.ui.mine.activity.GiftExpressActivity;
import com.ralteto.mobile.hhjz.ui.mine.adapter.DDPostOfficeAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.IStar;
import com.ralteto.mobile.hhjz.ui.mine.bean.LetterStarWrapper;
import com.ralteto.mobile.hhjz.ui.mine.dialog.GiftUStarDialog;
import com.ralteto.mobile.hhjz.ui.train.bean.HomeMailWrapper;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DDPostOfficeFragment extends BaseFragment {
    /**
     * BindView fields are package-private so the binder class in this package can assign them;
     * they are null until setupViews binds them and again after onDestroy unbinds.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.notice_write_view)
    View tvNoticeWrite;
    @BindView(R.id.img_gift_bg)
    ImageView imgGiftBg;
    @BindView(R.id.img_to_future)
    View imgToFuture;
    @BindView(R.id.img_my_stamp)
    View imgMyStamp;
    @BindView(R.id.img_my_gift)
    View imgMyGift;
    @BindView(R.id.img_my_board)
    View imgMyBoard;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    private Unbinder unbinder;

    /**
     * The adapter's empty view; refreshEmptyView toggles its three sections footer_postoffice,
     * emptyParentV1 and tv_empty_title_v2.
     */
    private View emptyView;
    private TextView eTitle;
    private TextView eDescribe;

    /**
     * Access header card, inflated once in setupViews and re-added by refreshHeaders whenever the
     * future access flag is on; letterNewIcon lives inside it.
     */
    private View accessHeaderView;
    private TextView accessTitle;
    private ImageView letterNewIcon;
    private TextView accessDesc;

    /**
     * Gift header card, reused the same way whenever the wrapper reports gifts.
     */
    private View giftHeaderView;
    private TextView giftText;
    private ImageView giftNewIcon;

    /**
     * Latest server response; it is null until the first successful load, so every reader here
     * checks for null first.
     */
    private HomeMailWrapper mailWrapper;
    private DDPostOfficeAdapter mailAdapter;
    /**
     * This is the same list instance the adapter receives in setupViews, so loads change it in
     * place and then notify the adapter.
     */
    private List<DDPostMail> mails = new ArrayList<>();

    /**
     * A new animator is created on each resume and cancelled on pause.
     */
    private ObjectAnimator giftBgAnimator;
    private TipDialog tipDialog;

    private static final String BOARD_URL = "https://m.app.example/article/webshow/223";

    /**
     * Created on first use and kept for later taps.
     */
    private GiftUStarDialog starPicker;

    private MailActionHandler mailActions;

    @SuppressLint("DefaultLocale")
    private void refreshEmptyView(int mailCount){
        // Footers are cleared first so repeated loads never stack more than one view-all footer.
        mailAdapter.removeAllFooterView();
        // When mails exist, all empty-view sections are hidden and a fresh view-all footer opening
        // MyLetterFragment is added.
        if (mails != null && mails.size() != 0){
            // 如果有信
                // 隐藏空白的布局  显示 查看全部信息
            emptyView.findViewById(R.id.footer_postoffice).setVisibility(View.GONE);
            emptyView.findViewById(R.id.tv_empty_title_v2            ).setVisibility(View.GONE);
            emptyView.findViewById(R.id.emptyParentV1).setVisibility(View.GONE);
            final View footer = View.inflate(activity, R.layout.footer_postoffice, null);
            TextView tvMore = footer.findViewById(R.id.tv_more);
            tvMore.setText("查看全部信息");
            footer.setOnClickListener(v -> openMyLetters(v));
            mailAdapter.addFooterView(footer);
            return;
        }
        // Header cards count as content: a gift or an open access card means the screen is not
        // treated as fully empty.
        boolean hasHeaders = mailWrapper != null &&
                (mailWrapper.hasGift() || mailWrapper.getFutureAccessOpen());

        // Example: count 0 with no gift and access closed shows the default emptyParentV1 section;
        // count 0 with hasGift true shows only the tv_empty_title_v2 title under the gift card.
        if (mailCount <= 0 && !hasHeaders) {
            emptyView.findViewById(R.id.footer_postoffice).setVisibility(View.GONE);
            emptyView.findViewById(R.id.tv_empty_title_v2            ).setVisibility(View.GONE);
            emptyView.findViewById(R.id.emptyParentV1).setVisibility(View.VISIBLE);
        } else {
            emptyView.findViewById(R.id.footer_postoffice).setVisibility(View.GONE);
            emptyView.findViewById(R.id.emptyParentV1).setVisibility(View.GONE);
            emptyView.findViewById(R.id.tv_empty_title_v2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the home mail wrapper; a failure only shows a toast and leaves the current list,
     * headers and wrapper as they were.
     */
    private void loadHomeMail() {

        RetrofitManager.getInstance()
                .getAuthApi()
                .getLetterHome()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<HomeMailWrapper>() {

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(HomeMailWrapper res) {
                        // A response that arrives after the fragment detached, or has no body, is
                        // dropped without touching any view.
                        if (isDetached() || res == null) {
                            return;
                        }
                        // The wrapper must be stored before refreshEmptyView and refreshHeaders
                        // run, since both read it.
                        mailWrapper = res;

                        mails.clear();
                        mails.addAll(res.getList());

                        // The server's count, not the list size, picks the empty-state variant
                        // once the list is empty.
                        refreshEmptyView(res.getCount());

                        mailAdapter.notifyDataSetChanged();
                        refreshHeaders();

                        // The letter new icon sits inside the access card, so it can only be seen
                        // when that card was added.
                        setLetterNewVisible(res.getTipsOn());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }


    // 查看全部信件
    private void openMyLetters(View view) {
        startFragment(MyLetterFragment.newInstance());
    }


    /**
     * Position indexes the adapter's data list; a tap on a child view inside a row goes to
     * mailActions.onMailClick together with the tapped view.
     */
    private void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DDPostMail item = (DDPostMail) adapter.getData().get(position);
        mailActions.onMailClick(view, item);
    }

    /**
     * A tap on the whole row opens the item's express link through mailActions.
     */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
       DDPostMail item = (DDPostMail) adapter.getData().get(position);
       mailActions.openExpressUrl(item);
    }

    /**
     * Tracks the tap and lets the user pick a star from GiftUStarDialog; the dialog is built only
     * once, but its click action is reassigned on every call.
     */
    private void showStarPicker(View view) {
        StatisticsHelper.trackEvent(540);
        if (starPicker == null) {
            starPicker = new GiftUStarDialog(activity, 2);
        }
        starPicker.setClickAction(new Function1<IStar, Unit>() {
            @Override
            public Unit invoke(final IStar star) {
                // The cast assumes the dialog only hands back LetterStar items.
                LetterStarWrapper.LetterStar starDetail = (LetterStarWrapper.LetterStar) star;
                // Intimacy 51 shows the tip dialog and goes no further; 52 or more opens
                // ReceivedCreateFragment with argument 1 and the chosen star.
                if (starDetail.getIntimacy() < 52) {
                    // One TipDialog is reused; only its title, message and buttons are reset
                    // before each show.
                    if (tipDialog == null) {
                        tipDialog = new TipDialog();
                    }
                    tipDialog.setTitle("提示");
                    tipDialog.setMessage("你们的亲密度需要在52以上才能开启此功能哦");
                    tipDialog.setNegativeText("", false);
                    tipDialog.setPositiveText("好的🙋", true);
                    tipDialog.show(getChildFragmentManager(), "tipDialog");
                } else {
                    startFragment(ReceivedCreateFragment.newInstance(1, starDetail));
                }
                return null;
            }
        });
        starPicker.show();
    }

    public static DDPostOfficeFragment newInstance() {
        // The arguments bundle is empty because the fragment takes no parameters.
        Bundle bundle = new Bundle();
        DDPostOfficeFragment fragment = new DDPostOfficeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void setLetterNewVisible(boolean visible) {
        if (visible) {
            letterNewIcon.setVisibility(View.VISIBLE);
        } else {
            letterNewIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the new-gift flag in the cached wrapper as well as the icon, so a refreshHeaders
     * before the next load keeps the icon hidden; the next server response replaces the flag.
     */
    private void markGiftSeen() {
        giftNewIcon.setVisibility(View.GONE);
        if (mailWrapper != null) {
            mailWrapper.setHasNewGift(0);
        }
    }

    /**
     * Rebuilds the header cards from mailWrapper, access card first and gift card second, so when
     * both apply the access card sits on top.
     */
    private void refreshHeaders() {
        // The header views are reused across loads, so they must be detached before being added
        // again, because a view cannot have two parents.
        mailAdapter.removeAllHeaderView();

        if (mailWrapper != null && mailWrapper.getFutureAccessOpen()) {
            // An empty access text falls back to the default title.
            String title = mailWrapper.getAccessText().isEmpty() ? "你有一些信件待查收" :
                    mailWrapper.getAccessText();
            accessTitle.setText(title);
            accessDesc.setText(mailWrapper.getAccessDesc());
            mailAdapter.addHeaderView(accessHeaderView);
        }

        if (mailWrapper != null && mailWrapper.hasGift()) {
            // Example: a gift count of 3 sets the title to 你收到3个快递.
            giftText.setText(String.format("你收到%d个快递", mailWrapper.getGiftCount()));
            mailAdapter.addHeaderView(giftHeaderView);
            // The gift new icon is only updated while the gift card is shown.
            giftNewIcon.setVisibility(mailWrapper.hasNewGift() ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Moves the gift background down 50 pixels and back over 4000 ms, easing in and out and
     * repeating until cancelled; each call replaces the field, so the previous animator must
     * already be stopped, which onPause does.
     */
    private void startGiftAnimation() {
        giftBgAnimator = ObjectAnimator.ofFloat(imgGiftBg, "translationY", 0, 50, 0)
                .setDuration(4000);
        giftBgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        giftBgAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        giftBgAnimator.start();
    }

    private void stopGiftAnimation() {
        // Only a running animator is cancelled.
        if (giftBgAnimator != null && giftBgAnimator.isRunning()) {
            giftBgAnimator.cancel();
        }
    }

    // 上报给服务器小红点的点击情况
    public void reportDot(int dotId, int tipsType) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .clickUserTips(dotId, tipsType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DotEntity>() {
                    @Override
                    protected void onFailure(String msg) {
                        Log.d("MineFragmentPresenter", "clickMyDot onFailure:" + msg);
                    }

                    @Override
                    protected void onSuccess(DotEntity res) {
                        Log.d("MineFragmentPresenter", "clickMyDot onSuccess");

                        HelperRegistry.getDotHelper().saveDot(res);
                    }
                });
    }


    // 预定信件成功后，延迟1秒刷新信件数据
    @Subscribe
    public void bookLetterSuccessEvent(BookLetterSuccessEvent event){
        // Waits 1000 ms, then reloads unless the fragment detached in the meantime; the check sits
        // inside the delayed task because detaching can happen during the wait.
        runDelayed(1000, new Runnable() {
            @Override
            public void run() {
                Log.d("MineFragmentPresenter", "bookLetterSuccessEvent" );
                if(isDetached()){
                    return;
                }
                loadHomeMail();
            }
        });
    }

    /**
     * Collects every locally stored DDMail and sends their letter ids to the server for deletion;
     * on success it clears the local store, resets the point text and posts DismissEvent2.
     */
    public void deleteReadLetters() {
        Observable
                .create((ObservableEmitter<List<DDMail>> emitter) -> {
                    List<DDMail> list = HelperRegistry.getDDMailRepository().getAllDDMails();
                    // A null or empty store completes without emitting, so no request is sent and
                    // onSuccess never runs.
                    if (list == null || list.size() == 0) {
                        emitter.onComplete();
                        return;
                    }
                    emitter.onNext(list);
                })
                .flatMap((Function<List<DDMail>, ObservableSource<HttpResult<Void>>>) list -> {
                    // Ids are joined with commas and the trailing comma is dropped: letter ids 5
                    // and 9 build "5,9," and end as "5,9".
                    StringBuilder ids = new StringBuilder();
                    for (DDMail mail : list) {
                        ids.append(mail.letter_id).append(",");
                    }
                    // The list is non-empty here, so at least one comma exists to remove.
                    ids.deleteCharAt(ids.length() - 1);
                    return RetrofitManager.getInstance()
                            .getAuthApi()
                            .deleteLetters(ids.toString());
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String message) {

                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        HelperRegistry.getDDMailRepository().clearDDMails();
                        HelperRegistry.getDDMailRepository().resetPointText();
                        EventBusHelper.postEvent(new DismissEvent2());
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Subscribe
    public void clearStarUnReadEvent(StarUnReadClearEvent event){
        // Clearing unread stars reloads the home mail unless the fragment has detached.
        if (isDetached()) {
            return;
        }
        loadHomeMail();
    }

    @Override
    protected void setupViews(View rootView) {
        // Registers with EventBus first so the Subscribe handlers receive events from now until
        // onDestroy unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        // Binding must happen before any BindView field below is used.
        unbinder = ButterKnife.bind(this, rootView);
        setTitle("叨叨邮局");
        setSaveVisible(true);
        setSaveIcon(R.drawable.ic_email_question);
        // The help button does nothing until a load has set mailWrapper.
        setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mailWrapper != null) {
                    IntentHelper.handleScheme(activity, mailWrapper.getHelpUrl());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mailAdapter = new DDPostOfficeAdapter(mails);

        emptyView = View.inflate(activity, R.layout.empty_postoffice, null);
        eTitle = emptyView.findViewById(R.id.tv_empty_title);
        eDescribe = emptyView.findViewById(R.id.tv_empty_desc);
        // The empty-state title and description come from the post office section of the online
        // config.
        eTitle.setText(OnlineConfig.getInstance().getPostOffice().getDefaultEmptyText().getTitle());
        eDescribe.setText(OnlineConfig.getInstance().getPostOffice().getDefaultEmptyText().getDesc());

        // A view inflated without a parent normally has no layout params, so the first branch
        // builds MATCH_PARENT by 164 dp params.
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPxApp(164.0F));
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dpToPxApp(164.0F);
        }
        emptyView.setLayoutParams(layoutParams);

        mailAdapter.setEmptyView(emptyView);
        // Keeps the header cards visible while the empty view shows, which refreshEmptyView relies
        // on when it picks the tv_empty_title_v2 variant.
        mailAdapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(mailAdapter);

        // The access card is inflated once and kept; refreshHeaders decides when it is attached.
        accessHeaderView = LayoutInflater.from(activity).inflate(R.layout.header_postoffice, null);
        accessTitle = accessHeaderView.findViewById(R.id.tv_title);
        letterNewIcon = accessHeaderView.findViewById(R.id.icon_letter_new);
        accessDesc = accessHeaderView.findViewById(R.id.tv_desc);
        View btnBook = accessHeaderView.findViewById(R.id.btn_book);
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(522);
                // Resets the future text in the repository before opening the booking screen; the
                // imgToFuture shortcut opens the same screen without this reset.
                HelperRegistry.getDDMailRepository().resetFutureText();
                startFragment(BookEmailFragment.newInstance());
            }
        });

        // 送礼物入口
        giftHeaderView = LayoutInflater.from(activity).inflate(R.layout.header_postoffice_gift, null);
        giftText = giftHeaderView.findViewById(R.id.tv_title);
        giftNewIcon = giftHeaderView.findViewById(R.id.icon_gift_new);
        // The gift card's button shares the btn_book id with the access card's button, but it is
        // looked up inside its own layout.
        View btnCheckGift = giftHeaderView.findViewById(R.id.btn_book);
        btnCheckGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the gift text, opens the gift express screen and marks the gift as seen,
                // so the new icon hides right away.
                HelperRegistry.getDDMailRepository().resetGiftText();
                GiftExpressActivity.Companion.start(requireContext());
                markGiftSeen();
                StatisticsHelper.trackEvent(539);
            }
        });

        // 初始化mailActions
        mailActions  = new MailActionHandler(this);
        // mailActions is created before these listeners are set, so item clicks always find a
        // handler.
        mailAdapter.setOnItemChildClickListener((adapter, vv, position) -> {
            handleItemChildClick(adapter,vv,position);
        });

        mailAdapter.setOnItemClickListener((adapter, vv, position) -> {
            handleItemClick(adapter,vv,position);
        });

        // Tapping the notice view opens the star picker.
        tvNoticeWrite.setOnClickListener(this::showStarPicker);

        String text = OnlineConfig.getInstance().getPostOffice().getNoticeText().getText();
        boolean isValid = OnlineConfig.getInstance().getPostOffice().getNoticeText().isValid();
        tvTips.setText(text);
        // The tip is hidden when its configured text is empty or the config marks it invalid.
        tvTips.setVisibility(TextUtils.isEmpty(text) || !isValid ? View.GONE : View.VISIBLE);
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read from the config at click time, not when the view is set up.
                IntentHelper.handleScheme(activity,OnlineConfig.getInstance().getPostOffice().getNoticeText().getLink());
            }
        });

        imgToFuture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(BookEmailFragment.newInstance());
            }
        });
        imgMyStamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(MyStampFragment.newInstance());
            }
        });

        imgMyGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the gift card's button, except that the gift text in the
                // repository is not reset.
                GiftExpressActivity.Companion.start(requireContext());
                markGiftSeen();
                StatisticsHelper.trackEvent(538);
            }
        });

        imgMyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.handleScheme(requireContext(), BOARD_URL);
                StatisticsHelper.trackEvent(630);
            }
        });
    }

    @Subscribe
    public void mailSignSuccess(MailHolder mailHolder) {
        // A MailHolder event reloads the home mail unless the fragment has detached.
        if (isDetached()) {
            return;
        }
        loadHomeMail();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopGiftAnimation();
    }
    @Override
    public void onResume() {
        super.onResume();
        startGiftAnimation();
    }

    @Override
    protected void initData() {
        loadHomeMail();
        deleteReadLetters();

        // 上报小红点的点击情况
        DotEntity dotGift = HelperRegistry.getDotHelper().findActiveDot(8);
        // The active dot 8 is looked up before it is hidden so that its tips_type can be reported,
        // with 0 sent when no active dot exists.
        HelperRegistry.getDotHelper().hideDot(dotGift);
        reportDot(8, dotGift == null ? 0 : dotGift.tips_type);
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_dd_postoffice;
    }
}
