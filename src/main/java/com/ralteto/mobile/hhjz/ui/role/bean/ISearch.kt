/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.ralteto.mobile.hhjz.ui.role.bean

interface ISearch {
}
