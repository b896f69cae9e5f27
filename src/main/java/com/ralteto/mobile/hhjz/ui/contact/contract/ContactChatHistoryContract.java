/*
 * Declares an empty view and presenter pair for chat history, bound to each other through the MVP
 * base types.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class ContactChatHistoryContract {

    public interface ContactChatHistoryView extends MvpView<IPresenter> {


    }

    public interface IPresenter extends  MvpPresenter<ContactChatHistoryView>{

    }


}
