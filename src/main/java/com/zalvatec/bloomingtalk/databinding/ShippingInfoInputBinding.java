/*
 * Binds the shipping information input layout, LayoutIds.activity_shipping_info_input, to
 * seventeen typed view fields under a ConstraintLayout root. These are close and submit controls,
 * the address, name, email, postal and customs text fields, a phone field, two spinners, a scroll
 * container, a top bar and a title. The inflate overloads funnel into bind, which resolves every
 * view by id in a fixed order and throws on the first one it cannot find, so a returned binding
 * never has an unset field. The private constructor only stores what bind found.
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

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationEditText;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class ShippingInfoInputBinding implements ViewBinding {
  /**
   * Set from the view handed to bind after a cast to ConstraintLayout; any other root type fails
   * the cast.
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
   * Declared as AppCompatEditText while the other text inputs are TranslationEditText, and bind's
   * local for it has the same type. Changing this view's class in the layout therefore means
   * changing both.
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

  /**
   * Also a ConstraintLayout, like the root, but found by id as a child rather than being the root.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TranslationTextView tvTitle;

  private ShippingInfoInputBinding(@NonNull ConstraintLayout rootView,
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
  public static ShippingInfoInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller is left to place the detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingInfoInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the flag says, so the inflater hands back the layout's root,
    // not the parent. Attaching is done by hand below, and only when asked.
    View root = inflater.inflate(LayoutIds.activity_shipping_info_input, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingInfoInputBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Labeled block: id is reassigned before each lookup, so a break leaves it naming the view
    // that failed. Order matters only for the message. For example, if etEmail and tvTitle are
    // both missing, etEmail is checked eighth and tvTitle seventeenth, so the error names etEmail.
    missingId: {
      id = ViewIds.btnClose;
      // findChildViewById is generic and unchecked, and assigning its result to a typed local
      // casts it. A view of the wrong class under an id therefore throws ClassCastException rather
      // than being reported as missing.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.btnSubmit;
      TranslationButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewIds.etAddress;
      TranslationEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = ViewIds.etCity;
      TranslationEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = ViewIds.etCustomsCode;
      TranslationEditText etCustomsCode = ViewBindings.findChildViewById(rootView, id);
      if (etCustomsCode == null) {
        break missingId;
      }

      id = ViewIds.etDetailAddress;
      TranslationEditText etDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etDetailAddress == null) {
        break missingId;
      }

      id = ViewIds.etDistrict;
      TranslationEditText etDistrict = ViewBindings.findChildViewById(rootView, id);
      if (etDistrict == null) {
        break missingId;
      }

      id = ViewIds.etEmail;
      TranslationEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = ViewIds.etFirstName;
      TranslationEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = ViewIds.etLastName;
      TranslationEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = ViewIds.etPhoneNumber;
      AppCompatEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = ViewIds.etPostalCode;
      TranslationEditText etPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCode == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.spinnerCountryCode;
      Spinner spinnerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryCode == null) {
        break missingId;
      }

      id = ViewIds.spinnerCountryRegion;
      Spinner spinnerCountryRegion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryRegion == null) {
        break missingId;
      }

      id = ViewIds.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TranslationTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached once all seventeen lookups have returned non-null. The argument order must
      // match the constructor's, and because most of the fields are TranslationEditText, a swap
      // between two of them would still compile.
      return new ShippingInfoInputBinding((ConstraintLayout) rootView, btnClose, btnSubmit,
          etAddress, etCity, etCustomsCode, etDetailAddress, etDistrict, etEmail, etFirstName,
          etLastName, etPhoneNumber, etPostalCode, scrollView, spinnerCountryCode,
          spinnerCountryRegion, topBar, tvTitle);
    }
    // Converts the failing numeric id to its package:type/entry name so the message identifies the
    // view; getResourceName itself throws if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
