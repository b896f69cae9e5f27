/*
 * Shows currencies in a two-column grid next to a separate update-rate text, and forwards taps to
 * an OnCurrencyItemClickListener after updating its own highlight. The constructor reads styled
 * attributes, then builds views, then binds clicks. That order matters because initViews consumes
 * the style fields, and bindEvents needs the adapter that initViews creates. The view and its
 * CurrencyAdapter share the currencies list, which setData clears and refills in place before
 * notifying the adapter.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.currency;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QnCurrencyView extends LinearLayout {

    private Context context;

    /**
     * The same instance is handed to CurrencyAdapter, so it must be mutated, never reassigned, for
     * the grid to see new data.
     */
    private List<Currency> currencies = new ArrayList<>();

    private RelativeLayout rootLayout;
    private TextView updateRateView;

    private CurrencyAdapter adapter;
    private OnCurrencyItemClickListener itemClickListener;

    /**
     * style start
     */
    private int rootHeight;

    private int listBackgroundColor;
    private int updateRateBackgroundColor;
    private int textColor;
    private int subTextColor;

    private Drawable selectedBackground;
    private Drawable defaultBackground;
    /**
     * style end
     */

    public QnCurrencyView(Context context) {
        this(context, null);
    }

    public QnCurrencyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QnCurrencyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.widget_qn_currency, this);

        readAttributes(attrs);

        initViews();

        bindEvents();
    }

    private void bindEvents() {
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        updateRateView.setOnClickListener(v -> onUpdateClick(v));
    }

    private void initViews() {
        rootLayout = findViewById(R.id.rl_root);
        updateRateView = findViewById(R.id.tv_update_rate);

        RecyclerView listView = findViewById(R.id.currency_list);

        // -1 is the default readAttributes stores when no height attribute is set, and it leaves
        // the layout's own height in place.
        if (rootHeight != -1) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.height = rootHeight;
            rootLayout.setLayoutParams(layoutParams);
        }

        listView.setBackgroundColor(listBackgroundColor);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        listView.setLayoutManager(layoutManager);

        // 15dp gaps in both directions, drawn in transparent so they act only as spacing.
        int horizontalSpacing = DensityUtils.dpToPx(context, 15.0F);
        int verticalSpacing = DensityUtils.dpToPx(context, 15.0F);
        listView.addItemDecoration(new SpacesItemDecoration(horizontalSpacing, verticalSpacing,
                        getResources().getColor(android.R.color.transparent)));

        adapter = new CurrencyAdapter(currencies);
        adapter.setStyle(textColor, subTextColor, defaultBackground, selectedBackground);
        listView.setAdapter(adapter);

        updateRateView.setTextColor(textColor);
        updateRateView.setBackgroundColor(updateRateBackgroundColor);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The highlight is moved before the listener is called, so the listener runs after the new
        // selection has been applied to the adapter.
        this.adapter.setSelectedPosition(position);
        StatisticsHelper.trackEvent(195);

        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter, view, position);
        }
    }

    private void onUpdateClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onUpdateClick();
        }
    }

    /**
     * Orders the list so the user's default currency ends up first and the currencyKey currency
     * second (when they differ), then copies it into the shared list. The caller's list is itself
     * reordered, and a key absent from it is looked up in the currency repository and inserted.
     * Example: list [A, B, C], currencyKey C, default B; the first pass gives [C, A, B] and the
     * second gives [B, C, A].
     */
    public void setData(List<Currency> list, String currencyKey) {
        // A null list is treated as empty, so the grid can still show the currencies inserted by
        // key below.
        if (list == null) {
            list = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(currencyKey)) {
            int selectPos = -1;
            for (int i = 0; i < list.size(); i++) {
                if (currencyKey.equals(list.get(i).key)) {
                    selectPos = i;
                    break;
                }
            }
            // Only the first match moves to the front; any later entry with the same key stays
            // where it is.
            if (selectPos != -1) {
                Currency currency = list.get(selectPos);
                list.remove(selectPos);
                list.add(0, currency);
            } else {
                list.add(0, HelperRegistry.getCurrencyRepository().findByKey(currencyKey));
            }
        }

        // This pass runs after the currencyKey pass so that the default currency takes the front
        // slot.
        String defaultCurrency = CurrentUser.getCurrentUser().getCurrent_currency();
        if (!TextUtils.isEmpty(defaultCurrency)) {
            int selectPos = -1;
            for (int i = 0; i < list.size(); i++) {
                if (defaultCurrency.equals(list.get(i).key)) {
                    selectPos = i;
                    break;
                }
            }
            if (selectPos != -1) {
                Currency currency = list.get(selectPos);
                list.remove(selectPos);
                list.add(0, currency);
            } else {
                list.add(0, HelperRegistry.getCurrencyRepository().findByKey(defaultCurrency));
            }
        }

        // The selected position is not reset here, so the highlight stays on the same index even
        // when the items under it have moved.
        currencies.clear();
        currencies.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes no key, so only the default-currency reordering applies.
     */
    public void setNewData(List<Currency> list) {
        setData(list, null);
    }

    public void setOnCurrencyItemClickListener(OnCurrencyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Attributes are read by raw index into the QnCurrencyView styleable array, so these indexes
     * must follow that array's order. Unset colors fall back to the dialog record background and
     * fixed hex values. Unset drawables stay null, and CurrencyAdapter then uses its own shapes.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QnCurrencyView);
        // getDimension yields pixels as a float and the cast truncates it; the -1 default becomes
        // the "no height" marker checked in initViews.
        rootHeight = (int) typedArray.getDimension(5, -1.0F);
        listBackgroundColor = typedArray.getColor(4,
                ContextCompat.getColor(context, R.color.dialog_record_bg));

        selectedBackground = typedArray.getDrawable(2);
        defaultBackground = typedArray.getDrawable(1);

        updateRateBackgroundColor = typedArray.getColor(0,
                Color.parseColor("#3c4361"));
        textColor = typedArray.getColor(3, Color.parseColor("#ffffff"));
        subTextColor = typedArray.getColor(6, Color.parseColor("#828fad"));

        typedArray.recycle();
    }

    /**
     * Selects the first item whose key equals currencyKey (a null key matches a null key). With no
     * match the selection becomes -1 and no row is highlighted.
     */
    public void setSelectedPos(String currencyKey) {
        if (currencies != null) {
            for (int i = 0; i < currencies.size(); i++) {
                if (Objects.equals(currencies.get(i).key, currencyKey)) {
                    adapter.setSelectedPosition(i);
                    return;
                }
            }
        }

        adapter.setSelectedPosition(-1);
    }

    /**
     * The position is passed on with no range check; a value outside the list simply matches no
     * row.
     */
    public void setSelectedPos(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * onItemClick receives the BaseQuickAdapter that raised the click, and onUpdateClick carries
     * no data.
     */
    public interface OnCurrencyItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);

        void onUpdateClick();
    }
}
