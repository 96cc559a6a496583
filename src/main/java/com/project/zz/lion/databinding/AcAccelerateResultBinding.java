/*
 * Holds typed references to the five required child views of the ac_accelerate_result layout,
 * whose root must be a ConstraintLayout. Both inflate overloads lead into bind, which looks up
 * each id under the root in a fixed order. It then either builds an immutable holder or throws,
 * naming the first id that is absent. Callers use getRoot as the content view and reach the
 * children through the public final fields, so no further lookups are needed after construction.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.project.zz.lion.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances are created only through bind, so every field is non-null for the life of the object.
 */
public final class AcAccelerateResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accelerateStatus;

  @NonNull
  public final ImageView accelerateStatusTip;

  @NonNull
  public final TextView accelerateText;

  @NonNull
  public final FrameLayout adContent;

  @NonNull
  public final ImageView lionBack;

  /**
   * Private, so the null checks in bind cannot be bypassed.
   */
  private AcAccelerateResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accelerateStatus, @NonNull ImageView accelerateStatusTip,
      @NonNull TextView accelerateText, @NonNull FrameLayout adContent,
      @NonNull ImageView lionBack) {
    this.rootView = rootView;
    this.accelerateStatus = accelerateStatus;
    this.accelerateStatusTip = accelerateStatusTip;
    this.accelerateText = accelerateText;
    this.adContent = adContent;
    this.lionBack = lionBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAccelerateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout_* attributes on the root get no parent-derived
    // layout params; use the three-argument form when the view will live in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAccelerateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that match the
    // parent's type without adding the view. Attaching is done below so that bind always receives
    // the inflated root rather than the parent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ac_accelerate_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAccelerateResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.accelerate_status;
      ImageView accelerateStatus = ViewBindings.findChildViewById(rootView, id);
      if (accelerateStatus == null) {
        break missingId;
      }

      id = R.id.accelerate_status_tip;
      ImageView accelerateStatusTip = ViewBindings.findChildViewById(rootView, id);
      if (accelerateStatusTip == null) {
        break missingId;
      }

      id = R.id.accelerate_text;
      TextView accelerateText = ViewBindings.findChildViewById(rootView, id);
      if (accelerateText == null) {
        break missingId;
      }

      id = R.id.ad_content;
      FrameLayout adContent = ViewBindings.findChildViewById(rootView, id);
      if (adContent == null) {
        break missingId;
      }

      id = R.id.lion_back;
      ImageView lionBack = ViewBindings.findChildViewById(rootView, id);
      if (lionBack == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other root type raises
      // ClassCastException here, after all ids have been found.
      return new AcAccelerateResultBinding((ConstraintLayout) rootView, accelerateStatus,
          accelerateStatusTip, accelerateText, adContent, lionBack);
    }
    // id still holds the last value assigned before the break; for example, if only lion_back is
    // missing, the message names lion_back's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
