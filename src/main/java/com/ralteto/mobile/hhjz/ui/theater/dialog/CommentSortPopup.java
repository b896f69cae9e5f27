/*
 * Shows a small popup with two sort options, by time and by likes, and reports the chosen key to a
 * listener before closing itself. The constructor inflates the layout, words the time option from
 * the asc flag and highlights whichever option matches the starting sort key. Each click
 * re-highlights, calls the optional listener with "ctime" or "zan", then dismisses. Showing
 * through showAtLocation dims the host window to half alpha, and dismissing restores full alpha.
 * The context must therefore be a FragmentActivity.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nex3z.flowlayout2.R;

public class CommentSortPopup extends PopupWindow {
    private Context context;
    private View contentView;
    private TextView timeTextView;
    private TextView likeTextView;
    private ImageView timeArrow;
    private ImageView likeArrow;
    private String sortType = "zan";
    private OnSortSelectedListener listener;

    public CommentSortPopup(Context context, String sortType, boolean asc) {
        super(context);
        this.context = context;
        this.sortType = sortType;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popwindow_theater_comment_sort, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Setting a background drawable, here a transparent ColorDrawable, lets PopupWindow react
        // to outside touches and the back key by dismissing.
        setBackgroundDrawable(new ColorDrawable());

        timeTextView = contentView.findViewById(R.id.tv_time);
        likeTextView = contentView.findViewById(R.id.tv_like);
        timeArrow = contentView.findViewById(R.id.iv_time);
        likeArrow = contentView.findViewById(R.id.iv_like);

        // The asc flag only changes the label wording; the listener still receives "ctime" for
        // either direction.
        if (asc) {
            timeTextView.setText("按时间正序");
        } else {
            timeTextView.setText("按时间倒序");
        }

        // Any key other than "zan", including null, which TextUtils.equals accepts, highlights the
        // time option instead.
        if (TextUtils.equals("zan", sortType)) {
            timeTextView.setSelected(false);
            timeArrow.setVisibility(View.INVISIBLE);
            likeTextView.setSelected(true);
            likeArrow.setVisibility(View.VISIBLE);
        } else {
            timeTextView.setSelected(true);
            timeArrow.setVisibility(View.VISIBLE);
            likeTextView.setSelected(false);
            likeArrow.setVisibility(View.INVISIBLE);
        }

        timeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeTextView.setSelected(true);
                timeArrow.setVisibility(View.VISIBLE);
                likeTextView.setSelected(false);
                likeArrow.setVisibility(View.INVISIBLE);
                // The listener may be set at any time after construction because it is read only
                // when a click happens.
                if (listener != null) {
                    listener.onSortSelected("ctime");
                }
                // Goes through the overridden dismiss, so the host window's alpha is restored as
                // well.
                dismiss();
            }
        });

        likeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeTextView.setSelected(false);
                timeArrow.setVisibility(View.INVISIBLE);
                likeTextView.setSelected(true);
                likeArrow.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onSortSelected("zan");
                }
                dismiss();
            }
        });
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only this show method dims the window; other ways of showing the popup leave the alpha
        // unchanged.
        setWindowAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    // Dims the host activity window while the popup is shown
    private void setWindowAlpha(float alpha) {
        // Casts the context on every call, so a context that is not a FragmentActivity fails here
        // with a ClassCastException.
        WindowManager.LayoutParams lp = ((FragmentActivity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((FragmentActivity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((FragmentActivity) context).getWindow().setAttributes(lp);
    }

    /**
     * Receives exactly "ctime" or "zan", depending on which option was tapped.
     */
    public interface OnSortSelectedListener {
        void onSortSelected(String sort);
    }
}
