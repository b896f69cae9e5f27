/*
 * Lets the user pick a province, then a city, then a district from a nested list, with one tab per
 * level and a single shared list below the tabs. provinceIndex, cityIndex and districtIndex record
 * the chosen positions, and selectedNames holds the matching names. Selecting a tab reloads the
 * shared list from provinces using the indexes of the levels above it. Tapping an entry records
 * it, renames its tab and adds or selects the next tab, which in turn reloads the list. onStart
 * turns preset names into indexes so that a complete earlier choice reopens on the district tab,
 * and tapping a district sends the three names to the callback and closes the dialog.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.mine.adapter.SelectReceiverAddressAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.AreaImp;
import com.ralteto.mobile.hhjz.ui.mine.bean.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectReceiverAddressDialog extends BaseDialogFragment {

    private TabLayout tabLayout;
   private RecyclerView recyclerView;
   /**
    * Backing list of the adapter. It is cleared and refilled in place for each level, so the
    * adapter keeps working on the same list object.
    */
   private List<AreaImp> areaList;
   private SelectReceiverAddressAdapter adapter;
   private List<ProvinceEntity> provinces = new ArrayList<>();
   /**
    * Positions chosen at each level, with -1 meaning none. Choosing at a higher level resets the
    * lower ones to -1.
    */
   private int provinceIndex = -1;
   private int cityIndex = -1;
   private int districtIndex = -1;
   private LinearLayoutManager layoutManager;
   private Context context;
   /**
    * Names for province, city and district, holding the preset values first and then the user's
    * picks. This same array is passed to the callback.
    */
   private String[] selectedNames = new String[3];

   @Override
   public void onInitData() {
      context = getContext();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.dialog_select_receiver_address;
   }

   private void setupRecyclerView() {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // A fixed list height of 450 dp, converted to pixels, so the list keeps one height at every
      // level.
      params.height = DensityUtils.dp2px(450.0F);
      recyclerView.setLayoutParams(params);
      layoutManager = new LinearLayoutManager(context);
      recyclerView.setLayoutManager(layoutManager);
      areaList = new ArrayList<>();
      adapter = new SelectReceiverAddressAdapter(areaList);
      recyclerView.setAdapter(adapter);
      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The level of the tapped entry is told by its type: a province, a city, or otherwise
            // a district.
            AreaImp data = (AreaImp) adapter.getData().get(position);
            if (data instanceof ProvinceEntity) {
               provinceIndex = position;
               cityIndex = -1;
               districtIndex = -1;
               tabLayout.getTabAt(0).setText(data.getName());
               // Adding tab 1 as selected, or selecting the existing one, fires onTabSelected,
               // which loads the chosen province's cities. A district tab left from an earlier
               // choice is then dropped.
               if (tabLayout.getTabAt(1) == null)
                  tabLayout.addTab(tabLayout.newTab().setText("请选择"), 1, true);
               else
                  tabLayout.getTabAt(1).setText("请选择").select();
               if (tabLayout.getTabAt(2) != null) {
                  tabLayout.removeTabAt(2);
               }
               selectedNames[0] = data.getName();
            } else if (data instanceof ProvinceEntity.CityEntity) {
               cityIndex = position;
               districtIndex = -1;
               tabLayout.getTabAt(1).setText(data.getName());
               // The same step one level down: tab 2 is added or selected, and selecting it loads
               // the chosen city's districts.
               if (tabLayout.getTabAt(2) == null)
                  tabLayout.addTab(tabLayout.newTab().setText("请选择"), 2, true);
               else
                  tabLayout.getTabAt(2).setText("请选择").select();
               selectedNames[1] = data.getName();
            } else {
               districtIndex = position;
               tabLayout.getTabAt(2).setText(data.getName());
               selectedNames[2] = data.getName();
               // A district pick completes the address, so the names are reported and the dialog
               // closes without selecting another tab.
               if (callback != null)
                  callback.onAddressSelected(selectedNames);
               dismiss();
            }
         }
      });
   }

   /**
    * Only a fully resolved preset rebuilds all three tabs. It selects the district tab so the
    * district list opens with the earlier choice marked; otherwise a single placeholder tab shows
    * the provinces.
    */
   private void setupTabs() {
      if (provinceIndex != -1 && cityIndex != -1 && districtIndex != -1) {
         tabLayout.addTab(tabLayout.newTab().setText(selectedNames[0]), 0, false);
         tabLayout.addTab(tabLayout.newTab().setText(selectedNames[1]), 1, false);
         tabLayout.addTab(tabLayout.newTab().setText(selectedNames[2]), 2, true);
      } else {
         tabLayout.addTab(tabLayout.newTab().setText("请选择"), 0, true);
      }
   }

   /**
    * Replaces the province list only when one is given, and a null area leaves the earlier names
    * unchanged. Both setters have to run before onStart for the reopened tabs to reflect them.
    */
   public void setProvinceData(List<ProvinceEntity> provinceEntities, SelectedArea area) {
      if (provinceEntities != null) {
         provinces.clear();
         provinces.addAll(provinceEntities);
      }
      if (area == null) return;
      selectedNames[0] = area.province;
      selectedNames[1] = area.city;
      selectedNames[2] = area.district;
   }

   /**
    * Unlike setProvinceData, this always overwrites the names, so passing null names clears a
    * preset.
    */
   public void setProvinceNames(List<ProvinceEntity> provinceEntities, String province, String city, String district) {
      if (provinceEntities != null) {
         provinces.clear();
         provinces.addAll(provinceEntities);
      }
      selectedNames[0] = province;
      selectedNames[1] = city;
      selectedNames[2] = district;
   }

   @Override
   public void initViews(View view) {
      LogUtils.logError("TAG", "initView");
      this.tabLayout = view.findViewById(R.id.tab);
      recyclerView = view.findViewById(R.id.recycler_view);
      setupRecyclerView();
      tabLayout.setTabTextColors(Color.parseColor("#272b33"), Color.parseColor("#272b33"));
      tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#fac252"));
      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            // Tab positions map to levels: 0 is province, 1 is city and 2 is district. Levels 1
            // and 2 index into provinces with the indexes of the levels above, which the click
            // handler and setupTabs set before those tabs exist.
            int position = tab.getPosition();
            switch (position) {
               case 0:
                  areaList.clear();
                  areaList.addAll(provinces);
                  adapter.setSelectedPosition(provinceIndex);
                  adapter.notifyDataSetChanged();
                  // Marks the earlier choice at this level and scrolls to it, so switching back to
                  // a tab shows where the user was.
                  layoutManager.scrollToPositionWithOffset(provinceIndex,0);
                  break;
               case 1:
                  areaList.clear();
                  areaList.addAll(provinces.get(provinceIndex).getCityList());
                  adapter.setSelectedPosition(cityIndex);
                  adapter.notifyDataSetChanged();
                  layoutManager.scrollToPositionWithOffset(cityIndex,0);
                  break;
               case 2:
                  areaList.clear();
                  List<ProvinceEntity.CityEntity> cityList = provinces.get(provinceIndex).getCityList();
                  areaList.addAll(cityList.get(cityIndex).getDistrictList());
                  adapter.setSelectedPosition(districtIndex);
                  adapter.notifyDataSetChanged();
                  layoutManager.scrollToPositionWithOffset(districtIndex,0);
                  break;
            }
         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab) {

         }

         @Override
         public void onTabReselected(TabLayout.Tab tab) {

         }
      });

   }

   @Override
   public void onStart() {
      super.onStart();
      // Tabs already built on an earlier start are kept as they are.
      if (tabLayout.getTabCount() > 0) return;
      // Matching is tried only when all three names are set; each level is matched by exact name
      // and searched only when the level above was found. If the province and city exist but the
      // district does not, districtIndex stays -1 and setupTabs falls back to the single
      // placeholder tab.
      String province = selectedNames[0];
      String city = selectedNames[1];
      String district = selectedNames[2];
      if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
         for (int i = 0; i < provinces.size(); i++) {
            if (TextUtils.equals(province, provinces.get(i).getName())) {
               provinceIndex = i;
               break;
            }
         }
         boolean hasProvince = provinceIndex >= 0 && provinceIndex < provinces.size();
         if (hasProvince) {
            for (int i = 0; i < provinces.get(provinceIndex).getCityList().size(); i++) {
               if (TextUtils.equals(city, provinces.get(provinceIndex).getCityList().get(i).getName())) {
                  cityIndex = i;
                  break;
               }
            }
         }
         if (hasProvince){
            List<ProvinceEntity.CityEntity> cityList = provinces.get(provinceIndex).getCityList();
            boolean hasCity = cityIndex >= 0 && cityIndex < cityList.size();

            if (hasCity) {
               for (int i = 0; i < cityList.get(cityIndex).getDistrictList().size(); i++) {

                  if (TextUtils.equals(district, cityList.get(cityIndex).getDistrictList().get(i).getName())) {
                     districtIndex = i;
                     break;
                  }
               }
            }
         }
      }
      setupTabs();
   }

   /**
    * Optional; when it is null, a district pick only closes the dialog.
    */
   private AddressCallback callback;

   public void setCallback(AddressCallback callback) {
      this.callback = callback;
   }

   public interface AddressCallback {
      void onAddressSelected(String[] names);
   }

   /**
    * Preset names handed to setProvinceData. A null or empty name stops onStart from matching the
    * preset.
    */
   public static class SelectedArea {
      public String province;
      public String city;
      public String district;
   }
}
