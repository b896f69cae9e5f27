/*
 * Menu row that inflates a layout with title, description, icon, red dot, new badge and arrow, and
 * fills it from XML attributes. The icon comes from a local resource when type is 0, or from
 * iconUrl otherwise. bindEntity uses a DotEntity to choose between the new badge, the red dot or
 * neither, and can also set the description. customerDesc is the fallback description when the
 * entity is null, outside its time window, or has empty text. iconUrl must be set before setType
 * or bind for the remote case, because updateIcon reads it only then.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomerRedPointOrNewView extends RelativeLayout {
    private final int iconResId;
    private String customerDesc;//自定义的描述
    private int type;
    private String iconUrl;
    private final ImageView icon;
    private final View redDot;
    private final ImageView newIcon;
    private final TextView descView;
    private final ImageView arrow;
    private final TextView titleView;
    private final Context context;

    public CustomerRedPointOrNewView(Context context) {
        this(context, null);
    }

    public CustomerRedPointOrNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerRedPointOrNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Missing attributes give a null title and description, mode 0 and icon resource 0.
        // recycle has to follow the reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerRedPointOrNewView);
        String title = typedArray.getString(R.styleable.CustomerRedPointOrNewView_rpn_title);
        customerDesc = typedArray.getString(R.styleable.CustomerRedPointOrNewView_rpn_desc);
        type = typedArray.getInt(R.styleable.CustomerRedPointOrNewView_rpn_mode, 0);
        iconResId = typedArray.getResourceId(R.styleable.CustomerRedPointOrNewView_rpn_titleIcon, 0);
        typedArray.recycle();
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes a
        // child of this RelativeLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.view_red_point_or_new, this, false);
        addView(root);
        icon = root.findViewById(R.id.icon);
        arrow = root.findViewById(R.id.iv_arrow);
        redDot = root.findViewById(R.id.redDotView);
        descView = root.findViewById(R.id.tv_desc);
        newIcon = root.findViewById(R.id.iv_new);
        titleView = root.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(customerDesc)) {
            descView.setText(customerDesc);
        }
        // Uses the XML mode. With a non-zero mode, iconUrl is still null at this point, because no
        // setter has run yet.
        updateIcon(iconResId, false);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
        //0无 1展示new
        int STYLE_NONE = 0, STYLE_NEW = 1;
    }

    //type 为 0 时使用本地图标，否则加载 iconUrl
    public void setType(int type) {
        this.type = type;
        // updateIcon is called with false, so changing the type also hides any red dot.
        if (icon != null) {
            updateIcon(iconResId, false);
        }
    }

    private void updateIcon(int iconResId, boolean showRedPoint) {
        // Any non-zero type takes the remote branch, not just 1.
        if (type == 0) {
            icon.setImageResource(iconResId);
        } else {
            // 30dp converted to pixels is passed as both width and height, so the image is
            // requested at that square size.
            int root_icon_size = DensityUtils.dpToPx(30.0F);
            ImageLoaderManager.withContext(context).loadUrl(iconUrl).setOverride(root_icon_size, root_icon_size).into(icon);
        }
        redDot.setVisibility(showRedPoint ? VISIBLE : GONE);
    }

    private void updateDesc(DotEntity entity, boolean toMine) {
        // Outside the entity's time window, the fallback description is restored instead of the
        // entity's text.
        boolean effectTime = entity.isEffectTime(toMine);
        if (!effectTime) {
            //超过活动展示时间就使用原先设置的描述
            descView.setText(TextUtils.isEmpty(customerDesc) ? "" : customerDesc);
        } else {
            String text = entity.text;
            if (TextUtils.isEmpty(text)) {
                descView.setText(TextUtils.isEmpty(customerDesc) ? "" : customerDesc);
            } else {
                // Longer text is cut to its first 12 chars plus an ellipsis. For example, a
                // 15-char text shows 12 chars and then "...", while a text of exactly 12 chars
                // shows unchanged.
                if (text.length() > 12) {
                    descView.setText(text.substring(0, 12) + "...");
                } else {
                    descView.setText(text);
                }
            }
        }
    }

    public void bind(DotEntity entity, boolean toMine) {
        // Always updates the description as well.
        bindEntity(entity, toMine, true);
    }

    //按照原有的icon来展示红点
    public void bindEntity(DotEntity entity, boolean isMine, boolean show_desc) {
        if (entity == null) {
            //实体为null，只能展示默认初始值
            if (show_desc) {
                descView.setText(TextUtils.isEmpty(customerDesc) ? "" : customerDesc);
            }
            updateIcon(iconResId, false);
            newIcon.setVisibility(GONE);
            return;
        }
        // When the entity says nothing should show, both markers are hidden, but the description
        // is still updated below if requested.
        boolean isShowRedPointOrNew = entity.isShowRedPointOrNew(isMine);
        if (!isShowRedPointOrNew) {
            updateIcon(iconResId, false);
            newIcon.setVisibility(GONE);
        } else {
            int style = entity.style;
            switch (style) {
                case Style.STYLE_NEW:
                    updateIcon(iconResId, false);
                    newIcon.setVisibility(VISIBLE);
                    break;
                // Style 2 shows the red dot instead of the badge. Any style other than 1 or 2
                // hides both.
                case 2://带红点
                    updateIcon(iconResId, true);
                    newIcon.setVisibility(GONE);
                    break;
                default:
                    updateIcon(iconResId, false);
                    newIcon.setVisibility(GONE);
                    break;
            }
        }
        if (show_desc) {
            updateDesc(entity, isMine);
        }
    }

    public void setArrowVisible(boolean visible) {
        arrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCustomerDesc(String customerDesc) {
        this.customerDesc = customerDesc;
        // Null or empty values are stored but leave the displayed text unchanged, unlike setDesc.
        if (!TextUtils.isEmpty(customerDesc) && descView != null) {
            descView.setText(customerDesc);
        }
    }

    public void setDesc(String desc) {
        // Also replaces the fallback, so later binds without usable entity text show this value.
        this.customerDesc = desc;
        if (descView != null) {
            descView.setText(desc);
        }
    }

    public void setIconUrl(String url) {
        // Only stored. The icon reloads on the next setType or bind call.
        this.iconUrl = url;
    }

    public void setIsYoungProtected(boolean isYoungProtected) {
        // GONE rather than INVISIBLE, so the hidden row takes no layout space.
        if (isYoungProtected) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
