/*
 * Shows mails as a horizontal strip in a 280dp-high bottom sheet and routes taps to a
 * StampListener. An AddMail entry triggers onAddClicked, and any other entry is passed to
 * onMailClicked. The mails list is created once and never replaced. onCreate hands that same
 * object to PaidStampAdapter, while setMails only clears and refills it and notifies the adapter
 * once one exists.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.mine.adapter.PaidStampAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.AddMail;
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class StampDialog extends Dialog {

    private StampListener listener;
    /**
     * Never reassigned, so the object given to the adapter in onCreate is the one setMails
     * changes.
     */
    private List<Mail> mails = new ArrayList<>();

    private PaidStampAdapter adapter;

    public StampDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position){
        // The AddMail check comes first so that entry never reaches the Mail cast. With no
        // listener a tap does nothing, and the dialog never dismisses itself here.
        if (adapter.getData().get(position) instanceof AddMail){
            if (this.listener != null){
                this.listener.onAddClicked();
            }
        }else {
            if (this.listener != null){
                this.listener.onMailClicked((Mail) adapter.getData().get(position));
            }
        }
    }

    public void setMails(List<Mail> mails) {
        this.mails.clear();
        // A null argument leaves the strip empty rather than failing.
        if (mails != null){
            this.mails.addAll(mails);
        }
        // Before onCreate there is no adapter yet, and onCreate later hands it the refilled list.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(StampListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mail_stamp);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Puts 32dp of spacing between items, converted to pixels for the device.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dpToPxApp(32.0F), 0, Color.parseColor("#ffffff")));
        recyclerView.setAdapter(adapter = new PaidStampAdapter(mails));
        adapter.setOnItemClickListener(this::onItemClick);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtil.dpToPxApp(280.0F);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }


    public interface StampListener{
        void onAddClicked();
        void onMailClicked(Mail mail);
    }
}
