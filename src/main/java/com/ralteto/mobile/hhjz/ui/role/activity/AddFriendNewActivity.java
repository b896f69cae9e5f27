/*
 * Shows a list of character personalities for the user to pick from and opens the star editor for
 * the chosen one. initView reads the EnterType extra, binds views, registers for EventBus and
 * builds the list. initListener2 then asks the presenter for characters, passing 1 when entry is
 * from a record and 0 otherwise, and the presenter answers through showCharacters. Tapping an
 * item's add button clones its star and the EnterType into UStarTransParams for
 * EditStarInfoNewActivity, and a UStarTransEvent for a matching star refreshes that row.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralteto.mobile.hhjz.chooser.StarOnlineLimitHelper;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.widget.ContactSessionDividerItemDecoration;
import com.ralteto.mobile.hhjz.ui.role.adapter.AddFriendNewAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.CharacterWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;
import com.ralteto.mobile.hhjz.ui.role.contract.AddFriendNewContract;
import com.ralteto.mobile.hhjz.ui.role.presenter.AddFriendNewPresenter;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 角色性格页
 */
public class AddFriendNewActivity extends MvpBaseActivity<AddFriendNewPresenter> implements AddFriendNewContract.AddFriendNewView {
    /**
     * Backing list handed to the adapter by reference in initRecyclerView. showCharacters and the
     * event handler change it in place, never reassign it, so the adapter sees the new contents
     * after a notify call.
     */
    private List<CharacterWrapper.CharacterListBean> characters = new ArrayList<>();
    private AddFriendNewAdapter adapter;
    @BindView(com.nex3z.flowlayout2.R.id.rycv_add_search)
    RecyclerView recyclerView;
    @BindView(com.nex3z.flowlayout2.R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(com.nex3z.flowlayout2.R.id.tv_back)
    TextView tv_back;
    @BindView(com.nex3z.flowlayout2.R.id.et_keys)
    EditText etSearch;
    public static final String ENTER_TYPE_KEY = "enter_type";
    /**
     * Read from the ENTER_TYPE_KEY extra in initView. It decides the presenter query, whether
     * openStarEditor checks the online limit, and which statistics event the search box records.
     */
    private EnterType enterType;
    public static final String THEME_ID_KEY = "theme_id";
    public static final String THEME_TITLE_KEY = "theme_title";

    //调处角色编辑页
    private void openStarEditor(CharacterWrapper.CharacterListBean character) {
        // Only characters that carry a star and are not already existing open the editor; for any
        // other character the tap does nothing.
        if (character.star_info != null && !character.isExist()) {
            if (enterType.isFromRecord()) {
                StarOnlineLimitHelper helper = new StarOnlineLimitHelper(this);
                // The online limit parameters are stored per user as JSON under "online_param"
                // followed by the user id, then parsed into StarOnlineParam for the check below.
                String materialRoomOnlineLimit = SpUtils.getDefault().getString("online_param" + CurrentUser.getUserId());
                StarOnlineParam starOnlineParam = JsonUtils.fromJson(materialRoomOnlineLimit, StarOnlineParam.class);
                // When the helper reports that the limit applies, the editor is not opened.
                if (helper.checkOnlineLimitWithParam(starOnlineParam, "提升群规模上限")) {
                    return;
                }
            }
            // Both the star and the EnterType are cloned, so the subType override below and any
            // edits in the editor leave the list item and this activity's enterType unchanged.
            UStar ustarClone = character.star_info.clone();
            EnterType enterTypeClone = enterType.clone();
            enterTypeClone.subType = enterTypeClone.getRecommendSubType();
            UStarTransParams params = new UStarTransParams(ustarClone, enterTypeClone);
            final Intent intent = new Intent(this, EditStarInfoNewActivity.class);
            intent.putExtra("add_ustar_param", params);

            startActivity(intent);
        }
    }

    private void initRecyclerView() {
        tv_title.setText("选择角色性格");
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_save.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The same 18dp value is passed as both insets of the divider decoration.
        int padding = DensityUtils.dpToPx(18);
        ContactSessionDividerItemDecoration contactSessionDivider = new ContactSessionDividerItemDecoration(this, padding, padding);
        Drawable divider = ContextCompat.getDrawable(this, com.nex3z.flowlayout2.R.drawable.shape_item_decoration_divider);
        // The drawable lookup may return null. The decoration is still added in that case, only
        // without the custom drawable and the first-divider setting.
        if (divider != null) {
            contactSessionDivider.setDrawFirstDivider(true);
            contactSessionDivider.setDrawable(divider);
        }
        recyclerView.addItemDecoration(contactSessionDivider);
        adapter = new AddFriendNewAdapter(characters);
        // A full-size loading image serves as the adapter's empty view, so it stays visible until
        // showCharacters fills the list.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(com.nex3z.flowlayout2.R.drawable.add_friend_loading);

        adapter.setEmptyView(imageView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's data, which is the characters list, at the
                // tapped position.
                CharacterWrapper.CharacterListBean character = (CharacterWrapper.CharacterListBean) adapter.getData().get(position);
                // Only the add button inside an item reacts; other child clicks are ignored.
                if (view.getId() == com.nex3z.flowlayout2.R.id.tv_add) {
                    StatisticsHelper.trackEvent(293);
                    openStarEditor(character);
                }
            }
        });
    }

    private void initListener() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry from contacts and entry from a record each record their own statistics
                // event. Other entry types record none, but the search page still opens.
                if (enterType.isFromContact()) {
                    StatisticsHelper.trackEvent(295);
                } else if (enterType.isFromRecord()) {
                    StatisticsHelper.trackEvent(214);
                }
                SearchTagActivity.Companion.startActivity(AddFriendNewActivity.this, enterType, 0, "const::friend");
            }
        });
    }

    @Override
    public AddFriendNewPresenter createPresenter() {
        return new AddFriendNewPresenter();
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    @Override
    protected void initListener2() {
        // enterType is null when the intent lacks the extra; in that case only a toast is shown
        // and nothing is loaded.
        if (enterType == null) {
            ToastUtils.show("参数错误");
        } else {
            presenter.loadCharacters(enterType.isFromRecord() ? 1 : 0);
        }
    }

    @Override
    public void showCharacters(List<CharacterWrapper> starContainer) {
        // Only the first wrapper's stars are shown. A null or empty response, or an empty first
        // wrapper, leaves the current list and the loading view untouched.
        if (starContainer == null || starContainer.size() == 0) {
            return;
        }
        if (starContainer.get(0) == null || starContainer.get(0).stars.size() == 0) {
            return;
        }
        characters.clear();
        characters.addAll(starContainer.get(0).stars);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void addFriendEvent(UStarTransEvent transEvent) {
        if (transEvent != null && transEvent.params != null) {
            UStar ustar = transEvent.params.getStar();
            for (int i = 0; i < characters.size(); i++) {
                // A star matches when the keys are equal and the values are equal as strings;
                // String.valueOf compares the value text, not the objects. Only the first match is
                // refreshed.
                if (characters.get(i).star_info != null && characters.get(i).star_info.getKey().equals(ustar.getKey()) && String.valueOf(characters.get(i).star_info.getValue()).equals(String.valueOf(ustar.getValue()))) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void initView() {
        // Views are bound before anything touches them. The EventBus registration lets
        // addFriendEvent receive UStarTransEvent until onDestroy unregisters.
        ButterKnife.bind(this);
        EventBusHelper.registerIfNotRegistered(this);

        enterType = (EnterType) getIntent().getSerializableExtra(ENTER_TYPE_KEY);
        if (enterType == null) {
            finish();
        }
        initRecyclerView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_add_friend_new;
    }

}
