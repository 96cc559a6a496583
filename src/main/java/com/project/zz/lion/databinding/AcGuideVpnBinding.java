/*
 * Binds the ac_guide_vpn layout, which differs from the other guide layouts in having a
 * LinearLayout root, with ok_text and skip_text as its two required TextViews. bind resolves
 * ok_text, then skip_text, and returns a holder only if both are present. inflate just creates the
 * tree and delegates to bind.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.zz.lion.R;

import androidx.viewbinding.ViewBindings;

public final class AcGuideVpnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView skipText;

  private AcGuideVpnBinding(@NonNull LinearLayout rootView, @NonNull TextView okText,
      @NonNull TextView skipText) {
    this.rootView = rootView;
    this.okText = okText;
    this.skipText = skipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcGuideVpnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcGuideVpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching afterwards keeps the inflated root as
    // the value passed to bind, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_guide_vpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcGuideVpnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A missing ok_text ends the search before skip_text is looked up.
    missingId: {
      id = R.id.ok_text;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.skip_text;
      TextView skipText = ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AcGuideVpnBinding((LinearLayout) rootView, okText, skipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
