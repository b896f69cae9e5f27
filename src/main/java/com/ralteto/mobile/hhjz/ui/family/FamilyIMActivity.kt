/*
 * Hosts the family group chat screen by putting a FamilyIMFragment into the container view. The
 * companion's builders pack family id, target id, title, a first-in flag and the GROUP
 * conversation type into an intent. initView reads those extras, asks FamilyHelper to check the
 * family and closes every instance if the check reports invalid. onNewIntent swaps in a fresh
 * fragment when a new intent carries both ids.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.ActivityFamilyImBinding
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbActivity
import com.ralteto.mobile.hhjz.ui.family.helper.FamilyHelper
import io.rong.imlib.model.Conversation

class FamilyIMActivity : BaseDbActivity<ActivityFamilyImBinding>() {

    companion object {
        /**
         * Extra keys shared by the intent builders, initView and onNewIntent.
         */
        const val FAMILY_ID = "family_id"
        const val FAMILY_NO = "targetId"
        const val FAMILY_NAME = "title"
        const val FIRST_IN = "first_in"

        /**
         * 跳转到家庭聊天详情页面（无家庭检查）
         * @param familyId 家庭ID
         * @param familyNo 会话目标ID
         * @param familyName 标题（可为空）
         */
        fun startActivity(context: Context, familyId: String, familyNo: String, familyName: String? = "") {
            val intent = Intent(context, FamilyIMActivity::class.java).apply {
                putExtra(FAMILY_ID, familyId)
                putExtra(FAMILY_NO, familyNo)
                putExtra(FAMILY_NAME, familyName)
                // Evaluated while the intent is built, before the new activity exists, so it is
                // true only when no FamilyIMActivity is already in ActivityStack.
                putExtra(FIRST_IN, isFirstIn())
                putExtra("ConversationType", Conversation.ConversationType.GROUP.name)
            }
            context.startActivity(intent)
        }

        private fun isFirstIn(): Boolean {
            return (ActivityStack.getInstance()
                .findActivity(FamilyIMActivity::class.java) == null).also {
                Log.d("FamilyIMActivity", "isFirstIn:$it")
            }
        }

        /**
         * 跳转到家庭聊天详情页面（带家庭检查）
         * @param familyId 家庭ID
         * @param familyNo 会话目标ID
         */
        fun startActivityWithCheck(context: Context, familyId: String, familyNo: String) {
            // Launching is left to FamilyHelper, which gets the ids but no title.
            val helper = FamilyHelper()
            helper.startWithCheckFamilyDetail(context, familyId, familyNo)
        }

        /**
         * 创建 Intent
         */
        fun getIntent(context: Context, familyId: String, familyNo: String, familyName: String? = ""): Intent {
            // Carries the same extras as startActivity but leaves launching to the caller.
            return Intent(context, FamilyIMActivity::class.java).apply {
                putExtra(FAMILY_ID, familyId)
                putExtra(FAMILY_NO, familyNo)
                putExtra(FAMILY_NAME, familyName)
                putExtra(FIRST_IN, isFirstIn())
                putExtra("ConversationType", Conversation.ConversationType.GROUP.name)
            }
        }
    }

    override fun getResId(): Int = R.layout.activity_family_im

    override fun initView(savedInstanceState: Bundle?) {
        val familyId = intent.getStringExtra(FAMILY_ID)
        val targetId = intent.getStringExtra(FAMILY_NO)
        val title = intent.getStringExtra(FAMILY_NAME)
        // Defaults to true when the intent lacks the flag.
        val firstIn = intent.getBooleanExtra(FIRST_IN, true)

        // Returns only when both ids are missing; with just one present, the check and the
        // fragment receive the other as null or empty.
        if (familyId.isNullOrEmpty() && targetId.isNullOrEmpty()) {
            return
        }

        // 先检查家庭，再显示聊天详情页面
        val helper = FamilyHelper()
        // An invalid result finishes every FamilyIMActivity in ActivityStack, then this one.
        helper.checkFamily(
            context = this,
            familyId = familyId,
            familyNo = targetId
        ) { isValid ->
            if (!isValid) {
                ActivityStack.getInstance()
                    .finishActivitiesOf(FamilyIMActivity::class.java)
                finish()
            }
        }

        // Runs as soon as checkFamily returns, whatever the callback later reports.
        replaceFragment(
            R.id.container,
            FamilyIMFragment.newInstance(familyId, targetId, title, firstIn)
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val familyId = it.getStringExtra(FAMILY_ID)
            val targetId = it.getStringExtra(FAMILY_NO)
            val title = it.getStringExtra(FAMILY_NAME)

            // Stricter than initView, since both ids must be present, otherwise the current chat
            // stays. firstIn is not passed here.
            if (!familyId.isNullOrEmpty() && !targetId.isNullOrEmpty()) {
                replaceFragment(
                    R.id.container,
                    FamilyIMFragment.newInstance(familyId, targetId, title)
                )
            }
        }
    }

    /**
     * No LiveData is observed here.
     */
    override fun createObserver() {}
}
