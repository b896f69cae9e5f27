/*
 * Shows a three-column grid of chat backgrounds, downloads any entry that is not yet on the
 * device, and applies the one the user taps. initView fills the grid from a JSON list cached in
 * the "global" preferences under "chat_bg" plus the user id, and initListener2 reads the intent
 * extras and asks the presenter for a fresh list, which arrives in showBackgrounds. The enter type
 * from the intent picks one of three ways to apply a background: uploadBackground, updateTheaterBg
 * with a TheaterEntity session, or setBackground with a cloned UStar session. A photo cropped from
 * the camera or album comes back through showBgChanged and takes the same three routes. The
 * presenter callbacks close the shared loading dialog and usually finish the screen.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.ISession;
import com.ralteto.mobile.hhjz.event.TheaterEvent;
import com.ralteto.mobile.hhjz.event.UStarResultEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.adapter.ChatBgAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatBg;
import com.ralteto.mobile.hhjz.ui.mine.contract.ChatBgContract;
import com.ralteto.mobile.hhjz.ui.mine.presenter.ChatBgPresenter;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.crop.CropOptions;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class ChatBackgroundActivity extends TakePhotoActivity<ChatBgPresenter> implements ChatBgContract.IView {

    public static final String CONTACT_KEY = "extra_contact";
    public static final String DEFAULT_IMAGE_KEY = "default_image";

    private ChatBgAdapter bgAdapter;
    /**
     * Backs the adapter directly, so it must only change on the main thread and be followed by a
     * notify call; downloadAndApply writes it back to preferences after each download.
     */
    private ArrayList<ChatBg> bgList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    /**
     * Image URL of the background already in use, compared against each entry's img_src to
     * pre-select or fetch it.
     */
    private String defaultImage;
    private EnterType enterType;

    private ISession session;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_chat_background;
    }

    @Override
    protected void initListener2() {
        if (getIntent() != null) {
            defaultImage = getIntent().getStringExtra(DEFAULT_IMAGE_KEY);
            enterType = (EnterType) getIntent().getSerializableExtra("enter_type");
            session = (ISession) getIntent().getSerializableExtra(CONTACT_KEY);
        }

        presenter.loadBackgrounds();

    }

    @Override
    protected void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView title_bar_right = (TextView) findViewById(R.id.title_bar_right);
        title_bar_right.setVisibility(View.GONE);
        tv_title.setText("设置聊天背景");
        RecyclerView recycler_bg = (RecyclerView) findViewById(R.id.recycler_bg);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        int gap = DensityUtils.dp2px(5f);
        recycler_bg.setLayoutManager(layoutManager);
        recycler_bg.addItemDecoration(new SpacesItemDecoration(gap, gap, getResources().getColor(R.color.transparent)));
        // Download flags are stored inside this cached JSON, so backgrounds fetched in an earlier
        // visit show as downloaded before the network list arrives.
        String data = SpUtils.getByName("global").getString("chat_bg" + CurrentUser.getUserId());
        List<ChatBg> parses = JsonUtils.parseArrayList(data, ChatBg.class);
        if (parses != null) {
            bgList.addAll(parses);
        }

        bgAdapter = new ChatBgAdapter(bgList);

        // Pre-selects the current background from the cached list; showBackgrounds repeats this
        // once the presenter's list replaces it.
        applyDefaultImage(bgList);

        recycler_bg.setAdapter(bgAdapter);

        initListener();

    }

    private void downloadBackground(ChatBg bg, int pos) {
        downloadAndApply(bg, pos, false);
    }

    private void dismissLoading() {
        // Checks isDialogShowing so a dialog that was never shown, or is already closed, is not
        // dismissed a second time.
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 应用自己已设置的背景
     */
    private void applyDefaultImage(List<ChatBg> list){
        // Every entry whose img_src equals defaultImage is handled: a downloaded one is selected
        // at once, and an undownloaded one is fetched and selected only when the download
        // succeeds. The index comes from indexOf, which returns the first matching element.
        if(list != null && list.size() > 0){
            for (ChatBg obj:list) {
                if(obj.img_src.equals(defaultImage)){
                    if(obj.isDownload()){
                        bgAdapter.setSelectedPosition(list.indexOf(obj));
                    }else{
                        //当前背景未下载
                        downloadAndApply(obj,list.indexOf(obj),true);
                    }
                }
            }
        }
    }

    /**
     *
     * @param bg 要下载的bg
     * @param pos 所在position
     * @param isDefault 是否是设置默认图片
     */
    private void downloadAndApply(ChatBg bg,int pos,boolean isDefault){
        // Marks the row as downloading and redraws only that row before the blocking fetch starts.
        bg.setDownloading();
        bgAdapter.notifyItemChanged(pos);
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            // Glide's get() blocks until the file is in its cache, so this runs on
                            // the io scheduler that ioToMain sets up; the 109 by 131 dp size is
                            // only the target size handed to Glide.
                            File f = (File) Glide.with(ChatBackgroundActivity.this)
                                    .downloadOnly()
                                    .load(bg.img_src)
                                    .submit(DensityUtils.dp2px(109f), DensityUtils.dp2px(131f))
                                    .get();
                            emitter.onNext(true);
                        } catch (InterruptedException | ExecutionException e) {
                            e.printStackTrace();
                            emitter.onNext(false);
                        }
                    }
                }).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // This runs on the main thread, so changing the row state and the list is
                        // allowed here. A failure is only logged, and the row keeps the state
                        // setDownloading gave it.
                        if (aBoolean) {
                            bg.setDownloaded();
                            bgAdapter.notifyItemChanged(pos);
                            bgList.set(bgList.indexOf(bg), bg);
                            //当前背景下载完成后选中
                            if(isDefault){
                                bgAdapter.setSelectedPosition(bgList.indexOf(bg));
                            }
                            // Saves the whole list, including the new downloaded flag, under the
                            // key initView reads, so the next visit starts with this row marked as
                            // downloaded.
                            SpUtils.getByName("global").putString("chat_bg" + CurrentUser.getUserId(), JsonUtils.toJson(bgList));
                        } else {
                            LogUtils.logDebug("ChatBackgroundActivity", "下载失败");
                        }
                    }
                }));
    }

    private void initListener() {
        bgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatBg bg = (ChatBg) adapter.getData().get(position);
                // Only downloaded entries can be applied; tapping one that is not downloaded
                // starts its download instead, and with no connection it only shows a toast.
                if (bg.isDownload()) {
                    if(loadingDialog == null) {
                        loadingDialog = new LoadingDialog();
                    }
                    // In the theater and contact branches the loading dialog is shown only when
                    // the session has the expected type, so a tap with no session or a session of
                    // the wrong type does nothing.
                    if(enterType.isFromRecord()) {
                        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                        presenter.uploadBackground(bg.img_src, bg.img_name, bg.thumbnail_src, position);
                    }else if(enterType.isFromTheaterSetting()){
                        if(session != null && session instanceof TheaterEntity) {
                            loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                            TheaterEntity star = (TheaterEntity) session;
                            presenter.updateTheaterBg(bg.img_src, star);
                        }
                    } else {
                        if(session != null && session instanceof UStar){
                            loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                            // The session is cloned before setting bg_img, so the object passed in
                            // through the intent stays unchanged until the presenter has finished.
                            UStar star = ((UStar) session).clone();
                            star.setBg_img(bg.img_src);
                            presenter.setBackground(star);
                        }
                    }
                } else {
                    if(NetworkUtils.isConnected()) {
                        downloadBackground(bg, position);
                    }else{
                        ToastUtils.showShort("下载失败,请检查网络环境");
                    }
                }
            }
        });


        findViewById(R.id.view_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using the screen's width and height as the crop aspect makes the cropped photo
                // the same shape as the screen, e.g. 1080 by 2340 gives a 1080:2340 crop.
                int width = ScreenUtil.queryScreenWidth();
                int height = ScreenUtil.getScreenHeight();
                CropOptions cropOptions = new CropOptions.CropOptionsBuilder().aspectX(width).aspectY(height).build();
                openCameraWithCrop(cropOptions);
            }
        });

        findViewById(R.id.title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onImagesSelected(List<String> list) {
        // Only the first path is used. The loading dialog is shown only if it is not already
        // visible, and presenter.loadBackground later reports back through showBgChanged.
        if (list == null || list.isEmpty())
            return;
        String path = list.get(0);
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if(!loadingDialog.isDialogShowing()){
            loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        }
        presenter.loadBackground(path);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public ChatBgPresenter createPresenter() {
        return new ChatBgPresenter();
    }

    @Override
    public void showBackgrounds(List<ChatBg> list) {
        if(list != null) {
            bgList.clear();
            bgList.addAll(list);
            bgAdapter.notifyDataSetChanged();

            applyDefaultImage(list);
        }
    }

    @Override
    public void showUploadedUrl(String url) {
        ToastUtils.showText(url);
        if(loadingDialog != null && loadingDialog.isDialogShowing()){
            loadingDialog.dismiss();
        }

    }


    @Override
    public void showBgChanged(String url,String thumbnail) {
        if(enterType.isFromRecord()) {
            // A picked photo is not a grid entry, so -1 is passed where a grid click passes its
            // position.
            presenter.uploadBackground(url,thumbnail,url,-1);
        }else if(enterType.isFromTheaterSetting()){
            if(session != null && session instanceof TheaterEntity) {
                loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
                TheaterEntity star = (TheaterEntity) session;
                presenter.updateTheaterBg(url, star);
            }
        } else {
            if(session instanceof UStar){
                UStar star = ((UStar) session).clone();
                star.setBg_img(url);
                presenter.setBackground(star);
            }
        }
    }

    @Override
    public void showBgError(int position,String msg) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }

        // Selects the position the presenter passes back, shows a toast and then finishes through
        // a zero-delay timer, so finish runs in a later main-thread pass after the toast and
        // selection.
        bgAdapter.setSelectedPosition(position);
        ToastUtils.showShort("设置成功");
        addDisposable(Observable.timer(0,TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                finish();
            }
        }));
    }

    @Override
    public void showToast(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showLong("未联网状态，无法同步聊天背景，请检查网络环境后再试");
    }

    @Override
    public void showBindResult(UStar star, DataResult dataResult) {
        dismissLoading();
        EventBusHelper.post(new UStarResultEvent(star, dataResult, false));
        //上一个页面是StarInfoActivity时一并关闭
        Stack<Activity> activities = ActivityStack.getActivities();
        if (activities.size() > 1) {
            Activity lastActivity = activities.get(activities.size() - 2);
            if (lastActivity instanceof StarInfoActivity) {
                lastActivity.finish();
            }
        }
        this.finish();
    }

    @Override
    public void showEmptyView() {
        ToastUtils.showLong("修改成功");
        dismissLoading();
        EventBusHelper.post(new TheaterEvent());
        finish();
    }

    @Override
    public void hideLoading() {
        // Posting to the decor view lets the presenter call this from any thread, because
        // dismissLoading then runs on the main thread.
        getWindow().getDecorView().post(this::dismissLoading);
    }
}
