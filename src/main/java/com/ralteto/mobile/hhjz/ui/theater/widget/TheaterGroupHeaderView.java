/*
 * Header for a theater chapter list that inflates a fixed layout and offers three setters: chapter
 * text with an optional welcome line, a plain or special theme, and an empty-chapter mode that
 * hides the text block. setChapterInfo and setIsEmptyChapter both set the visibility of
 * welcomeText and contentLayout, so the last call wins. For example, setIsEmptyChapter(false)
 * shows the welcome line again even after setChapterInfo hid it.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;

public class TheaterGroupHeaderView extends FrameLayout {
    private TextView welcomeText;
    private TextView chapterTitleText;
    private View rightView;
    private View dividerView;
    private ConstraintLayout contentLayout;
    public TheaterGroupHeaderView(Context context) {
        super(context);
        // Inflated with attachToRoot true, so the layout is already a child here and findViewById
        // on this finds the same views as on headerView.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_theater, this, true);
        welcomeText = findViewById(R.id.tv_welcome);
        chapterTitleText = findViewById(R.id.tv_chapter_title);
        rightView = headerView.findViewById(R.id.tv_right);
        dividerView = headerView.findViewById(R.id.tv_divider);
        contentLayout = headerView.findViewById(R.id.cl_header_text_container);


    }

    /**
     * Always makes the text container visible, which undoes an earlier setIsEmptyChapter(true).
     * The welcome text is updated only when hasWelcome is true; otherwise it is removed with GONE
     * and its old text stays.
     */
    public void setChapterInfo(boolean hasWelcome, String chapterTitle, String welcome){
        contentLayout.setVisibility(View.VISIBLE);
        if(hasWelcome){
            welcomeText.setVisibility(View.VISIBLE);
            welcomeText.setText(welcome);
        }else {
            welcomeText.setVisibility(GONE);
        }
        chapterTitleText.setText(chapterTitle);
    }

    public void setHeaderViewBg(boolean isSpecial){
        if(isSpecial){
            welcomeText.setBackgroundResource(R.drawable.shape_theater_aside_special_bg);
            welcomeText.setTextColor(Color.parseColor("#d9515763"));
            rightView.setBackgroundColor(Color.parseColor("#33142240"));
            dividerView.setBackgroundColor(Color.parseColor("#33142240"));
            contentLayout.setBackgroundResource(R.drawable.shape_theater_aside_special_bg);
            chapterTitleText.setTextColor(Color.parseColor("#d9515763"));
        }else {
            // In the plain theme the welcome line keeps a drawable background with white text,
            // while the container gets a flat white color.
            welcomeText.setBackgroundResource(R.drawable.shape_theater_aside_white_bg);
            welcomeText.setTextColor(Color.WHITE);
            rightView.setBackgroundColor(Color.parseColor("#f0f1f5"));
            dividerView.setBackgroundColor(Color.parseColor("#f0f1f5"));
            contentLayout.setBackgroundColor(Color.WHITE);
            chapterTitleText.setTextColor(Color.parseColor("#757983"));
        }
    }

    public void setIsEmptyChapter(boolean isEmpty){
        if(isEmpty){
            welcomeText.setVisibility(GONE);
            contentLayout.setVisibility(GONE);
        }else {
            welcomeText.setVisibility(VISIBLE);
            contentLayout.setVisibility(VISIBLE);
        }
    }
}
