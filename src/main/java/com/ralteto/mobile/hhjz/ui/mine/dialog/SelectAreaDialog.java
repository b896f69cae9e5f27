/*
 * Shows a bottom-anchored dialog with a province picker and a dependent city picker, and reports
 * the chosen pair of names to the listener. onCreateDialog finds the views, shows a built-in
 * district list in the city picker and starts an asynchronous load of area data through
 * AreaHelper. When the data arrives, the province names fill the first picker, the preset province
 * and city are selected, and the city picker is rebuilt with "不限" at index 0 followed by that
 * province's cities. Changing the province rebuilds the city list the same way. The load
 * subscription is disposed in onDestroyView, and both show overloads remove this fragment before
 * showing it.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.AreaHelper;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.ui.mine.bean.ProvinceEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SelectAreaDialog extends DialogFragment {
    public interface AreaSelectListener {
        void onAreaSelected(String p, String c);
    }

    /**
     * Preset selection, matched by name once the provinces load.
     */
    private String province = "上海";
    private String city = "不限";
    /**
     * Thirty-four slots to match the province picker's range of 0..33; onSuccess fills them by
     * position from index 0.
     */
    private String[] provinceNames = new String[34];
    /**
     * Shown in the city picker until the area data arrives; "不限" at index 0 matches the first
     * entry of every rebuilt city list.
     */
    private String[] districtNames = new String[]{"不限", "黄浦区", "徐汇区", "长宁区", "静安区", "闸北区", "虹口区", "杨浦区", "宝山区", "闵行区", "嘉定区", "浦东新区", "青浦区", "松江区", "金山区", "奉贤区", "普陀区", "崇明县"};
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Loaded province entities, used to build city lists and to find a province by its displayed
     * name.
     */
    private List<ProvinceEntity> provinces;
    public AreaSelectListener listener;
    /**
     * Held so that onDestroyView can dispose the load and the callback no longer reaches the
     * pickers.
     */
    private Disposable disposable;

    private void initViews(View rootView) {
        cancelView = rootView.findViewById(2131300375);
        confirmView = rootView.findViewById(2131300925);
        provincePicker = rootView.findViewById(R.id.numberPickerProvince);
        cityPicker = rootView.findViewById(R.id.numberPickerCity);
        // Blocks focus on the pickers' inner text fields, so values can only be scrolled, not
        // typed.
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // No wrapping: scrolling stops at the first and last entries.
        provincePicker.setWrapSelectorWheel(false);
        cityPicker.setWrapSelectorWheel(false);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void loadProvinces() {
        AreaHelper.loadAreas(getContext()).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<List<ProvinceEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            protected void onSuccess(List<ProvinceEntity> provinces) {
                SelectAreaDialog.this.provinces = provinces;
                // Copies each loaded name into the fixed array at the same index as its entity.
                for (int i = 0; i < provinces.size(); i++) {
                    provinceNames[i] = provinces.get(i).getName();
                }
                provincePicker.setDisplayedValues(provinceNames);
                // Falls back to index 1 when the preset province is not found
                int targetProvinceIdx = 1;
                // Stops at the first exact name match.
                for (int i = 0; i < provinces.size(); i++) {
                    if (TextUtils.equals(SelectAreaDialog.this.province, provinces.get(i).getName())) {
                        targetProvinceIdx = i;
                        break;
                    }
                }
                provincePicker.setValue(targetProvinceIdx);
                // Displayed values are cleared first, so the picker never pairs the old name array
                // with the new range while setMaxValue runs; onValueChange uses the same order.
                cityPicker.setDisplayedValues(null);
                // Example: a province with 16 cities gives 17 entries, "不限" at 0 and the cities at
                // 1..16, so the max value becomes 16.
                String[] cityNames = new String[(provinces.get(targetProvinceIdx).getCityList().size() + 1)];
                cityNames[0] = "不限";
                for (int j = 1; j <= provinces.get(targetProvinceIdx).getCityList().size(); j++) {
                    cityNames[j] = provinces.get(targetProvinceIdx).getCityList().get(j - 1).getName();
                }
                cityPicker.setMaxValue(cityNames.length - 1);
                cityPicker.setDisplayedValues(cityNames);
                // An empty city selects "不限"; otherwise the matching index is chosen, and a name
                // not in the list leaves the picker where it was.
                if (TextUtils.isEmpty(SelectAreaDialog.this.city)) {
                    cityPicker.setValue(0);
                } else {
                    for (int k = 0; k < cityNames.length; k++) {
                        if (TextUtils.equals(SelectAreaDialog.this.city, cityNames[k])) {
                            cityPicker.setValue(k);
                        }
                    }
                }
            }

            // On failure nothing changes: the province picker keeps its plain 0..33 range and the
            // city picker keeps the built-in district list.
            @Override
            protected void onFailure(String s) {
            }
        });
    }

    /**
     * Ranges are set before loading so that both pickers can be used while the data arrives.
     */
    private void setupPickers() {
        provincePicker.setMaxValue(33);
        provincePicker.setMinValue(0);
        cityPicker.setDisplayedValues(districtNames);
        cityPicker.setMaxValue(districtNames.length - 1);
        cityPicker.setMinValue(0);
        loadProvinces();
    }

    private void setupListeners() {
        cancelView.setOnClickListener(v -> onCancelClick(v));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province comes from provinceNames by index and the city from whatever array
                // the city picker currently displays, so the result follows the last rebuild.
                listener.onAreaSelected(provinceNames[provincePicker.getValue()], cityPicker.getDisplayedValues()[cityPicker.getValue()]);
                dismiss();
            }
        });
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Ignores changes until the provinces have loaded, because displayed values are
                // still null before then.
                if (picker.getDisplayedValues() != null) {
                    String selectedProvinceName = picker.getDisplayedValues()[newVal];
                    // Finds the entity by its displayed name, not by index, then rebuilds the city
                    // list with "不限" first.
                    for (ProvinceEntity p : provinces) {
                        if (TextUtils.equals(selectedProvinceName, p.getName())) {
                            String[] cityNames = new String[(p.getCityList().size() + 1)];
                            for (int i = 0; i < p.getCityList().size(); i++) {
                                cityNames[i+1] = ((ProvinceEntity.CityEntity) p.getCityList().get(i)).getName();
                            }
                            cityNames[0] = "不限";
                            cityPicker.setDisplayedValues(null);
                            cityPicker.setMaxValue(cityNames.length - 1);
                            cityPicker.setDisplayedValues(cityNames);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Like setProvince, read only in onSuccess, so it must be set before the area load finishes.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_area, null);
        builder.setView(dialogView).setCancelable(true);
        // The views are found on the inflated layout rather than through the dialog, so wiring
        // them after create() works.
        AlertDialog dialog = builder.create();
        initViews(dialogView);
        setupPickers();
        setupListeners();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Stops a pending area load so that its callback does not run against a destroyed view.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window mWindow = dialog.getWindow();
            if (mWindow == null) {
                return;
            }
            // Full width, content height and anchored to the bottom of the screen.
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(mParams);
            mWindow.setGravity(Gravity.BOTTOM);
        }
    }

    // Removes any previously added instance before showing again
    @Override
    public void show(FragmentManager fragmentManager, String s) {
        try {
            // Any exception from the removal or from showing is printed and swallowed, so a failed
            // show leaves the dialog hidden without crashing the caller.
            fragmentManager.beginTransaction().remove(this).commit();
            super.show(fragmentManager, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Returns -1 instead of a back stack id when showing fails.
        try {
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
