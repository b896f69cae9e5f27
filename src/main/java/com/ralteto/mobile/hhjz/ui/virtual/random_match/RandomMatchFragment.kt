/*
 * Shows a swipeable stack of user cards handed in through the fragment arguments and lets the user
 * pass on a card, open a profile or web page, or play a card's voice clip. newInstance stores the
 * cards, initView copies them into cardsList and hands that same list to the adapter and the swipe
 * callback, and currentPosition walks that list from its end as cards are passed. Button and item
 * clicks send requests to CafeViewModel, and mainLogic observes its results and those of
 * ConversationViewModel to start the next screen. Voice playback uses one lazily created
 * VoiceController, which is paused in onPause and stopped in onStop.
 */
package com.ralteto.mobile.hhjz.ui.virtual.random_match

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationSet
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import com.jakewharton.rxbinding2.view.RxView
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord
import com.ralteto.mobile.hhjz.ui.train.widget.cardrecyclerview.CardRecyclerView
import com.ralteto.mobile.hhjz.ui.train.widget.cardrecyclerview.RandomCardLayoutManager
import com.ralteto.mobile.hhjz.ui.virtual.bean.RandomMatchCard
import com.ralteto.mobile.hhjz.ui.virtual.bean.RandomMatchCards
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.SerializeUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.json.JSONException

class RandomMatchFragment : BaseFragment(), RandomMatchCardAdapter.ItemClickListener {

    private var voiceController: VoiceController? = null
    lateinit var cardRecyclerView: CardRecyclerView
    lateinit var randomMatchCardCallback: RandomMatchCardItemTouchHelperCallback<RandomMatchCard>
    lateinit var ivPass: AppCompatImageView
    lateinit var ivChat: AppCompatImageView
    lateinit var sdPass: ShadowLayout
    lateinit var sdChat: ShadowLayout
    lateinit var adapter: RandomMatchCardAdapter
    /**
     * Index into cardsList that starts at the last entry and moves toward 0 on each pass; with 5
     * cards it starts at 4.
     */
    private var currentPosition: Int = 0
    lateinit var cardFakeRandomMatchView: CardFakeRandomMatchView
    /**
     * Holds lookups made by getViewById; it is cleared in onDestroyView so views from a destroyed
     * hierarchy are not handed back.
     */
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Set on each pass and read when createIMGroupData emits, so the chat screen gets the nickname
     * of the card last passed.
     */
    private var nick = ""
    /**
     * The same list instance is given to the adapter and the swipe callback in initView, so its
     * size and indices are read by both click handlers.
     */
    var cardsList: ArrayList<RandomMatchCard>? = arrayListOf()

    /**
     * Starts out empty, with a shared interpolator, and is replayed on the overlay card by
     * playPreviousAnimation.
     */
    private val set: AnimationSet = AnimationSet(true)
    /**
     * Both view models are scoped to this fragment and created on first use.
     */
    private val cafeViewModel by lazy {
        ViewModelProvider(this).get(CafeViewModel::class.java)
    }
    private val conversationViewModel by lazy {
        ViewModelProvider(this).get(ConversationViewModel::class.java)
    }

    companion object {
        /**
         * The "CARDLIST" key must match the one read back in initView.
         */
        fun newInstance(randomMatchCards: RandomMatchCards): RandomMatchFragment {
            val fragment = RandomMatchFragment()
            val bundle = Bundle()
            bundle.putParcelable("CARDLIST", randomMatchCards)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Clears any running animation before rebinding, so the overlay restarts with the new card's
     * content.
     */
    private fun playPreviousAnimation(reviewRecord: ReviewRecord?, randomMatchCard: RandomMatchCard) {
        cardFakeRandomMatchView.clearAnimation()
        cardFakeRandomMatchView.bindCard(randomMatchCard)
        cardFakeRandomMatchView.startAnimation(set)
    }

    /**
     * Does nothing unless there is an image view and a non-empty url; the controller is created
     * once and then reused.
     */
    private fun startAudio(extra: Int, imageView: ImageView?, url: String?) {

        try {
            if (imageView != null && !url.isNullOrEmpty()) {
                if (voiceController == null) {
                    voiceController = VoiceController(activity)
                }
                // A new callback is registered on every call, so the animation follows the image
                // view that was tapped; error, finish, pause and stop each reset the icon to a
                // still frame.
                var c = resources.getDrawable(R.drawable.voice_anim_orange) as AnimationDrawable
                voiceController?.setCallback(object : VoiceController.VoiceCallback{
                    override fun onReady() {
                        startVoiceAnim(imageView, c)
                    }

                    override fun onError(msg: String) {
                        stopVoiceAnim(c, imageView)
                    }

                    override fun onProgress(currentPosition: Int, duration: Int) {

                    }

                    override fun onFinish() {
                        stopVoiceAnim(c, imageView)
                    }

                    override fun onPause() {
                        stopVoiceAnim(c, imageView)
                    }

                    override fun onStop() {
                        stopVoiceAnim(c, imageView)
                    }


                })
                // The voice id is widened to Long because playUrl takes it in that form.
                voiceController?.playUrl(extra.toLong(), url)
            }
        } catch (e: JSONException) {
            Log.e("voiceController", "voice $e ")
            e.printStackTrace()
        }
    }

    /**
     * Starts the drawable only if it is not already running, so repeated onReady calls do not
     * restart it.
     */
    private fun startVoiceAnim(imageView: ImageView?, mAnim: AnimationDrawable?) {
        imageView?.setImageDrawable(mAnim)
        if (mAnim != null && !mAnim.isRunning) {
            mAnim.start()
        }
    }

    private fun stopVoiceAnim(mAnim: AnimationDrawable?, imageView: ImageView?) {
        if (mAnim != null && mAnim.isRunning) {
            mAnim.stop()
        }
        imageView?.setImageResource(R.drawable.voice_orange_3)
    }

    override fun getResId(): Int {
        return R.layout.virtual_random_match
    }

    override fun initView(view: View) {
        arguments?.apply {
            val cards = getParcelable<RandomMatchCards>("CARDLIST")
            cards?.list?.apply { cardsList?.addAll(this.toCollection(ArrayList())) }
        }
        // With no cards this gives -1, because size is 0 and size minus 1 is -1; the elvis
        // fallback of 0 applies only when the list itself is null.
        currentPosition = cardsList?.size?.minus(1) ?: 0

        cardRecyclerView = view.findViewById(R.id.ry_content)

        ivPass = view.findViewById(R.id.iv_pass)
        ivChat = view.findViewById(R.id.iv_chat)
        sdPass = view.findViewById(R.id.sd_pass)
        sdChat = view.findViewById(R.id.sd_chat)
        cardFakeRandomMatchView = view.findViewById(R.id.animation_random_match)


        adapter = RandomMatchCardAdapter()
        adapter.listener = this
        cardRecyclerView.setAdapter(adapter)
        // The cardsList!! uses here rely on the property being initialised to a non-null list.
        adapter.setNewData(cardsList!!)
        if (cardsList!!.isNotEmpty()) {
            // Requests data for the last card in the list, matching currentPosition's starting
            // index.
            cafeViewModel.requestSignClerk(cardsList!!.last().userId)
        }

        randomMatchCardCallback = RandomMatchCardItemTouchHelperCallback(cardRecyclerView, adapter, cardsList!!)

        randomMatchCardCallback.setOnSwipeListener(object : SwipeListener {
            override fun onSwiped(position: Int, layoutPosition: Int) {
            }

            override fun onSwipe(position: Int, directionR: Int) {

            }

            override fun onClear() {
            }

        })


        val layoutManager = RandomCardLayoutManager()
        cardRecyclerView.setLayoutManager(layoutManager)
        cardRecyclerView.setFocusableInTouchMode(false);

        // The pass button is throttled to one click per 500 ms and handled on the main thread.
        disposables.add(RxView.clicks(sdPass).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Requests data for the card at index 1 before the current one is swiped away.
            if (cardsList!!.size > 1) {
                cafeViewModel.requestSignClerk(cardsList!![1].userId)
            }
            // Stops any clip still playing so audio does not keep going after its card leaves.
            val mediaPlayer = voiceController
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.stop()
                }
            }
            // With an empty list, the handler shows a toast and posts a reload event, and no swipe
            // happens.
            if (cardsList!!.size == 0) {
                ToastUtils.show("当前无店员了")
                EventBusHelper.postEvent(ReloadRandomCards())
                return@subscribe
            }

            // Wraps around at the front: with 3 cards and a position of 0, the position resets to
            // 2 and a reload is posted; the step below then lowers it to 1.
            if (currentPosition <= 0) {
                currentPosition = cardsList!!.size - 1
                EventBusHelper.postEvent(ReloadRandomCards())
            }

            StatisticsHelper.trackEvent(574)

            if (currentPosition > 0) currentPosition--
            val card = SerializeUtil.deepCopy(cardsList!![currentPosition])
            //保存昵称，IM创建会话时候用
            nick = cardsList!![currentPosition].nick

            // Removes the top card with a left swipe that lasts 200 ms, the same path a manual
            // swipe would take.
            randomMatchCardCallback.autoSwipe(ItemTouchHelper.LEFT, 200, null)
        })

        // The chat button is throttled the same way and asks for the profile data of the card that
        // is currently chosen.
        disposables.add(RxView.clicks(sdChat).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            StatisticsHelper.trackEvent(572)

            if (cardsList != null && cardsList!!.size == 0) {
                ToastUtils.show("当前无店员")
                return@subscribe
            }

            // Stops the handler when the position is past the end of the list.
            if (currentPosition >= cardsList!!.size) {
                ToastUtils.show("当前无店员")
                return@subscribe
            }

            // Counts from the other end of the list: with 5 cards and a position of 4, this reads
            // index 0.
            cafeViewModel.requestSnuid((cardsList!![cardsList!!.size - currentPosition - 1].userId).toString())
        })
    }

    override fun onPause() {
        voiceController?.pause()
        super.onPause()
    }

    override fun onStop() {
        voiceController?.stop()
        super.onStop()
    }

    /**
     * Both observers are tied to this fragment's lifecycle; a profile result opens the square
     * page, and a group result opens chat using the saved nick.
     */
    override fun mainLogic() {
        cafeViewModel.userSnuid.observe(this, { sunid ->
            SquareMainPageActivity.start(mActivity, sunid.userId.toInt(), sunid.snuid)
        })

        conversationViewModel.createIMGroupData.observe(this, { detail ->
            ConsumerIMActivity.start(mActivity, detail.groupId, nick)
        })
    }

    override fun orderH5OnClick(orderH5: String) {
        val intent = Intent(activity, BrowserActivity::class.java)
        intent.putExtra(BrowserActivity.URL_KEY, orderH5)
        startActivity(intent)
    }

    override fun homePageOnClick(userId: Int) {
        cafeViewModel.requestSnuid(userId.toString())
        StatisticsHelper.trackEvent(573)
    }

    /**
     * A tap while a clip is playing only stops it, so a second tap works as a stop button rather
     * than restarting playback.
     */
    override fun voiceOnClick(voiceId: Int, ivVoice: ImageView?, content: String?) {
        voiceController?.let {
            if (it.isPlaying) {
                it.stop()
                return
            }
        }
        startAudio(voiceId, ivVoice, content)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if there is one, otherwise looks it up in the current root and
     * caches any hit; if the view is gone it returns null and caches nothing.
     */
    fun getViewById(@IdRes id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View?>(id)?.apply {
            viewCache[id] = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * A marker event with no fields, posted through EventBusHelper when the card list runs out or
     * wraps around.
     */
    class ReloadRandomCards
}
