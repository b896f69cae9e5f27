package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The cards a random match deals.
 */
class RandomMatchCards(val list: List<RandomMatchCard>? = null)
