package com.nex3z.flowlayout2;

import h.m.h.a;

/**
 * Injects {@link QnApplication}; installed in the application's singleton component.
 */
@h.m.e_2(a.class)
@h.m.g.a(topLevelClass = QnApplication.class)
@h.m.i.e_2
public interface ApplicationEntryPoint {
  /**
   * Called from HiltBaseApplication.onCreate before Application.onCreate runs.
   */
  void injectApplication(QnApplication application);
}
