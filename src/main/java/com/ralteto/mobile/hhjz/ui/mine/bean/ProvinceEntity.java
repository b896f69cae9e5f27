/*
 * Three-level area tree of provinces, cities and districts, each with a name and a code and each
 * implementing AreaImp, so any level can be shown through getName. Gson's SerializedName maps the
 * JSON key "children" onto a province's city list and onto a city's district list. Districts carry
 * no children list, so they end the tree. CityEntity and DistrictEntity are inner classes, so each
 * instance is tied to an enclosing ProvinceEntity, and their codes have getters but no setters.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceEntity implements AreaImp {

    private String name;
    private String code;
    /**
     * Both levels read the same key "children"; the declared element class of each list decides
     * whether the items become cities or districts.
     */
    @SerializedName("children")
    private List<CityEntity> cityList;

    @Override
    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CityEntity> getCityList() {
        // Stays null when the JSON has no "children" key, so callers should not assume a list.
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList;
    }



    public class CityEntity implements AreaImp {
        private String name;
        private String code;
        @SerializedName("children")
        private List<DistrictEntity> districtList;

        @Override
        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public void setName(String name) {
            this.name = name;
        }


        public List<DistrictEntity> getDistrictList() {
            return districtList;
        }

        public void setDistrictList(List<DistrictEntity> districtList) {
            this.districtList = districtList;
        }
    }

    public class DistrictEntity implements AreaImp {
        private String name;
        private String code;

        @Override
        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
