/*
 * Routes a tap on a PersonalCp entry, as FragmentActivity extensions, to PersonalCpDialog,
 * SelectCpDialog, a CP home activity or addCP, based on haveCP, isSelf and, from the personal
 * page, isFamilyCp.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import androidx.fragment.app.FragmentActivity
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcCpHomeActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeBundle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PersonalCp
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.PersonalCpDialog
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SelectCpDialog
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.family.FamilyCPHomeActivity
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

/**
 * Without a CP, the tap is tracked first, as event 671 when senderType is 1 and 672 otherwise, and
 * SelectCpDialog then opens whatever isSelf is.
 */
fun FragmentActivity.cpClickFromOcYc(haveCP: Boolean, personalCp: PersonalCp) {
    if (!haveCP) {
        if (personalCp.senderType == 1) {
            StatisticsHelper.trackEvent(671)
        } else {
            StatisticsHelper.trackEvent(672)
        }
    }

    if (personalCp.isSelf) {
        if (haveCP) {
            PersonalCpDialog(personalCp).show(supportFragmentManager, "PersonalCpDialog")
        } else {
            SelectCpDialog(personalCp.senderId, personalCp.senderType, personalCp.isSelf).show(supportFragmentManager, "SelectCpDialog")
        }
    } else {
        if (haveCP) {
            // Null targetId and cpId are passed on as empty strings.
            OcYcCpHomeActivity.startActivity(
                this, OcYcCpHomeBundle(
                    personalCp.senderId,
                    personalCp.senderType,
                    personalCp.targetId ?: "",
                    personalCp.targetType,
                    personalCp.cpId ?: ""
                )
            )
        } else {
            SelectCpDialog(personalCp.senderId, personalCp.senderType, personalCp.isSelf).show(supportFragmentManager, "SelectCpDialog")
        }
    }

}

/**
 * Unlike cpClickFromOcYc, no event is tracked, and isSelf opens PersonalCpDialog whether or not a
 * CP exists.
 */
fun FragmentActivity.cpClickFromPersonal(viewModel: OcYcCpViewModel, haveCP: Boolean, personalCp: PersonalCp) {
    if (haveCP) {
        if (personalCp.isSelf) {
            PersonalCpDialog(personalCp).show(supportFragmentManager, "PersonalCpDialog")
        } else {
            if (personalCp.isFamilyCp) {
                FamilyCPHomeActivity.start(this, personalCp.senderId, personalCp.cpId ?: "")
            } else {
                OcYcCpHomeActivity.startActivity(
                    this, OcYcCpHomeBundle(
                        personalCp.senderId,
                        personalCp.senderType,
                        personalCp.targetId ?: "",
                        personalCp.targetType,
                        personalCp.cpId ?: "",
                    )
                )
            }
        }
    } else {
        if (personalCp.isSelf) {
            PersonalCpDialog(personalCp).show(supportFragmentManager, "PersonalCpDialog")
        } else {
            // With no CP and another sender, addCP gets the current user's id as a string and type
            // 0, then the sender's id and type.
            addCP(viewModel, CurrentUser.getUserId().toString(), 0, personalCp.senderId, personalCp.senderType)
        }
    }
}
