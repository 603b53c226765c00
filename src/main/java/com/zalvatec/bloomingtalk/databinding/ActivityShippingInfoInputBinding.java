/*
 * Inflates the activity_shipping_info_input layout and gathers its 17 named child views into one
 * object of final public fields. Both inflate overloads end in bind. bind looks up each view by id
 * under the root, and only when every lookup succeeds does it pass them, with the root, to the
 * private constructor. bind can also be called on its own for a view inflated elsewhere, as long
 * as that view holds all 17 ids. Instances share no state; the fields are set once and the views
 * stay in the layout tree they came from.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationEditText;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class ActivityShippingInfoInputBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it from the view it was given, after
   * casting that view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TranslationButton btnSubmit;

  @NonNull
  public final TranslationEditText etAddress;

  @NonNull
  public final TranslationEditText etCity;

  @NonNull
  public final TranslationEditText etCustomsCode;

  @NonNull
  public final TranslationEditText etDetailAddress;

  @NonNull
  public final TranslationEditText etDistrict;

  @NonNull
  public final TranslationEditText etEmail;

  @NonNull
  public final TranslationEditText etFirstName;

  @NonNull
  public final TranslationEditText etLastName;

  /**
   * Typed as AppCompatEditText rather than TranslationEditText like the other et fields, so bind
   * declares its lookup with that type.
   */
  @NonNull
  public final AppCompatEditText etPhoneNumber;

  @NonNull
  public final TranslationEditText etPostalCode;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Spinner spinnerCountryCode;

  @NonNull
  public final Spinner spinnerCountryRegion;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TranslationTextView tvTitle;

  private ActivityShippingInfoInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull TranslationButton btnSubmit,
      @NonNull TranslationEditText etAddress, @NonNull TranslationEditText etCity,
      @NonNull TranslationEditText etCustomsCode, @NonNull TranslationEditText etDetailAddress,
      @NonNull TranslationEditText etDistrict, @NonNull TranslationEditText etEmail,
      @NonNull TranslationEditText etFirstName, @NonNull TranslationEditText etLastName,
      @NonNull AppCompatEditText etPhoneNumber, @NonNull TranslationEditText etPostalCode,
      @NonNull NestedScrollView scrollView, @NonNull Spinner spinnerCountryCode,
      @NonNull Spinner spinnerCountryRegion, @NonNull ConstraintLayout topBar,
      @NonNull TranslationTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.etAddress = etAddress;
    this.etCity = etCity;
    this.etCustomsCode = etCustomsCode;
    this.etDetailAddress = etDetailAddress;
    this.etDistrict = etDistrict;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhoneNumber = etPhoneNumber;
    this.etPostalCode = etPostalCode;
    this.scrollView = scrollView;
    this.spinnerCountryCode = spinnerCountryCode;
    this.spinnerCountryRegion = spinnerCountryRegion;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShippingInfoInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form that leaves the layout unattached; the caller adds getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShippingInfoInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, and
    // that root is what bind needs to search and cast.
    View root = inflater.inflate(R.layout.activity_shipping_info_input, parent, false);
    // When this is true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShippingInfoInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported; with both etCity and etEmail absent, the message names etCity.
      id = R.id.btnClose;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent; a found view is cast to the declared type of the local.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TranslationButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etAddress;
      TranslationEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etCity;
      TranslationEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etCustomsCode;
      TranslationEditText etCustomsCode = ViewBindings.findChildViewById(rootView, id);
      if (etCustomsCode == null) {
        break missingId;
      }

      id = R.id.etDetailAddress;
      TranslationEditText etDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etDetailAddress == null) {
        break missingId;
      }

      id = R.id.etDistrict;
      TranslationEditText etDistrict = ViewBindings.findChildViewById(rootView, id);
      if (etDistrict == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TranslationEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      TranslationEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      TranslationEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      AppCompatEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.etPostalCode;
      TranslationEditText etPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCode == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinnerCountryCode;
      Spinner spinnerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryCode == null) {
        break missingId;
      }

      id = R.id.spinnerCountryRegion;
      Spinner spinnerCountryRegion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryRegion == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TranslationTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 17 lookups found a view; the cast requires the bound root itself to
      // be a ConstraintLayout.
      return new ActivityShippingInfoInputBinding((ConstraintLayout) rootView, btnClose, btnSubmit,
          etAddress, etCity, etCustomsCode, etDetailAddress, etDistrict, etEmail, etFirstName,
          etLastName, etPhoneNumber, etPostalCode, scrollView, spinnerCountryCode,
          spinnerCountryRegion, topBar, tvTitle);
    }
    // Converts the numeric id to its resource name so the message is readable, e.g.
    // "com.zalvatec.bloomingtalk:id/etCity".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a partly filled binding, means any binding that bind
    // returns has no null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
