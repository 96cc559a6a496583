/*
 * Binds the ac_test_speed layout, whose root is a ConstraintLayout, to three ImageView references
 * found by id. inflate inflates the layout without attaching it, optionally adds it to parent, and
 * hands the tree to bind. bind looks up lion_back, loading_img and testing_img in that order and
 * throws at the first one that is absent.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.project.zz.lion.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class AcTestSpeedBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView lionBack;

  public final ImageView loadingImg;

  public final ImageView testingImg;

  private AcTestSpeedBinding(ConstraintLayout rootView, ImageView lionBack,
      ImageView loadingImg, ImageView testingImg) {
    this.rootView = rootView;
    this.lionBack = lionBack;
    this.loadingImg = loadingImg;
    this.testingImg = testingImg;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AcTestSpeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AcTestSpeedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps root as the returned tree; parent, when given, only supplies LayoutParams, and
    // attaching happens through addView below.
    View root = inflater.inflate(R.layout.ac_test_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AcTestSpeedBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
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

      // The ConstraintLayout cast happens only after all three lookups succeed, so a root of
      // another type fails here with ClassCastException rather than with the missing-view message.
      return new AcTestSpeedBinding((ConstraintLayout) rootView, lionBack, loadingImg, testingImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
