/*
 * Implements the chat image binding by mapping a four-slot view array in the constructor, then
 * drawing the thumbnail from mUrl whenever a rebind runs. A long of dirty bits coordinates the
 * work: bit 0x1 marks a new URL from setUrl and bit 0x2 marks a full refresh from invalidateAll.
 * setUrl and invalidateAll set bits under the object lock and request a rebind. executeBindings
 * later takes and clears the bits, and if either bit was set it passes the current URL to
 * ViewBindingAdapters.loadChatImage.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zalvatec.bloomingtalk.ViewIds;

public class ChatImageItemBindingImpl extends ChatImageItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Lists only views that need an array slot without a binding expression; slots 0 (root)
        // and 1 (thumbnail) are not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.cv_thumbnail, 2);
        sViewsWithIds.put(ViewIds.x, 3);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public ChatImageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the slot count and must cover the highest index used, 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ChatImageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[2]
                , (AppCompatImageView) bindings[1]
                , (ImageView) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Tags are cleared once the views have been mapped so the layout's tag values are not left
        // on the views.
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Forces the first pass to call loadChatImage even if setUrl is never called, in which
        // case the URL passed is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR, so any pending 0x1 bit is folded into the refresh
            // bit, which executeBindings treats the same way.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 is the same id that setUrl reports through notifyPropertyChanged.
        if (16 == variableId) {
            setUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUrl(@Nullable String Url) {
        // The field is written before the dirty bit is raised, so a pass triggered by this call
        // always sees the new URL.
        this.mUrl = Url;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed; the constructor passes 0 as the local field
        // count.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing under the lock means a setUrl that arrives during the pass
            // raises a fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String Url = mUrl;
        // 0x3 covers both bits; for example, after setUrl alone the flags are 0x1, 0x1 & 0x3 is
        // nonzero, and the image is reloaded.
        if ((dirtyFlags & 0x3L) != 0) {
            com.zalvatec.bloomingtalk.util.ViewBindingAdapters.loadChatImage(this.thumbnail, Url);
        }
    }
}
