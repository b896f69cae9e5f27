/*
 * Screen for adding friends or contacts. It shows a list of recommended themes, topped, unless
 * entered from registration, by a header with at most three friend requests or contacts and a
 * footer to see them all. The entry type read from the intent in initView decides titles, swiping,
 * which screens open and which presenter calls run, so initListener2 relies on initView having set
 * it. The presenter reports back through showFriends, showRecommendThemes and showFriendCount.
 * Accepted friends come back as UStarTransEvent and refresh the matching rows.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.activity.RecommendContactAllActivity;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendContact;
import com.ralteto.mobile.hhjz.ui.contact.event.FriendDeleteEvent;
import com.ralteto.mobile.hhjz.ui.contact.widget.SlideRecyclerView;
import com.ralteto.mobile.hhjz.ui.role.adapter.FriendRequestAdapter;
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFriendAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.IFriend;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.ui.role.contract.AddFriendContract;
import com.ralteto.mobile.hhjz.ui.role.presenter.AddFriendPresenter;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AddFriendActivity extends MvpBaseActivity<AddFriendPresenter> implements AddFriendContract.AddFriendView {


    public static final String THEME_ID = "theme_id";
    public static final String THEME_TITLE = "theme_title";
    public static final String ENTER_TYPE = "enter_type";
    /**
     * Request code for RecommendContactAllActivity; onActivityResult reads its result only under
     * this code and with RESULT_OK.
     */
    public static final int REQUEST_CODE_RECOMMEND_CONTACT = 111;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecommendFriendAdapter recommendAdapter;
    /**
     * Created only with the request header, so it stays null when entered from registration; each
     * use either checks for null or runs only from inside the header.
     */
    private SlideRecyclerView requestRecyclerView;
    private FriendRequestAdapter requestAdapter;
    /**
     * Read from the ENTER_TYPE extra and passed on to each screen opened from here.
     */
    private EnterType enterType;
    private List<IFriend> friends = new ArrayList<>();      //最多会显示的申请好友列表
    private List<IFriend> myContacts = new ArrayList<>();   //所有申请好友列表用于跳转查看全部和筛选

    /**
     * Shared with RecommendFriendAdapter; showRecommendThemes refills it in place.
     */
    private List<RecommendFriendWrapper.RecommendTheme> recommendThemes = new ArrayList<>();

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initListener2() {
        // There is no request header when entered from registration, so searching mode is set only
        // in the other cases.
        if (!enterType.isFromRegister()) {
            presenter.setSearching(enterType.isFromRecord());
        }
        presenter.loadFriends(enterType.enterType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RECOMMEND_CONTACT && resultCode == Activity.RESULT_OK) {
            // The result screen returns the full list under the key it was given, and that list
            // replaces both the shown rows and the full list.
            List<IFriend> requestFriends = (List<IFriend>) data.getSerializableExtra("extra_recommend_contact");
            setRequestFriends(requestFriends);
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, matching the screen's lifetime.
        EventBusHelper.registerIfNotRegistered(this);
        enterType = (EnterType) getIntent().getSerializableExtra(ENTER_TYPE);
        if (enterType == null) {
            // finish only schedules the close, so the rest of this method still runs; that is why
            // initRecommendList checks enterType for null again.
            finish();
        }
        initRecommendList();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void initRecommendList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DensityUtils.dp2px(12.0F), Color.parseColor("#f2f4f7")));
        recommendAdapter = new RecommendFriendAdapter(this, recommendThemes);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.add_friend_loading);
        // Shown in place of rows while the theme list is empty, until showRecommendThemes fills
        // it.
        recommendAdapter.setEmptyView(imageView);
        recommendAdapter.setEnterType(enterType);
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Any open swipe menu in the header is closed before another screen opens.
                if (requestRecyclerView != null) {
                    requestRecyclerView.closeMenu();
                }
                RecommendFriendWrapper.RecommendTheme theme = (RecommendFriendWrapper.RecommendTheme) adapter.getData().get(i);
                Intent voiceListIntent = new Intent(AddFriendActivity.this, TheaterRecommendActivity.class);
                voiceListIntent.putExtra(THEME_ID, theme.themeId);
                voiceListIntent.putExtra(THEME_TITLE, theme.themeName);
                voiceListIntent.putExtra(ENTER_TYPE, enterType);
                startActivity(voiceListIntent);
            }
        });
        if (enterType != null && !enterType.isFromRegister()) {
            initRequestHeader();
        }
    }

    private void initRequestHeader() {
        // Inflated against recyclerView without attaching, so its layout params fit the list;
        // addHeaderView attaches it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_add_friend, recyclerView, false);
        TextView tvTitle = headerView.findViewById(R.id.title);
        TextViewUtils2.setBold(tvTitle);
        tvTitle.setText(enterType.isFromRecord() ? "我的联系人" : "新的朋友");
        recommendAdapter.addHeaderView(headerView);
        requestRecyclerView = headerView.findViewById(R.id.requestRecyclerView);
        // Rows can be swiped open to reveal their actions only when not entered from a record.
        requestRecyclerView.setNeedSlide(!enterType.isFromRecord());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        requestRecyclerView.setLayoutManager(layoutManager);
        // The adapter shows the friends list, which holds at most three entries.
        requestAdapter = new FriendRequestAdapter(friends);
        requestAdapter.setEnterType(enterType);
        requestRecyclerView.setAdapter(requestAdapter);
        // Footer leading to the full list; setRequestFriends removes it when there are three or
        // fewer entries.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_request_friend, requestRecyclerView, false);
        TextView tvFooterTitle = footerView.findViewById(R.id.tv_request_footer);
        tvFooterTitle.setText(enterType.isFromRecord() ? "查看所有联系人" : "查看所有好友请求");
        requestAdapter.addFooterView(footerView);
        requestAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside the shown rows.
                if (position < 0 || position >= friends.size()) {
                    return;
                }
                IFriend request = (IFriend) adapter.getData().get(position);
                // Rows already in a chat (record mode) or already friends (other modes) ignore
                // both buttons.
                if (enterType.isFromRecord()) {
                    if (request.isInChat()) {
                        return;
                    }
                } else {
                    if (request.isFriend()) {
                        return;
                    }
                }

                switch (view.getId()) {
                    case R.id.tv_agree:
                        acceptFriendRequest(request);
                        break;
                    case R.id.fl_delete:
                        deleteFriendRequest(position);
                        break;
                }

            }
        });
        requestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                requestRecyclerView.smoothCloseMenu();
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRecyclerView.closeMenu();
                if (enterType.isFromRecord()) {
                    Intent intent = new Intent(AddFriendActivity.this, AddMyContactsActivity.class);
                    // Copied into an ArrayList so the extra is Serializable, and the full list is
                    // sent rather than the three shown rows.
                    intent.putExtra("my_contacts", new ArrayList<>(myContacts));
                    intent.putExtra(ENTER_TYPE, enterType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AddFriendActivity.this, RecommendContactAllActivity.class);
                    intent.putExtra("extra_recommend_contact", new ArrayList<>(myContacts));
                    // Started for a result, which onActivityResult reads back under
                    // REQUEST_CODE_RECOMMEND_CONTACT.
                    startActivityForResult(intent, REQUEST_CODE_RECOMMEND_CONTACT);
                }
            }
        });
        presenter.setSearching(enterType.isFromRecord());
    }

    @Override
    public void showFriends(List<IFriend> friends) {

        setRequestFriends(friends);
    }

    /**
     * Null or empty input removes the whole header from the theme list. Otherwise friends gets at
     * most the first three entries and myContacts all of them, so friends starts as a prefix of
     * myContacts. With 5 entries friends holds 3 and the footer stays; with 2 both lists hold 2
     * and the footer is removed.
     */
    private void setRequestFriends(List<IFriend> friends) {
        if (friends == null || friends.size() == 0) {
            recommendAdapter.removeAllHeaderView();
            return;
        }

        this.friends.clear();
        this.friends.addAll(friends.size() > 3 ? new ArrayList<>(friends.subList(0, 3)) : friends);

        myContacts.clear();
        myContacts.addAll(friends);
        if (myContacts.size() <= 3) {
            requestAdapter.removeAllFooterView();
        }
        //显示，请求数量大于0
        requestAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the swipe menu and asks the presenter to act on the request at this position; the row
     * itself is not removed here.
     */
    private void deleteFriendRequest(int position) {
        if (requestRecyclerView != null) {
            requestRecyclerView.closeMenu();
        }
        IFriend request = friends.get(position);
        presenter.applyFriendRequest(request.getId(), position);
    }

    /**
     * Turns the row into transfer parameters for StarTransferHelper. A RecommendContact is rebuilt
     * as a UStar keyed by role id or star id, depending on isRole, with its value taken from the
     * same id. A UStar row is sent as a clone. Other IFriend types do nothing.
     */
    private void acceptFriendRequest(IFriend request) {
        if (requestRecyclerView != null) {
            requestRecyclerView.closeMenu();
        }
        if (request instanceof RecommendContact) {
            RecommendContact contact = (RecommendContact) request;
            UStar currentUStar = new UStar();
            currentUStar.setKey(contact.isRole() ? "role_id" : "star_id");
            currentUStar.setValue(contact.isRole() ? contact.getRoleId() : contact.getStarId());
            currentUStar.setRole_id(contact.getRoleId());
            currentUStar.setHeadimg(contact.getHeadImg());
            currentUStar.setStar_name(contact.getName());
            currentUStar.setSex(contact.getSex());
            // subType is set on the clone, which leaves this screen's enterType unchanged.
            EnterType addType = enterType.clone();
            addType.subType = enterType.getRequestSubType();
            UStarTransParams transParams = new UStarTransParams(currentUStar, addType);
            new StarTransferHelper().addStarFromParams(this, transParams);
        } else if (request instanceof UStar) {
            UStar star = (UStar) request;
            UStarTransParams transParams = new UStarTransParams(star.clone(), enterType.clone());
            new StarTransferHelper().addFriendFromRecord(this, transParams);
        }

    }


    /**
     * Called with the position of a handled request. It posts a FriendDeleteEvent for that
     * request, removes it from both lists and rebuilds the header. Since friends is a prefix of
     * myContacts, the same position names the same entry in both. Deleting position 1 of 5 leaves
     * 4 contacts, and the header again shows the first 3.
     */
    @Override
    public void showFriendCount(int position) {
        if (position < friends.size()) {
            IFriend request = friends.get(position);
            EventBusHelper.postEvent(new FriendDeleteEvent(String.valueOf(request.getId()), true));
        }
        if (position < friends.size()) {
            friends.remove(position);
            requestAdapter.notifyItemRemoved(position);
        }
        if (position < myContacts.size()) {
            myContacts.remove(position);
            requestAdapter.notifyItemRemoved(position);
        }
        // A copy is passed because setRequestFriends clears myContacts before adding from its
        // argument; passing myContacts itself would leave it empty.
        setRequestFriends(new ArrayList<>(myContacts));

    }

    private void initListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestRecyclerView != null) {
                    requestRecyclerView.closeMenu();
                }
                if (enterType.isFromContact()) {
                    // The statistics event is chosen by entry type; other entry types track
                    // nothing.
                    StatisticsHelper.trackEvent(222);
                } else if (enterType.isFromRecord()) {
                    StatisticsHelper.trackEvent(214);
                }
                Intent intent = new Intent(AddFriendActivity.this, SearchStarActivity.class);
                intent.putExtra(ENTER_TYPE, enterType);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBack() {
        // Any open swipe menu is closed before the base back handling.
        if (requestRecyclerView != null) {
            requestRecyclerView.closeMenu();
        }
        super.onBack();
    }

    @Override
    public AddFriendPresenter createPresenter() {
        return new AddFriendPresenter();
    }


    @Override
    public void showRecommendThemes(List<RecommendFriendWrapper.RecommendTheme> recommendThemes) {
        // Null keeps the current themes; an empty list clears them and brings back the empty view.
        if (recommendThemes == null) {
            return;
        }
        this.recommendThemes.clear();
        this.recommendThemes.addAll(recommendThemes);
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the header after a friend is added. A RecommendContact row is matched on its id
     * against the event's star id and is only redrawn. A UStar row is matched on key and id, then
     * replaced by the event's star and redrawn. myContacts gets the same UStar replacement. Only
     * the first match in each list changes.
     */
    @Subscribe
    public void addFriendEvent(UStarTransEvent event) {
        for (int i = 0; i < friends.size(); i++) {
            IFriend friend = friends.get(i);
            if (friend instanceof RecommendContact ) {
                if(friend.getId() == event.params.getStarId()){
                    requestAdapter.notifyItemChanged(i);
                    break;
                }
            } else if (friend instanceof UStar) {
                if (((UStar) friend).getKey().equals(event.star.getKey())
                        && friend.getId() == event.star.getId()) {
                    friends.set(i, event.star);
                    requestAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        for (int i = 0; i < myContacts.size(); i++) {
            IFriend friend = myContacts.get(i);
            if (friend instanceof UStar && ((UStar) friend).getKey().equals(event.star.getKey())
                    && friend.getId() == event.star.getId()) {
                myContacts.set(i, event.star);
                break;
            }
        }
        // In record mode the header is kept; otherwise it is removed once no shown rows remain.
        if (enterType.isFromRecord()) {
            return;
        }
        if (friends.size() == 0) {
            recommendAdapter.removeAllHeaderView();
        }

    }

}
