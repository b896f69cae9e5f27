/*
 * Maps a layout's root view to its binding class by name: the root's tag must read layout/<entry
 * name>_0, and the class name is built from the layout name's underscore-separated parts.
 * getDataBinder creates the binding through its (DataBindingComponent, View) constructor,
 * getLayoutId runs the same derivation backwards to reach the R.layout field, and
 * collectDependencies hands back the library module's mapper.
 */
package com.nex3z.flowlayout2;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app module's binding mapper (what AGP generates): a layout whose root carries the tag
 * "layout/<name>_0" is bound by com.ralteto.mobile.hhjz.databinding.<Name>BindingImpl, the class
 * AGP names after the layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String PACKAGE = "com.ralteto.mobile.hhjz.databinding.";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    String name = view.getResources().getResourceEntryName(layoutId);
    // A root whose tag is missing, not a String, or naming another layout gets null, so the view
    // is not bound as this layout.
    if (!(tag instanceof String) || !tag.equals("layout/" + name + "_0")) {
      return null;
    }
    Class<?> impl = bindingClass(name);
    if (impl == null) {
      return null;
    }
    try {
      return (ViewDataBinding) impl.getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
    } catch (ReflectiveOperationException e) {
      // A constructor that throws arrives wrapped in InvocationTargetException; its cause is
      // rethrown as is when unchecked, else wrapped once in RuntimeException.
      Throwable cause = e.getCause() != null ? e.getCause() : e;
      throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    // Strips the prefix and the two-character _0 suffix, so layout/activity_family_im_0 gives
    // activity_family_im.
    String name = tag.substring("layout/".length(), tag.length() - 2);
    try {
      return bindingClass(name) == null ? 0 : R.layout.class.getField(name).getInt(null);
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == BR._all ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.singletonList(new com.ralteto.mobile.hhjz.library.DataBinderMapperImpl());
  }

  private static Class<?> bindingClass(String layout) {
    StringBuilder name = new StringBuilder(PACKAGE);
    // activity_family_im splits into activity, family and im and becomes
    // ActivityFamilyImBindingImpl; empty parts from doubled or edge underscores are skipped, and a
    // class that does not exist gives null.
    for (String part : layout.split("_")) {
      if (!part.isEmpty()) {
        name.append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
      }
    }
    try {
      return Class.forName(name.append("BindingImpl").toString());
    } catch (ClassNotFoundException e) {
      return null;
    }
  }
}
