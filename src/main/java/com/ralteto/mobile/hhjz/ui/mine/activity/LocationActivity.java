/*
 * Picks a location string and returns it to the caller in the intent_location extra with
 * RESULT_OK. Tapping the current-location row checks or requests location permissions, then asks
 * LocationHelper for coordinates. The callback reverse-geocodes them and applyAddress writes "city
 * district". Tapping the select row opens SelectAreaDialog, preset from the incoming extra, and
 * returns "province city". Both paths reuse the launching intent as the result, and onDestroy
 * stops location updates.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectAreaDialog;
import com.ralteto.mobile.hhjz.utils.LocationHelper;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.io.IOException;

public class LocationActivity extends BaseActivity {

    private TextView currentLocationView;
    private RelativeLayout selectLayout;
    private TextView selectLocationView;

    private RxPermissions permissions;
    private SelectAreaDialog areaDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_location;
    }

    /**
     * Held in a field so the same callback instance goes to LocationHelper on every request.
     */
    private final LocationHelper.LocationCallback locationCallback = (latitude, longitude) -> onLocationReceived(latitude, longitude);
    
    private void onLocationReceived(double latitude, double longitude) {
        addDisposable(Observable.create(emitter -> {
                    try {
                        // Asks for at most one result and uses the first. An IOException becomes
                        // an error, which the subscriber turns into a toast asking for manual
                        // selection.
                        emitter.onNext(new Geocoder(QnApplication.getInstance()).getFromLocation(latitude, longitude, 1).get(0));
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable());
                    }
                })
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(address -> {
                            applyAddress((Address) address);
                        }, e -> {
                            ToastUtils.show("获取位置失败,请手动选择相关位置");
                        })
        );
    }


    private void requestLocation() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        
        // Location starts right away only when both fine and coarse permissions are already
        // granted. Otherwise the explanation text goes with the permission request, and
        // onPermissionResult continues from there.
        if (permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) 
                && permissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationHelper.getInstance().startLocationWithCallback(locationCallback);
            return;
        }
        
        String content = getString(R.string.location_permission_desc);
        String[] permissionsArray = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        Disposable disposable = PermissionDescUtils.Companion.requestPermissionWithDesc(
                permissions,
                permissionsArray,
                content,
                getSupportFragmentManager(),
                granted -> onPermissionResult(granted),
                null
        );
        addDisposable(disposable);
    }

    private void applyAddress(Address cityCN) throws Exception {
        // Both locality and sub-locality are required; if either is missing, the same failure
        // toast as a geocoder error is shown.
        if (cityCN == null || cityCN.getLocality() == null || cityCN.getSubLocality() == null) {
            ToastUtils.show("获取位置失败,请手动选择相关位置");
            return;
        }
        String city = cityCN.getLocality();
        // A trailing 市 is dropped before the city is joined to the sub-locality with a space.
        if (city.endsWith("市") && city.length() > 0) {
            city = city.substring(0, city.length() - 1);
        }
        // The launching intent is reused as the result, so its other extras also go back to the
        // caller.
        Intent intent = getIntent();
        intent.putExtra("intent_location", city + " " + cityCN.getSubLocality());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        currentLocationView = findViewById(R.id.tv_current_location);
        selectLayout = findViewById(R.id.rl_select_location);
        selectLocationView = findViewById(R.id.tv_select_location);

        // The incoming value is only displayed here; the dialog rereads it from the intent when it
        // opens.
        String location = getIntent().getStringExtra("intent_location");
        selectLocationView.setText(location);
    }

    /**
     * Typed to return Unit for the Kotlin callback of PermissionDescUtils, and it returns null.
     */
    private Unit onPermissionResult(Boolean granted) {
        if (granted) {
            LocationHelper.getInstance().startLocationWithCallback(locationCallback);
        } else {
            ToastUtils.show("定位失败,请手动打开定位权限");
        }
        return null;
    }

    @Override
    protected void initListener2() {
        initListener();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCurrentLocationClick(View view) {
        requestLocation();
    }

    private void initListener() {
        findViewById(R.id.back_view).setOnClickListener((v) -> onBackClick(v));
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaDialog == null) {
                    areaDialog = new SelectAreaDialog();
                }
                String location = getIntent().getStringExtra("intent_location");
                // A preset is applied only when the value has at least two space-separated parts.
                // For example, "Zhejiang Hangzhou" gives province Zhejiang and city Hangzhou,
                // while an empty or one-word value sets nothing.
                if (!TextUtils.isEmpty(location) && location.split(" ").length > 1) {
                    String province = location.split(" ")[0];
                    String city = location.split(" ")[1];
                    areaDialog.setProvince(province);
                    areaDialog.setCity(city);
                }
                // The listener is replaced on each open. Picking an area writes "province city" to
                // the view and the result, then closes the screen.
                areaDialog.setListener(new SelectAreaDialog.AreaSelectListener() {
                    @Override
                    public void onAreaSelected(String province, String city) {
                        selectLocationView.setText(province + " " + city);
                        Intent intent = getIntent();
                        intent.putExtra("intent_location", province + " " + city);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                areaDialog.show(getSupportFragmentManager(), SelectAreaDialog.class.getName());
            }
        });
        currentLocationView.setOnClickListener((v) -> onCurrentLocationClick(v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates that requestLocation started, including when the screen closes before any
        // location arrives.
        LocationHelper.getInstance().stopLocationUpdates();
    }
}
