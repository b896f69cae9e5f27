/*
 * A general-purpose RecyclerView holder that also serves list adapters which recycle rows through
 * a convert view. obtain either inflates a new row and creates a holder that stores itself as the
 * row's tag, or takes the holder back from a recycled row's tag and updates its position. Every
 * setter goes through getView, which finds a child by id once, caches it, and then returns the
 * holder so calls can be chained.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by obtain only when it inflates a row; a holder built directly through a constructor
     * keeps 0.
     */
    private int layoutId;
    /**
     * Views indexed with their IDs
     */
    private SparseArray<View> views;
    /**
     * The row's root view; all child lookups and the two visibility-and-size helpers act on it.
     */
    private View convertView;
    private Context context;
    /**
     * Position of the row last bound, refreshed by obtain on reuse or by setPosition.
     */
    private int position;


    /**
     * Unlike the four-argument constructor, this one does not store the holder in the view's tag
     * and leaves position at 0.
     */
    public ViewHolder(Context context, View convertView) {
        super(convertView);
        this.context = context;
        this.convertView = convertView;
        views = new SparseArray<>();
    }

    /**
     * The holder is stored as the view's tag so that obtain can find it again when the row is
     * recycled.
     */
    public ViewHolder(Context context, View convertView, ViewGroup parent,
                      int position) {
        super(convertView);
        this.context = context;
        this.convertView = convertView;
        this.position = position;
        views = new SparseArray<>();
        convertView.setTag(this);
    }

    /**
     * When convertView is given, it must be a row produced by this method, because its tag is read
     * back as the holder. Inflating with attachToRoot false gives the new row the parent's layout
     * params without adding it to the parent.
     */
    public static ViewHolder obtain(Context ctx, View convertView,
                                    ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(ctx).inflate(layoutId, parent,
                    false);
            ViewHolder holder = new ViewHolder(ctx, itemView, parent, position);
            holder.layoutId = layoutId;
            return holder;
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    /**
     * 给这个id的字体设置字型
     */
    public ViewHolder setTypeface(Typeface tf, int... tvIds) {
        // Each id is resolved through getView, and the subpixel flag is ORed into the existing
        // paint flags so the other flags stay set.
        for (int tvId : tvIds) {
            TextView tv = getView(tvId);
            tv.setTypeface(tf);
            tv.setPaintFlags(tv.getPaintFlags()
                    | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, not INVISIBLE, so they take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public ViewHolder addLinks(int viewId) {
        TextView textView = getView(viewId);
        // Linkify works on the text already in the view, so call this after setText; Linkify.ALL
        // links web, email, phone and map addresses.
        Linkify.addLinks(textView, Linkify.ALL);
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {
        // From API 11 the alpha property is set directly. The older path only changes how the view
        // draws, through an animation, and leaves the property itself alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            this.getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox, or the cast throws
        // ClassCastException.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);

        return this;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Found views are cached by id. A lookup that finds nothing stores null, so that id is
        // searched again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so the caller's target type must match the view's real class, or
        // ClassCastException is thrown at the caller's assignment.
        return (T) view;
    }

    /**
     * When shown, the row takes a wrap-content size. When hidden, it collapses to a height of 1
     * pixel and is set GONE. If the row has no layout params yet, AbsListView params are created
     * with a match-parent width.
     */
    public void setWrapVisible(boolean visible) {
        View view = getConvertView();
        if (view != null) {
            if (visible) {
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
                }
                view.setVisibility(View.VISIBLE);
            } else {
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.getLayoutParams().height = 1;
                } else {
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, 1));
                }
                view.setVisibility(View.GONE);
            }
        }
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageRes(int viewId, int resId) {
        ImageView v = this.getView(viewId);
        v.setImageResource(resId);
        return this;
    }

    /**
     * Same as setWrapVisible, except that the shown width is MATCH_PARENT instead of WRAP_CONTENT.
     */
    public void setMatchWidthVisible(boolean visible) {
        View view = getConvertView();
        if (view != null) {
            if (visible) {
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
                }
                view.setVisibility(View.VISIBLE);
            } else {
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.getLayoutParams().height = 1;
                } else {
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, 1));
                }
                view.setVisibility(View.GONE);
            }
        }
    }

    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder setOnClick(final int viewId,
                                 final View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClick(final int viewId,
                                     final View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouch(final int viewId,
                                 final View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is applied before progress because ProgressBar clamps progress to the current max.
        // With an old max of 100, setting 150 first would stick at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // As with progress, the max is set first so the rating is not clamped against the old max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }

    /**
     * The tag is stored under a key, so several values can sit on one view beside its plain tag.
     * As View.setTag(int, Object) requires, key must be a resource id.
     */
    public ViewHolder setKeyedTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // The resource id is resolved to a colour through the holder's context before it is
        // applied.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }
}
