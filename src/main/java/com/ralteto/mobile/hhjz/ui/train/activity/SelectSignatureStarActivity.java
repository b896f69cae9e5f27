/*
 * Lets the user pick a star entry before choosing emoticon photos. On start it asks the presenter
 * to load characters, and typing in the search box or pressing the keyboard search action asks it
 * to search. The presenter's show callbacks each clear the shared starBeans list, rebuild it from
 * their data and hand it to starAdapter, switching the header and divider to match. Tapping a row
 * checks storage permission, then either opens SelectPhotoActivity directly or, for user-created
 * entries, asks the presenter to resolve the name, whose answer arrives in showCharacter.
 * selectType, read from the launching intent, is passed through to that screen.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.UploadStarEmoticonBean;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchTag;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchTagWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch;
import com.ralteto.mobile.hhjz.ui.train.adapter.SelectUploadStarEmoticonAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.CharacterCategoryWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.SelectSignatureStarContract;
import com.ralteto.mobile.hhjz.ui.train.presenter.SelectSignatureStarPresenter;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class SelectSignatureStarActivity extends MvpBaseActivity<SelectSignatureStarContract.IPresenter> implements SelectSignatureStarContract.View2 {

    /**
     * Intent key for the int that becomes selectType; when it is absent, mainLogic falls back to
     * TYPE_SEARCH.
     */
    public static final String EXTRA_TYPE = "intent_type";
    public static final String EXTRA_CHARACTER = "intent_character";
    /**
     * Row type values: showSearchResult and showTagResult tag rows with TYPE_SEARCH, showStars
     * with TYPE_USER, and both search paths call searchStar with TYPE_USER.
     */
    public static final int TYPE_SEARCH = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_CREATE = 3;
    public static final int TYPE_FRIEND = 2;
    private int selectType = TYPE_SEARCH;
    /**
     * Rows behind starAdapter, handed to it at construction and again after each rebuild; click
     * positions from the adapter are used to index into this list.
     */
    private List<UploadStarEmoticonBean> starBeans;
    private SelectUploadStarEmoticonAdapter starAdapter;
    /**
     * Created lazily on the first selection in selectStarAt and reused afterwards.
     */
    private RxPermissions permissions;
    private EditText searchEditText;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_signature_star;
    }

    @Override
    protected void mainLogic() {
        selectType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_SEARCH);
        presenter.loadCharacters();
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // Must be found before initListener runs, because the debounced text watcher binds to this
        // view immediately.
        searchEditText = findViewById(R.id.et_key);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("上传表情包");
        initRecyclerView();
        initListener();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    private RecyclerView recyclerView;
    private View headerView;

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        starBeans = new ArrayList<>();
        starAdapter = new SelectUploadStarEmoticonAdapter(starBeans);
        // Inflated without a parent and reused. It is attached only for the user star list in
        // showStars.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_photo_select_header, null);
        recyclerView.setAdapter(starAdapter);
        // Inflated against the RecyclerView's parent only to get layout params, with attach false;
        // isUseEmpty(false) keeps it hidden until a show, toast or error callback turns it on.
        View noDataView = getLayoutInflater().inflate(R.layout.empty_fan_contribution, (ViewGroup) recyclerView.getParent(), false);
        TextView tvEmptyView = noDataView.findViewById(R.id.tv_empty);
        tvEmptyView.setText("搜索结果为空~");
        starAdapter.setEmptyView(noDataView);
        starAdapter.isUseEmpty(false);

        // Tapping a row and tapping one of its child views both go to selectStarAt with the same
        // position.
        starAdapter.setOnItemClickListener(this::onItemClick);
        starAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectStarAt(position);
            }
        });

        // Created once and reused: showSearchResult and showTagResult remove and then re-add it,
        // so it is attached at most once, while showStars only removes it, so user star rows have
        // no dividers.
        dividerDecoration = new CommonDividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.shape_line_contact_divider);
        dividerDecoration.setDrawable(Objects.requireNonNull(divider));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 滚动时，键盘收起
                    if (KeyboardUtils.isSoftInputShown(SelectSignatureStarActivity.this)) {
                        KeyboardUtils.hideSoftInput(searchEditText);
                    }
                }
            }
        });
    }

    /**
     * Result of the permission request started in selectStarAt, for the position captured when it
     * was made. On grant it repeats the granted branch of selectStarAt; on denial it only shows a
     * toast asking the user to enable storage in settings. It returns null to satisfy the Kotlin
     * Unit return type that the callback requires.
     */
    private Unit onPermissionResult(int position, Boolean aBoolean) {
        if (aBoolean) {
            UploadStarEmoticonBean bean = starBeans.get(position);
            if (bean.is_user_create == 1) {
                presenter.searchCharacter(bean.starName, position);
                return null;
            }
            HotCharactersWrapper.Character character = new HotCharactersWrapper.Character();
            character.star_id = bean.value;
            character.star_name = bean.starName;
            character.headImage = bean.headImg;
            SelectPhotoActivity.startForCharacter(this, selectType, character, bean.value, bean.autokid);
            KeyboardUtils.hideSoftInput(searchEditText);
        } else {
            ToastUtils.showShort("请到设置中打开存储权限");
        }
        return null;
    }

    private void onBackClick(View v) {
        finish();
        KeyboardUtils.hideSoftInput(searchEditText);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectStarAt(position);
    }

    /**
     * Builds an entry for free text with value 0 and is_user_create 1, so selectStarAt would send
     * it through presenter.searchCharacter rather than opening the photo screen directly.
     */
    private UploadStarEmoticonBean createUserStarBean(String searchStr) {
        UploadStarEmoticonBean bean = new UploadStarEmoticonBean();
        bean.key = "star_id";
        bean.value = 0;
        bean.starName = searchStr;
        bean.type = 1;
        bean.tabs = new ArrayList<>();
        bean.is_user_create = 1;
        return bean;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, but read and write are both requested. User-created
     * entries are resolved by the presenter first, and its answer comes back in
     * showCharacter.
     */
    private void selectStarAt(int position) {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            UploadStarEmoticonBean bean = starBeans.get(position);
            if (bean.is_user_create == 1) {
                presenter.searchCharacter(bean.starName, position);
                return;
            }
            // Other entries map straight to a Character: value serves as both star_id and the id
            // argument, and autokid is filled only for rows built by showStars.
            HotCharactersWrapper.Character character = new HotCharactersWrapper.Character();
            character.star_id = bean.value;
            character.star_name = bean.starName;
            character.headImage = bean.headImg;
            SelectPhotoActivity.startForCharacter(this, selectType, character, bean.value, bean.autokid);
            KeyboardUtils.hideSoftInput(searchEditText);
        } else {
            String msg = getString(R.string.read_write_permission_desc);
            String[] permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
            // The request is tracked with addDisposable, and its result goes to onPermissionResult
            // with the position captured here.
            addDisposable(PermissionDescUtils.Companion.requestPermissionWithDesc(
                    permissions, permission, msg, getSupportFragmentManager(),
                    aBoolean -> onPermissionResult(position, aBoolean), null));
        }
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // With the 500 ms debounce, a quick burst of typing such as "abc" leads to one
        // searchStar("abc"). debounce emits on RxJava's computation scheduler, so observeOn brings
        // the handler back to the main thread before it touches views. textChanges also emits the
        // current text on subscribe, so an empty box causes one more loadCharacters call about 500
        // ms after setup.
        addDisposable(RxTextView.textChanges(searchEditText)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> onSearchTextChanged(text)));
        searchEditText.setOnEditorActionListener(this::onSearchEditorAction);
    }
    /**
     * Only IME_ACTION_SEARCH with non-blank text starts a search. A blank search returns before
     * the keyboard is hidden, while every other action, including non-search ones, hides it. The
     * method returns true in every case, so the action is always consumed.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchStr = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(searchStr)) {
                return true;
            }
            presenter.searchStar(searchStr, TYPE_USER);
        }
        KeyboardUtils.hideSoftInput(searchEditText);
        return true;
    }

    /**
     * Reads the trimmed field instead of the emitted text, so "  " counts as empty and reloads the
     * characters rather than searching.
     */
    private void onSearchTextChanged(CharSequence text) throws Exception {
        LogUtils.logError("TAG", "监听输入内容");
        String searchStr = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(searchStr)) {
            presenter.searchStar(searchStr, TYPE_USER);
        } else {
            presenter.loadCharacters();
        }
    }

    private CommonDividerItemDecoration dividerDecoration;

    /**
     * A null or empty list is ignored, which leaves the previous rows and empty-view state
     * unchanged. Otherwise the rows become TYPE_USER entries with the shared header attached and
     * no divider.
     */
    @Override
    public void showStars(List<UStar> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        recyclerView.removeItemDecoration(dividerDecoration);
        starAdapter.removeAllHeaderView();
        starAdapter.addHeaderView(headerView);
        starBeans.clear();
        for (UStar uStar : list) {
            UploadStarEmoticonBean bean = new UploadStarEmoticonBean();
            bean.starName = uStar.getStar_nick();
            bean.headImg = uStar.getHeadImg();
            bean.type = TYPE_USER;
            bean.autokid = uStar.getAutokid();
            starBeans.add(bean);
        }
        // setNewData is used while the adapter has no data and replaceData otherwise; both receive
        // the rebuilt starBeans.
        if (starAdapter.getData().size() == 0) {
            starAdapter.setNewData(starBeans);
        } else {
            starAdapter.replaceData(starBeans);
        }
        // From here on, an empty row list shows the empty view set up in initRecyclerView.
        starAdapter.isUseEmpty(true);
    }

    @Override
    public void showSearchResult(SearchWrapper data) {
        // Only null data or a null list is ignored; an empty list still clears the rows, which
        // brings up the empty view.
        if (data == null || data.getStarSearches() == null) {
            return;
        }
        recyclerView.removeItemDecoration(dividerDecoration);
        recyclerView.addItemDecoration(dividerDecoration);
        starAdapter.removeAllHeaderView();
        starBeans.clear();
        for(StarSearch bean: data.getStarSearches()) {
            UploadStarEmoticonBean emoticonBean = new UploadStarEmoticonBean();
            emoticonBean.key = bean.getDefaultStar().getKey();
            emoticonBean.value = bean.getDefaultStar().getValue();
            emoticonBean.starName = bean.getDefaultStar().getName();
            emoticonBean.headImg = bean.getHeadImg();
            // The boolean flag becomes 1 or 0, which selectStarAt and onPermissionResult check to
            // decide whether the presenter must resolve the name first.
            emoticonBean.is_user_create = bean.is_user_create() ? 1 : 0;
            emoticonBean.type = TYPE_SEARCH;
            starBeans.add(emoticonBean);
        }
        if (starAdapter.getData().size() == 0) {
            starAdapter.setNewData(starBeans);
        } else {
            starAdapter.replaceData(starBeans);
        }
        starAdapter.isUseEmpty(true);
    }

    @Override
    public void showTags(List<String> keywords) {
        // ignore
    }

    @Override
    public void showTagResult(SearchTagWrapper data) {
        // Works like showSearchResult, but the name, tabs and friend, hot, new and user-created
        // flags come from each tag, and no head image is set.
        if (data == null || data.getList() == null) {
            return;
        }
        recyclerView.removeItemDecoration(dividerDecoration);
        recyclerView.addItemDecoration(dividerDecoration);
        starAdapter.removeAllHeaderView();
        starBeans.clear();
        for(SearchTag bean: data.getList()) {
            UploadStarEmoticonBean emoticonBean = new UploadStarEmoticonBean();
            emoticonBean.key = bean.getStar_info().getKey();
            emoticonBean.value = bean.getStar_info().getValue();
            emoticonBean.starName = bean.getName();
            emoticonBean.tabs = bean.getTabs();
            emoticonBean.is_friend = bean.isFriend();
            emoticonBean.is_hot = bean.is_hot();
            emoticonBean.is_new = bean.is_new();
            emoticonBean.is_user_create = bean.is_user_create();
            emoticonBean.type = TYPE_SEARCH;
            starBeans.add(emoticonBean);
        }
        if (starAdapter.getData().size() == 0) {
            starAdapter.setNewData(starBeans);
        } else {
            starAdapter.replaceData(starBeans);
        }
        starAdapter.isUseEmpty(true);
    }

    /**
     * Linear scan matching names with equals, so the match is case-sensitive; for tags named "a"
     * and "b", looking up "b" returns true at index 1. A null or empty list gives false.
     */
    private boolean containsTag(List<SearchTag> lst, String name) {
        if (lst == null || lst.size() == 0) {
            return false;
        }
        for(int i = 0, count = lst.size(); i < count; i++) {
            if (lst.get(i).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showToast(String msg) {
        com.ralteto.mobile.hhjz.library.utils.ToastUtils.show(msg, false);
        // Errors and toasts also enable the empty view, so a failed search can still show the
        // empty message.
        starAdapter.isUseEmpty(true);
    }

    @Override
    public void showError(String msg) {
        // Same as showToast: shows the message and turns on the empty view.
        ToastUtils.showShort(msg);
        starAdapter.isUseEmpty(true);
    }

    @Override
    public void showCategories(List<CharacterCategoryWrapper> list) {
        // ignore
    }

    @Override
    public void showCharacter(HotCharactersWrapper.Character characters, int selected) {
        SelectPhotoActivity.startForCharacter(this, selectType, characters, 0, null);
        KeyboardUtils.hideSoftInput(searchEditText);
    }

    @Override
    public SelectSignatureStarPresenter createPresenter() {
        return new SelectSignatureStarPresenter();
    }
}
