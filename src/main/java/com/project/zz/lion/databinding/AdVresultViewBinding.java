/*
 * Binds the ad_vresult_view layout, rooted at a NativeAdView, to five children: an action button,
 * content and title texts, an icon image and a MediaView. inflate builds the tree without
 * attaching it, adds it to parent only when asked, then calls bind. bind resolves the children in
 * the fixed order ad_action, ad_content, ad_icon, ad_media, ad_title and throws at the first one
 * that is absent.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.project.zz.lion.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class AdVresultViewBinding implements ViewBinding {
  private final NativeAdView rootView;

  public final Button adAction;

  public final TextView adContent;

  public final ImageView adIcon;

  /**
   * Required like the other fields: a layout without ad_media makes bind throw, even when the
   * other four views are present.
   */
  public final MediaView adMedia;

  public final TextView adTitle;

  private AdVresultViewBinding(NativeAdView rootView, Button adAction,
      TextView adContent, ImageView adIcon, MediaView adMedia,
      TextView adTitle) {
    this.rootView = rootView;
    this.adAction = adAction;
    this.adContent = adContent;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adTitle = adTitle;
  }

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }

  public static AdVresultViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AdVresultViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed only for LayoutParams; with attachToParent true and a null parent, the
    // addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.ad_vresult_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdVresultViewBinding bind(View rootView) {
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

      id = R.id.ad_media;
      // The assignment requires ad_media to be declared as a MediaView; another type throws
      // ClassCastException, not the missing-view error.
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the NativeAdView cast is the last
      // check and throws ClassCastException for any other root type.
      return new AdVresultViewBinding((NativeAdView) rootView, adAction, adContent, adIcon, adMedia,
          adTitle);
    }
    // id still holds the failed lookup; for example, if ad_media alone is missing, id is
    // R.id.ad_media and the message names ad_media.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
