/*
 * Shows the user's mails in a horizontal list, with an AddMail entry kept at the end that opens
 * BuyStampActivity. Tapping a real mail, or its tv_mail_desc child view, opens a TipDialog, and
 * confirming passes the mail to onMailClick. initData loads the list through getStamps. Any
 * BuyStampEvent reloads it, with EventBus registered in initView and unregistered in onDestroy.
 * Both outcomes of a load end in addMail, so the add entry is present after each fetch.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.BuyStampEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.BuyStampActivity
import com.ralteto.mobile.hhjz.ui.mine.adapter.PaidStampAdapterV2
import com.ralteto.mobile.hhjz.ui.mine.bean.AddMail
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail
import com.ralteto.mobile.hhjz.ui.mine.bean.MailWrapper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import org.greenrobot.eventbus.Subscribe

class MailStampDialogV2(
        private val onMailClick: (mail: Mail) -> Unit
) : BaseDialogFragment() {

    private val paidStampAdapter by lazy { PaidStampAdapterV2() }


    override fun initView(view: View?) {
        // Registration happens before the null check on view, so the fragment receives
        // BuyStampEvent even when no view is given.
        EventBusHelper.registerIfNotRegistered(this)
        view ?: return
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dpToPxApp(32f), 0, Color.parseColor("#ffffff")))
        recyclerView.adapter = paidStampAdapter

        // An AddMail entry goes straight to the purchase screen. Any other mail first needs the
        // user to confirm that one stamp will be used.
        paidStampAdapter.setOnItemClickListener { adapter, _, position ->
            val mail = adapter.data[position] as Mail
            if (mail is AddMail) {
                BuyStampActivity.start(requireContext())
            } else {
                val tipDialog = TipDialog()
                tipDialog.setTitle("提示")
                tipDialog.setMessage("确定要使用1张邮票购买信件吗？")
                tipDialog.setConfirmListener {
                    onMailClick(mail)
                }
                tipDialog.show(childFragmentManager, "tipDialog")
            }
        }

        // Child clicks are handled like item clicks, but only for tv_mail_desc.
        paidStampAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_mail_desc) {
                val mail = adapter.data[position] as Mail

                if (mail is AddMail) {
                    BuyStampActivity.start(requireContext())
                } else {
                    val tipDialog = TipDialog()
                    tipDialog.setTitle("提示")
                    tipDialog.setMessage("确定要使用1张邮票购买信件吗？")
                    tipDialog.setConfirmListener {
                        onMailClick(mail)
                    }
                    tipDialog.show(childFragmentManager, "tipDialog")
                }
            }
        }
        view.findViewById<View>(R.id.imgBack).clickWithTrigger {
            dismiss()
        }
    }

    // Keeps an AddMail entry at the end of the list.
    private fun addMail() {
        if (paidStampAdapter.data.isEmpty()) {
            paidStampAdapter.addData(AddMail())
        } else {
            // Only the last item is checked, so repeated loads append no second AddMail. For
            // example, a failure after an earlier success leaves [m1, m2, AddMail] unchanged.
            if (paidStampAdapter.data[paidStampAdapter.data.size - 1] !is AddMail) {
                paidStampAdapter.addData(AddMail())
            }
        }
    }

    private fun getMyStampList() {
        RetrofitManager.getInstance().authApi.getStamps().compose(RxSchedulers.applySchedulers()).subscribe(object :
                HttpResultCallback<MailWrapper>() {
            override fun onFailure(msg: String) {
                ToastUtils.show(msg)
                // On failure the current list is kept. Only the add entry is ensured, so buying
                // stays reachable.
                addMail()
            }

            override fun onSuccess(model: MailWrapper) {
                // When the fragment is detached, the result is dropped without touching the
                // adapter.
                if (this@MailStampDialogV2.isDetached) {
                    return
                }

                // The list is cleared first, so a null model.list gives an empty list, which
                // addMail turns into just [AddMail].
                paidStampAdapter.data.clear()

                if (model.list != null) {
                    paidStampAdapter.setNewData(model.list)
                }

                addMail()
                // Redraws the whole list after the clear, the replacement and the appended entry.
                paidStampAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun initData() {
        super.initData()
        getMyStampList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun buyStampEvent(event: BuyStampEvent) {
        if (this@MailStampDialogV2.isDetached) {
            return
        }

        getMyStampList()
    }

    override fun getResourcesId(): Int {
        return R.layout.dialog_mail_stamp_v2
    }
}
