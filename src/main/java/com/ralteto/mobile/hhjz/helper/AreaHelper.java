/*
 * Turns bundled JSON assets under area/ into lists of region entities or area mobile codes. Each
 * list is delivered by a cold Observable that reads and parses the file on subscription, emits the
 * list once and completes. filterProvinces prunes a parsed province tree in place, using
 * black-listed division codes that a letter type selects from the online config.
 * loadFilteredAddresses chains parsing and that pruning, and on any error reparses the file and
 * emits it unpruned.
 */
package com.ralteto.mobile.hhjz.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralteto.mobile.hhjz.ui.login.bean.AreaMobileCode;
import com.ralteto.mobile.hhjz.ui.mine.bean.ProvinceEntity;
import com.ralteto.mobile.hhjz.utils.AssetTextReader;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.List;

public class AreaHelper {
    // Removes the black-listed provinces, cities and districts configured for the given letter type
    public static List<ProvinceEntity> filterProvinces(int letterType, List<ProvinceEntity> addressList) {
        // Types 1, 2 and 3 each pick their own black-list from the online config; any other value
        // returns the input list untouched.
        List<String> blackAddressList;
        if (letterType == 1) {
            blackAddressList = OnlineConfig.getInstance().getPostofficeNoticeBlackAddressCodes();
        } else if (letterType == 2) {
            blackAddressList = OnlineConfig.getInstance().getPostofficeLetterBlackAddressCodes();
        } else if (letterType == 3) {
            blackAddressList = OnlineConfig.getInstance().getPostofficeGiftBlackAddressCodes();
        } else {
            return addressList;
        }
        // An empty black-list short-circuits and hands back the same list object. In every case
        // the caller's list is the one returned, modified in place when codes match.
        if (blackAddressList.isEmpty()) {
            return addressList;
        }
        // Each black-listed code is applied in turn. Only provinces whose code shares its first two
        // digits, the province part of a division code, are examined. An exact match drops the
        // whole province. Otherwise its cities, and then the districts of cities that don't match,
        // are checked for an exact match.
        for (String filterCode : blackAddressList) {
            // Walking indexes from the end lets remove(i) drop an element without shifting any
            // index still to be visited; the city and district loops do the same.
            for (int i = addressList.size() - 1; i >= 0; i--) {
                ProvinceEntity provinceEntity = addressList.get(i);
                String code = provinceEntity.getCode();
                // The prefix test needs province codes of at least two characters, since a shorter
                // code makes substring throw. Example: filter code 110105 and province 110000
                // share 11. The province is not an exact match, so its cities are searched, then
                // their districts, where 110105 is removed.
                if (filterCode.startsWith(code.substring(0, 2))) {
                    if (code.equals(filterCode)) {
                        // Once the province is removed, its cities and districts are not visited
                        // for this code.
                        addressList.remove(i);
                        Log.d("ProvinceCityHelper", "origin:" + i + ",filterCode:" + filterCode);
                    } else {
                        // A null or empty city list is skipped, as is a null or empty district
                        // list below.
                        List<ProvinceEntity.CityEntity> cityList = addressList.get(i).getCityList();
                        if (cityList != null && !cityList.isEmpty()) {
                            for (int j = cityList.size() - 1; j >= 0; j--) {
                                // A matched city goes with all its districts; only cities that
                                // don't match have their districts scanned.
                                if (cityList.get(j).getCode().equals(filterCode)) {
                                    cityList.remove(j);
                                    Log.d("ProvinceCityHelper", "cityList:" + j + ",filterCode:" + filterCode);
                                } else {
                                    List<ProvinceEntity.DistrictEntity> districtList = cityList.get(j).getDistrictList();
                                    if (districtList != null && !districtList.isEmpty()) {
                                        for (int k = districtList.size() - 1; k >= 0; k--) {
                                            if (districtList.get(k).getCode().equals(filterCode)) {
                                                districtList.remove(k);
                                                Log.d("ProvinceCityHelper", "districtList:" + k + ",filterCode:" + filterCode);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return addressList;
    }

    /**
     * Parsing starts on each subscription, on the subscribing thread unless a scheduler is
     * applied. Observable.create delivers an exception from the read or from Gson as onError.
     */
    public static Observable<List<AreaMobileCode>> loadMobileCodes(final Context context) {
        return Observable.create(new ObservableOnSubscribe<List<AreaMobileCode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AreaMobileCode>> emitter) throws Exception {
                String json = AssetTextReader.readAssetText(context, "area/AreaMobileCode.json");
                Gson gson = new Gson();
                Type type = new TypeToken<List<AreaMobileCode>>() {
                }.getType();
                List<AreaMobileCode> areaMobileCodes = gson.fromJson(json, type);
                emitter.onNext(areaMobileCodes);
                emitter.onComplete();
            }
        });
    }

    /**
     * Same pipeline as loadMobileCodes, parsed into province entities from the Area asset.
     */
    public static Observable<List<ProvinceEntity>> loadAreas(final Context context) {
        return Observable.create(new ObservableOnSubscribe<List<ProvinceEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProvinceEntity>> emitter) throws Exception {
                String json = AssetTextReader.readAssetText(context, "area/Area.json");
                Gson gson = new Gson();
                Type type = new TypeToken<List<ProvinceEntity>>() {
                }.getType();
                List<ProvinceEntity> provinceEntities = gson.fromJson(json, type);
                emitter.onNext(provinceEntities);
                emitter.onComplete();
            }
        });
    }

    /**
     * Same parsing as loadAreas but from the Address asset, the source that loadFilteredAddresses
     * filters.
     */
    public static Observable<List<ProvinceEntity>> loadAddresses(final Context context) {
        return Observable.create(new ObservableOnSubscribe<List<ProvinceEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProvinceEntity>> emitter) throws Exception {
                String json = AssetTextReader.readAssetText(context, "area/Address.json");
                Gson gson = new Gson();
                Type type = new TypeToken<List<ProvinceEntity>>() {
                }.getType();
                List<ProvinceEntity> provinceEntities = gson.fromJson(json, type);
                emitter.onNext(provinceEntities);
                emitter.onComplete();
            }
        });
    }

    public static Observable<List<ProvinceEntity>> loadFilteredAddresses(final Context context, final int letterType) {
        return Observable.create(new ObservableOnSubscribe<List<ProvinceEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProvinceEntity>> emitter) throws Exception {
                String json = AssetTextReader.readAssetText(context, "area/Address.json");
                Gson gson = new Gson();
                Type type = new TypeToken<List<ProvinceEntity>>() {
                }.getType();
                List<ProvinceEntity> provinceEntities = gson.fromJson(json, type);
                // The emitted list is the same object Gson produced, pruned in place.
                emitter.onNext(filterProvinces(letterType, provinceEntities));
                emitter.onComplete();
            }
        }).onErrorReturn(new Function<Throwable, List<ProvinceEntity>>() {
            @Override
            public List<ProvinceEntity> apply(@NonNull Throwable throwable) throws Exception {
                String json = AssetTextReader.readAssetText(context, "area/Address.json");
                Gson gson = new Gson();
                Type type = new TypeToken<List<ProvinceEntity>>() {
                }.getType();
                return gson.fromJson(json, type);
            }
        });
    }

}
