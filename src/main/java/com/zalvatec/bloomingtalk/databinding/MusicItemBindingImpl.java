/*
 * Concrete binding for the music card layout; it declares no variables and observes no fields, so
 * it only collects views and tracks one dirty bit. Views are gathered once in the constructor.
 * After that, invalidateAll, hasPendingBindings and executeBindings just set, test and clear that
 * bit.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MusicItemBindingImpl extends MusicItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps six view IDs to array slots 1 to 6; slot 0 holds the root card, which the
        // constructor later untags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.music_card_body, 1);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.tv_music_title, 2);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.tv_music_artist, 3);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.music_lp, 4);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.iv_music_artwork, 5);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.iv_music_play_icon, 6);
    }
    private long mDirtyFlags = -1L;

    public MusicItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indexes 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MusicItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array order differs from the parameter order, so each index must match its
        // sViewsWithIds entry. For example, tv_music_title maps to 2 and is passed last as
        // tvMusicTitle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.musicCardRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single dirty bit. executeBindings later resets it without touching any
                // view, because no expressions are bound.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
