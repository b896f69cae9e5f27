/*
 * Shows one contact's vote list as three tabs (all, picture, voice). Each tab has a child
 * fragment, and the SparseArray holds them keyed by the radio-button ids. initView reads the
 * contact from the arguments. If there is none, it shows the empty layout and stops there. If
 * there is one, it builds the children, adds the child for the current tab and then attaches the
 * tab listener, which hides the previous child and shows or adds the chosen one. Between initView
 * and onDestroyView the fragment is registered on EventBus, and it turns link, photo, text-link
 * and video events into controller calls or new screens.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.PlayVideoActivity
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter
import com.ralteto.mobile.hhjz.ui.contact.event.ContactChatEvent
import com.ralteto.mobile.hhjz.ui.contact.event.OpenLinkEvent
import com.ralteto.mobile.hhjz.ui.contact.event.OpenPhotoViewEvent
import com.ralteto.mobile.hhjz.ui.contact.event.OpenTextLinkEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PlayVideoEvent
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager
import com.ralteto.mobile.hhjz.ui.record.controller.PhotoViewController
import com.ralteto.mobile.hhjz.ui.record.controller.ReplyItemController
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class VoteListFragment : BaseFragment() {


    companion object {
        private val TAG = VoteListFragment::class.java.simpleName
        const val EXTRA_CONTACT = "extra_contact"
        /**
         * Stores the contact as a Serializable under EXTRA_CONTACT, which parseIntentParams reads
         * back when the view is created.
         */
        fun newInstance(contactCur: UStar): VoteListFragment {
            val args = Bundle()
            args.putSerializable(EXTRA_CONTACT, contactCur)
            val fragment = VoteListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var tabView: RadioGroup
    private lateinit var containerView: FrameLayout
    private lateinit var voteEmptyView: View

    private val fragments = SparseArray<BaseFragment>()
    private lateinit var contactCur: UStar
    /**
     * Starts at the all tab, so that child is the one first shown. After that it always names the
     * child that is visible, which switchChildFragment hides before showing another.
     */
    private var tabViewLastCheckedId = R.id.allMenuView
    /**
     * These are created on first use with the fragment's context, and onDestroyView stops or
     * dismisses them.
     */
    private val controllerManager by lazy {
        ControllerManager(context)
    }

    private val imageController by lazy {
        PhotoViewController(context)
    }
    private val linkController by lazy {
        ReplyItemController(context)
    }

    private fun hideEmptyView() {
        voteEmptyView.visibility = View.GONE
        containerView.visibility = View.VISIBLE
    }

    private fun initListener() {
        tabView.setOnCheckedChangeListener { _, id ->
            if (id == tabViewLastCheckedId) {
                LogUtils.logWarn(TAG, "vote tabView rechecked,id:$id")
                return@setOnCheckedChangeListener
            }
            // Only the picture and voice tabs send a statistics event; the all tab switches
            // without tracking.
            when (id) {
                R.id.pictureMenuView -> {
                    StatisticsHelper.trackEvent(232)
                }
                R.id.voiceMenuView -> {
                    StatisticsHelper.trackEvent(233)
                }
            }
            switchChildFragment(id)
        }
    }


    /**
     * Returns false when the arguments are null or the stored value is not a UStar, and in that
     * case contactCur stays uninitialized.
     */
    private fun parseIntentParams(): Boolean {
        val s = arguments?.getSerializable(EXTRA_CONTACT)
        val contact = s as? UStar
        if (contact != null) {
            contactCur = contact
            return true
        }
        return false
    }

    private fun showEmptyView() {
        voteEmptyView.visibility = View.VISIBLE
        containerView.visibility = View.GONE
    }

    // Hides the current tab's fragment and shows (adding it first if needed) the one for the checked tab
    private fun switchChildFragment(r: Int) {
        // The lookup expects r to be one of the three ids that initView put in the array.
        val fragment = fragments.get(r)
        // A child is added the first time its tab is chosen; later visits only show it again, so
        // it keeps its state.
        if (!fragment.isAdded) {
            childFragmentManager
                    .beginTransaction()
                    .hide(fragments.get(tabViewLastCheckedId))
                    .add(R.id.containerView, fragment)
                    .commitAllowingStateLoss()
        } else {
            childFragmentManager
                    .beginTransaction()
                    .hide(fragments.get(tabViewLastCheckedId))
                    .show(fragment)
                    .commitAllowingStateLoss()
        }
        // Recorded after the commit, so the next switch hides this child.
        tabViewLastCheckedId = r
    }


    override fun getResId(): Int = R.layout.fragment_vote_list

    override fun mainLogic() {
    }

    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)
        tabView = view.findViewById(R.id.tabView)
        containerView = view.findViewById(R.id.containerView)
        voteEmptyView = view.findViewById(R.id.voteEmptyLayout)
        // Fake bold is set on the paint of each of the three tab labels.
        view.findViewById<TextView>(R.id.allMenuView).paint.isFakeBoldText = true
        view.findViewById<TextView>(R.id.pictureMenuView).paint.isFakeBoldText = true
        view.findViewById<TextView>(R.id.voiceMenuView).paint.isFakeBoldText = true
        if (!parseIntentParams()) {
            showEmptyView()
            return
        }
        hideEmptyView()
        // Cleared before refilling, so a repeated initView replaces the old instances instead of
        // keeping them alongside new ones.
        fragments.clear()
        fragments.put(R.id.allMenuView, VoteListAllFragment.newInstance(contactCur))
        fragments.put(R.id.pictureMenuView, VoteListPictureFragment.newInstance(contactCur))
        fragments.put(R.id.voiceMenuView, VoteListVoiceFragment.newInstance(contactCur))
        val transaction = childFragmentManager.beginTransaction()
        // Removes any children the manager already holds, such as ones it restored, so the
        // container ends up with only the new child for the current tab.
        childFragmentManager.fragments.forEach { transaction.remove(it) }
        transaction
                .add(R.id.containerView, fragments.get(tabViewLastCheckedId))
                .commitAllowingStateLoss()
        // The listener is attached only after a contact was found, so tab changes can rely on the
        // array being filled.
        initListener()
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        imageController.dismiss()
        controllerManager.stopAll()
        super.onDestroyView()
    }


    /**
     * Each handler runs on the main thread because it touches views, dialogs or starts activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openLink(event: OpenLinkEvent) {
        val chatLog = event.chatLog
        // Only chat logs that report themselves as links are opened; other events are ignored.
        if (chatLog.isLink()) {
            linkController.openItem(chatLog)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openPhotoDialog(event: OpenPhotoViewEvent) {
        imageController.showItem(PhotoViewDialog.PhotoItem2(event.imgUrl, false, false, false, event.chatLog), false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openTextLink(event: OpenTextLinkEvent) {
        val link = event.textLink
        val bundle = Bundle()
        bundle.putString(BrowserActivity.URL_KEY, link.link_target)
        // The current contact's id, autokid and star_name go to the page along with the link
        // target, and link_action chooses which page the router opens.
        bundle.putInt(BrowserActivity.STAR_ID_KEY, contactCur.id)
        bundle.putString(BrowserActivity.AUTO_KID_KEY, contactCur.autokid)
        bundle.putString(BrowserActivity.STAR_NAME_KEY, contactCur.star_name)
        NativePageRouter.openPage(context, link.link_action, bundle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playVideo(event: PlayVideoEvent) {
        // A ContactChatEvent is posted before the player activity is launched.
        EventBusHelper.postEvent(ContactChatEvent())
        val chatLog = event.chatLog
        val intent = Intent(context, PlayVideoActivity::class.java)
        // The chat log is sent as a Serializable extra, and the like button is turned off for this
        // player.
        intent.putExtra("chatlog_video", chatLog as Serializable)
        intent.putExtra("is_show_like_btn", false)
        startActivity(intent)
    }

}
