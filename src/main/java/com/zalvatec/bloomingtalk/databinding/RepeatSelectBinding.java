/*
 * Binds the repeat selection layout, LayoutIds.bottom_sheet_select_repeat, to a done button, three
 * radio buttons, a RadioGroup, seven weekday switches and a days-of-week container. Inflation goes
 * through the three-argument inflate and then bind. bind resolves every view by id before
 * constructing anything, so a caller gets either a binding whose fields are all non-null or an
 * exception naming the first missing id. Instances come only from bind, because the constructor is
 * private.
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

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;

public final class RepeatSelectBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to LinearLayout so
   * callers need no cast.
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
   * Looked up on its own, like the three radio buttons; bind does not check that those buttons sit
   * inside this group.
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

  private RepeatSelectBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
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
  public static RepeatSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepeatSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // while still returning the layout's own root, which bind requires.
    View root = inflater.inflate(LayoutIds.bottom_sheet_select_repeat, parent, false);
    if (attachToParent) {
      // A null parent here with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepeatSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // ViewBindings.findChildViewById searches the descendants of rootView but does not match
    // rootView itself, so each id here must belong to a view inside the root.
    missingId: {
      id = ViewIds.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = ViewIds.llDaysOfWeek;
      LinearLayout llDaysOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (llDaysOfWeek == null) {
        break missingId;
      }

      id = ViewIds.rbEveryday;
      RadioButton rbEveryday = ViewBindings.findChildViewById(rootView, id);
      if (rbEveryday == null) {
        break missingId;
      }

      id = ViewIds.rbEveryweek;
      RadioButton rbEveryweek = ViewBindings.findChildViewById(rootView, id);
      if (rbEveryweek == null) {
        break missingId;
      }

      id = ViewIds.rbNever;
      RadioButton rbNever = ViewBindings.findChildViewById(rootView, id);
      if (rbNever == null) {
        break missingId;
      }

      id = ViewIds.rgRepeatMode;
      RadioGroup rgRepeatMode = ViewBindings.findChildViewById(rootView, id);
      if (rgRepeatMode == null) {
        break missingId;
      }

      // The switches are checked in alphabetical order of name rather than weekday order, so with
      // switchMonday and switchFriday both missing, the exception names switchFriday.
      id = ViewIds.switchFriday;
      SwitchCompat switchFriday = ViewBindings.findChildViewById(rootView, id);
      if (switchFriday == null) {
        break missingId;
      }

      id = ViewIds.switchMonday;
      SwitchCompat switchMonday = ViewBindings.findChildViewById(rootView, id);
      if (switchMonday == null) {
        break missingId;
      }

      id = ViewIds.switchSaturday;
      SwitchCompat switchSaturday = ViewBindings.findChildViewById(rootView, id);
      if (switchSaturday == null) {
        break missingId;
      }

      id = ViewIds.switchSunday;
      SwitchCompat switchSunday = ViewBindings.findChildViewById(rootView, id);
      if (switchSunday == null) {
        break missingId;
      }

      id = ViewIds.switchThursday;
      SwitchCompat switchThursday = ViewBindings.findChildViewById(rootView, id);
      if (switchThursday == null) {
        break missingId;
      }

      id = ViewIds.switchTuesday;
      SwitchCompat switchTuesday = ViewBindings.findChildViewById(rootView, id);
      if (switchTuesday == null) {
        break missingId;
      }

      id = ViewIds.switchWednesday;
      SwitchCompat switchWednesday = ViewBindings.findChildViewById(rootView, id);
      if (switchWednesday == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so every view passed in is non-null.
      return new RepeatSelectBinding((LinearLayout) rootView, btnDone, llDaysOfWeek, rbEveryday,
          rbEveryweek, rbNever, rgRepeatMode, switchFriday, switchMonday, switchSaturday,
          switchSunday, switchThursday, switchTuesday, switchWednesday);
    }
    // The id left over from the break is turned into its full resource name. The failure is
    // reported as NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
