/*
 * Declares an empty marker interface with no members for types to implement.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

interface ICPRing
