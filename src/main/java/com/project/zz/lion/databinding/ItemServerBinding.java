/*
 * Binds the item_server layout to its two ImageViews and its name TextView, and exposes the root
 * RelativeLayout a second time as serverRoot. inflate creates the tree detached, attaches it on
 * request and calls bind. bind looks up gg_icon, server_icon and server_name in that order and
 * throws naming the first one that is absent.
 */
package com.project.zz.lion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.zz.lion.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class ItemServerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView ggIcon;

  public final ImageView serverIcon;

  public final TextView serverName;

  /**
   * Refers to the same object as rootView, so getRoot() and serverRoot are interchangeable.
   */
  public final RelativeLayout serverRoot;

  private ItemServerBinding(RelativeLayout rootView, ImageView ggIcon,
      ImageView serverIcon, TextView serverName,
      RelativeLayout serverRoot) {
    this.rootView = rootView;
    this.ggIcon = ggIcon;
    this.serverIcon = serverIcon;
    this.serverName = serverName;
    this.serverRoot = serverRoot;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemServerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemServerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemServerBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.gg_icon;
      ImageView ggIcon = ViewBindings.findChildViewById(rootView, id);
      if (ggIcon == null) {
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

      // serverRoot is taken from rootView by cast rather than by id lookup, so it is never
      // reported missing; a root that is not a RelativeLayout throws ClassCastException here,
      // after the three children are found.
      RelativeLayout serverRoot = (RelativeLayout) rootView;

      return new ItemServerBinding((RelativeLayout) rootView, ggIcon, serverIcon, serverName,
          serverRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
