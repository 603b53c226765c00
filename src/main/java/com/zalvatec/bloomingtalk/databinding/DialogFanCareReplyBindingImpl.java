/*
 * Binds a fan-care reply dialog layout to a FanCareReplyViewModel and a FanCareRepliesAdapter.
 * Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind, and
 * executeBindings later reads and clears those bits and pushes just the affected values to the
 * views. The reply item held in the view model's replyData LiveData decides the visibility of two
 * layouts, the reply text shown and the user name. The adapter is handed to the replies
 * RecyclerView. Bit 0x1 marks a replyData change, 0x2 the adapter, 0x4 the view model and 0x8 a
 * full invalidation.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.R;

public class DialogFanCareReplyBindingImpl extends DialogFanCareReplyBinding {

    /**
     * The layout has no included layouts, so null is passed through to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to their slots in the bindings array; slots 6 to 12 are found by ID, while
     * slots 0 to 5 are the tagged views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 6);
        sViewsWithIds.put(R.id.fabScrollBottom, 7);
        sViewsWithIds.put(R.id.cancelReply, 8);
        sViewsWithIds.put(R.id.mention_button, 9);
        sViewsWithIds.put(R.id.parentLayout, 10);
        sViewsWithIds.put(R.id.msgTextInput, 11);
        sViewsWithIds.put(R.id.send_button, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * 13 is the size of the bindings array, covering slots 0 to 12.
     */
    public DialogFanCareReplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogFanCareReplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 leaves room for one observed field, the replyData LiveData that executeBindings
        // registers as local field 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[6]
            , (android.widget.ImageButton) bindings[9]
            , (com.zalvatec.bloomingtalk.component.TranslationEditText) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            );
        this.bottomLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.repliesList.setTag(null);
        this.replyLayout.setTag(null);
        this.replyText.setTag(null);
        this.replyUserName.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x8, replacing the all-ones start value, so the first
        // executeBindings pushes every binding once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x8 alone passes both the 0xd and the 0xa
                // masks and so refreshes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x8 set by the constructor before the
            // first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 and 17 are the same ids the two setters pass to notifyPropertyChanged; any other id
        // changes nothing and returns false.
        if (1 == variableId) {
            setAdapter((com.zalvatec.bloomingtalk.group.view.FanCareRepliesAdapter) variable);
        }
        else if (17 == variableId) {
            setViewModel((com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.zalvatec.bloomingtalk.group.view.FanCareRepliesAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x2 matches only the 0xa mask, so setting the adapter alone re-sets the
            // RecyclerView adapter and leaves the reply views untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 matches the 0xd mask, so a new view model makes the next pass re-read
            // replyData and move the observer to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReplyData((androidx.lifecycle.LiveData<ai.lordevia.blooming.domain.model.FanCareReplyItemModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReplyData(androidx.lifecycle.LiveData<ai.lordevia.blooming.domain.model.FanCareReplyItemModel> ViewModelReplyData, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; other field ids return false and mark
        // nothing.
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
        // Flags are copied and cleared under the lock, so a change arriving while the views update
        // sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvatec.bloomingtalk.group.view.FanCareRepliesAdapter adapter = mAdapter;
        java.lang.String viewModelReplyTranslateTextGetValue = null;
        java.lang.String viewModelReplyTextGetValue = null;
        boolean viewModelReplyTranslateTextNotNull = false;
        androidx.lifecycle.LiveData<ai.lordevia.blooming.domain.model.FanCareReplyItemModel> viewModelReplyData = null;
        java.lang.String viewModelReplyGetValueUserName = null;
        boolean viewModelReplyGetValueNotNull = false;
        int viewModelReplyViewVISIBLEViewGONE = 0;
        com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel viewModel = mViewModel;
        ai.lordevia.blooming.domain.model.FanCareReplyItemModel viewModelReplyGetValue = null;

        // 0xd combines 0x1, 0x4 and 0x8: a replyData change, a new view model or a full
        // invalidation.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.replyData
                    viewModelReplyData = viewModel.getReplyData();
                }
            // Called even when viewModelReplyData is null, so the registration for local field 0
            // always follows the current LiveData, including having none.
            updateLiveDataRegistration(0, viewModelReplyData);

                if (viewModelReplyData != null) {
                    // read viewModel.replyData.getValue()
                    viewModelReplyGetValue = viewModelReplyData.getValue();
                }

                // read viewModel.replyData.getValue() != null
                viewModelReplyGetValueNotNull = (viewModelReplyGetValue) != (null);
            // Bits 0x80 and 0x40 record whether a reply item is present or absent.
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelReplyGetValueNotNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                if (viewModelReplyGetValue != null) {
                    // read viewModel.replyData.getValue().userName
                    viewModelReplyGetValueUserName = viewModelReplyGetValue.getUserName();
                    // read viewModel.replyData.getValue().translateText
                    viewModelReplyTranslateTextGetValue = viewModelReplyGetValue.getTranslateText();
                }

                // read viewModel.replyData.getValue() != null ? View.VISIBLE : View.GONE
                viewModelReplyViewVISIBLEViewGONE = (viewModelReplyGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);

                // read viewModel.replyData.getValue().translateText != null
                viewModelReplyTranslateTextNotNull = (viewModelReplyTranslateTextGetValue) != (null);
            // Bit 0x10 means there is no translated text, the one case in which the plain text is
            // read below.
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelReplyTranslateTextNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // Example: for a reply item whose translateText is null, 0x10 is set and getText supplies
        // the text shown; when translateText is present, 0x20 is set instead and getText is never
        // called.
        if (((dirtyFlags & 0x10L) != 0) && (viewModelReplyGetValue) != (null)) {
                // read viewModel.replyData.getValue().text
                viewModelReplyTextGetValue = viewModelReplyGetValue.getText();
        }

        if ((dirtyFlags & 0xdL) != 0) {
            // With no view model, no replyData or a null reply item, both layouts become GONE and
            // the text and user name are set to null.
            this.bottomLayout.setVisibility(viewModelReplyViewVISIBLEViewGONE);
            this.replyLayout.setVisibility(viewModelReplyViewVISIBLEViewGONE);
            // the translated text is shown when there is one
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyText, viewModelReplyTranslateTextNotNull ? viewModelReplyTranslateTextGetValue : viewModelReplyTextGetValue);
            com.zalvatec.bloomingtalk.util.BindingAdapters.setReplyNickName(this.replyUserName, viewModelReplyGetValueUserName);
        }
        // 0xa combines 0x2 and 0x8, so the adapter is set after setAdapter or on a full
        // invalidation, even when it is null.
        if ((dirtyFlags & 0xaL) != 0) {
            this.repliesList.setAdapter(adapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
