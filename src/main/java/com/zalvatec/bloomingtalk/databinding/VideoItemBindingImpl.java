/*
 * Binds a chat video layout to five variables and one observed LiveData, turning their values into
 * view visibility, click listeners and a thumbnail image. setIsDarkMode, setThumbnail and
 * setViewModel store a value, set a dirty bit, notify and request a rebind. executeBindings later
 * takes and clears all bits under the lock and updates only the views whose bits are set. The view
 * model's thumbnailClick LiveData is registered as observed field 0, so its changes also mark a
 * bit through onFieldChange. Clicks on three views arrive in _internalCallbackOnClick with a
 * source number that picks the view model action.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VideoItemBindingImpl extends ActivityChatVideoBinding implements com.zalvatec.bloomingtalk.generated.callback.ClickCallback.ClickListener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These eight IDs fill slots 7 to 14; slots 0 to 6 are not in this table and are located
        // without it.
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.loadingProgressBar, 7);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.videoBack, 8);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.videoSeekbar, 9);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.sound, 10);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.video_state_change, 11);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.seekBar, 12);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.startTime, 13);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.endTime, 14);
    }
    /**
     * Bit layout: 0x1 is the thumbnailClick LiveData, 0x2 isDarkMode, 0x8 thumbnail, 0x20
     * viewModel, and 0x40 is set by invalidateAll to mean refresh everything.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each listener is built with a source number that _internalCallbackOnClick switches on:
     * mCallback2 uses 1, mCallback3 uses 2 and mCallback4 uses 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public VideoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, indexes 0 to 14, cover the views passed to the superclass plus the root
        // at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private VideoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed field, slot 0, used for the view model's thumbnailClick LiveData.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.media3.ui.PlayerView) bindings[1]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (com.github.chrisbanes.photoview.PhotoView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.cancelConstraint.setTag(null);
        this.constraintVideo.setTag(null);
        // The root ConstraintLayout at slot 0 is kept in this class rather than passed to the
        // superclass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playerView.setTag(null);
        this.videoDownload.setTag(null);
        this.videoThumbnail.setTag(null);
        this.videoWatermark.setTag(null);
        setRootTag(root);
        // Created after all views are assigned, and before invalidateAll schedules the first pass
        // that attaches them as listeners.
        mCallback4 = new com.zalvatec.bloomingtalk.generated.callback.ClickCallback(this, 3);
        mCallback2 = new com.zalvatec.bloomingtalk.generated.callback.ClickCallback(this, 1);
        mCallback3 = new com.zalvatec.bloomingtalk.generated.callback.ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x40, which every mask in executeBindings includes, so the next pass
                // refreshes all bindings. For example, 0x40 & 0x61 and 0x40 & 0x48 are both
                // non-zero.
                mDirtyFlags = 0x40L;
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
        // Accepted IDs are 9, 13, 15, 6 and 17. Any other ID returns false and nothing is stored.
        if (9 == variableId) {
            setIsDarkMode((java.lang.Boolean) variable);
        }
        else if (13 == variableId) {
            setMyChat((java.lang.Boolean) variable);
        }
        else if (15 == variableId) {
            setThumbnail((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setDuration((java.lang.String) variable);
        }
        else if (17 == variableId) {
            setViewModel((chat.viewmodel.MediaActionViewModelCopy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsDarkMode(@Nullable java.lang.Boolean IsDarkMode) {
        this.mIsDarkMode = IsDarkMode;
        synchronized(this) {
            // Bit 0x2 is tested by mask 0x42, which recomputes the watermark visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setMyChat(@Nullable java.lang.Boolean MyChat) {
        this.mMyChat = MyChat;
    }
    @Override
    public void setThumbnail(@Nullable java.lang.String Thumbnail) {
        this.mThumbnail = Thumbnail;
        synchronized(this) {
            // Bit 0x8 is tested only by mask 0x48, so a thumbnail change alone reloads just the
            // thumbnail image.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setDuration(@Nullable java.lang.String Duration) {
        this.mDuration = Duration;
    }
    @Override
    public void setViewModel(@Nullable chat.viewmodel.MediaActionViewModelCopy ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in mask 0x61, so a new view model causes thumbnailClick to be re-read,
            // re-registered and applied to both constraint visibilities.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the thumbnailClick LiveData registered in executeBindings; any
                // other local field ID returns false.
                return onChangeViewModelThumbnailClick((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelThumbnailClick(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelThumbnailClick, int fieldId) {
        // Marks bit 0x1 and returns true, which lets the base class schedule a rebind; other field
        // IDs are ignored.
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
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter running during this pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmThumbnailClickBooleanFalseViewVISIBLEViewGONEViewGONE = 0;
        boolean vmThumbnailClickValue = false;
        int isDarkModeViewVISIBLEViewGONE = 0;
        boolean isDarkMode = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmThumbnailClick = null;
        int vmThumbnailClickBooleanFalseViewVISIBLEViewGONE = 0;
        java.lang.String thumbnail = mThumbnail;
        chat.viewmodel.MediaActionViewModelCopy viewModel = mViewModel;

        // Mask 0x42 means a dark-mode change or a full refresh. safeUnbox turns a null mIsDarkMode
        // into false, which hides the watermark.
        if ((dirtyFlags & 0x42L) != 0) {
            isDarkMode = androidx.databinding.ViewDataBinding.safeUnbox(mIsDarkMode);



            if((dirtyFlags & 0x42L) != 0) {
                if(isDarkMode) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80L;
                }
            }


                // watermark is shown only in dark mode
                isDarkModeViewVISIBLEViewGONE = ((isDarkMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x61 covers the LiveData, the view model and a full refresh. With no view model,
        // vmThumbnailClick stays null, the slot 0 registration is cleared and the value defaults
        // to false.
        if ((dirtyFlags & 0x61L) != 0) {



                if (viewModel != null) {
                    vmThumbnailClick = viewModel.getThumbnailClick();
                }
                // Registering on every pass keeps field 0 tied to the current view model's
                // LiveData, so replacing the view model stops updates from the old one.
                updateLiveDataRegistration(0, vmThumbnailClick);


                if (vmThumbnailClick != null) {
                    vmThumbnailClickValue = androidx.databinding.ViewDataBinding.safeUnbox(vmThumbnailClick.getValue());
                }


                // true gives GONE and false gives VISIBLE. The value computed a few lines below is
                // the same, so both constraints always share one visibility.
                vmThumbnailClickBooleanFalseViewVISIBLEViewGONE = (vmThumbnailClickValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE);

            if((dirtyFlags & 0x61L) != 0) {
                if(vmThumbnailClickValue) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x1000L;
                }
            }


                vmThumbnailClickBooleanFalseViewVISIBLEViewGONEViewGONE = ((vmThumbnailClickValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE)) ;
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Example: thumbnailClick holding true sets both cancelConstraint and constraintVideo
            // to GONE; false or null sets both to VISIBLE.
            this.cancelConstraint.setVisibility(vmThumbnailClickBooleanFalseViewVISIBLEViewGONEViewGONE);
            this.constraintVideo.setVisibility(vmThumbnailClickBooleanFalseViewVISIBLEViewGONE);
        }
        // Listeners are set only on a full refresh, since the callback objects never change after
        // construction.
        if ((dirtyFlags & 0x40L) != 0) {

            this.playerView.setOnClickListener(mCallback2);
            this.videoDownload.setOnClickListener(mCallback4);
            this.videoThumbnail.setOnClickListener(mCallback3);
        }
        // Runs on a thumbnail change or a full refresh; the thumbnail string is passed to
        // loadMediaImage as it stands, even when null.
        if ((dirtyFlags & 0x48L) != 0) {

            com.zalvatec.bloomingtalk.util.ViewBindingAdapters.loadMediaImage(this.videoThumbnail, thumbnail);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.videoWatermark.setVisibility(isDarkModeViewVISIBLEViewGONE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // viewModel.getThumbnailClick() != null
                boolean viewModelThumbnailClickJavaLangObjectNull = false;
                // viewModel.getThumbnailClick()
                androidx.lifecycle.LiveData<java.lang.Boolean> vmThumbnailClick = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.getThumbnailClick().getValue()
                java.lang.Boolean vmThumbnailClickValue = null;
                // viewModel
                chat.viewmodel.MediaActionViewModelCopy viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    vmThumbnailClick = viewModel.getThumbnailClick();
                    viewModelThumbnailClickJavaLangObjectNull = (vmThumbnailClick) != (null);
                    if (viewModelThumbnailClickJavaLangObjectNull) {


                        vmThumbnailClickValue = vmThumbnailClick.getValue();

                        // Reached from playerView's listener, source 1; videoThumbnail's listener,
                        // case 2, runs the same steps.
                        viewModel.setThumbnailHidden(vmThumbnailClickValue.booleanValue());
                    }
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                chat.viewmodel.MediaActionViewModelCopy viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Reached from videoDownload's listener, source 3.
                    viewModel.triggerDownload();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.getThumbnailClick() != null
                boolean viewModelThumbnailClickJavaLangObjectNull = false;
                // viewModel.getThumbnailClick()
                androidx.lifecycle.LiveData<java.lang.Boolean> vmThumbnailClick = null;
                // viewModel
                chat.viewmodel.MediaActionViewModelCopy viewModel = mViewModel;
                // viewModel.getThumbnailClick().getValue()
                java.lang.Boolean vmThumbnailClickValue = null;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    vmThumbnailClick = viewModel.getThumbnailClick();
                    viewModelThumbnailClickJavaLangObjectNull = (vmThumbnailClick) != (null);
                    if (viewModelThumbnailClickJavaLangObjectNull) {


                        vmThumbnailClickValue = vmThumbnailClick.getValue();

                        viewModel.setThumbnailHidden(vmThumbnailClickValue.booleanValue());
                    }
                }
                break;
            }
        }
    }
}
