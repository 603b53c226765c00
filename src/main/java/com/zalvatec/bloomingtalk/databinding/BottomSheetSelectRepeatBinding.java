/*
 * Inflates the bottom_sheet_select_repeat layout and exposes 13 named child views as final public
 * fields: a done button, a day-of-week container, three radio buttons with their radio group, and
 * seven SwitchCompat day toggles. Both inflate overloads finish in bind. bind resolves the ids one
 * by one under the root and calls the private constructor only once all 13 are found. Each view,
 * the radio buttons included, is looked up directly from the root by its own id, so the group is
 * never asked for its buttons.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;

public final class BottomSheetSelectRepeatBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a LinearLayout because bind casts the given view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout llDaysOfWeek;

  @NonNull
  public final RadioButton rbEveryday;

  @NonNull
  public final RadioButton rbEveryweek;

  @NonNull
  public final RadioButton rbNever;

  /**
   * bind finds the group and its radio buttons independently, so bind keeps working after the
   * buttons move within the tree, as long as their ids remain under the root.
   */
  @NonNull
  public final RadioGroup rgRepeatMode;

  @NonNull
  public final SwitchCompat switchFriday;

  @NonNull
  public final SwitchCompat switchMonday;

  @NonNull
  public final SwitchCompat switchSaturday;

  @NonNull
  public final SwitchCompat switchSunday;

  @NonNull
  public final SwitchCompat switchThursday;

  @NonNull
  public final SwitchCompat switchTuesday;

  @NonNull
  public final SwitchCompat switchWednesday;

  private BottomSheetSelectRepeatBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull LinearLayout llDaysOfWeek, @NonNull RadioButton rbEveryday,
      @NonNull RadioButton rbEveryweek, @NonNull RadioButton rbNever,
      @NonNull RadioGroup rgRepeatMode, @NonNull SwitchCompat switchFriday,
      @NonNull SwitchCompat switchMonday, @NonNull SwitchCompat switchSaturday,
      @NonNull SwitchCompat switchSunday, @NonNull SwitchCompat switchThursday,
      @NonNull SwitchCompat switchTuesday, @NonNull SwitchCompat switchWednesday) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.llDaysOfWeek = llDaysOfWeek;
    this.rbEveryday = rbEveryday;
    this.rbEveryweek = rbEveryweek;
    this.rbNever = rbNever;
    this.rgRepeatMode = rgRepeatMode;
    this.switchFriday = switchFriday;
    this.switchMonday = switchMonday;
    this.switchSaturday = switchSaturday;
    this.switchSunday = switchSunday;
    this.switchThursday = switchThursday;
    this.switchTuesday = switchTuesday;
    this.switchWednesday = switchWednesday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSelectRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSelectRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured below rather than here, so bind gets the inflated root instead of
    // the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_select_repeat, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSelectRepeatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The order of these lookups decides which missing id is reported.
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.llDaysOfWeek;
      LinearLayout llDaysOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (llDaysOfWeek == null) {
        break missingId;
      }

      id = R.id.rbEveryday;
      RadioButton rbEveryday = ViewBindings.findChildViewById(rootView, id);
      if (rbEveryday == null) {
        break missingId;
      }

      id = R.id.rbEveryweek;
      RadioButton rbEveryweek = ViewBindings.findChildViewById(rootView, id);
      if (rbEveryweek == null) {
        break missingId;
      }

      id = R.id.rbNever;
      RadioButton rbNever = ViewBindings.findChildViewById(rootView, id);
      if (rbNever == null) {
        break missingId;
      }

      id = R.id.rgRepeatMode;
      RadioGroup rgRepeatMode = ViewBindings.findChildViewById(rootView, id);
      if (rgRepeatMode == null) {
        break missingId;
      }

      // Day switches are looked up in alphabetical order, not weekday order: with switchSunday and
      // switchTuesday both absent, the message names switchSunday because it is checked first.
      id = R.id.switchFriday;
      SwitchCompat switchFriday = ViewBindings.findChildViewById(rootView, id);
      if (switchFriday == null) {
        break missingId;
      }

      id = R.id.switchMonday;
      SwitchCompat switchMonday = ViewBindings.findChildViewById(rootView, id);
      if (switchMonday == null) {
        break missingId;
      }

      id = R.id.switchSaturday;
      SwitchCompat switchSaturday = ViewBindings.findChildViewById(rootView, id);
      if (switchSaturday == null) {
        break missingId;
      }

      id = R.id.switchSunday;
      SwitchCompat switchSunday = ViewBindings.findChildViewById(rootView, id);
      if (switchSunday == null) {
        break missingId;
      }

      id = R.id.switchThursday;
      SwitchCompat switchThursday = ViewBindings.findChildViewById(rootView, id);
      if (switchThursday == null) {
        break missingId;
      }

      id = R.id.switchTuesday;
      SwitchCompat switchTuesday = ViewBindings.findChildViewById(rootView, id);
      if (switchTuesday == null) {
        break missingId;
      }

      id = R.id.switchWednesday;
      SwitchCompat switchWednesday = ViewBindings.findChildViewById(rootView, id);
      if (switchWednesday == null) {
        break missingId;
      }

      // All 13 views were found; the root cast throws ClassCastException if the layout root is not
      // a LinearLayout.
      return new BottomSheetSelectRepeatBinding((LinearLayout) rootView, btnDone, llDaysOfWeek,
          rbEveryday, rbEveryweek, rbNever, rgRepeatMode, switchFriday, switchMonday, switchSaturday,
          switchSunday, switchThursday, switchTuesday, switchWednesday);
    }
    // Turns the id into its resource name, e.g.
    // "com.zalvatec.bloomingtalk:id/switchMonday", so the thrown message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps every public field non-null in any binding that bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
