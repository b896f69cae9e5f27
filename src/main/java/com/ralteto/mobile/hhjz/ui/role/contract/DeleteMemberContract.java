/*
 * Pairs an MVP presenter with its view for removing UStar members: the view's callback receives
 * the DeleteMembersWrapper result together with the UStar list that was passed in the request.
 */
package com.ralteto.mobile.hhjz.ui.role.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.DeleteMembersWrapper;

import java.util.List;

public class DeleteMemberContract {
    public interface IPresenter extends MvpPresenter<DeleteMemberView>{
        void deleteMembers(List<UStar> ustars);
    }

    public interface DeleteMemberView extends MvpView{
        public void showDeleteResult(DeleteMembersWrapper result, List<UStar> deleteMembers);
    }
}
