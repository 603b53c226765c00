/*
 * Connects layout activity_service_restriction to ten final fields under a ConstraintLayout root,
 * among them a TranslationButton, two ExpandableBulletSection views, a ScrollView and five text
 * views. The two inflate overloads create the tree and defer to bind. bind looks up the ten
 * children one by one and builds the instance only when none is missing. The class keeps no other
 * state: it holds the views exactly as found and sets no text or listeners on them.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationTextView;
import com.zalvatec.bloomingtalk.restriction.view.ExpandableBulletSection;

public final class ActivityServiceRestrictionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TranslationButton btnWithdrawal;

  @NonNull
  public final ImageView ivProhibitionIcon;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Same type as sectionTermsViolation; each is bound from its own id,
   * R.id.sectionSubscriptionNotice versus R.id.sectionTermsViolation.
   */
  @NonNull
  public final ExpandableBulletSection sectionSubscriptionNotice;

  @NonNull
  public final ExpandableBulletSection sectionTermsViolation;

  @NonNull
  public final TranslationTextView tvMainDescription;

  @NonNull
  public final TranslationTextView tvRestrictionContent;

  /**
   * Declared as a plain TextView while its neighbours are TranslationTextView. If the layout held
   * a view that is not a TextView under this id, the assignment in bind would throw
   * ClassCastException.
   */
  @NonNull
  public final TextView tvRestrictionDate;

  @NonNull
  public final TranslationTextView tvRestrictionReason;

  @NonNull
  public final TranslationTextView tvTitle;

  private ActivityServiceRestrictionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TranslationButton btnWithdrawal, @NonNull ImageView ivProhibitionIcon,
      @NonNull ScrollView scrollView, @NonNull ExpandableBulletSection sectionSubscriptionNotice,
      @NonNull ExpandableBulletSection sectionTermsViolation,
      @NonNull TranslationTextView tvMainDescription,
      @NonNull TranslationTextView tvRestrictionContent, @NonNull TextView tvRestrictionDate,
      @NonNull TranslationTextView tvRestrictionReason, @NonNull TranslationTextView tvTitle) {
    this.rootView = rootView;
    this.btnWithdrawal = btnWithdrawal;
    this.ivProhibitionIcon = ivProhibitionIcon;
    this.scrollView = scrollView;
    this.sectionSubscriptionNotice = sectionSubscriptionNotice;
    this.sectionTermsViolation = sectionTermsViolation;
    this.tvMainDescription = tvMainDescription;
    this.tvRestrictionContent = tvRestrictionContent;
    this.tvRestrictionDate = tvRestrictionDate;
    this.tvRestrictionReason = tvRestrictionReason;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned value the layout root. With attach true the inflater would
    // return parent instead, and the bind call below would search and cast the wrong root.
    View root = inflater.inflate(R.layout.activity_service_restriction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceRestrictionBinding bind(@NonNull View rootView) {
    int id;
    // Ten guarded lookups in a labeled block. On a miss, break skips the constructor and leaves id
    // on the absent view: for a tree without tvRestrictionDate, the first seven lookups pass and
    // the eighth reports R.id.tvRestrictionDate.
    missingId: {
      id = R.id.btnWithdrawal;
      TranslationButton btnWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawal == null) {
        break missingId;
      }

      id = R.id.ivProhibitionIcon;
      ImageView ivProhibitionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProhibitionIcon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sectionSubscriptionNotice;
      ExpandableBulletSection sectionSubscriptionNotice = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubscriptionNotice == null) {
        break missingId;
      }

      id = R.id.sectionTermsViolation;
      ExpandableBulletSection sectionTermsViolation = ViewBindings.findChildViewById(rootView, id);
      if (sectionTermsViolation == null) {
        break missingId;
      }

      id = R.id.tvMainDescription;
      TranslationTextView tvMainDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMainDescription == null) {
        break missingId;
      }

      id = R.id.tvRestrictionContent;
      TranslationTextView tvRestrictionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRestrictionContent == null) {
        break missingId;
      }

      id = R.id.tvRestrictionDate;
      TextView tvRestrictionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRestrictionDate == null) {
        break missingId;
      }

      id = R.id.tvRestrictionReason;
      TranslationTextView tvRestrictionReason = ViewBindings.findChildViewById(rootView, id);
      if (tvRestrictionReason == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TranslationTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Because tvRestrictionDate's type
      // differs from the TranslationTextView arguments around it, it cannot be passed in one of
      // their slots.
      return new ActivityServiceRestrictionBinding((ConstraintLayout) rootView, btnWithdrawal,
          ivProhibitionIcon, scrollView, sectionSubscriptionNotice, sectionTermsViolation,
          tvMainDescription, tvRestrictionContent, tvRestrictionDate, tvRestrictionReason, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message, the fixed prefix plus the resource name, is
    // the only part that shows which of the ten views was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
