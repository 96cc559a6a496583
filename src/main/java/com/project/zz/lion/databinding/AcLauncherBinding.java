/*
 * Binds the ac_launcher layout, a ConstraintLayout root with a required ImageView, img_vpn, and a
 * ProgressView. inflate creates the tree and calls bind, which looks up img_vpn, then
 * progressView. It returns the holder only when both are present and otherwise throws with the
 * resource name of the missing id.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.project.zz.lion.R;
import com.skydoves.progressview.ProgressView;

import androidx.viewbinding.ViewBindings;

public final class AcLauncherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgVpn;

  @NonNull
  public final ProgressView progressView;

  private AcLauncherBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgVpn,
      @NonNull ProgressView progressView) {
    this.rootView = rootView;
    this.imgVpn = imgVpn;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while leaving attachToRoot false yields layout params that match the
    // parent and keeps the returned view as the layout root for bind. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ac_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcLauncherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_vpn;
      ImageView imgVpn = ViewBindings.findChildViewById(rootView, id);
      if (imgVpn == null) {
        break missingId;
      }

      // Reached only if img_vpn was found; a miss here leaves id set to progressView for the
      // message.
      id = R.id.progressView;
      ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type fails this cast.
      return new AcLauncherBinding((ConstraintLayout) rootView, imgVpn, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
