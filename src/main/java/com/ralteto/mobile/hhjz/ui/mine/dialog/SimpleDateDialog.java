/*
 * Bottom sheet in which the user picks a day of the month from a wheel of 28 numbered days plus a
 * month-end entry, under one of two titles chosen by type. The caller sets the type and an
 * optional preselected day, then shows the dialog. The hosting context must implement
 * OnDateSelectedListener, which onAttach casts it to. Scrolling the wheel updates selectedDay. A
 * click on the second bound id hands selectedDay and type to the host and dismisses, while the
 * cancel id only dismisses. The views are bound in onCreateView and unbound in onDestroyView.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import io.rong.imkit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SimpleDateDialog extends DialogFragment {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DateType{}

    /**
     * Values for setType. onCreateView shows the first title for TYPE_BILL_DAY and the second
     * title for any other value, and the listener receives the value unchanged.
     */
    public static final int TYPE_BILL_DAY = 0;
    public static final int TYPE_REPAYMENT_DAY = 1;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(com.nex3z.flowlayout2.R.id.wheel_view)
    WheelView wheelView;

    private Unbinder unbinder;

    private OnDateSelectedListener listener;
    private int type;
    /**
     * Holds a bare day number such as "15", or "月末". The default
     * selects the last entry.
     */
    private String selectedDay = "月末";

    /**
     * Builds 29 entries. Indices 0 to 27 hold "1日" to "28日" and index 28 holds "月末", so numbered
     * day d sits at index d - 1.
     */
    private List<String> buildDayList() {
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i < 29; i++) {
            dayList.add(i + "日");
        }
        dayList.add("月末");
        return dayList;
    }

    public static SimpleDateDialog newInstance() {
        SimpleDateDialog dateDialog = new SimpleDateDialog();

        return dateDialog;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Strips the "每月" prefix and the "日" suffix so that onCreateView can parse a bare number; for
     * example, "每月15日" becomes "15". Null or empty input keeps the current value.
     */
    public void setSelectedDay(String selectedDay) {
        if (!TextUtils.isEmpty(selectedDay)) {
            selectedDay = selectedDay.replace("每月", "").replace("日", "").trim();
            this.selectedDay = selectedDay;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener makes attaching throw, so the dialog can
            // only live in a context that can receive the result.
            listener = (OnDateSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @OnClick({com.nex3z.flowlayout2.R.id.tv_cancel, 2131300925})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.nex3z.flowlayout2.R.id.tv_cancel) {
            dismiss();
        } else if (id == 2131300925) {
            if (listener != null) {
                listener.onDateSelected(this, selectedDay, type);
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so the inflated layout and the
        // bottom-sheet theme define the whole look.
        setStyle(STYLE_NO_FRAME, com.nex3z.flowlayout2.R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.nex3z.flowlayout2.R.layout.dialog_simple_date_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (type == TYPE_BILL_DAY) {
            tvTitle.setText("账单日");
        } else {
            tvTitle.setText("还款日");
        }

        wheelView.setTextColorOut(ContextCompat.getColor(getActivity(), com.nex3z.flowlayout2.R.color.desc));
        //分隔线
        wheelView.setDividerColor(ContextCompat.getColor(getActivity(), com.nex3z.flowlayout2.R.color.divider_common_color));
        //设置选中项的颜色
        wheelView.setTextColorCenter(ContextCompat.getColor(getActivity(), com.nex3z.flowlayout2.R.color.first_title));
        //设置是否循环滑动
        wheelView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        wheelView.setCyclic(false);

        List<String> dayList = buildDayList();
        try {
            // An empty value or "月末" selects index 28. A bare number n selects index n - 1; for
            // example, "15" gives 14, which shows "15日". A non-numeric value throws
            // NumberFormatException, which is printed, and the wheel keeps its default position.
            if (TextUtils.isEmpty(selectedDay) || TextUtils.equals("月末", selectedDay)) {
                wheelView.setCurrentItem(dayList.size() - 1);
            } else {
                wheelView.setCurrentItem(Integer.parseInt(selectedDay) - 1);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ArrayWheelAdapter<String> page = new ArrayWheelAdapter<>(dayList);
        wheelView.setAdapter(page);
        //设置点击监听
        wheelView.setOnItemSelectedListener(new com.contrarywind.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // After the wheel moves, selectedDay holds the bare number, for example "15" rather
                // than "15日", the same form the listener gets without scrolling.
                if (index > -1 && index < dayList.size()) {
                    selectedDay = dayList.get(index).replace("日", "");
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder comes from the bind in onCreateView. A second unbind on the same binding
        // throws, so each bind is paired with exactly one unbind here.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window to the full screen width and a fixed height of 240 dp, anchored at the
        // bottom.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.queryScreenWidth();
        params.height = DensityUtils.dp2px(240.0f);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * The dialog result listener
     */
    public interface OnDateSelectedListener {
        /**
         * type is the value passed to setType, and day uses the same bare form as selectedDay.
         */
        void onDateSelected(DialogFragment dialog, String day, @DateType int type);
    }
}
