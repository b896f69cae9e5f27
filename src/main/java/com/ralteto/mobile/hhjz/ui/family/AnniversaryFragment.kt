/*
 * Shows a family's anniversary screen: the current user's own, CP and wedding dates in a bound
 * header, and the members' dates in a paged list. mainLogic reads family_no from the arguments and
 * requests the first page, and the load-more listener requests each following page. createObserver
 * handles each result: it replaces the list on the first page and appends otherwise, and keeps the
 * user's dates and cpId for later edits. The three on... handlers open a date dialog, check the
 * picked date against the current time, send it through the view model and update the matching
 * header text.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentAnniversaryBinding
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.family.adapter.AnniversaryAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyAnniversaryViewModel
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import java.util.Calendar
import java.util.Date

class AnniversaryFragment : BaseDbFragment<FragmentAnniversaryBinding>() {

    companion object {
        private const val DEFAULT_PAGE = 1
        private const val DEFAULT_SIZE = 30
        /**
         * Stores both ids in the arguments, but only family_no is read back, in mainLogic.
         */
        fun newInstance(familyId: String?, familyNo: String?): AnniversaryFragment {
            val args = Bundle()
            args.putString("family_id", familyId)
            args.putString("family_no", familyNo)
            val fragment = AnniversaryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null if no family_no argument was given, and then no list request is ever sent.
     */
    private var familyNo: String? = null
    /**
     * Taken from the latest successful result; until then the date updates send a null cpId.
     */
    private var cpId: String? = null

    /**
     * Null until the first successful load, so a dialog opened earlier gets no preset date.
     */
    private var myAnniversary: FamilyAnniversary.UserAnniversary? = null

    private val data: MutableList<FamilyAnniversary.MemberAnniversary> = mutableListOf()

    /**
     * The adapter is built over data, and the rest of the code reads and changes the list through
     * adapter.data.
     */
    private val adapter = AnniversaryAdapter(data)
    private var page = DEFAULT_PAGE
    private val size = DEFAULT_SIZE

    private val viewModel: FamilyAnniversaryViewModel by viewModels<FamilyAnniversaryViewModel>()
    override fun initView(savedInstanceState: Bundle?) {
        setTitle("纪念日")
        setSaveVisible(false)
        setBackClickListener { navigateUp() }
        // Gives the layout binding a reference to this fragment.
        binding.fragment = this
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtil.dpToPxApp(0.5f),
                Color.parseColor("#EBEBEB")
            )
        )
        binding.recyclerView.adapter = adapter
        adapter.onItemClick { _, _, position ->
            val item = adapter.data[position]
            // Self-day items open the square main page, which needs userId as an int; a
            // non-numeric userId makes parseInt throw, and nothing opens.
            if (item.isSelfDay) {
                try {
                    SquareMainPageActivity.start(
                        requireContext(),
                        Integer.parseInt(item.userId)
                    )
                } catch (e: Throwable) {
                    // failures are ignored
                }

            } else {
                // Other members' items pass userId and cpId through as strings.
                FamilyCPHomeActivity.start(
                    requireContext(),
                    item.userId,
                    item.cpId
                )
            }
        }
        adapter.setOnLoadMoreListener({
            // The page is raised before the request; on a failed result createObserver lowers it
            // again, so the next load-more asks for the same page.
            page++
            familyNo?.let {
                viewModel.getAnniversaryList(it, page, size)
            }
        }, binding.recyclerView)
    }

    /**
     * 设置CP节日
     */
    fun onCPDay() {
        val dialog = FamilyAnniversaryDialog()
        dialog.setDialogTitle("设置生日")
        myAnniversary?.apply {
            // Uses the saved CP day if there is one, otherwise a fixed default date.
            dialog.setBirthday(if (haveCPDay()) cpDay else "2000-06-15")
        }
        dialog.setDateConfirmListener {
            val toDate = Date().time
            val dateM = TimeUtils.parseDate(it, "yyyy-MM-dd")
            // Dates after the current time are rejected with a toast and false is returned, so
            // setCPDay is not called.
            if (dateM > toDate) {
                ToastUtils.show("请选择今天以前的日期吧")
                return@setDateConfirmListener false
            }
            setCPDay(it)
            return@setDateConfirmListener true
        }
        dialog.show(childFragmentManager, "cpDay")
    }

    /**
     * 设置个人节日
     */
    fun onMyDay() {
        val dialog = FamilyAnniversaryDialog()
        dialog.setDialogTitle("设置生日")
        myAnniversary?.apply {
            dialog.setBirthday(if (haveMyDay()) myDay else "2000-06-15")
        }
        dialog.setDateConfirmListener {
            val toDate = Date().time
            val dateM = TimeUtils.parseDate(it, "yyyy-MM-dd")
            if (dateM > toDate) {
                ToastUtils.show("请选择今天以前的日期吧")
                return@setDateConfirmListener false
            }
            // A past or present date is saved with anniversary type 1.
            setMyDay(it)
            return@setDateConfirmListener true
        }
        dialog.show(childFragmentManager, "myDay")
    }


    /**
     * 设置结婚纪念日
     */
    fun onWeddingDay() {
        val dialog = FamilyAnniversaryDialog()
        dialog.setDialogTitle("选择时间")
        // The year picker offers only the current year and the next one.
        val year = Calendar.getInstance()
        val thisYear = year.get(Calendar.YEAR)
        dialog.setYearOptions(arrayOf("${thisYear}年", "${thisYear + 1}年"))
        // Defaults to tomorrow because the confirm check below accepts only dates after the
        // current time.
        val defaultDate = TimeUtils.formatDate(DateUtils2.getTomorrowTime(), "yyyy-MM-dd")
        myAnniversary?.let {
            dialog.setBirthday(
                if (!it.haveWeddingDay()) {
                    defaultDate
                } else {
                    it.weddingDay
                }
            )
        }
        dialog.setDateConfirmListener {
            val toDate = Date().time
            val dateM = TimeUtils.parseDate(it, "yyyy-MM-dd")
            if (dateM < toDate) {
                ToastUtils.show("请选择未来的日期吧")
                return@setDateConfirmListener false
            }
            // The header is changed before the request is sent, and the request's result is not
            // observed here; type 3 marks the wedding day.
            myAnniversary?.weddingDay = it
            binding.tvWeddingDay.text = TimeUtils.formatDate(TimeUtils.parseDate(it, "yyyy-MM-dd"), "yyyy年MM月dd日")
            viewModel.setAnniversary(familyNo, cpId, it, 3)
            return@setDateConfirmListener true
        }
        dialog.show(childFragmentManager, "weddingDay")
    }

    override fun mainLogic() {
        familyNo = arguments?.getString("family_no")
        // Resetting to the first page makes the observer clear the old list before adding the new
        // one.
        resetPage()
        familyNo?.let {
            viewModel.getAnniversaryList(it, page, size)
        }
    }

    private fun resetPage() {
        page = DEFAULT_PAGE
    }

    override fun createObserver() {
        viewModel.getAnniversaryResult().observe(this) {
            if (it.success) {
                val data = it.data
                binding.userAnniversary = data?.myDays
                myAnniversary = data?.myDays
                cpId = myAnniversary?.cpId
                // Only a first-page result replaces the list; later pages are appended.
                if (page == DEFAULT_PAGE) {
                    adapter.data.clear()
                }
                // Only the first item of the first page gets itemType 0; for example, a first page
                // of three items becomes 0, 1, 1, and every item of page two becomes 1.
                data?.memberDays?.forEachIndexed { index, memberAnniversary ->
                    if (index == 0 && page == DEFAULT_PAGE) {
                        memberAnniversary.itemType = 0
                    } else {
                        memberAnniversary.itemType = 1
                    }
                }
                data?.memberDays?.apply {
                    adapter.addData(this)
                }
                // isOver stops further load-more calls; otherwise the adapter is told this load
                // finished.
                if (data?.isOver == true) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            } else {
                // Undoes the increment made by the load-more listener so the failed page is
                // fetched again.
                page--
                adapter.loadMoreFail()
            }
            // Runs after every result, but the empty view is inflated only once.
            setEmptyView()
        }
    }

    private fun setEmptyView() {
        if (adapter.emptyView == null) {
            adapter.setEmptyView(layoutInflater.inflate(R.layout.empty_anniversary, null))
        }
    }

    /**
     * Type 2 stores the CP day; the local copy and the header change only after the returned
     * LiveData emits, whatever the value it carries.
     */
    private fun setCPDay(date: String) {
        viewModel.setAnniversary(familyNo, cpId, date, 2).observe(this) {
            myAnniversary?.cpDay = date
            binding.tvCpDay.text = TimeUtils.formatDate(TimeUtils.parseDate(date, "yyyy-MM-dd"), "MM月dd日")
        }
    }

    /**
     * Same flow as setCPDay, with type 1 for the user's own day.
     */
    private fun setMyDay(date: String) {
        viewModel.setAnniversary(familyNo, cpId, date, 1).observe(this) {
            myAnniversary?.myDay = date
            binding.tvMyDay.text = TimeUtils.formatDate(TimeUtils.parseDate(date, "yyyy-MM-dd"), "MM月dd日")
        }
    }

}
