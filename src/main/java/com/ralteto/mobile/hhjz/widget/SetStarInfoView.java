/*
 * Card showing a contact's avatar, role, what the user calls them and what they call the user, and
 * passing taps on each of these to a listener. The constructor inflates the layout, applies the
 * card and divider colors from attributes, binds the clicks and subscribes to the three text
 * fields. After every change the listener learns whether all three fields hold text. setInitParams
 * fills the fields from a UStar and loads the avatar, falling back to a generated drawable. The
 * validity subscription is cleared on detach and made again on attach.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

public class SetStarInfoView extends FrameLayout {

    private RelativeLayout roleLayout;
    private TextView roleView;
    private TextView callView;
    private TextView calledView;
    private Context context;
    /**
     * Holds the validity subscription; its size tells onAttachedToWindow whether one is active.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private OnSetStarInfoViewClickListener listener;
    /**
     * Turns a role id into the name shown in the role field.
     */
    private RoleHelper roleNameResolver;
    private RoundedImageView avatarView;


    public SetStarInfoView(@NonNull Context context) {
        this(context,null);
    }

    public SetStarInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SetStarInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        roleNameResolver = HelperRegistry.getRoleHelper();
  
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SetStarInfoView);
        // The avatar border uses the card color so it blends into the card.
        int cardBgColor = typedArray.getColor(R.styleable.SetStarInfoView_ssi_card_color, Color.WHITE);
        int dividerColor = typedArray.getColor(R.styleable.SetStarInfoView_ssi_divider_color, Color.parseColor("#ebeef2"));
        typedArray.recycle();

        // Inflated without attaching so it is added once just below, and the child views are then
        // looked up in it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_set_star_info,this,false);
        this.addView(view);

        CardView cardView = view.findViewById(R.id.cardView);
        avatarView = view.findViewById(R.id.iv_avatar);
        roleLayout = view.findViewById(R.id.rl_role);
        roleView = view.findViewById(R.id.tv_role);
        callView = view.findViewById(R.id.tv_call);
        calledView = view.findViewById(R.id.tv_called);
        View callDivider= view.findViewById(R.id.divider_call);
        View roleDivider = view.findViewById(R.id.divider_role);


        avatarView.setBorderColor(cardBgColor);
        cardView.setCardBackgroundColor(cardBgColor);
        callDivider.setBackgroundColor(dividerColor);
        roleDivider.setBackgroundColor(dividerColor);

        bindClickListeners();
    }

    private void bindClickListeners() {
        // Each tap goes to a private handler that passes it on only when a listener is set.
        avatarView.setOnClickListener(view -> {
            onAvatarClick(view);
        });

        roleView.setOnClickListener(view -> {
            onRoleClick(view);
        });

        calledView.setOnClickListener(view -> {
            onCalledClick(view);
        });

        callView.setOnClickListener(view -> {
            onCallClick(view);
        });

        // Subscribed last, after every text view is found, since the stream reads all three.
        subscribeInputValid();
    }

    private void subscribeInputValid() {
        // combineLatest emits once each field has emitted, then on each later change in any field.
        // RxTextView emits the current text on subscribe, so a first value arrives right away,
        // before a listener can be set.
        Disposable disposable = Observable.combineLatest(RxTextView.textChanges(callView), RxTextView.textChanges(calledView), RxTextView.textChanges(roleView), new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence call, CharSequence called, CharSequence role) throws Exception {
                // Valid only when the call, called and role fields all hold text.
                return !TextUtils.isEmpty(call) && !TextUtils.isEmpty(called) && !TextUtils.isEmpty(role) ;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Emissions with no listener set are dropped, and the same value can be sent again
                // after each text change.
                if(listener != null){
                    listener.onInputValidChanged(aBoolean);
                }
            }
        });

        // Cleared on detach and subscribed again on the next attach.
        disposables.add(disposable);
    }


    private void onAvatarClick(View view) {
        if(listener != null){
            listener.onAvatarClick();
        }
    }

    private void onRoleClick(View view) {
        if(listener != null){
            listener.onRoleClick();
        }
    }

    private void onCalledClick(View view) {
        if(listener != null){
            listener.onCalledClick();
        }
    }

    private void onCallClick(View view) {
        if(listener != null){
            listener.onCallClick();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An empty set means a detach cleared it. On the first attach the constructor's
        // subscription is still there, so none is added.
        if (disposables.size() == 0) {
            subscribeInputValid();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear disposes the subscription and empties the set, which onAttachedToWindow checks.
        disposables.clear();
    }

    public void setInitParams(UStarTransParams params){
        // Null params, or params without a star, leave the view unchanged.
        if(params == null || params.getStar() == null)
            return;

        UStar star = params.getStar();
        int roleId = star.getRole_id();
        String starName = star.getStar_nick();
        String selfName = star.getSelf_nick();
        String starHeadImg = star.getHeadImg();


        // A hidden role hides the whole role row, not only its text.
        roleLayout.setVisibility(params.getStar().getHidden_role() ? GONE : VISIBLE);
        roleView.setText(roleNameResolver.getRoleName(roleId));
        // These setText calls feed the validity stream, so the listener hears the new state.
        callView.setText(starName);
        calledView.setText(selfName);

        // The star name chooses the generated avatar, which is used both as the placeholder and on
        // load failure.
        final String name = params.getStar().getStar_name();

        ImageLoaderManager.withContext(context)
                .loadUrl(starHeadImg)
                .centerCrop()
                .setPlaceholderDrawable(AvatarHelper.INSTANCE.getDrawable(context, name))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The loaded image replaces the placeholder only when loading succeeds.
                        avatarView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        avatarView.setImageDrawable(AvatarHelper.INSTANCE.getDrawable(context, name));
                    }
                });
    }

    public void setCall(String starName){
        // Also changes the validity reported to the listener.
        callView.setText(starName);
    }

    public void setOnSetStarInfoViewClickListener(OnSetStarInfoViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * onInputValidChanged is called on every change to the three texts; each click method is
     * called on a tap of its matching view.
     */
    public interface OnSetStarInfoViewClickListener{
        void onAvatarClick();
        void onRoleClick();
        void onCalledClick();//被称呼
        void onCallClick();//称呼
        void onInputValidChanged(Boolean valid);
    }
}
