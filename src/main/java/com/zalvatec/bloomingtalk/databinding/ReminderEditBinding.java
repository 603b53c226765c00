/*
 * Wires the reminder editing layout, LayoutIds.bottom_sheet_edit_reminder, to six typed view
 * fields plus its LinearLayout root. Both inflate overloads end in bind. bind looks each required
 * child up by id in a fixed order and either builds the binding through the private constructor or
 * throws, naming the first view it could not find.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationButton;

public final class ReminderEditBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, which is cast to LinearLayout, so a layout whose root is
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TranslationButton btnSave;

  @NonNull
  public final Button btnSelectDate;

  @NonNull
  public final Button btnSelectRepeat;

  @NonNull
  public final Button btnSelectTime;

  @NonNull
  public final TextView tvReminderMessage;

  private ReminderEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDelete,
      @NonNull TranslationButton btnSave, @NonNull Button btnSelectDate,
      @NonNull Button btnSelectRepeat, @NonNull Button btnSelectTime,
      @NonNull TextView tvReminderMessage) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.btnSelectDate = btnSelectDate;
    this.btnSelectRepeat = btnSelectRepeat;
    this.btnSelectTime = btnSelectTime;
    this.tvReminderMessage = tvReminderMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout's own root
    // instead of the parent, and that root is what bind must search and cast. A non-null parent
    // still supplies layout params.
    View root = inflater.inflate(LayoutIds.bottom_sheet_edit_reminder, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true; passing true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of the labeled block with id still set to the id that failed.
    // Checks run top to bottom, so if btnSave and tvReminderMessage were both absent, the message
    // would name btnSave.
    missingId: {
      id = ViewIds.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = ViewIds.btnSave;
      TranslationButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = ViewIds.btnSelectDate;
      Button btnSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDate == null) {
        break missingId;
      }

      id = ViewIds.btnSelectRepeat;
      Button btnSelectRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectRepeat == null) {
        break missingId;
      }

      id = ViewIds.btnSelectTime;
      Button btnSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectTime == null) {
        break missingId;
      }

      id = ViewIds.tvReminderMessage;
      TextView tvReminderMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderMessage == null) {
        break missingId;
      }

      return new ReminderEditBinding((LinearLayout) rootView, btnDelete, btnSave, btnSelectDate,
          btnSelectRepeat, btnSelectTime, tvReminderMessage);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
