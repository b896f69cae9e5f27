/*
 * Shows a three-column grid of avatar images for the star in the fragment arguments, loaded page
 * by page from the server, plus a header cell that opens the album to pick a local photo. A grid
 * image URL or the first album path goes to EditAvatarActivity. That screen's result carries
 * updated params, and their enter type decides which screen opens next. Paging state lives in page
 * and picUrlList, and the adapter uses picUrlList as its data. initView must run before the first
 * load, because getOnlinePics uses the adapter, placeholder and params that initView sets up.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralteto.mobile.hhjz.encrypt.AesCipher
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.login.activity.SetRoleInfoActivity
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.activity.AddStarActivity
import com.ralteto.mobile.hhjz.ui.role.activity.EditAvatarActivity
import com.ralteto.mobile.hhjz.ui.role.adapter.SelectAvatarAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.theater.activity.AddTheaterUStarActivity
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextViewUtil
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset
import io.reactivex.disposables.Disposable
import io.rong.imkit.R
import kotlinx.android.synthetic.main.frag_select_avatar.*

class SelectAvatarFragment : MvpBaseFragment<MvpPresenter<*>>() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var selectAvatarAdapter: SelectAvatarAdapter
    private lateinit var ivPlaceHolder: ImageView
    // Null until initView reads the arguments; onActivityResult replaces it with the params
    // returned by the edit screen.
    private var uStarTransParams: UStarTransParams? = null

    companion object {
        /**
         * Request code for the album pick; the chosen path is forwarded to the edit screen.
         */
        private const val REQUEST_CODE_TAKE_IMAGE = 30000

        /**
         * Page size for every request; a page shorter than this ends load-more.
         */
        const val SIZE = 20
        /**
         * Request code for EditAvatarActivity, which is started both from grid clicks and from
         * album results.
         */
        const val AVATAR_REQUEST_CODE = 111

        /**
         * Stores the params under "add_ustar_param", the same key initView reads and the edit
         * result returns.
         */
        fun newInstance(uStarTransParams: UStarTransParams) : SelectAvatarFragment {
            val arguments = Bundle()
            arguments.putSerializable( "add_ustar_param", uStarTransParams)
            return SelectAvatarFragment().apply {
                this.arguments = arguments
            }
        }
    }


    override fun getResId(): Int {
        return com.ralteto.mobile.hhjz.R.layout.frag_select_avatar
    }

    // Passed to the adapter as its data, so item clicks look up the bean here by position.
    private val picUrlList: ArrayList<EmoticonBean> = ArrayList()

    // One-based page number; load-more increments it before each request, and nothing here resets
    // it.
    private var page = 1

    override fun getPresenterImpl(): MvpPresenter<*>? {
        return null;
    }

    // Requests one page of stickers for the star's person_key and parses the response inside map,
    // before the schedulers are applied.
    private fun getOnlinePics(page: Int, size: Int) {
        RetrofitManager.getInstance().authApi
            .getHeadImgStickers(uStarTransParams?.star?.person_key, page, size, 0)
            .map { this.parsePics(it) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<List<EmoticonBean>>() {
                // Only the placeholder is hidden; the adapter's load-more state is left unchanged.
                override fun onFailure(msg: String) {
                    ivPlaceHolder.visibility = View.GONE
                }

                override fun onSubscribe(d: Disposable) {
                    // Hands the subscription to the base fragment's addDisposable.
                    addDisposable(d)
                }

                override fun onSuccess(list: List<EmoticonBean>?) {
                    ivPlaceHolder.visibility = View.GONE
                    if (list != null) {
                        // An empty page ends paging, and passing true to loadMoreEnd hides the end
                        // footer.
                        if (list.isEmpty()) {
                            selectAvatarAdapter.loadMoreEnd(true)
                            return
                        }
                        // The first page replaces the list and later pages append to it, e.g. page
                        // 1 with 20 items, then page 2 with 20, gives 40.
                        if (page == 1) {
                            picUrlList.clear()
                            picUrlList.addAll(list)
                            selectAvatarAdapter.setNewData(picUrlList)
                            // Turns off load-more when the first page does not fill the screen.
                            selectAvatarAdapter.disableLoadMoreIfNotFullPage(recyclerView)
                        } else {
                            selectAvatarAdapter.addData(list)
                        }
                        // Example: page 3 returns 7 items, so 7 < 20 ends paging with a visible
                        // end footer; a full 20 keeps load-more enabled.
                        if (list.size < SIZE) {
                            selectAvatarAdapter.loadMoreEnd()
                        } else {
                            selectAvatarAdapter.setEnableLoadMore(true)
                            selectAvatarAdapter.loadMoreComplete()
                        }
                    }
                }
            })
    }

    // Encrypted payloads are decrypted before parsing; otherwise the data is parsed as is
    private fun parsePics(result: HttpResult<String>): List<EmoticonBean>? {
        // Decryption is tried only when data is non-null; otherwise the raw data, possibly null,
        // goes straight to the parser.
        if (result.encrypt() && result.data != null) {
            return JsonUtils.parseArrayList(AesCipher.decryptWithDefaults(result.data as String),
                EmoticonBean::class.java)
        }
        return JsonUtils.parseArrayList(result.data, EmoticonBean::class.java)
    }

    private fun showDeleteTips() {
        val tipDialog = TipDialog()
        tipDialog.setTitle("删除好友")
        // The name and question suffix are added only when a star is present; otherwise the
        // message stops after the verb.
        var star_name = if (uStarTransParams?.star == null) "" else "${uStarTransParams?.star!!.star_name}吗？T^T\u00a0"
        tipDialog.setMessage("你确定要删除$star_name")
        tipDialog.setPositiveText("确定", true)
        tipDialog.setNegativeText("取消", true)
        tipDialog.setConfirmListener {
            tipDialog.dismiss()
            // Confirming finishes the whole host activity, not just this fragment.
            mActivity.finish()
        }
        tipDialog.show(childFragmentManager, "delete_member_dialog")
    }

    // Coming from registration, back uses default handling; otherwise it shows the confirmation
    // and consumes the event.
    override fun onBackPressedSupport(): Boolean {
        if (uStarTransParams?.enterType!!.isFromRegister){
            return super.onBackPressedSupport()
        } else {
            showDeleteTips()
            return true
        }
    }

    override fun initView(view: View) {
        // tv_title resolves through io.rong.imkit.R, imported as R; the other ids use the app's
        // own R.
        tvTitle = view.findViewById(R.id.tv_title)
        ivPlaceHolder = view.findViewById(com.ralteto.mobile.hhjz.R.id.iv_place_holder)
        recyclerView = view.findViewById(com.ralteto.mobile.hhjz.R.id.recyclerView)


        val layoutManager = GridLayoutManager(mActivity, 3)
        recyclerView.layoutManager = layoutManager
        selectAvatarAdapter = SelectAvatarAdapter(picUrlList)
        recyclerView.adapter = selectAvatarAdapter
        selectAvatarAdapter.disableLoadMoreIfNotFullPage(recyclerView)
        // The page is incremented before the request, so a load-more always asks for the next
        // page.
        selectAvatarAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getOnlinePics(page, SIZE)
        }, recyclerView)
        recyclerView.addItemDecoration(MediaGridInset(3, DensityUtil.dpToPxApp(7.5f), false))
        val headerAvatar: View = View.inflate(mActivity, com.ralteto.mobile.hhjz.R.layout.header_select_avatar, null)
        val imageSize = selectAvatarAdapter.imageSize
        // The header is sized to the adapter's imageSize to match a grid cell, and flow mode lets
        // it occupy one cell instead of a full row.
        headerAvatar.layoutParams = ViewGroup.LayoutParams(imageSize, imageSize)
        selectAvatarAdapter.addHeaderView(headerAvatar)
        selectAvatarAdapter.setHeaderViewAsFlow(true)


        // The params are read after the grid and header are built, so those exist even if setup
        // returns early below.
        uStarTransParams = arguments?.getSerializable( "add_ustar_param") as UStarTransParams
        if (uStarTransParams == null) return
        
        TextViewUtil.setBold(tvTitle)
        var star_name = uStarTransParams?.star?.star_name
        // Example: a 10-character name keeps its first 8 characters followed by "...".
        if (star_name != null && star_name.length > 8) {
            star_name = "${star_name.subSequence(0, 8)}..."
        }

        tvTitle.text = "设置${star_name}的头像"
        // img_back comes from the synthetic layout import and is hidden when entering from
        // registration.
        img_back.visibility = if (uStarTransParams?.enterType!!.isFromRegister)  View.GONE else  View.VISIBLE
        img_back.setOnClickListener {
            showDeleteTips()
        }
        headerAvatar.setOnClickListener {
            // Opens the album for a single photo that returns on click with no submit button; the
            // result arrives under REQUEST_CODE_TAKE_IMAGE.
            AlbumActivity.openAlbum(
                this,
                OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(1)
                    .clickReturnMode(true)
                    .submitButtonVisible(false)
                    .isShowSelectableMark(false)
                    .build(),
                REQUEST_CODE_TAKE_IMAGE
            )
        }
        selectAvatarAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val emoticonBean: EmoticonBean = picUrlList[position]
            val picUrl = emoticonBean.url
            // Grid clicks pass true here, and album picks pass false for the same argument.
            EditAvatarActivity.startActivityForResult(this, picUrl, true, uStarTransParams!!, AVATAR_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_IMAGE && data != null) {
                val imagePaths = AlbumResultHelper.parseResult(data)
                if (imagePaths.isNullOrEmpty()) {
                    return
                }
                // Only the first path is used, matching maxSelectable(1).
                val path = imagePaths[0]
                EditAvatarActivity.startActivityForResult(this, path.toString(), false, uStarTransParams!!, AVATAR_REQUEST_CODE)
            } else if (requestCode == AVATAR_REQUEST_CODE && data != null){
                // The safe cast gives null when the extra is missing or of another type, and the
                // !! on the next line then throws.
                uStarTransParams = data.getSerializableExtra("add_ustar_param") as? UStarTransParams
                if (uStarTransParams?.enterType!!.isFromRegister) {
                    SetRoleInfoActivity.startActivity(mActivity, uStarTransParams!!)
                } else if (uStarTransParams?.enterType!!.isFromCreateTheater || uStarTransParams!!.enterType.isFromTheaterSetting || uStarTransParams!!.enterType.isFromTheaterCreateChapter) {
                    AddTheaterUStarActivity.routeActivity(mActivity, uStarTransParams!!)
                } else {
                    AddStarActivity.start(mActivity, uStarTransParams!!)
                }
            }

        }
    }

    // Loads the current value of page, which is 1 until load-more advances it.
    override fun mainLogic() {
        getOnlinePics(page, SIZE)
    }

    override fun getViewImpl(): MvpBaseView<*>? {
        return null;
    }

}
