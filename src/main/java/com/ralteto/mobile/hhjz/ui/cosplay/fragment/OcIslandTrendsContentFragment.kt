/*
 * Lists trend posts through the inherited presenter and controls a publish button whose visibility
 * follows the OC role lists a view model delivers. initView loads the user's avatar, sizes the
 * content area from the screen height, registers three LiveData observers and requests the initial
 * identity list. Tapping publish, once the mobile-binding check passes, requests the list again,
 * and the observer that receives it opens a role-chooser dialog which starts the publish activity
 * with the chosen role. Newly published posts come in through handPublishPostEvent and are put at
 * the front of the shared posts list.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder
import com.ralteto.mobile.hhjz.event.SyncEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.cosplay.activity.PublishYcOcImageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBean
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcIslandTrendsModel
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.virtual.comment.FragmentDataChangeListener
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

class OcIslandTrendsContentFragment : BaseOcIslandPostFragment(), FragmentDataChangeListener {

    /**
     * The Lazy is kept as its own value, so the view model is fetched from a ViewModelProvider
     * scoped to this fragment only on first access, which is in initView.
     */
    private val ocIslandTrendsModelDelegate = lazy {
        ViewModelProvider(this).get(OcIslandTrendsModel::class.java)
    }
    private val ocIslandTrendsModel by ocIslandTrendsModelDelegate

    /**
     * Passes page, size and sort order straight through to the presenter's tag-list query.
     */
    override fun getData(page: Int, size: Int, sortType: String) {
        presenter.getTagList(page, size, sortType)
    }

    /**
     * Always reloads from page 1, using the current page size and sortType.
     */
    override fun refreshData() {
        presenter.getTagList(
            1,
            getSize(),
            sortType
        )
    }

    override fun initView(view: View?) {
        super.initView(view)

        ImageLoaderManager.withContext(context)
            .loadUrl(CurrentUser.getCurrentUser().headimage)
            .setTransformation(GlideCircleTransform(context))
            .into(requireView().findViewById<ImageView>(R.id.iv_send_avatar))
        // Starts hidden; the observers below show it only when a non-empty OC list arrives.
        requireView().findViewById<ShadowLayout>(R.id.publishView).visibility = View.GONE

        // Only open the publish flow once the mobile-binding check passes
        ViewClickUtils.click(requireView().findViewById<ShadowLayout>(R.id.publishView), onClick = {
            if (MobileBindGuard.isMobileBound(requireContext(), childFragmentManager)) {
                // The dialog is opened by the ocIslandRoleBySnuid observer when the list arrives,
                // not directly here.
                initRoleList("")
            }
        })

        // Resources.getSystem() gives whole-display metrics. For example, 2000 px at density 3
        // minus (35 + 41 + 65) dp = 423 px leaves a height of 1577 px.
        val heightPixels = Resources.getSystem().displayMetrics.heightPixels
        val am_view_height = (heightPixels - DensityUtils.dp2px(35f)
                - DensityUtils.dp2px(41f) - DensityUtils.dp2px(65f)).toInt()


        // The width matches the parent; the height is the pixel value computed above.
        requireView().findViewById<ConstraintLayout>(R.id.cy_content).layoutParams = (
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, am_view_height)
                )


        // A non-empty list shows the publish button and opens the chooser dialog. An empty or null
        // list hides the button and opens no dialog.
        ocIslandTrendsModel.ocIslandRoleBySnuid.observe(this) {
            val ocList = it.ocList
            if (!ocList.isNullOrEmpty()) {
                if (requireView().findViewById<ShadowLayout>(R.id.publishView).visibility == View.GONE) {
                    requireView().findViewById<ShadowLayout>(R.id.publishView).visibility =
                        View.VISIBLE
                }
                // view is initView's parameter, captured by the lambda, so a null initView
                // argument stops the dialog from opening.
                if (view != null) {
                    showReleaseDialog(ocList)
                }
            } else {
                requireView().findViewById<ShadowLayout>(R.id.publishView).visibility = View.GONE
            }
        }

        // Handles the initial request from the end of initView and only toggles visibility, so no
        // dialog appears on first load.
        ocIslandTrendsModel.initOcIslandRoleBySnuid.observe(this) {
            requireView().findViewById<ShadowLayout>(R.id.publishView).visibility =
                if (it.ocList.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // Follows the same show/hide rule as above but never opens a dialog.
        ocIslandTrendsModel.ocIslandRole.observe(this) {
            val friendCps = it.ocList
            if (!friendCps.isNullOrEmpty()) {
                if (requireView().findViewById<ShadowLayout>(R.id.publishView).visibility == View.GONE) {
                    requireView().findViewById<ShadowLayout>(R.id.publishView).visibility =
                        View.VISIBLE
                }
            } else {
                requireView().findViewById<ShadowLayout>(R.id.publishView).visibility = View.GONE
            }
        }

        if (view != null) {
            ocIslandTrendsModel.initMyIdentityList("")
        }
    }

    /**
     * Adds the item at index 0 before notifyItemInserted(0) so the adapter's positions match the
     * list, then scrolls to the top so the new post is in view.
     */
    override fun handPublishPostEvent(event: SquareSelectionHolder) {
        EventBusHelper.postEvent(SyncEvent())
        posts.add(0, event.item)
        followContentAdapter.notifyItemInserted(0)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(0)
    }

    /**
     * Picking a role starts the publish activity with its ocId and icon; a null selection passes
     * empty strings instead.
     */
    private fun showReleaseDialog(ocList: List<OcBean>?) {
        RoleChoseBySnuidDialog("选择发动态的OC", ocList) {
            context?.let { context ->
                PublishYcOcImageActivity.start(
                    context,
                    "",
                    true,
                    it?.ocId ?: "",
                    "1",
                    it?.icon ?: "",
                )
            }
        }.show(childFragmentManager, "选择发动态的OC dialog")
    }


    /**
     * Sends targetId and identityType to the view model; the view argument is not passed on.
     */
    private fun initRoleList(view: View, targetId: String, identityType: Int) {
        ocIslandTrendsModel.getMyIdentityList(targetId, identityType)
    }

    private fun initRoleList(snuid: String = "") {
        ocIslandTrendsModel.getMyIdentityList(snuid)
    }

    /**
     * Works like the OcBean version but takes the id, identity (as a string) and head image from a
     * FriendCp.
     */
    private fun showReleaseDialog(view: View, ocList: List<FriendCp>?) {
        RoleChoseDialog("选择发动态的OC", ocList) {
            context?.let { context ->
                PublishYcOcImageActivity.start(
                    context, "", true, it?.id ?: "",
                    it?.identity.toString(),
                    it?.head ?: ""
                )
            }
        }.show(childFragmentManager, "选择发动态的OC dialog")
    }

    companion object {

        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment OcIslandTrendsContentFragment.
         */
        fun newInstance(): OcIslandTrendsContentFragment {
            val bundle = Bundle()
            val cyContentFragment = OcIslandTrendsContentFragment()
            // Stores adapter type 1 under "intent_adapter_type" in the fragment arguments.
            bundle.putInt("intent_adapter_type", 1)
            cyContentFragment.arguments = bundle
            return cyContentFragment
        }
    }
}
