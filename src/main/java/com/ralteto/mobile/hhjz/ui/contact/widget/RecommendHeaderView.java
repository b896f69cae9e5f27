package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.contact.adapter.CHRecommendHeaderAdapter;
import com.ralteto.mobile.hhjz.ui.contact.bean.CHRWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.ICHRecommend;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendPerson;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecommendTheater;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Header with the new-contact entry, the unread badge and the recommendation list.
 * setupRecommendData fills the visible list with at most one person at the head and one theater at
 * the tail. The rest wait in the queues and refill freed slots.
 */
public class RecommendHeaderView extends LinearLayout {

    private static final String TAG = RecommendHeaderView.class.getSimpleName();

    /**
     * Matches the two slots: one person and one theater.
     */
    private static final int INITIAL_CAPACITY = 2;
    private RelativeLayout newContactLayout;
    private LinearLayout recommendLayout;
    private LinearLayout unreadLayout;
    private TextView unreadCount;
    private LinkedList<RecommendPerson> personQueue;
    private LinkedList<RecommendTheater> theaterQueue;
    private CHRecommendHeaderAdapter adapter;
    private List<ICHRecommend> recommendList;
    private boolean needRecommendContact = true;
    private boolean needRecommendTheater = true;
    private RecommendActionListener listener;

    public RecommendHeaderView(Context context) {
        this(context, null);
    }

    public RecommendHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // Hidden until setupRecommendData supplies data.
        setRecommendLayoutVisible(false);
    }

    private void onAgreeClick(ICHRecommend item) {
        StatisticsHelper.trackEvent(217);
        if (listener != null) {
            listener.onAgree(item);
        }
    }

    /**
     * Out-of-range positions are ignored. When needDelete is false, the freed slot is refilled
     * from the matching queue: persons at index 0, theaters at the end, so persons stay above
     * theaters. An empty queue or a cleared flag leaves the slot empty. When the list empties, the
     * section is hidden.
     */
    private void removeRecommendAt(int position, boolean needDelete) {
        if (position < 0 || position >= recommendList.size()) {
            return;
        }
        ICHRecommend item = recommendList.remove(position);
        if (item == null) {
            return;
        }
        // The removal is reported before any insert, so the adapter sees the changes in order.
        adapter.notifyItemRemoved(position);
        if (!needDelete) {
            //还要补位
            if (item instanceof RecommendPerson) {
                if (needRecommendContact) {
                    //加入新的推荐入对象--往头部加入
                    RecommendPerson recommendPerson = personQueue.poll();
                    if (recommendPerson != null) {
                        recommendList.add(0, recommendPerson);
                        adapter.notifyItemInserted(0);
                    }
                }
            } else {
                //RecommendTheater
                if (needRecommendTheater) {
                    //往体验馆推荐列表补位
                    RecommendTheater recommendTheater = theaterQueue.poll();
                    if (recommendTheater != null) {
                        recommendList.add(recommendTheater);
                        adapter.notifyItemInserted(recommendList.size() - 1);
                    }
                }
            }
        }
        if (recommendList.size() == 0) {
            setRecommendLayoutVisible(false);
        }
    }

    private void onRecommendDismiss(ICHRecommend item) {
        StatisticsHelper.trackEvent(218);
        if (listener != null) {
            listener.onDismiss(item);
        }
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.header_contact_list_recommend, this, true);
        newContactLayout = root.findViewById(R.id.rl_new_contact);

        RecyclerView recommend = root.findViewById(R.id.rv_recommend_list);
        recommend.setFocusable(false);
        recommend.setFocusableInTouchMode(false);

        unreadLayout = root.findViewById(R.id.ll_friend_quest_count);
        unreadCount = root.findViewById(R.id.tv_message_num);

        recommendLayout = root.findViewById(R.id.ll_recommend);

        personQueue = new LinkedList<>();
        theaterQueue = new LinkedList<>();
        // This class only mutates recommendList in place and notifies the adapter after each
        // change; reassigning it would cut it off from the adapter.
        recommendList = new ArrayList<>(INITIAL_CAPACITY);
        recommend.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        CommonDividerItemDecoration divider = new CommonDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.shape_line_contact_divider)));
        recommend.addItemDecoration(divider);
        adapter = new CHRecommendHeaderAdapter(recommendList);
        recommend.setAdapter(adapter);
        initListeners();
    }

    @SuppressLint("CheckResult")
    private void initListeners() {
        // Only the first tap in each 1000 ms window is handled, so a double tap opens the page
        // once.
        RxView.clicks(newContactLayout)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onNewContactClick);

        adapter.setOnItemChildClickListener(this::onChildClick);
    }

    private void onNewContactClick(Object o) throws Exception {
        StatisticsHelper.trackEvent(367);
        // onBadgeHidden fires only when the badge was actually visible.
        if (unreadLayout.getVisibility() == View.VISIBLE) {
            unreadLayout.setVisibility(View.INVISIBLE);
            if (listener != null) {
                listener.onBadgeHidden();
            }
        }
        if (listener != null) {
            listener.onNewContactOpen();
        }
    }

    private void onChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Drops clicks whose position is stale after a removal.
        if (position < 0 || position >= recommendList.size()) return;
        int id = view.getId();
        ICHRecommend item = recommendList.get(position);
        if (id == R.id.iv_close || id == R.id.right) {
            onRecommendDismiss(item);
        } else if (id == R.id.tv_agree) {
            onAgreeClick(item);
        }
    }

    private void setRecommendLayoutVisible(boolean visible) {
        if (visible) {
            recommendLayout.setVisibility(VISIBLE);
        } else {
            recommendLayout.setVisibility(GONE);
        }
    }

    public boolean isRecommendVisible() {
        if (recommendLayout == null) return false;
        return getVisibility() == View.VISIBLE && recommendLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns a new list: visible items first, then queued persons, then queued theaters. Changing
     * it leaves this view's state alone.
     */
    public ArrayList<ICHRecommend> getRecommendData() {
        ArrayList<ICHRecommend> mergeData = new ArrayList<>();
        mergeData.addAll(recommendList);
        mergeData.addAll(personQueue);
        mergeData.addAll(theaterQueue);
        return mergeData;
    }

    /**
     * Searches the visible list first and then the person queue; only the first match is removed.
     * If contacts are no longer wanted, a person left at the head is then dropped without refill
     * and the badge is hidden.
     */
    public void removePersonByStar(int ssid, boolean needDelete) {
        boolean isRemove = false;
        for (ICHRecommend ichRecommend : recommendList) {
            if (ichRecommend instanceof RecommendPerson) {
                if (((RecommendPerson) ichRecommend).getDefaultStar().getValue() == ssid) {
                    isRemove = true;
                    removeRecommend(ichRecommend, needDelete);
                    // Stop right away: removeRecommend changed the list being iterated, and
                    // continuing would throw ConcurrentModificationException.
                    break;
                }
            }
        }

        if (!isRemove) {
            for (RecommendPerson recommendPerson : personQueue) {
                if (recommendPerson.getDefaultStar().getValue() == ssid) {
                    personQueue.remove(recommendPerson);
                    // Same reason: the queue was modified during the loop.
                    break;
                }
            }
        }
        if (!needDelete && recommendList.size() > 0) {
            ICHRecommend ichRecommend = recommendList.get(0);
            // Only the head is checked because persons are always placed at index 0.
            if (!needRecommendContact && ichRecommend instanceof RecommendPerson) {
                recommendList.remove(ichRecommend);
                adapter.notifyDataSetChanged();
                if (unreadLayout.getVisibility() == View.VISIBLE) {
                    unreadLayout.setVisibility(View.INVISIBLE);
                }
                if (recommendList.size() == 0) {
                    setRecommendLayoutVisible(false);
                }
            }
        }
    }

    public void removeRecommend(ICHRecommend recommend, boolean needDelete) {
        int index = recommendList.indexOf(recommend);
        if (index >= 0) {
            removeRecommendAt(index, needDelete);
        }
    }

    public void removeTheater(String theaterId, boolean needDelete) {
        boolean isRemove = false;
        for (ICHRecommend ichRecommend : recommendList) {
            if (ichRecommend instanceof RecommendTheater) {
                // theaterId must not be null; equals is called on it.
                if (theaterId.equals(((RecommendTheater) ichRecommend).getTheater_id())) {
                    isRemove = true;
                    removeRecommend(ichRecommend, needDelete);
                    break;
                }
            }
        }

        if (!isRemove) {
            for (RecommendTheater recommendTheater : theaterQueue) {
                if (theaterId.equals(recommendTheater.getTheater_id())) {
                    theaterQueue.remove(recommendTheater);
                    break;
                }
            }
        }
        if (!needDelete && recommendList.size() > 0) {
            // Only the tail is checked because theaters are always appended at the end.
            ICHRecommend ichRecommend = this.recommendList.get(this.recommendList.size() - 1);
            if (!needRecommendTheater && ichRecommend instanceof RecommendTheater) {
                recommendList.remove(ichRecommend);
                adapter.notifyDataSetChanged();
                if (recommendList.size() == 0) {
                    setRecommendLayoutVisible(false);
                }
            }
        }
    }

    public void hideUnreadBadge() {
        unreadLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Counts persons in the visible list and both queues, e.g. 0 hides the badge, 42 shows "42",
     * and 120 shows the tv_more_99 text. INVISIBLE keeps the badge's space in the layout.
     */
    public void updateUnreadCount() {
        if (!needRecommendContact) {
            unreadLayout.setVisibility(View.INVISIBLE);
        } else {
            ArrayList<ICHRecommend> data = getRecommendData();
            int unreadPersons = 0;
            for (int i = 0; i < data.size(); i++) {
                ICHRecommend recommend = data.get(i);
                if (recommend instanceof RecommendPerson) {
                    unreadPersons++;
                }
            }
            if (unreadPersons == 0) {
                unreadLayout.setVisibility(View.INVISIBLE);
            } else if (unreadPersons > 99) {
                unreadLayout.setVisibility(View.VISIBLE);
                unreadCount.setText(getContext().getString(R.string.tv_more_99));
            } else {
                unreadLayout.setVisibility(View.VISIBLE);
                unreadCount.setText(String.valueOf(unreadPersons));
            }
        }
    }

    /**
     * Affects only later refills and badge updates; the current list is unchanged.
     */
    public void setNeedRecommendContact(boolean needRecommendContact) {
        this.needRecommendContact = needRecommendContact;
    }

    public void setNeedRecommendTheater(boolean needRecommendTheater) {
        this.needRecommendTheater = needRecommendTheater;
    }

    public void setupHeaderBgColor(boolean isEasterEgg) {
    }

    public void setRequestActionListener(@NotNull RecommendActionListener listener) {
        this.listener = listener;
    }

    public void setupRecommendData(CHRWrapper recommendWrapper) {
        // A null wrapper hides the section but leaves the old list and queues in place.
        if (recommendWrapper == null) {
            //未提供推荐数据，隐藏recommend界面
            setRecommendLayoutVisible(false);
            return;
        }
        personQueue.clear();
        theaterQueue.clear();
        recommendList.clear();
        List<RecommendPerson> personList = recommendWrapper.getPerson();
        List<RecommendTheater> theaterList = recommendWrapper.getTheater();
        if (personList == null) {
            personList = new ArrayList<>();
        }
        personQueue.addAll(personList);
        if (theaterList == null) {
            theaterList = new ArrayList<>();
        }
        theaterQueue.addAll(theaterList);
        if (personQueue.size() == 0 && theaterQueue.size() == 0) {
            //推荐列表没有数据，不执行更新操作
            setRecommendLayoutVisible(false);
            return;
        }
        setRecommendLayoutVisible(true);
        if (personQueue.size() > 0) {
            // Seeds the visible list with one person, then one theater.
            recommendList.add(personQueue.poll());
        }
        if (theaterQueue.size() > 0) {
            recommendList.add(theaterQueue.poll());
        }
        // Seeded items are still counted, because the count covers the visible list too.
        updateUnreadCount();
    }

    public interface RecommendActionListener {
        void onNewContactOpen();

        void onBadgeHidden();

        void onAgree(ICHRecommend recommend);

        void onDismiss(ICHRecommend recommend);
    }
}
