/*
 * Binds a MediaActionViewModel to the chat image layout. The constructor maps views into a
 * six-slot array, then calls invalidateAll to force a first full pass. Setting the view model, or
 * a change to its thumbnailClick LiveData, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then reads and clears those bits under the object lock and applies the
 * visibility of the cancel container and the preview list. On a full pass it also attaches a click
 * callback, and that callback forwards download taps to the model.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import chat.viewmodel.MediaActionViewModel;

import com.zalvatec.bloomingtalk.generated.callback.ClickCallback;

public class ActivityChatImageBindingImpl extends ActivityChatImageBinding implements com.zalvatec.bloomingtalk.generated.callback.ClickCallback.ClickListener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Views with no binding expression are located by id into slots 4 and 5. mapBindings fills
    // slots 0 to 3 from the layout's binding tags.
    sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.back_button, 4);
    sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.viewPager, 5);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @Nullable
  private final android.view.View.OnClickListener clickCallback;

  public ActivityChatImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the size of the bindings array, slots 0 through 5, matching the highest slot used
    // above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityChatImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is tracked: the thumbnailClick LiveData, registered as field 0 in
    // executeBindings.
    super(bindingComponent, root, 1
        , (AppCompatImageView) bindings[4]
        , (ConstraintLayout) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (RecyclerView) bindings[3]
        , (ViewPager2) bindings[5]
    );
    // Clearing the binding tags that mapBindings relied on leaves the views' tags free for other
    // use.
    this.cancelConstraint.setTag(null);
    this.imageDownload.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.previewList.setTag(null);
    setRootTag(root);
    // Id 1 is handed back as sourceId in _internalCallbackOnClick. There is only one callback
    // here, so sourceId is not checked there.
    clickCallback = new ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 marks a full rebind. executeBindings tests this bit to attach the click listener, so
      // the listener is set on the constructor's first pass and on later full invalidations.
      mDirtyFlags = 0x4L;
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
    // 17 is the binding id of viewModel
    if (17 == variableId) {
      // Any other object type for id 17 throws ClassCastException here. Other ids are reported as
      // unhandled by returning false.
      setViewModel((MediaActionViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable MediaActionViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // 0x2 marks that the view model itself changed, which falls within the 0x7 mask that
      // recomputes visibilities.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only field 0, the thumbnailClick LiveData, is ever registered, so every other id is ignored.
    if (localFieldId != 0) {
      return false;
    }
    return onChangeViewModelThumbnailClick((LiveData<Boolean>) object, fieldId);
  }

  private boolean onChangeViewModelThumbnailClick(LiveData<Boolean> viewModelThumbnailClick, int fieldId) {
    // 0 means the whole value changed
    if (fieldId == 0) {
      synchronized(this) {
        // Setting 0x1 makes the next executeBindings re-read the LiveData value.
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and then cleared under the lock, so a change arriving during binding
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MediaActionViewModel viewModel = mViewModel;
    // viewModel.thumbnailClick
    LiveData<Boolean> viewModelThumbnailClick = null;
    // visibility of cancelConstraint
    int viewModelThumbnailClickViewGoneViewVisible = 0;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel.thumbnailClick value, false when missing
    boolean thumbnailClickValueBoolean1 = false;
    // visibility of previewList
    int viewModelThumbnailClickViewView = 0;

    // 0x7 covers a thumbnailClick change (0x1), a view model change (0x2) or a full rebind (0x4).
    if ((dirtyFlags & 0x7L) != 0) {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModelThumbnailClick = viewModel.getThumbnailClick();
        }
        // Re-registering slot 0 moves observation to the current view model's LiveData. When there
        // is no view model it passes null, and slot 0 no longer observes a LiveData.
        updateLiveDataRegistration(0, viewModelThumbnailClick);
        // safeUnbox turns a missing LiveData or a null value into false. For example, with no view
        // model the value is false, and both views become VISIBLE.
        thumbnailClickValueBoolean1 = ViewDataBinding.safeUnbox(((viewModelThumbnailClick) != (null)) ? (viewModelThumbnailClick.getValue()) : (null));
        if((dirtyFlags & 0x7L) != 0) {
            if(thumbnailClickValueBoolean1) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if((dirtyFlags & 0x7L) != 0) {
            if(thumbnailClickValueBoolean1) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        // Both views follow the same rule. If thumbnailClick holds true, cancelConstraint and
        // previewList become GONE; if it holds false or nothing, both become VISIBLE.
        viewModelThumbnailClickViewGoneViewVisible = ((thumbnailClickValueBoolean1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        viewModelThumbnailClickViewView = ((thumbnailClickValueBoolean1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x7L) != 0) {
        this.cancelConstraint.setVisibility(viewModelThumbnailClickViewGoneViewVisible);
        this.previewList.setVisibility(viewModelThumbnailClickViewView);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        this.imageDownload.setOnClickListener(clickCallback);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    MediaActionViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
        // A tap with no view model set does nothing.
        viewModel.triggerDownload();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.thumbnailClick
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
      flags 3-6 (0x8L-0x40L): branches of the visibility expressions
    flag mapping end*/
}
