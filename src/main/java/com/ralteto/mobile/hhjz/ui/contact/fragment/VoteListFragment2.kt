/*
 * Shows a contact's vote lists as three swipeable tabs and sends item actions raised elsewhere to
 * the right viewer. The contact arrives in the fragment arguments set by newInstance. setupViews
 * registers on the event bus, reads the contact, and then either shows the empty view or builds
 * the tab strip and pager. Subscriber methods open links, photos, in-app pages and videos on the
 * main thread, and onDestroyView unregisters and shuts the viewers down.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.PlayVideoActivity
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter
import com.ralteto.mobile.hhjz.ui.contact.adapter.CCHPagerAdapter
import com.ralteto.mobile.hhjz.ui.contact.event.ContactChatEvent
import com.ralteto.mobile.hhjz.ui.contact.event.OpenLinkEvent
import com.ralteto.mobile.hhjz.ui.contact.event.OpenPhotoViewEvent
import com.ralteto.mobile.hhjz.ui.contact.event.OpenTextLinkEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PlayVideoEvent
import com.ralteto.mobile.hhjz.ui.contact.widget.TitleNavigatorAdapter
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager
import com.ralteto.mobile.hhjz.ui.record.controller.PhotoViewController
import com.ralteto.mobile.hhjz.ui.record.controller.ReplyItemController
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoteListFragment2 : BaseFragment() {
    private val pageTitles = ArrayList<String>()
    private val fragments = ArrayList<BaseFragment>()
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var viewPager: ViewPager
    private lateinit var emptyView: View
    /**
     * Each controller is built on first use, so the context is read at that moment, not at
     * construction; these getters expect the fragment to be attached.
     */
    private val controllerManagerLazy = lazy { ControllerManager(context) }

    private val controllerManager
        get() = controllerManagerLazy.value

    private val imageControllerLazy = lazy { PhotoViewController(context) }
    private val imageController
        get() = imageControllerLazy.value

    private val linkControllerLazy = lazy { ReplyItemController(context) }

    private val linkController
        get() = linkControllerLazy.value

    companion object{
        const val EXTRA_CONTACT = "extra_contact"

        /**
         * Stores the contact as a Serializable under EXTRA_CONTACT; a fragment created without it
         * shows only the empty view.
         */
        fun newInstance(contactCur: UStar): VoteListFragment2{
            val fragment = VoteListFragment2()
            val args = Bundle()
            args.putSerializable(EXTRA_CONTACT, contactCur)
            fragment.arguments = args
            return fragment
        }
    }

    private fun showViewPager(){
        emptyView.visibility = View.GONE
        viewPager.visibility = View.VISIBLE
    }

    private lateinit var contactCur: UStar

    /**
     * Titles and fragments are added in the same order, so tab indexes 0, 1 and 2 map to the all,
     * picture and voice lists; clearing both first keeps a repeat call from appending duplicates.
     */
    private fun initViewPage(){
        pageTitles.clear()
        pageTitles.add("全部")
        pageTitles.add("心动图片")
        pageTitles.add("心动声音")
        // Reached only from setupViews, while the view exists, so the context is expected to be
        // non-null.
        val navigator = CommonNavigator(context!!)
        navigator.scrollPivotX = 0.65f
        navigator.isAdjustMode = true
        val tileAdapter = TitleNavigatorAdapter(pageTitles, object : TitleNavigatorAdapter.TitleSelectListener {
                override fun onTitleSelected(position: Int) {
                    onTabSelected(position)
                }

            })
        navigator.adapter = tileAdapter
        magicIndicator.navigator = navigator
        fragments.clear()
        fragments.add(VoteListAllFragment.newInstance(contactCur))
        fragments.add(VoteListPictureFragment.newInstance(contactCur))
        fragments.add(VoteListVoiceFragment.newInstance(contactCur))
        val adapter =   CCHPagerAdapter(childFragmentManager,fragments)
        viewPager.setAdapter(adapter)
        // With three pages, a limit of 2 keeps every page alive whichever tab is current.
        viewPager.setOffscreenPageLimit(2)
        // Binding makes swipes move the indicator, while title taps go through onTabSelected to
        // move the pager.
        ViewPagerHelper.bind(magicIndicator,viewPager)


    }
    private fun onTabSelected(position:Int){
        // Selecting index 0 changes the page but records no statistics event.
        viewPager.currentItem = position
        // statistics event ids for the picture and voice tabs
        when(position){
            1 -> StatisticsHelper.trackEvent(232)
            2 -> StatisticsHelper.trackEvent(233)
        }
    }

    override fun getLayoutId3(): Int {
        return R.layout.fragment_vote_list_2
    }

    private fun parseIntentParams():Boolean{
        // Returns false when the argument is missing or is not a UStar, and contactCur then stays
        // uninitialized.
        val data = arguments?.getSerializable(EXTRA_CONTACT)
        if(data != null && data is UStar){
            contactCur = data
            return true
        }
        return false
    }

    override fun setupViews(view: View) {
        // Registration happens before the argument check, so the subscribers stay live even when
        // the empty view is shown.
        EventBusHelper.registerIfNotRegistered(this)
        magicIndicator = view.requireViewById(R.id.mi_indicator)
        viewPager = view.requireViewById(R.id.vp_page)
        emptyView = view.requireViewById(R.id.empty_view)
        // The views must be looked up before either show method runs, since both toggle emptyView
        // and viewPager.
        if(!parseIntentParams()){
            showEmptyView()
            return
        }
        showViewPager()
        initViewPage()
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        // Reading these getters creates the controllers if no event has used them yet, and then
        // dismisses and stops them before the view goes away.
        imageController.dismiss()
        controllerManager.stopAll()
        super.onDestroyView()
    }

    private fun showEmptyView(){
        emptyView.visibility = View.VISIBLE
        viewPager.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openLink(event: OpenLinkEvent){
        val item = event.chatLog
        // Events whose chat log is not a link are ignored.
        if(item.isLink()){
            linkController.openItem(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openPhotoDialog(event: OpenPhotoViewEvent){
        // Builds the photo item from the event's image URL and chat log, with all three flags
        // false.
        imageController.showItem(PhotoViewDialog.PhotoItem2(event.imgUrl, false, false, false, event.chatLog), false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openTextLink(event: OpenTextLinkEvent){
        // Drops the event when the arguments failed to parse, because the subscriber is registered
        // either way.
        if(!::contactCur.isInitialized) return
        val link = event.textLink
        val bundle = Bundle()
        bundle.putString(BrowserActivity.URL_KEY, link.link_target)
        bundle.putInt(BrowserActivity.STAR_ID_KEY, contactCur.id)
        bundle.putString(BrowserActivity.AUTO_KID_KEY, contactCur.autokid)
        bundle.putString(BrowserActivity.STAR_NAME_KEY, contactCur.star_name)
        // The link's action chooses the page, and the bundle carries the target URL along with the
        // contact's id, autokid and name.
        NativePageRouter.openPage(context, link.link_action, bundle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playVideo(event: PlayVideoEvent){
        // Posts a ContactChatEvent before launching the player, which opens with its like button
        // hidden.
        EventBusHelper.postEvent(ContactChatEvent())
        val data = event.chatLog
        val intent = Intent(context, PlayVideoActivity::class.java)
        intent.putExtra("chatlog_video", data)
        intent.putExtra("is_show_like_btn", false)
        startActivity(intent)
    }

}
