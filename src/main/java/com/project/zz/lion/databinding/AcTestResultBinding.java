/*
 * Holds typed references to the root and the 24 named children of the ac_test_result layout, so
 * callers can reach them without their own findViewById calls. A caller gets an instance in one of
 * two ways. It can call inflate, which inflates R.layout.ac_test_result and passes the new tree to
 * bind, or it can call bind directly on a tree that is already inflated. bind looks up every child
 * and throws at the first one that is absent; only when all are present does it build the object
 * through the private constructor. The references are final, so an instance never changes which
 * views it points to after bind returns.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.zz.lion.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class AcTestResultBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout; it is the
   * same object that was passed to bind.
   */
  private final RelativeLayout rootView;

  public final FrameLayout adContent;

  public final TextView gameSpeedInfoText;

  public final TextView gameSpeedText;

  public final ImageView imgGame;

  public final ImageView imgVideo;

  public final ImageView lionBack;

  public final TextView networkText;

  /**
   * rl_game and rl_video must be RelativeLayout children found under the root; the root itself is
   * reached through rootView, not through a lookup.
   */
  public final RelativeLayout rlGame;

  public final RelativeLayout rlVideo;

  public final TextView routerText;

  public final TextView speedInfoText;

  public final TextView speedText;

  public final ImageView step1080Img;

  public final TextView step1080Text;

  /**
   * Declared as plain View, so the layout may use any view type for step1_view, step2_view and
   * step3_view without a cast failure in bind.
   */
  public final View step1View;

  public final View step2View;

  public final ImageView step360Img;

  public final TextView step360Text;

  public final View step3View;

  public final ImageView step4kImg;

  public final TextView step4kText;

  public final ImageView step720Img;

  public final TextView step720Text;

  public final TextView totalGameText;

  /**
   * Private, so instances come only from bind, which passes found, non-null views in exactly this
   * parameter order; adding a view to the layout means adding a field, a parameter here and a
   * lookup in bind at matching positions.
   */
  private AcTestResultBinding(RelativeLayout rootView, FrameLayout adContent,
      TextView gameSpeedInfoText, TextView gameSpeedText,
      ImageView imgGame, ImageView imgVideo, ImageView lionBack,
      TextView networkText, RelativeLayout rlGame, RelativeLayout rlVideo,
      TextView routerText, TextView speedInfoText, TextView speedText,
      ImageView step1080Img, TextView step1080Text, View step1View,
      View step2View, ImageView step360Img, TextView step360Text,
      View step3View, ImageView step4kImg, TextView step4kText,
      ImageView step720Img, TextView step720Text,
      TextView totalGameText) {
    this.rootView = rootView;
    this.adContent = adContent;
    this.gameSpeedInfoText = gameSpeedInfoText;
    this.gameSpeedText = gameSpeedText;
    this.imgGame = imgGame;
    this.imgVideo = imgVideo;
    this.lionBack = lionBack;
    this.networkText = networkText;
    this.rlGame = rlGame;
    this.rlVideo = rlVideo;
    this.routerText = routerText;
    this.speedInfoText = speedInfoText;
    this.speedText = speedText;
    this.step1080Img = step1080Img;
    this.step1080Text = step1080Text;
    this.step1View = step1View;
    this.step2View = step2View;
    this.step360Img = step360Img;
    this.step360Text = step360Text;
    this.step3View = step3View;
    this.step4kImg = step4kImg;
    this.step4kText = step4kText;
    this.step720Img = step720Img;
    this.step720Text = step720Text;
    this.totalGameText = totalGameText;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods on the root without casting.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes in the XML are not turned into
   * LayoutParams; use the three-argument form when the view will sit in a known container.
   */
  public static AcTestResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AcTestResultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build the root's LayoutParams and
    // returns root rather than parent; attaching is done separately below, which keeps root as the
    // tree handed to bind.
    View root = inflater.inflate(R.layout.ac_test_result, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  public static AcTestResultBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Normal exit is the return inside the block; a break leaves the block with id still set to
    // the lookup that failed, so the code after the block always reports the right id. For
    // example, if only router_text is absent, the first nine lookups succeed, id is
    // R.id.router_text when the break runs, and the message names that id.
    missingId: {
      id = R.id.ad_content;
      // The assignment assumes the layout declares this id as a FrameLayout; a different view type
      // throws ClassCastException instead of the missing-view error.
      FrameLayout adContent = ViewBindings.findChildViewById(rootView, id);
      if (adContent == null) {
        break missingId;
      }

      id = R.id.game_speed_info_text;
      TextView gameSpeedInfoText = ViewBindings.findChildViewById(rootView, id);
      if (gameSpeedInfoText == null) {
        break missingId;
      }

      id = R.id.game_speed_text;
      TextView gameSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (gameSpeedText == null) {
        break missingId;
      }

      id = R.id.img_game;
      ImageView imgGame = ViewBindings.findChildViewById(rootView, id);
      if (imgGame == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.lion_back;
      ImageView lionBack = ViewBindings.findChildViewById(rootView, id);
      if (lionBack == null) {
        break missingId;
      }

      id = R.id.network_text;
      TextView networkText = ViewBindings.findChildViewById(rootView, id);
      if (networkText == null) {
        break missingId;
      }

      id = R.id.rl_game;
      RelativeLayout rlGame = ViewBindings.findChildViewById(rootView, id);
      if (rlGame == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.router_text;
      TextView routerText = ViewBindings.findChildViewById(rootView, id);
      if (routerText == null) {
        break missingId;
      }

      id = R.id.speed_info_text;
      TextView speedInfoText = ViewBindings.findChildViewById(rootView, id);
      if (speedInfoText == null) {
        break missingId;
      }

      id = R.id.speed_text;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.step1080_img;
      ImageView step1080Img = ViewBindings.findChildViewById(rootView, id);
      if (step1080Img == null) {
        break missingId;
      }

      id = R.id.step1080_text;
      TextView step1080Text = ViewBindings.findChildViewById(rootView, id);
      if (step1080Text == null) {
        break missingId;
      }

      id = R.id.step1_view;
      View step1View = ViewBindings.findChildViewById(rootView, id);
      if (step1View == null) {
        break missingId;
      }

      id = R.id.step2_view;
      View step2View = ViewBindings.findChildViewById(rootView, id);
      if (step2View == null) {
        break missingId;
      }

      id = R.id.step360_img;
      ImageView step360Img = ViewBindings.findChildViewById(rootView, id);
      if (step360Img == null) {
        break missingId;
      }

      id = R.id.step360_text;
      TextView step360Text = ViewBindings.findChildViewById(rootView, id);
      if (step360Text == null) {
        break missingId;
      }

      id = R.id.step3_view;
      View step3View = ViewBindings.findChildViewById(rootView, id);
      if (step3View == null) {
        break missingId;
      }

      id = R.id.step4k_img;
      ImageView step4kImg = ViewBindings.findChildViewById(rootView, id);
      if (step4kImg == null) {
        break missingId;
      }

      id = R.id.step4k_text;
      TextView step4kText = ViewBindings.findChildViewById(rootView, id);
      if (step4kText == null) {
        break missingId;
      }

      id = R.id.step720_img;
      ImageView step720Img = ViewBindings.findChildViewById(rootView, id);
      if (step720Img == null) {
        break missingId;
      }

      id = R.id.step720_text;
      TextView step720Text = ViewBindings.findChildViewById(rootView, id);
      if (step720Text == null) {
        break missingId;
      }

      id = R.id.total_game_text;
      TextView totalGameText = ViewBindings.findChildViewById(rootView, id);
      if (totalGameText == null) {
        break missingId;
      }

      // The root cast runs only after all 24 children are found, so a layout whose root is not a
      // RelativeLayout passes every lookup and then fails here with ClassCastException.
      return new AcTestResultBinding((RelativeLayout) rootView, adContent, gameSpeedInfoText,
          gameSpeedText, imgGame, imgVideo, lionBack, networkText, rlGame, rlVideo, routerText,
          speedInfoText, speedText, step1080Img, step1080Text, step1View, step2View, step360Img,
          step360Text, step3View, step4kImg, step4kText, step720Img, step720Text, totalGameText);
    }
    // getResourceName gives the full package:type/entry form, such as a name ending in
    // id/router_text, so the message identifies the view by name rather than by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers get no compile-time warning and must
    // not expect bind to return null on failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
