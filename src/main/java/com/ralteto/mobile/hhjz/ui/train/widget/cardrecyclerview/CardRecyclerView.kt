package com.ralteto.mobile.hhjz.ui.train.widget.cardrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list that holds a stack of cards (laid out by [RandomCardLayoutManager]); the top card is
 * swiped away by the screen's item touch helper.
 */
class CardRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle)
