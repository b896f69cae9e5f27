/*
 * Pairs a DeleteCPResult with its FamilyCP so both travel together.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class DeleteCPWrapper(val deleteResult: DeleteCPResult,
                      val familyCP: FamilyCP)
