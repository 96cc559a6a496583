/*
 * Binds the ac_result layout: a ConstraintLayout root with five required children. These are the
 * FrameLayout ad_content, the lion_back and vpn_status ImageViews, the vpn_status_text TextView
 * and the vpn_status_tip ImageView. inflate builds the tree and hands it to bind, which resolves
 * the ids in that order inside one labeled block. If all five are found, it returns an immutable
 * holder; the first one missing ends the block and raises NullPointerException with that id's
 * resource name.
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

public final class AcResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContent;

  @NonNull
  public final ImageView lionBack;

  @NonNull
  public final ImageView vpnStatus;

  @NonNull
  public final TextView vpnStatusText;

  @NonNull
  public final ImageView vpnStatusTip;

  private AcResultBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContent,
      @NonNull ImageView lionBack, @NonNull ImageView vpnStatus, @NonNull TextView vpnStatusText,
      @NonNull ImageView vpnStatusTip) {
    this.rootView = rootView;
    this.adContent = adContent;
    this.lionBack = lionBack;
    this.vpnStatus = vpnStatus;
    this.vpnStatusText = vpnStatusText;
    this.vpnStatusTip = vpnStatusTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the view afterwards keeps the inflated root
    // as bind's input, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters only for the error: if both vpn_status and vpn_status_tip are absent, the
    // break happens at vpn_status and the message names it alone.
    missingId: {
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

      id = R.id.vpn_status;
      ImageView vpnStatus = ViewBindings.findChildViewById(rootView, id);
      if (vpnStatus == null) {
        break missingId;
      }

      id = R.id.vpn_status_text;
      TextView vpnStatusText = ViewBindings.findChildViewById(rootView, id);
      if (vpnStatusText == null) {
        break missingId;
      }

      id = R.id.vpn_status_tip;
      ImageView vpnStatusTip = ViewBindings.findChildViewById(rootView, id);
      if (vpnStatusTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast runs only after all five lookups succeed.
      return new AcResultBinding((ConstraintLayout) rootView, adContent, lionBack, vpnStatus,
          vpnStatusText, vpnStatusTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
