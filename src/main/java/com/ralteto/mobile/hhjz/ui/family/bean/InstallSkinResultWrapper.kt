/*
 * Pairs an InstallSkinResult with a string id in one read-only holder.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class InstallSkinResultWrapper(val result: InstallSkinResult, val id: String)
