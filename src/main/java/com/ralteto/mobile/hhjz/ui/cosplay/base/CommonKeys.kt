/*
 * Shared string keys for an id value and a name value.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.base

const val ID = "id"

const val NAME = "name"
