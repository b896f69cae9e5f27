/*
 * Empty marker interface that declares no methods.
 */
package com.ralteto.mobile.hhjz.ui.record.rx;

public interface RecordMarker  {
}
