/*
 * Inflates the bottom_sheet_edit_reminder layout and holds its six named child views and its
 * LinearLayout root as final public fields. The inflate overloads inflate without attaching,
 * optionally add the result to a parent, and hand it to bind. bind looks up each id under the root
 * in turn and builds the binding only if all six are found. Otherwise it throws with the resource
 * name of the first missing view.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationButton;

public final class BottomSheetEditReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TranslationButton btnDelete;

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

  private BottomSheetEditReminderBinding(@NonNull LinearLayout rootView,
      @NonNull TranslationButton btnDelete, @NonNull TranslationButton btnSave,
      @NonNull Button btnSelectDate, @NonNull Button btnSelectRepeat, @NonNull Button btnSelectTime,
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
  public static BottomSheetEditReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied to the root and it is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEditReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below instead of by inflate, so the returned View is the layout root that
    // bind expects.
    View root = inflater.inflate(R.layout.bottom_sheet_edit_reminder, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEditReminderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if btnSave and btnSelectTime are both absent,
      // the error names btnSave.
      id = R.id.btnDelete;
      TranslationButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TranslationButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSelectDate;
      Button btnSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDate == null) {
        break missingId;
      }

      id = R.id.btnSelectRepeat;
      Button btnSelectRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectRepeat == null) {
        break missingId;
      }

      id = R.id.btnSelectTime;
      Button btnSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectTime == null) {
        break missingId;
      }

      id = R.id.tvReminderMessage;
      TextView tvReminderMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderMessage == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new BottomSheetEditReminderBinding((LinearLayout) rootView, btnDelete, btnSave,
          btnSelectDate, btnSelectRepeat, btnSelectTime, tvReminderMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
