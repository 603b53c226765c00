/*
 * Binds a single emoji string into the text of a button inside the reaction layout and exposes two
 * card views through the parent type. The constructor maps the layout into a four-slot array and
 * forces a first full pass with invalidateAll. setEmojiValue stores the string, marks it dirty and
 * requests a rebind. executeBindings then copies the string into the button under the lock-guarded
 * dirty flags. No observable fields are tracked, so only setter calls trigger a rebind.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EmojiReactionBindingImpl extends ReactionLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The two card views have no binding expressions and are found by id into slots 3 and 2. The
    // root and the button come from binding tags into slots 0 and 1.
    sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.reaction_layout, 2);
    sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.reactionCardView, 3);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout reactionRoot;
  @NonNull
  private final androidx.appcompat.widget.AppCompatButton emojiButton;

  public EmojiReactionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EmojiReactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: no LiveData or observable is registered, which is why onFieldChange
    // always returns false.
    super(bindingComponent, root, 0
        , (CardView) bindings[3]
        , (CardView) bindings[2]
    );
    this.reactionRoot = (ConstraintLayout) bindings[0];
    this.reactionRoot.setTag(null);
    this.emojiButton = (AppCompatButton) bindings[1];
    this.emojiButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full rebind, which is within the 0x3 mask, so the first pass sets the button
      // text even before any emoji is given.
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
    // 7 is the binding id of emojiValue
    if (7 == variableId) {
      // Id 7 is the only variable handled. Any non-String value throws ClassCastException, and
      // other ids return false.
      setEmojiValue((java.lang.String) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setEmojiValue(@Nullable java.lang.String emojiValue) {
    this.mEmojiValue = emojiValue;
    synchronized(this) {
      // 0x1 marks a new emoji value for the next executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags under the lock means a setter racing with binding leaves
      // its bit set for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String emojiValue = mEmojiValue;

    // 0x3 covers a new emoji (0x1) or a full rebind (0x2). For example, setEmojiValue with a
    // smiley string sets 0x1, and this pass writes that string into emojiButton; a null value is
    // passed to setText as null.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emojiButton, emojiValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): emojiValue
      flag 1 (0x2L): null
    flag mapping end*/
}
