package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A page of the user's verified talents; the main page only hands it on.
 */
class VerifiedTalentWrapper
