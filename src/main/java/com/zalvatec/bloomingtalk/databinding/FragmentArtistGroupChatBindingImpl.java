/*
 * Connects the artist group chat layout to ArtistGroupChatViewModel. The model's text LiveData is
 * bound in both directions to msgTextInput through the BindingAdapters styled-text helpers.
 * buttonLayout is hidden when that text is empty, and mentionButton clicks call clickMention.
 * Every change, whether a new model, a LiveData update or invalidateAll, sets a bit in mDirtyFlags
 * under the object lock and requests a rebind. executeBindings then takes a snapshot of the flags,
 * clears them and updates only the views those bits cover.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.zalvatec.bloomingtalk.BR;
import com.zalvatec.bloomingtalk.R;

public class FragmentArtistGroupChatBindingImpl extends FragmentArtistGroupChatBinding implements com.zalvatec.bloomingtalk.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indexes 4 to 10 here are the positions in the bindings array that the private
        // constructor reads for views without binding expressions; indexes 0 to 3 are not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.empty_text, 4);
        sViewsWithIds.put(R.id.fan_care_list, 5);
        sViewsWithIds.put(R.id.imageList, 6);
        sViewsWithIds.put(R.id.bottom_layout, 7);
        sViewsWithIds.put(R.id.image_button, 8);
        sViewsWithIds.put(R.id.parentLayout, 9);
        sViewsWithIds.put(R.id.send_button, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener mClickCallback;
    // Pushes the text edited in msgTextInput back into viewModel.getText()
    private InverseBindingListener msgTextInputStyledTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = com.zalvatec.bloomingtalk.util.BindingAdapters.getStyledText(msgTextInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getText()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
            // viewModel
            com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // When no model is set or its text LiveData is null, the edit is dropped and nothing
            // is stored.
            if (viewModelJavaLangObjectNull) {




                viewModelText = viewModel.getText();

                if (viewModelText != null) {
                    viewModelText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * sourceId is not checked because mClickCallback, created with ID 1, is the only click
     * callback that routes here.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.clickMention();
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the text LiveData registered in executeBindings; any other ID is
        // reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText, int fieldId) {
        // Only a whole-value change marks the text dirty; other field IDs leave the flags
        // untouched and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // dirty flags: 0x1L viewModel.text, 0x2L viewModel, 0x4L initial binding
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentArtistGroupChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering slots 0 to 10 read by the constructor
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentArtistGroupChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves one local observable field, which is the text LiveData.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.ImageButton) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ImageButton) bindings[1]
            , (com.zalvatec.bloomingtalk.component.TranslationEditText) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            );
        // Clears the tags that located these views during mapBindings.
        this.buttonLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mentionButton.setTag(null);
        this.msgTextInput.setTag(null);
        setRootTag(root);
        // Routes clicks back to _internalCallbackOnClick with source ID 1.
        mClickCallback = new com.zalvatec.bloomingtalk.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only the initial-binding bit remains; it still falls
                // under the 0x7 mask, so the next pass refreshes every binding and attaches the
                // listeners.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view model's variable ID is accepted; any other returns false so the caller
        // knows the variable was not set.
        if (17 == variableId) {
            setViewModel((com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel ViewModel) {
        // The field is written before the dirty bit so the next executeBindings reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock, so a change arriving during the
        // pass sets new bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTextGetValue = null;
        com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel viewModel = mViewModel;
        boolean viewModelTextGetValueIsEmpty = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelTextGetValueViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // read viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);


                if (viewModelJavaLangObjectNull) {




                    // read viewModel.getText()
                    viewModelText = viewModel.getText();
                }
                // Called even when viewModelText is null, so the observer on a previous model's
                // LiveData is removed when the model is replaced or cleared.
                updateLiveDataRegistration(0, viewModelText);


                if (viewModelText != null) {
                    // read viewModel.getText().getValue()
                    viewModelTextGetValue = viewModelText.getValue();
                }


                // A null value leaves the empty flag false, so buttonLayout shows; for example ""
                // gives GONE, while null and "hi" both give VISIBLE.
                if (viewModelTextGetValue != null) {
                    // read viewModel.getText().getValue().isEmpty()
                    viewModelTextGetValueIsEmpty = viewModelTextGetValue.isEmpty();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelTextGetValueIsEmpty) {
                        // These extra bits only record which branch was taken and are not read
                        // later in this pass.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.getText().getValue().isEmpty() ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxViewModelTextGetValueViewGONEViewVISIBLE = ((viewModelTextGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.buttonLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelTextGetValueViewGONEViewVISIBLE);
            // Pushes the model text into the field; the same value also drives buttonLayout
            // visibility above.
            com.zalvatec.bloomingtalk.util.BindingAdapters.setStyledText(this.msgTextInput, viewModelTextGetValue);
        }
        // The click and inverse listeners are attached only when the initial-binding bit is set,
        // so setViewModel alone does not re-attach them.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mentionButton.setOnClickListener(mClickCallback);
            com.zalvatec.bloomingtalk.util.BindingAdapters.setStyledTextListener(this.msgTextInput, (androidx.databinding.InverseBindingListener)msgTextInputStyledTextAttrChanged);
        }
    }
}
