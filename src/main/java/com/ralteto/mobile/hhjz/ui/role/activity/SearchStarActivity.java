/*
 * Runs a search screen that lists characters (stars) and theaters, shows search-history tags and
 * keeps a single result list filled by the presenter. initView binds the views and reads the enter
 * type and search type from the intent. It then sets up the adapter and listeners. initListener2
 * uses the enterType read there to set the title, hint and tags and to load default records. Typed
 * text is debounced and sent to the presenter. Its callbacks refill the shared resultList and
 * switch between the list and the empty layout according to searchMode. A tapped row is either
 * returned to the caller through setResult or handed to StarTransferHelper, depending on the enter
 * type, and EventBus events later refresh the affected rows.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.HotCharacterEvent;
import com.ralteto.mobile.hhjz.event.IndexedTextEvent;
import com.ralteto.mobile.hhjz.event.TheaterHolder;
import com.ralteto.mobile.hhjz.event.TimeEvent;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.ui.role.contract.SearchStarContract;
import com.ralteto.mobile.hhjz.ui.role.presenter.SearchStarPresenter;
import com.ralteto.mobile.hhjz.ui.train.adapter.SearchCharacterAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.CharacterCategoryWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.ClearEditText;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchStarActivity extends MvpBaseActivity<SearchStarPresenter> implements SearchStarContract.SearchStarView {

    @BindView(io.rong.imkit.R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.et_keys)
    ClearEditText etKeys;
    @BindView(R.id.tv_search_title)
    TextView searchTitle;
    @BindView(R.id.findView)
    View findView;
    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.search_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.fl_empty)
    FrameLayout emptyLayoutView;
    /**
     * Read from the "enter_type" extra by parseIntent; most handlers call methods on it directly,
     * so the intent must carry it.
     */
    private EnterType enterType;
    /**
     * Extra key under which the chosen HotCharactersWrapper.Character is returned to the calling
     * screen.
     */
    public static final String EXTRA_CHARACTER_ENTITY = "character_entity";
    private TagAdapter<String> tagAdapter;
    private SearchCharacterAdapter searchAdapter;
    /**
     * Backs searchAdapter; callbacks clear and refill this same list in place, so the adapter and
     * the click handlers that index it see the same rows.
     */
    private List<HotCharactersWrapper.ListEntity> resultList = new ArrayList<>();
    /**
     * Backs tagAdapter and is replaced wholesale by showSearchHistory.
     */
    private List<String> tagList = new ArrayList<>();

    @Override
    public void showSearchHistory(List<String> resultList) {
        // Replaces the tags rather than appending, so repeated history loads don't duplicate them.
        tagList.clear();
        tagList.addAll(resultList);
        tagAdapter.notifyDataChanged();
        // With an empty field, any stale results are dropped so only the history tags remain.
        if (TextUtils.isEmpty(etKeys.getText().toString())) {
            clearResults();
        }
    }

    @Override
    protected void initView() {
        // Views must be bound before any field below is touched.
        ButterKnife.bind(this);
        if (!EventBusHelper.isRegistered(this))
            EventBusHelper.registerIfNotRegistered(this);
        // Must run before the adapter is built, because setEnterType and the later visibility
        // checks use enterType.
        parseIntent();

        TextViewUtils2.setBold(searchTitle);
        etKeys.setSearchDrawable(getResources().getDrawable(R.drawable.flower_search));
        searchAdapter = new SearchCharacterAdapter(resultList);
        searchAdapter.setEnterType(enterType);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initListener();
        // 群聊搜索时不展示标签
        if (isGroupChatSearch()) {
            findView.setVisibility(View.GONE);
        } else {
            initTagFlow();
            findView.setVisibility(View.VISIBLE);
        }
        // Starts with the list visible and the empty layout hidden.
        showResultList();
    }

    private int searchMode = 0; // 0 默认搜索  1 输入过程搜索  2输入完成后搜索

    @Override
    protected void initListener2() {
        // Relies on enterType already set by parseIntent in initView.
        updateTitleVisibility();
        updateHint();
        showKeyboardDelayed();
        updateTagVisibility();
        loadDefaultRecords();
    }

    private void parseIntent() {
        // Without extras, enterType stays null and searchType stays -1, so getSearchType falls
        // back to enterType.
        if (getIntent().getExtras() != null) {
            enterType = (EnterType) getIntent().getExtras().getSerializable("enter_type");
            searchType = getIntent().getExtras().getInt(EXTRA_SEARCH_TYPE, -1);
        }
    }

    private void updateTitleVisibility() {
        // The two conditionals invert: the title shows unless entering from review or emotion,
        // e.g. from review visible is VISIBLE, so the title is set to GONE.
        int visible = enterType.isFromReview() || enterType.isFromEmotion() ? View.VISIBLE : View.GONE;
        searchTitle.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void updateHint() {
        // Uses the raw searchType field, so only an explicit group-chat extra changes the hint.
        String hint = searchType == SEARCH_TYPE_GROUP_CHAT ? "请输入群聊名/成员名" : "搜索名字";
        etKeys.setHint(hint);
    }

    private void showKeyboardDelayed() {
        // Opens the keyboard on etKeys 300 ms later through postDelayed rather than at once.
        postDelayed(300L, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(etKeys);
            }
        });
    }

    private void updateTagVisibility() {
        // Same inversion as the title: tags show unless entering from review or emotion.
        int visible = (enterType.isFromReview() || enterType.isFromEmotion()) ? View.VISIBLE : View.GONE;
        tagFlowLayout.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the list when the field is empty; it runs at start and whenever the debounced text
     * becomes blank. Group-chat search loads nothing, review asks for category 2, emotion for
     * category 1, and every other entry pages through loadMore.
     */
    private void loadDefaultRecords() {
        if (isGroupChatSearch()) return;
        if (enterType.isFromReview()) {
            presenter.loadCharacterCategories(2);
        } else if (enterType.isFromEmotion()) {
            presenter.loadCharacterCategories(1);
        } else {
            presenter.loadMore();
        }
    }

    private boolean isGroupChatSearch() {
        return getSearchType() == SEARCH_TYPE_GROUP_CHAT;
    }

    private void initListener() {
        // A tap on the background only dismisses the keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(etKeys);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard when the user starts dragging the list, and only if it is
                // shown.
                if (newState == 1) { // 拖动滚动
                    if (KeyboardUtils.isKeyboardShown(SearchStarActivity.this)){
                        KeyboardUtils.hideKeyboard(etKeys);
                    }
                }
            }
        });
        // Whole-row taps act only for review and emotion entries; other entries are handled by the
        // child-click listener below.
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (enterType.isFromReview() || enterType.isFromEmotion()) {
                    HotCharactersWrapper.ListEntity character = (HotCharactersWrapper.ListEntity) adapter.getData().get(position);
                    // A create row first asks the presenter to create the character, and the
                    // result comes back in showCharacterItem.
                    if (character.isCreate()) { //创建
                        presenter.searchStars(character.name, position);
                    } else {
                        // An existing character is returned at once through setResult and the
                        // screen finishes.
                        finishWithCharacter(position, character);
                        KeyboardUtils.hideKeyboard(etKeys);
                    }
                }
            }
        });

        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Child taps act only outside review and emotion; theater rows open the theater,
                // and any other row goes through addStar.
                if (!enterType.isFromReview() && !enterType.isFromEmotion()) {
                    HotCharactersWrapper.ListEntity character = resultList.get(position);
                    if (character.isTheater()) {
                        StatisticsHelper.trackEvent(299);
                        openTheater(character);
                    } else {
                        addStar(character, position);
                    }
                }
            }
        });

        // Only the last change within 500 ms reaches the subscriber, and results are handled on
        // the main thread.
        addDisposable(RxTextView.textChanges(etKeys)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence key) throws Exception {
                        LogUtils.logDebug("SearchRecordActivity", "key: " + key);
                        // Reads the field again and trims it instead of using the emitted key, so
                        // whitespace-only text counts as empty and restores the defaults.
                        String s = etKeys.getText().toString().trim();
                        if (TextUtils.isEmpty(s)) {
                            loadDefaultRecords();
                        } else {
                            // Mode 1 means an empty answer only hides the list and does not show
                            // the empty layout.
                            searchMode = 1;
                            presenter.loadByCategory(getSearchType(), s);
                        }
                    }
                }));
        etKeys.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the search key, empty text returns early and leaves the keyboard open;
                // non-empty text is sent untrimmed in mode 2, so an empty answer shows the empty
                // layout.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    StatisticsHelper.trackEvent(224);
                    String s = etKeys.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        searchMode = 2;
                        presenter.loadByCategory(getSearchType(), s);
                    } else {
                        return true;
                    }
                }
                // Any other editor action only hides the keyboard, and the action is always
                // consumed.
                KeyboardUtils.hideKeyboard(etKeys);
                return true;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
    }

    private int getSearchType() {
        // An explicit search type from the intent wins; otherwise a contact entry maps to 1 and
        // all others to 0, e.g. no extra and from contact gives SEARCH_TYPE_CONTACT.
        if (searchType != -1) return searchType;
        return enterType.isFromContact() ? SEARCH_TYPE_CONTACT : SEARCH_TYPE_NORMAL;
    }

    private static final int SEARCH_TYPE_NORMAL = 0;

    /**
     * Intent extra key that parseIntent reads into searchType.
     */
    public static final String EXTRA_SEARCH_TYPE = "SEARCH_TYPE";

    private static final int SEARCH_TYPE_GROUP_CHAT = 2;

    private static final int SEARCH_TYPE_CONTACT = 1; // 通讯录搜索

    /**
     * -1 means no search type was passed in the intent.
     */
    private int searchType = -1;

    private void initTagFlow() {
        // Each tag view is inflated from tag_star without attaching it, and the TagFlowLayout adds
        // it itself.
        tagAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(SearchStarActivity.this).inflate(R.layout.tag_star, tagFlowLayout,false);
                TextView textView = view.findViewById(R.id.tv_tag);
                textView.setText(s);
                return view;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                StatisticsHelper.trackEvent(223);
                String key = tagList.get(position);
                // Searches at once in mode 2. Setting the text afterwards also feeds the debounced
                // watcher, which repeats the query in mode 1 after 500 ms.
                searchMode = 2;
                presenter.loadByCategory(getSearchType(), key);
                etKeys.setText(key);
                // Puts the cursor after the inserted tag text.
                etKeys.setSelection(key.length());
                KeyboardUtils.hideKeyboard(etKeys);
                return true;
            }
        });

    }

    // 添加角色
    private void addStar(HotCharactersWrapper.ListEntity item, int position) {
        // Rows already added are ignored: friends when entering from contacts or registration, and
        // members already in the chat when entering from a record.
        if (enterType.isFromContact() || enterType.isFromRegister()) {
            if (item.isFriend()) { // 从通讯录或注册进入时，已添加的角色不能重复添加
                return;
            }
        } else if (enterType.isFromRecord()) { // 从记录进入时，已在聊天中的角色不能重复添加
            if (item.isInChat()){
                return;
            }
        }

        KeyboardUtils.hideKeyboard(etKeys);
        // A create row goes to the presenter first, and showCharacterItem finishes the add.
        if (item.isCreate()) { //创建
            presenter.searchStars(item.name, position);
            return;
        }
        // Marks the row as a friend and selects it before the transfer, so the list reflects the
        // add immediately.
        item.setIs_friend(1);
        searchAdapter.setSelectedPosition(position);

        UStar uStar = new UStar();
        // Role rows are keyed by role_id, and all others by star_id, with the matching id as the
        // value.
        uStar.setKey(item.isRole() ? "role_id" : "star_id");
        uStar.setValue(item.isRole() ? item.role_id : item.star_id);
        uStar.setRole_id(item.role_id);
        uStar.setHeadimg(item.headimg);
        uStar.setStar_name(item.name);
        uStar.setSex(item.sex);
        // subType is set on a clone instead of on enterType itself.
        EnterType type = enterType.clone();
        type.subType = type.getRecommendSubType();
        StarTransferHelper starTransferHelper = new StarTransferHelper();
        UStarTransParams uStarTransParams = new UStarTransParams(uStar, type);
        starTransferHelper.addStarFromParams(this, uStarTransParams);
    }

    private void openTheater(HotCharactersWrapper.ListEntity entity) {
        // The keyboard is hidden even when the user is already in the theater and nothing else
        // happens.
        if (KeyboardUtils.isKeyboardShown(this)){
            KeyboardUtils.hideKeyboard(etKeys);
        }
        if (entity.isInTheater()){
            return;
        }
        StarTransferHelper starTransferHelper = new StarTransferHelper();
        starTransferHelper.joinTheaterAfterCheck(this, entity.theaterId, entity.theaterName, "", 0,true);
    }


    private void showResultList() {
        // Visibility is only changed when it differs from the target state.
        if (emptyLayoutView.getVisibility() != View.GONE) {
            emptyLayoutView.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }





    private void showEmptyLayout() {
        // INVISIBLE keeps the list's layout space while the empty layout shows.
        if (recyclerView.getVisibility() != View.INVISIBLE) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
        if (emptyLayoutView.getVisibility() != View.VISIBLE) {
            emptyLayoutView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the shared list, refreshes the adapter and lets updateListVisibility choose what to
     * show.
     */
    private void clearResults(){
        resultList.clear();
        searchAdapter.notifyDataSetChanged();
        updateListVisibility();
    }

    /**
     * Used when the presenter returns nothing. If text was typed outside group-chat search, the
     * list becomes one custom row carrying that text; otherwise it is cleared.
     */
    private void showInputResult() {
        String s = etKeys.getText().toString();
        if (TextUtils.isEmpty(s) || isGroupChatSearch()) {
            clearResults();
        } else {

            resultList.clear();
            HotCharactersWrapper.ListEntity entity = buildCustomEntity(s);
            resultList.add(entity);
            searchAdapter.notifyDataSetChanged();
            updateListVisibility();
        }
    }

    /**
     * Builds a row for the typed name with the fixed star_id -200 and the default avatar drawable.
     */
    private HotCharactersWrapper.ListEntity buildCustomEntity(String s) {
        HotCharactersWrapper.ListEntity entity = new HotCharactersWrapper.ListEntity();
        entity.star_id = -200;
        entity.name = s;
        entity.avatarId = R.drawable.default_avatar; //默认头像
        return entity;
    }

    @Override
    public void showHotCharacters(HotCharactersWrapper wrapper) {
        // A null wrapper or a null or empty list is treated as no results.
        int listSize = 0;
        if (wrapper != null && wrapper.list != null)
            listSize = wrapper.list.size();
        if (listSize == 0) {
            showInputResult();
        } else {
            String s = etKeys.getText().toString();
            if (TextUtils.isEmpty(s)) {
                clearResults();
            } else {
                resultList.clear();
                resultList.addAll(wrapper.list);
                // If the typed name has no exact match, a custom row is appended, e.g. typing
                // "Amy" with results "Amy2" and "Bob" yields three rows, the last for "Amy".
                boolean result = containsName(resultList, s);
                if (!result && !isGroupChatSearch()) { // 数据不包含输入的名字 则在结果列表末尾添加输入名字对应列表项
                    HotCharactersWrapper.ListEntity character = buildCustomEntity(s);
                    resultList.add(character);
                }
                searchAdapter.notifyDataSetChanged();
                updateListVisibility();
            }

        }
    }

    /**
     * Matches names exactly and case-sensitively against the untrimmed field text, skipping rows
     * whose name is null.
     */
    private boolean containsName(List<HotCharactersWrapper.ListEntity> resultList, String s) {
        if (resultList == null || resultList.size() == 0) return false;
        int size = resultList.size();
        for (int i = 0; i < size; i++) {
            HotCharactersWrapper.ListEntity listEntity = resultList.get(i);
            String name = listEntity.name;
            if (name == null) continue;
            if (name.equals(s)) return true;
        }
        return false;
    }

    private void updateListVisibility() {
        // With rows, the list shows. With none, only searchMode 2 shows the empty layout; other
        // modes just hide the list.
        boolean hasResults = resultList != null && resultList.size() > 0;
        if (hasResults) {
            showResultList();
        } else {
            if (searchMode == 2) {
                showEmptyLayout();
            } else {
                if (recyclerView.getVisibility() != View.INVISIBLE) {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onBack() {
        // Dismisses the keyboard before the base class handles back.
        KeyboardUtils.hideKeyboard(etKeys);
        super.onBack();
    }

    @Override
    public void showCharacterItem(HotCharactersWrapper.Character character, int position) {
        if (!enterType.isFromReview() && !enterType.isFromEmotion()) {
            KeyboardUtils.hideSoftInput(this);
            // The list may have been refilled since the request carried this position, so an index
            // past its end is ignored.
            if (position >= resultList.size()) {
                return;
            }
            resultList.get(position).setIs_friend(1);
            searchAdapter.notifyItemChanged(position);
            UStar uStar = new UStar();
            // Created characters are keyed by star_create_id, with sex fixed to 4.
            uStar.setKey("star_create_id");
            uStar.setValue(character.star_created_id);
            uStar.setHeadimg(character.headImage);
            uStar.setStar_name(character.star_name);
            uStar.setSex(4);
            EnterType type = enterType.clone();
            type.subType = type.getRecommendSubType();
            StarTransferHelper starTransferHelper = new StarTransferHelper();
            UStarTransParams uStarTransParams = new UStarTransParams(uStar, type);
            starTransferHelper.addStarFromParams(this, uStarTransParams);
            KeyboardUtils.hideKeyboard(etKeys);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHARACTER_ENTITY, character);
        setResult(RESULT_OK, intent);
        finish();
        KeyboardUtils.hideKeyboard(etKeys);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_search_star;
    }

    @Override
    public SearchStarPresenter createPresenter() {
        return new SearchStarPresenter();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public void showError(String string) {
        showEmptyLayout();
        ToastUtils.show(string);
    }

    @Override
    public void showSearchResult(List<UStar> resultList) {

    }

    @Override
    public void showCategories(List<CharacterCategoryWrapper> data) {
        if (data == null || data.isEmpty()) {
            showInputResult();
        } else {
            resultList.clear();
            CharacterCategoryWrapper characterCategoryWrapper = data.get(0);
            List<CharacterCategoryWrapper.CharacterRecommend> list = characterCategoryWrapper.list;
            List<HotCharactersWrapper.ListEntity> entities = new ArrayList<>();
            if (list != null) {
                for (CharacterCategoryWrapper.CharacterRecommend star_list : list) {
                    HotCharactersWrapper.ListEntity listEntity = new HotCharactersWrapper.ListEntity();
                    listEntity.birthday = star_list.getBirthday();
                    listEntity.star_id = star_list.getStar_id();
                    listEntity.creator = star_list.getCreator();
                    listEntity.headimg = star_list.getHeadimg();
                    listEntity.creator_type = star_list.getCreator_type();
                    listEntity.sex = star_list.getSex();
                    listEntity.type = star_list.getType();
                    listEntity.mtime = star_list.getMtime();
                    listEntity.content_num = star_list.getContent_num();
                    listEntity.intro = star_list.getIntro();
                    listEntity.name = star_list.getName();
                    listEntity.ctime = star_list.getCtime();
                    listEntity.set_num = star_list.getSet_num();
                    listEntity.status = star_list.getStatus();
                    entities.add(listEntity);
                }
            }
            resultList.addAll(entities);
            searchAdapter.notifyDataSetChanged();
            updateListVisibility();

        }
    }

    @Subscribe
    public void characterRecommendSelectEvent(HotCharacterEvent event) {
        finishWithCharacter(0, event.character);
    }

    private void finishWithCharacter(int position, HotCharactersWrapper.ListEntity character) {
        // Only star_id, name and headimg are copied into the returned Character.
        HotCharactersWrapper.Character result = new HotCharactersWrapper.Character();
        result.star_id = character.star_id;
        result.star_name = character.name;
        result.headImage = character.headimg;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHARACTER_ENTITY, result);
        setResult(RESULT_OK, intent);
        KeyboardUtils.hideKeyboard(etKeys);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after the base teardown, balancing the registration in initView.
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void cancelFriendEvent(TimeEvent deleteFriendEvent) {
        int position;
        for (position = 0; position < resultList.size(); position++) {
            HotCharactersWrapper.ListEntity listEntity = resultList.get(position);
            long star_id = deleteFriendEvent.time;
            if (star_id == listEntity.star_id) {
                listEntity.setIs_friend(0);
                searchAdapter.notifyItemChanged(position);
                break;
            }
        }
    }

    @Subscribe
    public void addFriendEvent(UStarTransEvent uStarTransEvent) {
        // Redraws the first row whose star id matches the added star, without changing its friend
        // flag.
        if (uStarTransEvent == null || uStarTransEvent.params == null) return;
        for (int i = 0; i < resultList.size(); i++) {
            HotCharactersWrapper.ListEntity entity = resultList.get(i);

            if (entity.star_id == uStarTransEvent.params.getStarId()) {
                searchAdapter.notifyItemChanged(i);
                break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTheaterChatEvent(TheaterHolder theaterHolder) {
        if (this.resultList == null || this.resultList.size() == 0) return;

        for (int i = 0; i < resultList.size(); i++) {
            HotCharactersWrapper.ListEntity entity = resultList.get(i);
            if (entity.isTheater() && TextUtils.equals(entity.theaterId, theaterHolder.theater.getTheater_id())) {
                searchAdapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerUpdateStarAvatarEvent(IndexedTextEvent indexedTextEvent) {
        try {
            if (indexedTextEvent == null) return;
            if (TextUtils.isEmpty(indexedTextEvent.text)) return;
            int type = indexedTextEvent.position;
            resultList.get(type).headimg = indexedTextEvent.text;
            searchAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
