/*
 * Wraps the view_calendar_guide layout, whose root is a FrameLayout, and gives typed fields for
 * its badge text, calendar image, calendar text and send icon. inflate builds the layout and may
 * attach it to a parent, then passes the root to bind. bind checks the four children in a fixed
 * order and builds the holder only when all are present; otherwise it throws NullPointerException
 * naming the first missing child.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView calendarImage;

  @NonNull
  public final TextView calendarText;

  @NonNull
  public final ImageView sendIcon;

  private CalendarGuideBinding(@NonNull FrameLayout rootView, @NonNull TextView badge,
      @NonNull ImageView calendarImage, @NonNull TextView calendarText,
      @NonNull ImageView sendIcon) {
    this.rootView = rootView;
    this.badge = badge;
    this.calendarImage = calendarImage;
    this.calendarText = calendarText;
    this.sendIcon = sendIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; addView below does it only when attachToParent
    // is true, and it needs a non-null parent.
    View root = inflater.inflate(com.zalvatec.bloomingtalk.LayoutIds.view_calendar_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarGuideBinding bind(@NonNull View rootView) {
    // id holds the first required child that is missing
    int id;
    // Lookups run as badge, calendarImage, calendarText, sendIcon. If both calendarText and
    // sendIcon are absent, the message names calendarText, because the block breaks at the first
    // missing view.
    missingId: {
      id = com.zalvatec.bloomingtalk.ViewIds.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.calendarImage;
      ImageView calendarImage = ViewBindings.findChildViewById(rootView, id);
      if (calendarImage == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.calendarText;
      TextView calendarText = ViewBindings.findChildViewById(rootView, id);
      if (calendarText == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.sendIcon;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type fails here with
      // ClassCastException rather than the missing-view message.
      return new CalendarGuideBinding((FrameLayout) rootView, badge, calendarImage, calendarText,
          sendIcon);
    }
    // Reached only through a break, so id is always the resource id of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
