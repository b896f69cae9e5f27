/*
 * Shows a dialog pinned to the bottom of the screen with two picture-sharing options, highlights
 * the option whose id equals selectedId, and passes the tapped option to a PicUseListener before
 * closing. onCreate builds the rows, the adapter and the window layout. onStart applies the
 * highlight again on every show. The click handler moves the highlight, calls the listener if one
 * is set, and then dismisses. setSelectedId and setListener take effect only for the onStart and
 * clicks that follow them, so they are best called before show.
 */
package com.ralteto.mobile.hhjz.ui.role.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.role.adapter.PicUseAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.PicUse;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PicUseDialog extends Dialog {

    private Context context;
    private PicUseAdapter adapter;

    private List<PicUse> picUses = new ArrayList<>();

    /**
     * Matched against PicUse.id in onStart, not against a row position; the default 0 highlights
     * the first option built below.
     */
    private int selectedId = 0; //默认选中

    public PicUseDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }

    /**
     * Appends to the field list and also returns it, so onStart searches the same rows, in the
     * same order, that the adapter was given.
     */
    private List<PicUse> buildPicUses() {
        picUses.add(new PicUse(0,"仅自己使用",null));
        picUses.add(new PicUse(1,"共享图片","图片将同时共享给所有人"));
        return picUses;
    }

    public PicUseListener listener;

    public void setListener(PicUseListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in onStart; setting it while the dialog is already showing changes nothing until
     * the next show.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pic_use);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("设置图片");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new PicUseAdapter(buildPicUses());
        recyclerView.setAdapter(adapter);
        // Gap of 18 dp, converted to pixels, between the vertical rows, drawn in the given grey.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dpToPxApp(18.0F), RecyclerView.VERTICAL, Color.parseColor("#F0F1F5")));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is named explicitly because the callback parameter of the same
                // name is the base adapter type, which lacks setSelectedPosition.
                PicUseDialog.this.adapter.setSelectedPosition(position);
                PicUse picUse = (PicUse) adapter.getData().get(position);
                if (null != listener) {
                    listener.onPicUseSelected(picUse);
                }
                // Dismissed after the listener runs, so the listener sees the choice while the
                // dialog is still up.
                dismiss();
            }
        });
        // getWindow can return null, so the sizing and bottom gravity are applied only when a
        // window exists.
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The sheet spans the full width and sizes to its two rows.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

        }

    }

    /**
     * Runs on every show and syncs the highlight with selectedId; for example, selectedId 1
     * matches the second row, so position 1 is highlighted. If no id matches, no call is made and
     * the adapter keeps its earlier highlight.
     */
    @Override
    protected void onStart() {
        super.onStart();
        for (int i = 0; i < picUses.size(); i++) {
            if(selectedId == picUses.get(i).id){
                adapter.setSelectedPosition(i);
            }
        }
    }

    public interface PicUseListener {
        void onPicUseSelected(PicUse picUse);
    }
}
