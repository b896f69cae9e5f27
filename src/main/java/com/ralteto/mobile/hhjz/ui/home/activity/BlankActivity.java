/*
 * An entry activity that routes a launch to the right screen. It first offers the Intent to the
 * two deep link parsers and stops if either one takes it, then finishes at once when an existing
 * task was only brought to the front. Otherwise, a logged-in user goes straight to SplashActivity
 * with the push and launch type extras. A stored "user" preferences file leads to LoginActivity
 * after 1.5 s, and anyone else sees this layout for 1.5 s before WelcomeActivity. Pending timers
 * are kept in a CompositeDisposable that onDestroy clears.
 */
package com.ralteto.mobile.hhjz.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.DeepLinkHelper;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.SplashActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.WelcomeActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BlankActivity extends FragmentActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Logs the milliseconds since the application's recorded start time to measure launch
        // delay.
        Log.d("app time", "BlankActivity onCreate:" + (System.currentTimeMillis() - QnApplication.startTime));
        if (DeepLinkHelper.parseIMLink(this, getIntent())) {
            return;
        }

        if (DeepLinkHelper.parseLink(this, getIntent().getData())) {
            return;
        }

        // This flag is set when an existing task was brought forward, so this activity just closes
        // and the screen beneath it shows again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Read before the login test, but only used when the user is not logged in.
        boolean needAutoLogin = AppFileUtils.hasSharedPreferences(this,"user");

        if (CurrentUser.isLoggedIn()) {
            Intent intent = new Intent(this, SplashActivity.class);
            String pushMsg = getIntent().getStringExtra("push_data");
            LogUtils.logDebug("BlankActivity", "pushMsg:" + pushMsg);
            intent.putExtra("push_data", pushMsg);
            if (getIntent() != null && getIntent().hasExtra("intent_umeng_type")) {
                intent.putExtra("intent_umeng_type", getIntent().getStringExtra("intent_umeng_type"));
            }
            startActivity(intent);
            finish();
        } else if(needAutoLogin){
            // No layout is set on this path, so the window shows only its background until the
            // timer starts LoginActivity.
            Disposable disposable = Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    Intent intent = new Intent(BlankActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, new Consumer<Throwable>() {
                // Errors from the timer are ignored, and no navigation happens.
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
            disposables.add(disposable);
        }else {
            setContentView(R.layout.activity_blank);
            Disposable disposable = Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    Intent intent = new Intent(BlankActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
            disposables.add(disposable);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("BlankActivity", "onNewIntent:" + intent.getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().setBackgroundDrawable(null);
        if (disposables != null) {
            // clear disposes any timer that has not yet fired, so a destroyed activity does not go
            // on to start the next screen.
            disposables.clear();
        }
    }
}
