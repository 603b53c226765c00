/*
 * Keeps three draft item views and their section container in step with four bindable values
 * through a dirty-bit mask. Each setter stores its value, ORs in its own bit (draft2 0x8,
 * isExpanded 0x10, draft3 0x20, draft1 0x40) and requests a rebind. executeBindings later takes
 * and clears the mask under the lock and updates only the views whose bits are set. Bit 0x80 means
 * everything and is set by invalidateAll, while bits 0x1, 0x2 and 0x4 record changes reported by
 * draftItem2, draftItem3 and draftItem1.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.R;

public class ItemDraftSectionBindingImpl extends ItemDraftSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are four binding slots: slot 0 is the root LinearLayout, and its three item_draft
        // includes land in slots 1 to 3, which the private constructor casts to draftItem1 to
        // draftItem3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"item_draft", "item_draft", "item_draft"},
            new int[] {1, 2, 3},
            new int[] {R.layout.item_draft,
                R.layout.item_draft,
                R.layout.item_draft});
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, so the binding already counts as pending before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemDraftSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDraftSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are observed, one per included binding, and onFieldChange receives
        // them as indices 0 to 2.
        super(bindingComponent, root, 3
            , (com.zalvatec.bloomingtalk.databinding.ItemDraftBinding) bindings[1]
            , (com.zalvatec.bloomingtalk.databinding.ItemDraftBinding) bindings[2]
            , (com.zalvatec.bloomingtalk.databinding.ItemDraftBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        setContainedBinding(this.draftItem1);
        setContainedBinding(this.draftItem2);
        setContainedBinding(this.draftItem3);
        // Clears the tag on the container and tags the root with this binding, so a later bind
        // call on the same view can find it.
        this.draftSectionRoot.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; with every value still null, all three draft items and
        // the section start hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask tested in executeBindings (0x88, 0x90, 0xa0, 0xc0),
                // so the next pass recomputes all four values.
                mDirtyFlags = 0x80L;
        }
        // The children are invalidated as well, so their own views are redone when
        // executeBindingsOn runs them.
        draftItem1.invalidateAll();
        draftItem2.invalidateAll();
        draftItem3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding also counts, because executeBindings drives the
        // children.
        if (draftItem1.hasPendingBindings()) {
            return true;
        }
        if (draftItem2.hasPendingBindings()) {
            return true;
        }
        if (draftItem3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stays true unless no id matches, which tells the caller the variable does not belong to
        // this layout.
        boolean variableSet = true;
        // variable ids: 4 = draft2, 10 = isExpanded, 5 = draft3, 3 = draft1
        if (4 == variableId) {
            setDraft2((String) variable);
        }
        else if (10 == variableId) {
            setIsExpanded((Boolean) variable);
        }
        else if (5 == variableId) {
            setDraft3((String) variable);
        }
        else if (3 == variableId) {
            setDraft1((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDraft2(@Nullable String Draft2) {
        // The value is stored before the flag is set and the rebind requested, so the pass that
        // follows reads the new value.
        this.mDraft2 = Draft2;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setIsExpanded(@Nullable Boolean IsExpanded) {
        this.mIsExpanded = IsExpanded;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setDraft3(@Nullable String Draft3) {
        this.mDraft3 = Draft3;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setDraft1(@Nullable String Draft1) {
        this.mDraft1 = Draft1;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Passes the owner down so the included bindings observe with the same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        draftItem1.setLifecycleOwner(lifecycleOwner);
        draftItem2.setLifecycleOwner(lifecycleOwner);
        draftItem3.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is draftItem2, 1 is draftItem3 and 2 is draftItem1; a true result means the
     * change was recorded in the mask.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDraftItem2((com.zalvatec.bloomingtalk.databinding.ItemDraftBinding) object, fieldId);
            case 1 :
                return onChangeDraftItem3((com.zalvatec.bloomingtalk.databinding.ItemDraftBinding) object, fieldId);
            case 2 :
                return onChangeDraftItem1((com.zalvatec.bloomingtalk.databinding.ItemDraftBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 means any property of the included binding changed
    private boolean onChangeDraftItem2(com.zalvatec.bloomingtalk.databinding.ItemDraftBinding DraftItem2, int fieldId) {
        // Any other field id is ignored and reported as not handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDraftItem3(com.zalvatec.bloomingtalk.databinding.ItemDraftBinding DraftItem3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDraftItem1(com.zalvatec.bloomingtalk.databinding.ItemDraftBinding DraftItem1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the mask under the lock, so a setter called while views are being
            // updated sets a fresh bit for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value is read once into a local, so every view in this pass is computed from the
        // same read.
        java.lang.String draft2 = mDraft2;
        java.lang.Boolean isExpanded = mIsExpanded;
        java.lang.String draft3 = mDraft3;
        java.lang.String draft1 = mDraft1;
        int draft2DraftItem2VISIBLEViewGONE = 0;
        int isExpandedViewVISIBLEViewGONE = 0;
        int draft3IsEmptyDraftItem3VISIBLEViewGONE = 0;
        java.lang.Boolean draft3IsEmptyJavaLangStringBooleanFalse = null;
        boolean draft2IsEmpty = false;
        java.lang.Boolean draft2IsEmptyJavaLangStringBooleanFalse = null;
        boolean draft3IsEmpty = false;
        boolean draft1IsEmpty = false;
        java.lang.Boolean draft1IsEmptyJavaLangStringBooleanFalse = null;
        int draft1DraftItem1VISIBLEViewGONE = 0;

        // each draft item is shown only for a non-null, non-empty draft
        if ((dirtyFlags & 0x88L) != 0) {
            // A null draft skips isEmpty and leaves draft2IsEmpty false, but the && below still
            // yields false; so null and "" both give GONE, while "Hi" gives VISIBLE.
            if (draft2 != null) {
                // read draft2.isEmpty()
                draft2IsEmpty = draft2.isEmpty();
            }

                // read (draft2 != null && !draft2.isEmpty())
                draft2IsEmptyJavaLangStringBooleanFalse = (draft2 != null) && (!draft2IsEmpty);

            // read (draft2 != null && !draft2.isEmpty()) ? VISIBLE : GONE
            draft2DraftItem2VISIBLEViewGONE = ((draft2IsEmptyJavaLangStringBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // safeUnbox maps a null isExpanded to false, so null and false both hide the section and
        // only true shows it.
        if ((dirtyFlags & 0x90L) != 0) {

                // read ((isExpanded) ? (VISIBLE) : (GONE))
                isExpandedViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(isExpanded)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: after only setDraft3 the mask is 0x20; 0xa0 & 0x20 is nonzero while 0x88, 0x90
        // and 0xc0 give zero, so only this block and the draft3 updates below run.
        if ((dirtyFlags & 0xa0L) != 0) {
            if (draft3 != null) {
                // read draft3.isEmpty()
                draft3IsEmpty = draft3.isEmpty();
            }

                // read (draft3 != null && !draft3.isEmpty())
                draft3IsEmptyJavaLangStringBooleanFalse = (draft3 != null) && (!draft3IsEmpty);

            // read (draft3 != null && !draft3.isEmpty()) ? VISIBLE : GONE
            draft3IsEmptyDraftItem3VISIBLEViewGONE = ((draft3IsEmptyJavaLangStringBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            if (draft1 != null) {
                // read draft1.isEmpty()
                draft1IsEmpty = draft1.isEmpty();
            }

                // read (draft1 != null && !draft1.isEmpty())
                draft1IsEmptyJavaLangStringBooleanFalse = (draft1 != null) && (!draft1IsEmpty);

            // read (draft1 != null && !draft1.isEmpty()) ? VISIBLE : GONE
            draft1DraftItem1VISIBLEViewGONE = ((draft1IsEmptyJavaLangStringBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Views change under the same masks that computed their values, so a view whose value was
        // not recomputed keeps its state rather than taking the default 0, which is VISIBLE.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.draftItem1.getRoot().setVisibility(draft1DraftItem1VISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            this.draftItem2.getRoot().setVisibility(draft2DraftItem2VISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.draftItem3.getRoot().setVisibility(draft3IsEmptyDraftItem3VISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            this.draftSectionRoot.setVisibility(isExpandedViewVISIBLEViewGONE);
        }
        // Each draft string is passed on as the included binding's item even when null or empty;
        // the visibility set above hides that item.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.draftItem1.setItem(draft1);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            this.draftItem2.setItem(draft2);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.draftItem3.setItem(draft3);
        }
        // Runs the children's pending bindings now, so the items set above take effect in this
        // same pass rather than on the children's own scheduled rebind.
        executeBindingsOn(draftItem1);
        executeBindingsOn(draftItem2);
        executeBindingsOn(draftItem3);
    }
}
