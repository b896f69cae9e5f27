/*
 * Declares the hook the singleton component implements to inject QnApplication;
 * HiltBaseApplication.onCreate casts the component to this interface and calls it.
 */
package com.nex3z.flowlayout2;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Injects {@link QnApplication}; installed in the application's singleton component.
 */
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = QnApplication.class)
@GeneratedEntryPoint
public interface ApplicationEntryPoint {
  void injectApplication(QnApplication application);
}
