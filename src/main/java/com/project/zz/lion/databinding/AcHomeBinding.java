/*
 * Binds the ac_home layout, a ConstraintLayout root with eighteen required children. These are six
 * TextViews, two ImageViews, three ProgressView bars, two ConstraintLayout Group helpers, two
 * plain Views, a FrameLayout and a LinearLayout, plus an included guide whose contents are bound
 * through AcGuideAccelerateBinding. inflate creates the tree and calls bind, which resolves every
 * id in alphabetical order within one labeled block. It either builds the holder or throws, naming
 * the first missing id. The nested bind for the dialog runs in the middle of that sequence, so its
 * failures surface before the checks that follow it.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.project.zz.lion.R;
import com.skydoves.progressview.ProgressView;

import androidx.viewbinding.ViewBindings;

public final class AcHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accelerateButton;

  @NonNull
  public final FrameLayout adContent;

  /**
   * Typed as a plain View, so only View methods are available without a cast; the same holds for
   * guideBg.
   */
  @NonNull
  public final View background;

  /**
   * connectProgress, disconnectProgress and pingProgress are separate ProgressView instances bound
   * under their own ids, so each bar can be driven independently.
   */
  @NonNull
  public final ProgressView connectProgress;

  /**
   * Holds the binding of the included guide, not a View. Reach its root through dialog.getRoot()
   * and its two TextViews through dialog.cancelText and dialog.okText.
   */
  @NonNull
  public final AcGuideAccelerateBinding dialog;

  @NonNull
  public final ProgressView disconnectProgress;

  /**
   * group and groupGuide are ConstraintLayout Group helpers, so setting visibility on either one
   * applies it to all the views it references in the layout.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final Group groupGuide;

  @NonNull
  public final View guideBg;

  @NonNull
  public final TextView guideButton;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final LinearLayout llServer;

  @NonNull
  public final ProgressView pingProgress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView serverIcon;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final ImageView serverStatusIcon;

  @NonNull
  public final TextView testNetworkText;

  private AcHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accelerateButton,
      @NonNull FrameLayout adContent, @NonNull View background,
      @NonNull ProgressView connectProgress, @NonNull AcGuideAccelerateBinding dialog,
      @NonNull ProgressView disconnectProgress, @NonNull Group group, @NonNull Group groupGuide,
      @NonNull View guideBg, @NonNull TextView guideButton, @NonNull TextView guideText,
      @NonNull LinearLayout llServer, @NonNull ProgressView pingProgress,
      @NonNull TextView progressText, @NonNull ImageView serverIcon, @NonNull TextView serverName,
      @NonNull ImageView serverStatusIcon, @NonNull TextView testNetworkText) {
    this.rootView = rootView;
    this.accelerateButton = accelerateButton;
    this.adContent = adContent;
    this.background = background;
    this.connectProgress = connectProgress;
    this.dialog = dialog;
    this.disconnectProgress = disconnectProgress;
    this.group = group;
    this.groupGuide = groupGuide;
    this.guideBg = guideBg;
    this.guideButton = guideButton;
    this.guideText = guideText;
    this.llServer = llServer;
    this.pingProgress = pingProgress;
    this.progressText = progressText;
    this.serverIcon = serverIcon;
    this.serverName = serverName;
    this.serverStatusIcon = serverStatusIcon;
    this.testNetworkText = testNetworkText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only so the inflater creates matching layout params. The view is added
    // afterwards so that bind receives the ConstraintLayout root, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ac_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the view that failed. For example,
    // if only guide_button is absent, every earlier view is found, the block exits at
    // guide_button, and the message names it.
    missingId: {
      id = R.id.accelerate_button;
      TextView accelerateButton = ViewBindings.findChildViewById(rootView, id);
      if (accelerateButton == null) {
        break missingId;
      }

      id = R.id.ad_content;
      FrameLayout adContent = ViewBindings.findChildViewById(rootView, id);
      if (adContent == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.connect_progress;
      ProgressView connectProgress = ViewBindings.findChildViewById(rootView, id);
      if (connectProgress == null) {
        break missingId;
      }

      id = R.id.dialog;
      // Fetched as a plain View because it is handed to the nested bind below rather than stored
      // directly.
      View dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }
      // The nested bind casts this view to RelativeLayout and checks for cancel_text and ok_text
      // inside it. If either is missing, it throws its own NullPointerException, which escapes
      // here and skips disconnect_progress and all remaining checks.
      AcGuideAccelerateBinding dialogBinding = AcGuideAccelerateBinding.bind(dialog);

      id = R.id.disconnect_progress;
      ProgressView disconnectProgress = ViewBindings.findChildViewById(rootView, id);
      if (disconnectProgress == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.group_guide;
      Group groupGuide = ViewBindings.findChildViewById(rootView, id);
      if (groupGuide == null) {
        break missingId;
      }

      id = R.id.guide_bg;
      View guideBg = ViewBindings.findChildViewById(rootView, id);
      if (guideBg == null) {
        break missingId;
      }

      id = R.id.guide_button;
      TextView guideButton = ViewBindings.findChildViewById(rootView, id);
      if (guideButton == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.ll_server;
      LinearLayout llServer = ViewBindings.findChildViewById(rootView, id);
      if (llServer == null) {
        break missingId;
      }

      id = R.id.ping_progress;
      ProgressView pingProgress = ViewBindings.findChildViewById(rootView, id);
      if (pingProgress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.server_icon;
      ImageView serverIcon = ViewBindings.findChildViewById(rootView, id);
      if (serverIcon == null) {
        break missingId;
      }

      id = R.id.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.server_status_icon;
      ImageView serverStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (serverStatusIcon == null) {
        break missingId;
      }

      id = R.id.test_network_text;
      TextView testNetworkText = ViewBindings.findChildViewById(rootView, id);
      if (testNetworkText == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; dialogBinding, not the raw dialog view, is what
      // gets stored in the dialog field.
      return new AcHomeBinding((ConstraintLayout) rootView, accelerateButton, adContent, background,
          connectProgress, dialogBinding, disconnectProgress, group, groupGuide, guideBg,
          guideButton, guideText, llServer, pingProgress, progressText, serverIcon, serverName,
          serverStatusIcon, testNetworkText);
    }
    // Runs only after a break; getResourceName turns the int id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
