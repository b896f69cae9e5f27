package com.ralteto.mobile.hhjz.ui.virtual.comment

/**
 * The pages of a main page that reload on request: the same contract as FragmentDataChangeListener.
 */
typealias IFragmentDataChange = FragmentDataChangeListener
