package com.ralteto.mobile.hhjz.ui.cosplay.view;

import h.m.g.a;

/**
 * Its inject method fills the injected fields of an OcAndYuCView.
 */
@a(topLevelClass = OcAndYuCView.class)
@h.m.e_2(h.m.f.i.e_2.class)
@h.m.i.e_2
public interface OcAndYuCViewComponent {
    void inject(OcAndYuCView ocAndYuCView);
}
