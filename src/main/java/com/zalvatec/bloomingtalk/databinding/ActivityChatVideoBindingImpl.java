/*
 * Binds the chat video screen's views to a ChatVideoViewModel and to thumbnail and duration
 * strings. Each setter stores its value, sets a dirty-flag bit and requests a rebind.
 * executeBindings takes and clears the bits under a lock and updates only the views those bits
 * cover. The view model's thumbnailClick LiveData is observed as local field 0, so its changes
 * re-run the visibility step. Clicks on three views pass through one numbered callback method that
 * forwards them to the view model.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvatec.bloomingtalk.R;

public class ActivityChatVideoBindingImpl extends ActivityChatVideoBinding implements com.zalvatec.bloomingtalk.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs that carry no binding expression to fixed slots 7 through 12 of the bindings
     * array; slots 0 to 6 are the views the layout tags for binding, and every cast in the private
     * constructor depends on this numbering.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.videoBack, 7);
        sViewsWithIds.put(R.id.video_seekbar, 8);
        sViewsWithIds.put(R.id.seekBar, 9);
        sViewsWithIds.put(R.id.start_time, 10);
        sViewsWithIds.put(R.id.sound, 11);
        sViewsWithIds.put(R.id.video_state_change, 12);
    }
    /**
     * Top view of the layout, taken from slot 0; kept so its binding tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each listener carries the source id that is passed back to _internalCallbackOnClick:
     * mCallback4 has id 1, mCallback5 has id 2 and mCallback6 has id 3.
     */
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Bits of pending work: 0x1 means the thumbnailClick LiveData changed, 0x4 thumbnail, 0x8
     * duration, 0x10 view model and 0x20 everything. The field starts at -1, so hasPendingBindings
     * is already true before the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityChatVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 13 covers slots 0 through 12, which are filled from the layout tags
        // and from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityChatVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the thumbnailClick LiveData uses one,
        // at id 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.SeekBar) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.VideoView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.github.chrisbanes.photoview.PhotoView) bindings[2]
            );
        // Clears the binding tags left on the bound views once mapBindings has found them.
        this.cancelConstraint.setTag(null);
        this.constraintVideo.setTag(null);
        this.endTime.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.video.setTag(null);
        this.videoDownload.setTag(null);
        this.videoThumbnail.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.zalvatec.bloomingtalk.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.zalvatec.bloomingtalk.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.zalvatec.bloomingtalk.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so that the first executeBindings attaches the listeners and
        // fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which drops the individual bits; 0x20 is part of every
                // mask tested in executeBindings, so no step is skipped.
                mDirtyFlags = 0x20L;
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
        // Returns false for an id this layout does not use, so the caller can tell the variable
        // was not taken; ids 15, 6 and 17 match the ones the setters pass to
        // notifyPropertyChanged.
        boolean variableSet = true;
        if (13 == variableId) {
            setMyChat((java.lang.Boolean) variable);
        }
        else if (15 == variableId) {
            setThumbnail((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setDuration((java.lang.String) variable);
        }
        else if (17 == variableId) {
            setViewModel((com.zalvatec.bloomingtalk.media.viewmodel.ChatVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyChat(@Nullable java.lang.Boolean MyChat) {
        this.mMyChat = MyChat;
    }

    public void setThumbnail(@Nullable java.lang.String Thumbnail) {
        // Stores the value before taking the lock; a rebind already queued still sees the newest
        // value because executeBindings reads the fields after it takes the bits.
        this.mThumbnail = Thumbnail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setDuration(@Nullable java.lang.String Duration) {
        this.mDuration = Duration;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Bit 0x10 makes executeBindings read thumbnailClick again from the new view model and move
     * the LiveData observer onto it.
     */
    public void setViewModel(@Nullable com.zalvatec.bloomingtalk.media.viewmodel.ChatVideoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the thumbnailClick LiveData, is observed; returning true tells the
        // caller that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelThumbnailClick((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelThumbnailClick(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelThumbnailClick, int fieldId) {
        // Sets 0x1 so that executeBindings recomputes both visibilities from the LiveData's new
        // value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a setter called while binding runs sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String thumbnail = mThumbnail;
        java.lang.String duration = mDuration;
        com.zalvatec.bloomingtalk.media.viewmodel.ChatVideoViewModel viewModel = mViewModel;
        int cancelConstraintVisibility = 0;
        int constraintVideoVisibility = 0;
        java.lang.Boolean viewModelThumbnailClickGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelThumbnailClickGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelThumbnailClick = null;

        // Mask 0x31 means thumbnailClick changed, the view model changed, or everything is
        // invalid. Example: a null view model or an unset LiveData value unboxes to false, so both
        // panels become VISIBLE; a true value sets both to GONE.
        if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.thumbnailClick
                    viewModelThumbnailClick = viewModel.getThumbnailClick();
                }
                // Called even with null, so any observer on a previous view model's LiveData is
                // released.
                updateLiveDataRegistration(0, viewModelThumbnailClick);

                if (viewModelThumbnailClick != null) {
                    // read viewModel.thumbnailClick.getValue()
                    viewModelThumbnailClickGetValue = viewModelThumbnailClick.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.thumbnailClick.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelThumbnailClickGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelThumbnailClickGetValue);
            // Bits 0x40 to 0x200 record which branch the boolean took, in the local copy only.
            if((dirtyFlags & 0x31L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelThumbnailClickGetValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x31L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelThumbnailClickGetValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.thumbnailClick.getValue()) ? View.GONE : View.VISIBLE
                cancelConstraintVisibility = ((androidxDatabindingViewDataBindingSafeUnboxViewModelThumbnailClickGetValue) ? (View.GONE) : (View.VISIBLE));
                constraintVideoVisibility = ((androidxDatabindingViewDataBindingSafeUnboxViewModelThumbnailClickGetValue) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.cancelConstraint.setVisibility(cancelConstraintVisibility);
            this.constraintVideo.setVisibility(constraintVideoVisibility);
        }
        // Mask 0x28 means duration changed or everything is invalid; the duration string is passed
        // to the text adapter as it is, null included.
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endTime, duration);
        }
        // Listeners are attached only on a full invalidation, since the callback objects are fixed
        // in the constructor.
        if ((dirtyFlags & 0x20L) != 0) {

            this.video.setOnClickListener(mCallback4);
            this.videoDownload.setOnClickListener(mCallback6);
            this.videoThumbnail.setOnClickListener(mCallback5);
        }
        // Mask 0x24 means thumbnail changed or everything is invalid.
        if ((dirtyFlags & 0x24L) != 0) {

            com.zalvatec.bloomingtalk.util.BindingAdapters.setMediaImage(this.videoThumbnail, thumbnail);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids match those given to the listeners: 3 is on videoDownload, 1 on video and 2
        // on videoThumbnail.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                    // viewModel
                    com.zalvatec.bloomingtalk.media.viewmodel.ChatVideoViewModel viewModel1 = mViewModel;

                // A download click made before any view model is set does nothing.
                if (viewModel1 != null) {

                    viewModel1.onClickDownload();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                    // viewModel
                    com.zalvatec.bloomingtalk.media.viewmodel.ChatVideoViewModel viewModel = mViewModel;
                    // viewModel.thumbnailClick
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelThumbnailClick = null;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;

                    viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click on the video does nothing when the view model or its thumbnailClick
                // LiveData is null.
                if (viewModelJavaLangObjectNull) {

                        viewModelThumbnailClick = viewModel.getThumbnailClick();

                    if (viewModelThumbnailClick != null) {

                        // An unset thumbnailClick value is treated as false.
                        viewModel.onClickVideo(androidx.databinding.ViewDataBinding.safeUnbox(viewModelThumbnailClick.getValue()));
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                    // viewModel
                    com.zalvatec.bloomingtalk.media.viewmodel.ChatVideoViewModel viewModel1 = mViewModel;
                    // viewModel.thumbnailClick
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelThumbnailClick1 = null;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull1 = false;

                    viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull1) {

                        viewModelThumbnailClick1 = viewModel1.getThumbnailClick();

                    if (viewModelThumbnailClick1 != null) {

                        // Same as the video click: an unset thumbnailClick value is treated as
                        // false.
                        viewModel1.onClickVideo(androidx.databinding.ViewDataBinding.safeUnbox(viewModelThumbnailClick1.getValue()));
                    }
                }
                break;
            }
        }
    }
}
