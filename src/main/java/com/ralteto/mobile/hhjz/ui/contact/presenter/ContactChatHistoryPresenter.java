package com.ralteto.mobile.hhjz.ui.contact.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.ui.contact.contract.ContactChatHistoryContract;

/**
 * The chat history screen's presenter; its tabs load their own lists, so it only holds the view.
 */
public class ContactChatHistoryPresenter extends MvpBasePresenter<ContactChatHistoryContract.ContactChatHistoryView>
        implements ContactChatHistoryContract.IPresenter {
}
