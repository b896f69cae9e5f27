/*
 * Shows the user's chat sessions in one list on the first tab, plus one extra tab per contact
 * group; each group tab swaps a ContactSubFragment into a container. The presenter loads sessions
 * and reports back through the ContactListView callbacks. These rewrite the sessions list, refresh
 * the adapter and push a copy into the activity-wide ContactViewModel. Group tabs come from
 * ContactListViewModel and from ContactGroupWindow edits; both paths change groups and then
 * rebuild titles. Title 0 is always the all-chats tab, so tab i above zero maps to groups[i - 1].
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ShowSpecifiedFragmentEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactChatActivity
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactListAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.CHRWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGame
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatSession
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.ICHRecommend
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.contract.ContactListContract
import com.ralteto.mobile.hhjz.ui.contact.dialog.ContactGroupWindow
import com.ralteto.mobile.hhjz.ui.contact.presenter.ContactListPresenter
import com.ralteto.mobile.hhjz.ui.contact.presenter.ContactListViewModel
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatTypeChecker
import com.ralteto.mobile.hhjz.ui.contact.vm.ContactViewModel
import com.ralteto.mobile.hhjz.ui.contact.widget.AddFriendTypePopup
import com.ralteto.mobile.hhjz.ui.contact.widget.TitleNavigatorAdapter
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity
import com.ralteto.mobile.hhjz.ui.live.bean.LivingTheaterWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.activity.RecordMainActivity
import com.ralteto.mobile.hhjz.ui.role.activity.AddFriendActivity
import com.ralteto.mobile.hhjz.ui.role.activity.TheaterRecommendActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.theater.activity.CreateTheaterActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The first home tab: the user's chats (stars, theater groups, the record group, mini games, friends) in one
 * list, and a tab for each contact group the user made (ContactSubFragment). A tap opens the chat; the swipe
 * menu pins or deletes it. The add view opens the add menu (AddFriendTypePopup).
 */
class ContactListFragment : MvpBaseFragment<ContactListContract.IPresenter>(), ContactListContract.ContactListView {
    /**
     * Mutated in place and then announced with notifyDataSetChanged; positions from the adapter's
     * click callback index into this list.
     */
    private val sessions = mutableListOf<IChatSession>()
    private val adapter = ContactListAdapter(sessions)
    /**
     * Contact groups in tab order, one behind each title after the first.
     */
    private val groups = mutableListOf<ContactGroupWrapper.ContactGroup>()
    private val titles = mutableListOf<String>()
    /**
     * Scoped to the activity, so other fragments of the same activity get this instance and see
     * the sessions pushed here.
     */
    private lateinit var contactViewModel: ContactViewModel
    /**
     * Scoped to this fragment; it supplies the contact groups.
     */
    private lateinit var listViewModel: ContactListViewModel
    private lateinit var navigator: CommonNavigator
    private lateinit var listView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var groupContainer: View

    override fun getResId() = R.layout.fragment_contact_list

    override fun getPresenterImpl(): ContactListContract.IPresenter = ContactListPresenter()

    override fun getViewImpl(): MvpView<*> = this

    override fun initView(rootView: View) {
        contactViewModel = ViewModelProvider(requireActivity())[ContactViewModel::class.java]
        listViewModel = ViewModelProvider(this)[ContactListViewModel::class.java]
        listView = rootView.requireViewById(R.id.rv_contact)
        emptyView = rootView.requireViewById(R.id.tv_empty)
        groupContainer = rootView.requireViewById(R.id.fl_group_container)
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position -> onSessionClicked(view, position) }
        navigator = CommonNavigator(requireContext())
        navigator.adapter = TitleNavigatorAdapter(titles) { index -> selectTab(index) }
        rootView.requireViewById<MagicIndicator>(R.id.magic_indicator).navigator = navigator
        rootView.requireViewById<View>(R.id.tv_group_edit).setOnClickListener {
            // The add callback wraps the single new group in a list for forwardAddTabIndicator;
            // the edit and delete callbacks pass one group through.
            ContactGroupWindow(this, groups, { forwardAddTabIndicator(mutableListOf(it)) }, { updateTabIndicatorOf(it) },
                { forwardDeleteTabIndicator(it) }).showAsDropDown(it)
        }
        rootView.requireViewById<View>(R.id.tv_contact_add).setOnClickListener { showAddMenu(it) }
        // The navigator is assigned above before this call, since refreshTitles notifies it and
        // reading an unassigned lateinit property throws.
        refreshTitles()
    }

    private fun showAddMenu(anchor: View) {
        val popup = AddFriendTypePopup(requireActivity())
        popup.setListener(object : AddFriendTypePopup.AddFriendTypeListener {
            override fun onAddFriend() = startActivity(Intent(activity, AddFriendActivity::class.java)
                .putExtra(AddFriendActivity.ENTER_TYPE, EnterType(EnterType.PAGE_FROM_CONTACT)))

            override fun onCreateTheater() = CreateTheaterActivity.routeActivity(requireActivity())

            // the theaters to join, as the square's theater entry lists them
            override fun onJoinTheater() = TheaterRecommendActivity.startActivity(requireContext(), 2,
                EnterType(EnterType.PAGE_FROM_TEARTER_SEARCH), "const::friend")

            // the home's accompany (cafe) tab
            override fun onJoinAccompany() = EventBusHelper.postEvent(ShowSpecifiedFragmentEvent(HomeActivity.PAGE_CAFE_GUEST))
        })
        // Anchored to the top end of the window and shifted down by the add view's bottom
        // coordinate within its parent.
        popup.showAtLocation(anchor, Gravity.TOP or Gravity.END, 0, anchor.bottom)
    }

    override fun mainLogic() {
        // Each delivered wrapper replaces the whole group list before the titles are rebuilt; the
        // fetch just below feeds this observer.
        listViewModel.contactGroupData.observe(this) { wrapper ->
            groups.clear()
            groups.addAll(wrapper.list)
            refreshTitles()
        }
        listViewModel.getContactGroupList()
        // The answer arrives in showUnreadCount, which triggers a full session reload.
        presenter.loadUnreadCount()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The session list reloads each time the fragment becomes visible; the safe call skips
        // this while no presenter is set.
        presenter?.updateSessionList(true, true, null)
    }

    private fun refreshTitles() {
        titles.clear()
        titles.add(getString(R.string.contact_all))
        // A group with an empty title shows its groupName instead; for example, title "" with
        // groupName "Work" gives the tab "Work".
        groups.forEach { titles.add(it.title.ifEmpty { it.groupName }) }
        navigator.notifyDataSetChanged()
    }

    private fun selectTab(index: Int) {
        navigator.onPageSelected(index)
        // Tab 0 shows the session list and hides the group container, and any other tab does the
        // reverse.
        listView.visibility = if (index == 0) View.VISIBLE else View.GONE
        groupContainer.visibility = if (index == 0) View.GONE else View.VISIBLE
        // The empty hint only applies to the all-chats tab.
        emptyView.visibility = if (index == 0 && sessions.isEmpty()) View.VISIBLE else View.GONE
        if (index > 0) {
            // Tab i maps to groups[i - 1] because title 0 is the all-chats tab; an index past the
            // end of groups throws.
            val group = groups[index - 1]
            // A fresh ContactSubFragment replaces the container on every selection;
            // commitAllowingStateLoss lets the swap run even after the state was saved.
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_group_container, ContactSubFragment.newInstance(group.groupId, group.type))
                .commitAllowingStateLoss()
        }
    }

    fun forwardAddTabIndicator(added: MutableList<ContactGroupWrapper.ContactGroup>) {
        // No check is made on groupId, so adding a group that is already present gives it a second
        // tab.
        groups.addAll(added)
        refreshTitles()
    }

    fun forwardDeleteTabIndicator(deleted: ContactGroupWrapper.ContactGroup) {
        // Matching is by groupId, so every entry with that id is removed.
        groups.removeAll { it.groupId == deleted.groupId }
        refreshTitles()
        // Returns to tab 0, since the tab that was open may now point at another group or past the
        // end.
        selectTab(0)
    }

    fun updateTabIndicatorOf(edited: ContactGroupWrapper.ContactGroup) {
        val index = groups.indexOfFirst { it.groupId == edited.groupId }
        // A group whose id is not found is ignored.
        if (index >= 0) {
            groups[index] = edited
            refreshTitles()
        }
    }

    private fun onSessionClicked(view: View, position: Int) {
        // getOrNull returns early when the position no longer exists in sessions.
        val item = sessions.getOrNull(position) ?: return
        // Only the row body, the pin button and the delete button react; other child views are
        // ignored.
        when (view.id) {
            R.id.content -> openSession(item)
            R.id.tv_top -> presenter.pinChatSession(item, position)
            R.id.tv_del -> deleteSession(item, position)
        }
    }

    private fun openSession(item: IChatSession) {
        when (item) {
            is ChatSession -> when {
                ChatTypeChecker.isStarType(item.chatType) -> {
                    // The star is looked up for the current user, and if none is found nothing
                    // opens.
                    val star = HelperRegistry.getUStarRepository().findFriendStar(item.id, CurrentUser.getUserId()) ?: return
                    val intent = Intent(activity, ContactChatActivity::class.java)
                    intent.putExtra(ContactChatActivity.EXTRA_CHAT_CONTACT, star)
                    startActivity(intent)
                }
                ChatTypeChecker.isTheaterType(item.chatType) ->
                    TheaterGroupChatActivity.routeActivityWithTheaterId(requireActivity(), item.id, true)
                // Any other chat type of a ChatSession opens nothing, and so does any IChatSession
                // that is neither kind.
                ChatTypeChecker.isRecordType(item.chatType) -> RecordMainActivity.start(activity, false)
            }
            is ChatMiniGame -> IntentHelper.handleScheme(activity, item.link)
        }
    }

    private fun deleteSession(item: IChatSession, position: Int) {
        // A mini-game row skips the confirm dialog and goes straight to presenter.playMiniGame
        // with its position.
        if (item is ChatMiniGame) {
            presenter.playMiniGame(item, position)
            return
        }
        // Any other IChatSession kind is ignored.
        if (item !is ChatSession) return
        val dialog = TipDialog()
        dialog.setTitle("提示")
        // Star chats get a message that names their sessionTitle; every other chat type gets one
        // fixed message.
        dialog.setMessage(if (ChatTypeChecker.isStarType(item.chatType)) "你确定要删除" + item.sessionTitle + "吗？" else "确定退出群聊吗？")
        dialog.setPositiveText("确定", true)
        dialog.setNegativeText("取消", true)
        dialog.setConfirmListener {
            // On confirm, the action depends on the chat type: a star, a theater, or, for anything
            // else, a reload of contact page 0.
            when {
                ChatTypeChecker.isStarType(item.chatType) ->
                    HelperRegistry.getUStarRepository().findFriendStar(item.id, CurrentUser.getUserId())?.let { star ->
                        val unfriended = star.clone()
                        // The changes are made on the object returned by star.clone(), which then
                        // goes to toggleStarFollow together with the row position.
                        unfriended.is_friend = 0
                        unfriended.on_line = 0
                        unfriended.is_top = 2
                        presenter.toggleStarFollow(unfriended, position)
                    }
                // A theater stored for the current user goes to joinTheater with the position; if
                // none is found, nothing happens.
                ChatTypeChecker.isTheaterType(item.chatType) ->
                    HelperRegistry.getTheaterStore().findTheater(item.id, CurrentUser.getUserId())?.let { presenter.joinTheater(it, position) }
                else -> presenter.loadContactPage(0)
            }
        }
        dialog.show(childFragmentManager, "delete_session")
    }

    private fun removeSession(position: Int) {
        // Out-of-range positions are ignored, so a stale index from a presenter callback does not
        // throw.
        if (position in sessions.indices) {
            sessions.removeAt(position)
            adapter.notifyDataSetChanged()
            // A new ArrayList goes to the shared view model, so later in-place edits to sessions
            // do not change the list it was given.
            contactViewModel.setSessions(ArrayList(sessions))
        }
    }

    override fun showSessionList(sessions: List<IChatSession>, loadMore: Boolean) {
        this.sessions.clear()
        this.sessions.addAll(sessions)
        adapter.notifyDataSetChanged()
        // The empty hint shows only when the list tab is visible and the new list is empty.
        emptyView.visibility = if (listView.visibility == View.VISIBLE && sessions.isEmpty()) View.VISIBLE else View.GONE
        contactViewModel.setSessions(ArrayList(sessions))
    }

    override fun showEmptyState(isShowEmpty: Boolean) {
        // Clears the list by passing an empty list to showSessionList.
        showSessionList(emptyList(), isShowEmpty)
    }

    override fun showErrorMessage(message: String) {
        ToastUtils.showToast(message)
    }

    override fun showSearchResult(key: String) {
        ToastUtils.showToast(key)
    }

    override fun showStarFollowResult(model: UStar, result: DataResult, needLoading: Int) {
        // The needLoading value is used as the index of the row to remove.
        removeSession(needLoading)
    }

    override fun showMiniGameResult(gameItem: ChatMiniGame, userId: Int) {
        // The userId value is used as the index of the row to remove.
        removeSession(userId)
    }

    override fun showGuardTheater(wrapper: TheaterGuardWrapper, theaterEntity: TheaterEntity, isLoadMore: Int) {
        // The isLoadMore value is used as the index of the row to remove.
        removeSession(isLoadMore)
    }

    override fun showFollowStatus(isTheaterKnight: Boolean, userId: Int) {
        // Sets the pin flag on the row at index userId, if that row exists, then hands a copy of
        // the list back to the presenter to rebuild.
        sessions.getOrNull(userId)?.setIsTop(isTheaterKnight)
        presenter.updateSessionList(false, false, ArrayList(sessions))
    }

    override fun showUnreadCount(count: Int) {
        // The count itself is not used; a full session reload runs, the same as when the fragment
        // becomes visible.
        presenter.updateSessionList(true, true, null)
    }

    /**
     * This callback and each one after it are required by the contract and do nothing on this
     * screen.
     */
    override fun showCHRList(wrapper: CHRWrapper) {}

    override fun showTheaterMark(theaterEntity: TheaterEntity, mark: String) {}

    override fun showRecommend(model: ICHRecommend) {}

    override fun hideRecommendPanel() {}

    override fun showTabBadge(count: Int) {}

    override fun finishRefresh() {}

    override fun showLoadingState(isWorking: Boolean) {}

    override fun onListRefreshed() {}

    override fun showLivingTheater(wrapper: LivingTheaterWrapper) {}

    /**
     * A named companion; newInstance takes no arguments and sets no fragment arguments.
     */
    companion object factory {
        fun newInstance() = ContactListFragment()
    }
}
