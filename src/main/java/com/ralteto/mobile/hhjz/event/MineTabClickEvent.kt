/*
 * An empty marker class; instances carry nothing but their type.
 */
package com.ralteto.mobile.hhjz.event

class MineTabClickEvent
