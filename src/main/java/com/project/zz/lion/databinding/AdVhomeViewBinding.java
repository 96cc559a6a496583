/*
 * Binds the ad_vhome_view layout, rooted at a NativeAdView, to its action button, its content and
 * title texts, and its icon image. inflate creates the tree detached, attaches it to parent only
 * on request, then calls bind. bind finds the four children in order and throws
 * NullPointerException naming the first one that is absent; otherwise it builds the binding.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.project.zz.lion.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class AdVhomeViewBinding implements ViewBinding {
  private final NativeAdView rootView;

  /**
   * ad_action must be a Button in this layout; a view of another type under that id makes the
   * typed assignment in bind throw ClassCastException.
   */
  public final Button adAction;

  public final TextView adContent;

  public final ImageView adIcon;

  public final TextView adTitle;

  private AdVhomeViewBinding(NativeAdView rootView, Button adAction,
      TextView adContent, ImageView adIcon, TextView adTitle) {
    this.rootView = rootView;
    this.adAction = adAction;
    this.adContent = adContent;
    this.adIcon = adIcon;
    this.adTitle = adTitle;
  }

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }

  public static AdVhomeViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AdVhomeViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; with attachToParent true and a null parent, the
    // addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.ad_vhome_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdVhomeViewBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ad_action;
      Button adAction = ViewBindings.findChildViewById(rootView, id);
      if (adAction == null) {
        break missingId;
      }

      id = R.id.ad_content;
      TextView adContent = ViewBindings.findChildViewById(rootView, id);
      if (adContent == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      // The root must be a NativeAdView; the cast runs last, after the four lookups, so a
      // different root type throws ClassCastException here.
      return new AdVhomeViewBinding((NativeAdView) rootView, adAction, adContent, adIcon, adTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
