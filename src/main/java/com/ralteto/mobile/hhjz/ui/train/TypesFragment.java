/*
 * Shows a vertical list of category entries passed in through arguments, highlights the selected
 * one and posts each tap as a CateEvent. newInstance packs the list and the starting position into
 * a Bundle. onCreateView then reads them, builds the RecyclerView and adapter, and attaches the
 * click handler. That order matters because the adapter needs the list and the handler needs the
 * adapter.
 */
package com.ralteto.mobile.hhjz.ui.train;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.CateEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.adapter.TrainTypesAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.io.Serializable;
import java.util.List;

public class TypesFragment extends Fragment {

    private RecyclerView recyclerView;
    private TrainTypesAdapter adapter;
    private int position;
    private List<TrainDaoDaoWrapper.CateEntity> typeData;

    /**
     * Requires the Bundle set by newInstance; if no arguments were set, getArguments() returns
     * null and this throws.
     */
    private void readArguments() {
        position = getArguments().getInt("position");
        typeData = (List<TrainDaoDaoWrapper.CateEntity>) getArguments().getSerializable("type_data");
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here adapter and position are the callback's parameters, which shadow the
                // fields, so TypesFragment.this.adapter is needed to reach the field.
                TrainDaoDaoWrapper.CateEntity entity = (TrainDaoDaoWrapper.CateEntity) adapter.getData().get(position);
                TypesFragment.this.adapter.setSelectedPosition(position);
                // The selection is updated locally before the event is posted, so the highlight
                // does not depend on any subscriber.
                EventBusHelper.postEvent(new CateEvent(entity));
            }
        });
    }

    /**
     * datas must be a List implementation that is also Serializable, because it is cast for
     * putSerializable and cast back in readArguments.
     */
    public static TypesFragment newInstance(List<TrainDaoDaoWrapper.CateEntity> datas, int position, int viewType) {
        Bundle args = new Bundle();
        args.putInt("type", viewType);
        args.putSerializable("position", position);
        args.putSerializable("type_data", (Serializable) datas);
        TypesFragment fragment = new TypesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycle_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(
                DensityUtils.dpToPx(18.0f),
                DensityUtils.dpToPx(0.5f),
                Color.parseColor("#f0f1f5")));
        adapter = new TrainTypesAdapter(typeData);
        recyclerView.setAdapter(adapter);
        // Applies the starting selection from the arguments once the adapter holds the data.
        adapter.setSelectedPosition(position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_type, container, false);
        readArguments();
        initViews(root);
        setItemClickListener();
        return root;
    }


}
