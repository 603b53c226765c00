/*
 * Maps a ChatItemModel's error code to the error panel's visibility and to the translation group
 * and keys passed to BindingAdapters.setTranslationText. setItem and invalidateAll only set bits
 * in mDirtyFlags and request a rebind. Later, executeBindings takes a copy of the flags and clears
 * them under the lock, works out all values from one read of the error code, and writes the three
 * views together. Bits 0x1 (item changed) and 0x2 (invalidate all) are the only inputs; the higher
 * bits are set locally to record which branch each test took and to control later steps.
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.ChatItemModel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationTextView;
import com.zalvatec.bloomingtalk.util.BindingAdapters;

public class LayoutAllUseErrorBindingImpl extends LayoutAllUseErrorBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final ConstraintLayout mboundView1;

  /**
   * It starts with all bits set, so hasPendingBindings reports true until the constructor's
   * invalidateAll narrows the flags to 0x2.
   */
  private long mDirtyFlags = -1L;

  public LayoutAllUseErrorBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root and fills a four-slot array. The constructor below reads it as
    // slot 0 the root layout, 1 the inner layout, 2 the message text and 3 the subscribe button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LayoutAllUseErrorBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of zero means no observable fields are tracked, which is why
    // onFieldChange matches no ID.
    super(bindingComponent, root, 0
        , (TranslationTextView) bindings[2]
        , (TranslationButton) bindings[3]
        );
    // Clearing the tags removes the markers that the binding layout used to find these views now
    // that references to them are held.
    this.errorMessageText.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.subscribeButton.setTag(null);
    setRootTag(root);
    // This schedules the first pass, so the views reflect the initial null item: error code 0 and
    // the panel GONE.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 12 is the same property ID that setItem passes to notifyPropertyChanged. Any other ID leaves
    // state unchanged and returns false.
    if (12 == variableId) {
      setItem((ChatItemModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable ChatItemModel Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    // Taking a copy and clearing under the lock means a setItem call that arrives during a pass
    // sets new bits and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ChatItemModel item = mItem;
    java.lang.Integer itemErrorCode = null;
    int errorCode = 0;
    boolean errorCodeIs1 = false;
    java.lang.String translationGroup = null;
    java.lang.String ctaKey = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null item, itemErrorCode stays null and safeUnbox turns it into 0, which matches
      // none of the handled codes.
      if (item != null) {
        // read item.errorCode
        itemErrorCode = item.getErrorCode();
      }

      // read safeUnbox(item.errorCode)
      errorCode = ViewDataBinding.safeUnbox(itemErrorCode);
      // read safeUnbox(item.errorCode) == 1
      errorCodeIs1 = errorCode == 1;
      if((dirtyFlags & 0x3L) != 0) {
        if(errorCodeIs1) {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x2000L;
            dirtyFlags |= 0x8000L;
        }
        else {
            dirtyFlags |= 0x4L;
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x1000L;
            dirtyFlags |= 0x4000L;
        }
      }

      // For example, code 1 gives group "charge" and call-to-action "charge_2_cta"; every other
      // code, including 0, gives "dm" and "dm_2_cta_1".
      translationGroup = errorCodeIs1 ? "charge" : "dm";
      ctaKey = errorCodeIs1 ? "charge_2_cta" : "dm_2_cta_1";
    }

    boolean errorCodeIs2 = false;
    if ((dirtyFlags & 0x14L) != 0) {
        // read safeUnbox(item.errorCode) == 2
        errorCode = ViewDataBinding.safeUnbox(item != null ? item.getErrorCode() : itemErrorCode);
        errorCodeIs2 = errorCode == 2;
        if ((dirtyFlags & 0x10L) != 0) {
            if(errorCodeIs2) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
    }

    boolean errorCodeIs1Or2 = false;
    if ((dirtyFlags & 0x3L) != 0) {
        errorCodeIs1Or2 = errorCodeIs1 ? true : errorCodeIs2;
        if(errorCodeIs1Or2) {
                dirtyFlags |= 0x80000L;
        }
        else {
                dirtyFlags |= 0x40000L;
        }
    }

    java.lang.String messageKey = null;
    boolean errorCodeIs6 = false;
    if ((dirtyFlags & 0x10000L) != 0) {
        // read safeUnbox(item.errorCode) == 6
        errorCodeIs6 = errorCode == 6;
        if(errorCodeIs6) {
                dirtyFlags |= 0x800L;
        }
        else {
                dirtyFlags |= 0x400L;
        }
        // This runs only when the code is neither 1 nor 2 (bit 0x10000). Code 6 picks
        // "dm_2_used_text_4", while 4, 0 and other codes fall to "dm_2_used_text_2".
        messageKey = errorCodeIs6 ? "dm_2_used_text_4" : "dm_2_used_text_2";
    }

    // read safeUnbox(item.errorCode) == 4
    boolean errorCodeIs4 = (dirtyFlags & 0x40000L) != 0 && errorCode == 4;

    // Code 2 replaces the key with "dm_2_used_text_3". For code 1 this branch is skipped and the
    // else clears the key, which is then set again below.
    if ((dirtyFlags & 0x10L) != 0) {
        if(errorCodeIs2) {
            messageKey = "dm_2_used_text_3";
        }
    }
    else {
        messageKey = null;
    }

    boolean errorCodeIs1Or2Or4 = false;
    if ((dirtyFlags & 0x3L) != 0) {
        errorCodeIs1Or2Or4 = errorCodeIs1Or2 ? true : errorCodeIs4;
        if(errorCodeIs1Or2Or4) {
                dirtyFlags |= 0x80L;
        }
        else {
                dirtyFlags |= 0x40L;
        }
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // Traced results: 1 gives "charge_1_text", 2 gives "dm_2_used_text_3", 6 gives
        // "dm_2_used_text_4", and 4, 0 or any other code gives "dm_2_used_text_2".
        if(errorCodeIs1) {
            messageKey = "charge_1_text";
        }
    }
    else {
        messageKey = null;
    }

    if ((dirtyFlags & 0x40L) != 0) {
        // This repeats the test for 6 for codes outside 1, 2 and 4, so the visibility check below
        // has the value set.
        errorCodeIs6 = errorCode == 6;
        if ((dirtyFlags & 0x10000L) != 0) {
            if(errorCodeIs6) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
    }

    // the error view is shown for error codes 1, 2, 4 and 6
    int mboundView1Visibility = 0;
    if ((dirtyFlags & 0x3L) != 0) {
        boolean errorViewShown = errorCodeIs1Or2Or4 ? true : errorCodeIs6;
        if(errorViewShown) {
                dirtyFlags |= 0x200L;
        }
        else {
                dirtyFlags |= 0x100L;
        }
        // For code 3 or 0 the panel is GONE, but the text and button still receive the "dm" keys.
        mboundView1Visibility = errorViewShown ? View.VISIBLE : View.GONE;
    }

    // execute view binding
    if ((dirtyFlags & 0x3L) != 0) {
        // Both views get the same translationGroup, so the message and the button are translated
        // from one group. The first and last adapter arguments are always null here.
        BindingAdapters.setTranslationText(this.errorMessageText, null, translationGroup, messageKey, null);
        this.mboundView1.setVisibility(mboundView1Visibility);
        BindingAdapters.setTranslationText(this.subscribeButton, null, translationGroup, ctaKey, null);
    }
  }
}
