/*
 * Holds the current speaker and keeps three places in step with it: the selector's highlight, the
 * board's click info and mode, and the input hint. A speaker change can come from the speaker row
 * or from the switch dialog, and both go through setUstar. Send builds a content entity from the
 * typed text and the speaker, clears the box, and hands the entity to the host listener. Board
 * taps go straight to the board listener the host sets with setBoardListener.
 */
package com.ralteto.mobile.hhjz.ui.theater.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity;
import com.ralteto.mobile.hhjz.ui.theater.dialog.StarSwitchDialog;
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import java.util.List;

/**
 * The editor's input bar: the speaker row, the line being typed, send, and the options button that
 * opens the board (picture, video, audio, reply options). A sent line is appended by the host.
 */
public class TheaterCreateBottomView extends LinearLayout implements TheaterCreateStarSelectorView.IClickListener {

    private final TheaterCreateStarSelectorView starSelector;
    private final EditText etContent;
    private final ImageView ivOption;
    private final TextView ivSend;
    private final TheaterCreateBottomBoardView boardView;
    private final View llAll;
    /**
     * A single dialog instance is reused for every "all" tap; before each show it is given the
     * current speaker.
     */
    private final StarSwitchDialog switchStarDialog = new StarSwitchDialog();
    @Nullable
    private UStar ustar;
    private IClickListener listener;

    public TheaterCreateBottomView(Context context) {
        this(context, null);
    }

    public TheaterCreateBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_theater_create_bottom, this, true);
        starSelector = findViewById(R.id.starSelector);
        etContent = findViewById(R.id.etContent);
        ivOption = findViewById(R.id.ivOption);
        ivSend = findViewById(R.id.ivSend);
        boardView = findViewById(R.id.boardView);
        llAll = findViewById(R.id.llAll);
        // Registering this view as the selector's listener routes speaker taps to onStarClick,
        // footer taps to onAddNewStar, and the size check to showOrHideAllButton.
        starSelector.setListener(this);
        // 全部: all the speakers in the switch dialog, as the insert and edit dialogs on the same selector offer them
        llAll.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(etContent);
            switchStarDialog.setSelectedStar(ustar);
            Context activity = getContext();
            // Walks up the ContextWrapper chain to find the hosting activity; the cast below
            // throws ClassCastException unless a FragmentActivity is in that chain.
            while (!(activity instanceof FragmentActivity) && activity instanceof ContextWrapper) {
                activity = ((ContextWrapper) activity).getBaseContext();
            }
            switchStarDialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager());
        });
        switchStarDialog.setListener(new StarSwitchDialog.StarSwitchListener() {
            @Override
            public void onStarClick(@Nullable UStar uStar) {
                setUstar(uStar);
            }

            @Override
            public void addNewStar(List<UStar> uStars) {
                onAddNewStar(uStars);
            }
        });
        // The options button only toggles the board between VISIBLE and GONE; it does not touch
        // the keyboard.
        ivOption.setOnClickListener(v -> boardView.setVisibility(boardView.getVisibility() == VISIBLE ? GONE : VISIBLE));
        ivSend.setOnClickListener(v -> send());
    }

    private void send() {
        String text = etContent.getText().toString();
        // Input made only of whitespace is rejected with a toast, and the typed text stays in the
        // box.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.show(ChapterCreateUtils.INSTANCE.isAside(ustar) ? "请输入旁白" : "请输入语料", false);
            return;
        }
        TheaterCreateContentEntity content = new TheaterCreateContentEntity();
        // The content type follows the speaker: "aside" for the narrator, "text" for anyone else.
        content.contentType = ChapterCreateUtils.INSTANCE.isAside(ustar) ? "aside" : "text";
        // The untrimmed text is stored, so leading and trailing spaces reach the host.
        content.text = text;
        content.uStar = ustar;
        // The box is cleared before the listener runs, so the host sees it empty.
        etContent.setText("");
        if (listener != null) {
            listener.onSend(content);
        }
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    public void setBoardListener(TheaterCreateBottomBoardView.IBoardClickListener boardListener) {
        boardView.setListener(boardListener);
    }

    /** The speakers to pick from; entry 1 (the first star, or the narrator) speaks first. */
    public void setStars(List<TheaterStarEntity> stars) {
        switchStarDialog.setStars(stars);
        // The selector reports back through showOrHideAllButton during this call, since this view
        // is already its listener.
        starSelector.setStars(stars);
        // With a single entry there is no index 1, so the speaker becomes null.
        setUstar(stars.size() > 1 ? stars.get(1).ustar : null);
    }

    public void notifyStarsChanged() {
        starSelector.notifyChanged();
    }

    @Nullable
    public UStar getUstar() {
        return ustar;
    }

    public void setUstar(@Nullable UStar ustar) {
        this.ustar = ustar;
        starSelector.setSelectedStar(ustar);
        // Resets the board to position -1 and type 0, so a board tap after a speaker change
        // carries no insert position.
        boardView.setClickInfo(-1, 0, ustar);
        if (ChapterCreateUtils.INSTANCE.isAside(ustar)) {
            etContent.setHint("旁白");
            boardView.switchToAsideMode();
        } else {
            // This branch reads the star's nick name, so a speaker that isAside does not match
            // must be non-null here.
            etContent.setHint(ustar.getStar_nick() + ":");
            boardView.switchToMessageMode();
        }
    }

    public EditText getEditText() {
        return etContent;
    }

    @Override
    public void showOrHideAllButton(boolean visible) {
        // Driven by the selector, which passes true once its entries outnumber what fits in the
        // row.
        llAll.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onAddNewStar(List<UStar> uStars) {
        if (listener != null) {
            listener.onAddNewStar(uStars);
        }
    }

    @Override
    public void onStarClick(@Nullable UStar uStar) {
        setUstar(uStar);
    }

    /** What the bar and the insert/edit dialogs built on it report to the editor. */
    public interface IClickListener {
        /** A line typed in the bar: append it. */
        default void onSend(TheaterCreateContentEntity content) {
        }

        default void onInsertAbove(TheaterCreateContentEntity content, int position) {
        }

        default void onInsertBelow(TheaterCreateContentEntity content, int position) {
        }

        /** An edited line, to put back at its position. */
        default void onConfirm(TheaterCreateContentEntity content, int position) {
        }

        /** The footer of a speaker row was tapped: these are the stars already there. */
        default void onAddNewStar(List<UStar> uStars) {
        }

        default void onCanceled() {
        }
    }
}
