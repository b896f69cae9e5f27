/*
 * Reuses DeleteMemberAdapter's binding of UStar members unchanged for the group-creation list.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.adapter.DeleteMemberAdapter;

import java.util.List;

public class CreateRecordGroupAdapter extends DeleteMemberAdapter {

    public CreateRecordGroupAdapter(@Nullable List<UStar> data) {
        super(data);
    }

}
