/*
 * Declares no members of its own; it only inherits TheaterCommentHelperListener's.
 */
package com.ralteto.mobile.hhjz.theater.callback

interface OnTheaterCommentDialogClickListener: TheaterCommentHelperListener {
}
