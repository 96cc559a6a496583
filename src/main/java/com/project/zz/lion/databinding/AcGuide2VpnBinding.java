/*
 * Binds the ac_guide2_vpn layout, whose root is a RelativeLayout holding two required TextViews,
 * cancel_text and ok_text. Inflation and binding follow one path: inflate creates the tree, and
 * bind checks both ids in order. It then either wraps them or throws, naming the one that is
 * absent.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.zz.lion.R;

import androidx.viewbinding.ViewBindings;

public final class AcGuide2VpnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView okText;

  private AcGuide2VpnBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelText,
      @NonNull TextView okText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.okText = okText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcGuide2VpnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcGuide2VpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView instead of through the inflater keeps the returned view equal to
    // the layout root, which bind needs; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_guide2_vpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcGuide2VpnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If cancel_text is absent, ok_text is never looked up, so the error reports only the first
    // gap.
    missingId: {
      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.ok_text;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new AcGuide2VpnBinding((RelativeLayout) rootView, cancelText, okText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
