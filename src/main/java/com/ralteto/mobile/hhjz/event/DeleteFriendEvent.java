package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;

/** a friend was followed or unfollowed: the star, the chat logs the server returned, whether it was deleted */
public class DeleteFriendEvent {

    private final UStar star;
    private final DataResult dataResult;
    private final boolean deleted;
    public TheaterEntity theater;

    public DeleteFriendEvent(UStar star, DataResult dataResult, boolean deleted) {
        this.star = star;
        this.dataResult = dataResult;
        this.deleted = deleted;
    }

    public UStar getStar() {
        return star;
    }

    public DataResult getDataResult() {
        return dataResult;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public TheaterEntity getTheater() {
        return theater;
    }
}
