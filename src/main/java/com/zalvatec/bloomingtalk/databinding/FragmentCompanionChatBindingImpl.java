/*
 * Fills in the fragment_companion_chat binding. The constructor collects the root and five id'd
 * views into slots, binds the included header and schedules a first rebind. The dirty-flag word
 * only records whether a rebind is pending, and executeBindings clears it, because no view is
 * written from the view model.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.BR;
import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel;

/**
 * fragment_companion_chat has no binding expressions: the views are found by id, the included
 * chat_header is bound through ChatHeaderBinding, and viewModel is only stored.
 */
public class FragmentCompanionChatBindingImpl extends FragmentCompanionChatBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the root. These five ids take slots 1 to 5, in the order the constructor reads
    // them.
    sViewsWithIds.put(R.id.companionHeader, 1);
    sViewsWithIds.put(R.id.chat, 2);
    sViewsWithIds.put(R.id.image_button, 3);
    sViewsWithIds.put(R.id.msgTextInput, 4);
    sViewsWithIds.put(R.id.send_button, 5);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentCompanionChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentCompanionChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable field is watched. Slot 1 holds the include's
    // root view: it is bound as ChatHeaderBinding when found, and null is passed otherwise.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (bindings[1] != null) ? ChatHeaderBinding.bind((View) bindings[1]) : null
        , (android.widget.ImageButton) bindings[3]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
    );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so a later bind of that view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces any flags with bit 1, the general invalidate flag. The viewModel bit is never
      // set, since setViewModel marks nothing.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      // Only the viewModel id is accepted, and any other id returns false. A value of the wrong
      // type fails the cast.
      setViewModel((CompanionChatViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable CompanionChatViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to write, so the pass only clears the flags, and hasPendingBindings turns
      // false.
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
  flag mapping end*/
}
