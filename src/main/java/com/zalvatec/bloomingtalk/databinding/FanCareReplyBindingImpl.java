/*
 * Binds the fan-care reply views using a bit set of dirty flags, so only view properties whose
 * inputs changed are recomputed. Setting the adapter or view model, a change in the observed reply
 * LiveData, or invalidateAll each sets a bit and requests a rebind. executeBindings then takes the
 * bits, reads the reply data, and updates the reply bar's visibility, the quoted text, the user
 * name and the list adapter.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationEditText;
import com.zalvatec.bloomingtalk.component.TranslationTextView;
import com.zalvatec.bloomingtalk.group.view.ReplyMessageAdapter;
import com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel;
import com.zalvatec.bloomingtalk.util.ViewBindingAdapters;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.model.FanCareReplyItem;

public class FanCareReplyBindingImpl extends FanCareReplyBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps the seven views no expression touches to slots 6 to 12 of the bindings array; slots 0
    // to 5 are the root and the bound views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.header, 6);
    sViewsWithIds.put(ViewIds.fabScrollBottom, 7);
    sViewsWithIds.put(ViewIds.cancelReply, 8);
    sViewsWithIds.put(ViewIds.mention_button, 9);
    sViewsWithIds.put(ViewIds.parentLayout, 10);
    sViewsWithIds.put(ViewIds.msgTextInput, 11);
    sViewsWithIds.put(ViewIds.send_button, 12);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Bits: 0x1 means the reply LiveData changed, 0x2 the adapter was set, 0x4 the view model was
   * set, and 0x8 invalidate all. Bits 0x10 to 0x80 only mark branches on the local copy inside
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public FanCareReplyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private FanCareReplyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[5]
        , (ImageView) bindings[8]
        , (FloatingActionButton) bindings[7]
        , (TranslationTextView) bindings[6]
        , (ImageButton) bindings[9]
        , (TranslationEditText) bindings[11]
        , (ConstraintLayout) bindings[10]
        , (RecyclerView) bindings[1]
        , (ConstraintLayout) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (AppCompatImageView) bindings[12]
        );
    this.bottomLayout.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.repliesList.setTag(null);
    this.replyLayout.setTag(null);
    this.replyText.setTag(null);
    this.replyUserName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is covered by both masks used in executeBindings, 0xd and 0xa, so a full invalidate
        // rewrites every bound view.
        mDirtyFlags = 0x8L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // IDs 1 and 17 must match the IDs the setters pass to notifyPropertyChanged. Any other ID
    // returns false and changes nothing.
    if (1 == variableId) {
      setAdapter((ReplyMessageAdapter) variable);
    }
    else if (17 == variableId) {
      setViewModel((FanCareReplyViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable ReplyMessageAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Only the adapter bit is marked, so the next rebind passes mask 0xa and touches repliesList
    // alone, leaving the reply bar as it is.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable FanCareReplyViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // 0x4 falls in mask 0xd, so a new view model makes the next rebind re-read its reply data and
    // re-register the LiveData observer.
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the reply LiveData registered in executeBindings; returning true tells the
    // base class a rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onViewModelStateChanged((LiveData<FanCareReplyItem>) object, fieldId);
    }
    return false;
  }
  private boolean onViewModelStateChanged(
      LiveData<FanCareReplyItem> ViewModelState,
      int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared together under the lock, so a setter that runs during
      // binding sets a fresh bit and gets its own rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean hasTranslateText = false;
    int ViewModelStateGetValueReplyItemVisibilityViewVISIBLEViewGONE = 0;
    String viewModelStateGetValueReplyItemTranslateText = null;
    ReplyMessageAdapter adapter = mAdapter;
    FanCareReplyItem viewModelStateGetValue = null;
    LiveData<FanCareReplyItem> viewModelState = null;
    FanCareReplyViewModel viewModel = mViewModel;
    String viewModelStateGetValueReplyItemText = null;
    String viewModelStateGetValueReplyItemUserName = null;

    if ((dirtyFlags & 0xdL) != 0) {

        if (viewModel != null) {
          // read viewModel.getReplyData()
          viewModelState = viewModel.getReplyData();
        }
        // Registering a null source, as when no view model is set, drops the observer on any
        // earlier LiveData, so replacing the view model stops updates from the old one.
        updateLiveDataRegistration(0, viewModelState);

        if (viewModelState != null) {
          // read viewModel.getReplyData().getValue()
          viewModelStateGetValue = viewModelState.getValue();
        }
        // the reply views are shown only while a reply item is present
        boolean hasReply = (viewModelStateGetValue != null);
        if((dirtyFlags & 0xdL) != 0) {
          if(hasReply) {
                dirtyFlags |= 0x80L;
          }
          else {
                dirtyFlags |= 0x40L;
          }
        }

        // With no view model or no reply value, the user name and translated text stay null, the
        // reply bar is GONE, and replyText receives null.
        if (viewModelStateGetValue != null) {
          // read viewModel.getReplyData().getValue().userName
          viewModelStateGetValueReplyItemUserName = viewModelStateGetValue.getUserName();
          // read viewModel.getReplyData().getValue().translateText
          viewModelStateGetValueReplyItemTranslateText = viewModelStateGetValue.getTranslateText();
        }

        // read viewModel.getReplyData().getValue() != null ? View.VISIBLE : View.GONE
        ViewModelStateGetValueReplyItemVisibilityViewVISIBLEViewGONE = ((hasReply) ? (View.VISIBLE) : (View.GONE));

        hasTranslateText = (viewModelStateGetValueReplyItemTranslateText != null);
        if((dirtyFlags & 0xdL) != 0) {
          if(hasTranslateText) {
                dirtyFlags |= 0x20L;
          }
          else {
                dirtyFlags |= 0x10L;
          }
        }
    }
    // 0x10 is set only when translateText is null, so the original text is read only then. For
    // example, with translateText "hola" the text getter is skipped and "hola" is shown; with a
    // null translateText and text "hi", "hi" is shown.
    if ((dirtyFlags & 0x10L) != 0) {

        if (viewModelStateGetValue != null) {
          // read viewModel.getReplyData().getValue().text
          viewModelStateGetValueReplyItemText = viewModelStateGetValue.getText();
        }
    }

    String ViewModelStateGetValueReplyItemText = null;
    if ((dirtyFlags & 0xdL) != 0) {

        // read translateText != null ? translateText : text
        ViewModelStateGetValueReplyItemText = ((hasTranslateText) ? (viewModelStateGetValueReplyItemTranslateText) : (viewModelStateGetValueReplyItemText));
    }
    if ((dirtyFlags & 0xdL) != 0) {

      this.bottomLayout.setVisibility(ViewModelStateGetValueReplyItemVisibilityViewVISIBLEViewGONE);
      this.replyLayout.setVisibility(ViewModelStateGetValueReplyItemVisibilityViewVISIBLEViewGONE);
      TextViewBindingAdapter.setText(this.replyText, ViewModelStateGetValueReplyItemText);
      ViewBindingAdapters.setReplyNickName(this.replyUserName, viewModelStateGetValueReplyItemUserName);
    }
    // Only a new adapter or a full invalidate resets the list's adapter; a change in reply data
    // alone does not.
    if ((dirtyFlags & 0xaL) != 0) {

      this.repliesList.setAdapter(adapter);
    }
  }
}
