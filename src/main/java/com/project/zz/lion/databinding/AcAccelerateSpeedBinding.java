/*
 * Binds the ac_accelerate_speed layout: a ConstraintLayout root with three required ImageView
 * children. inflate builds the view tree and delegates to bind, which resolves lion_back,
 * loading_img and testing_img in that order. It returns a holder only when all three exist;
 * otherwise it throws NullPointerException carrying the resource name of the first missing id.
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

import androidx.viewbinding.ViewBindings;

public final class AcAccelerateSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView lionBack;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final ImageView testingImg;

  private AcAccelerateSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView lionBack, @NonNull ImageView loadingImg, @NonNull ImageView testingImg) {
    this.rootView = rootView;
    this.lionBack = lionBack;
    this.loadingImg = loadingImg;
    this.testingImg = testingImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcAccelerateSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAccelerateSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added separately so that bind gets
    // the inflated root rather than the parent, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_accelerate_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAccelerateSpeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The three lookups share one exit: each failure breaks out with id naming the view that was
    // not found. For example, a missing loading_img skips the testing_img check entirely.
    missingId: {
      id = R.id.lion_back;
      ImageView lionBack = ViewBindings.findChildViewById(rootView, id);
      if (lionBack == null) {
        break missingId;
      }

      id = R.id.loading_img;
      ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.testing_img;
      ImageView testingImg = ViewBindings.findChildViewById(rootView, id);
      if (testingImg == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type fails this cast.
      return new AcAccelerateSpeedBinding((ConstraintLayout) rootView, lionBack, loadingImg,
          testingImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
