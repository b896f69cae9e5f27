/*
 * Declares a marker interface with no members, so it only tags types.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean

interface ICHRecommend
