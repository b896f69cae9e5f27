/*
 * Sessions are published through LiveData with setValue, so setSessions must run on the main
 * thread. The live-theater methods post no new list. They change ChatSession objects in the given
 * list in place and tell the adapter which rows changed, so that list must be the one the adapter
 * shows.
 */
package com.ralteto.mobile.hhjz.ui.contact.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactListAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatSession
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession
import com.ralteto.mobile.hhjz.ui.live.bean.LivingTheaterWrapper

/**
 * The contact tab's sessions, shared by the tab and its group pages (activity scope), and the theaters
 * whose audio live started or ended.
 */
class ContactViewModel : ViewModel() {
    private val sessionsLiveData = MutableLiveData<List<IChatSession>>()

    fun getSessionsLiveData(): LiveData<List<IChatSession>> = sessionsLiveData

    fun setSessions(sessions: List<IChatSession>) {
        sessionsLiveData.value = sessions
    }

    fun addLivingTheater(theaters: List<LivingTheaterWrapper.Theater>, sessions: List<IChatSession>, adapter: ContactListAdapter) {
        sessions.forEachIndexed { i, session ->
            val theater = theaters.firstOrNull { session is ChatSession && it.theaterId.toString() == session.id }
            if (theater != null && session is ChatSession) {
                session.liveId = theater.liveId
                session.isLiving = true
                // The adapter's header rows come before the sessions, so session i sits at row i
                // plus the header count.
                adapter.notifyItemChanged(i + adapter.headerLayoutCount)
            }
        }
    }

    fun removeLivingTheater(theaterId: String, sessions: List<IChatSession>, adapter: ContactListAdapter) {
        sessions.forEachIndexed { i, session ->
            if (session is ChatSession && session.id == theaterId && session.isLiving) {
                session.liveId = ""
                session.isLiving = false
                adapter.notifyItemChanged(i + adapter.headerLayoutCount)
            }
        }
    }
}
