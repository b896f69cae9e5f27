package com.ralteto.mobile.hhjz.ui.virtual.talent

/**
 * Posted when the user's talents changed, so pages that show them reload.
 */
class TalentMsg
