/*
 * Binds the ac_server layout, a ConstraintLayout root holding a required ImageView, lion_back, and
 * a RecyclerView, rv_server. inflate creates the view tree and calls bind, which checks lion_back,
 * then rv_server. It returns a holder with both, or throws naming the first one that is missing.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.project.zz.lion.R;

import androidx.viewbinding.ViewBindings;

public final class AcServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView lionBack;

  @NonNull
  public final RecyclerView rvServer;

  private AcServerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView lionBack,
      @NonNull RecyclerView rvServer) {
    this.rootView = rootView;
    this.lionBack = lionBack;
    this.rvServer = rvServer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so matching layout params are created. addView attaches the view
    // afterwards so bind receives the layout root, and this needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ac_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcServerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A missing lion_back exits before rv_server is looked up, so only the first gap is reported.
    missingId: {
      id = R.id.lion_back;
      ImageView lionBack = ViewBindings.findChildViewById(rootView, id);
      if (lionBack == null) {
        break missingId;
      }

      id = R.id.rv_server;
      RecyclerView rvServer = ViewBindings.findChildViewById(rootView, id);
      if (rvServer == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type fails this cast.
      return new AcServerBinding((ConstraintLayout) rootView, lionBack, rvServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
