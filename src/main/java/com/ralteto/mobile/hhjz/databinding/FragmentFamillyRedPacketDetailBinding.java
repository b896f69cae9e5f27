/*
 * Declares the four views of the fragment_familly_red_packet_detail layout, an ArcView, an
 * ImageView, a RecyclerView and a TextView. It also provides the static factories that inflate
 * that layout or bind a view already inflated from it. The layout has no variables, so there are
 * no setters or getters. The constructor only stores the views the subclass passes.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.widget.view.ArcView;

public abstract class FragmentFamillyRedPacketDetailBinding extends ViewDataBinding {
  @NonNull
  public final ArcView arcView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvReceived;

  /**
   * The subclass passes views from fixed slots of its mapped bindings array, so this parameter
   * order must stay in step with that call.
   */
  protected FragmentFamillyRedPacketDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ArcView arcView, ImageView imgBack, RecyclerView recyclerView,
      TextView tvReceived) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arcView = arcView;
    this.imgBack = imgBack;
    this.recyclerView = recyclerView;
    this.tvReceived = tvReceived;
  }

  @NonNull
  public static FragmentFamillyRedPacketDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamillyRedPacketDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFamillyRedPacketDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Both inflate paths end in inflateInternal with this layout id.
    return (FragmentFamillyRedPacketDetailBinding)ViewDataBinding.<FragmentFamillyRedPacketDetailBinding>inflateInternal(inflater, R.layout.fragment_familly_red_packet_detail, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentFamillyRedPacketDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FragmentFamillyRedPacketDetailBinding)ViewDataBinding.<FragmentFamillyRedPacketDetailBinding>inflateInternal(inflater, R.layout.fragment_familly_red_packet_detail, null, false, bindingComponent);
  }

  public static FragmentFamillyRedPacketDetailBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamillyRedPacketDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentFamillyRedPacketDetailBinding)bind(bindingComponent, view, R.layout.fragment_familly_red_packet_detail);
  }
}
