/*
 * Declares the Hilt entry point, installed in ViewComponent, whose single inject method
 * InjectableFrameLayout calls to fill an OcAndYuCView's fields.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = OcAndYuCView.class)
@InstallIn(ViewComponent.class)
@GeneratedEntryPoint
public interface OcAndYuCViewComponent {
    void inject(OcAndYuCView ocAndYuCView);
}
