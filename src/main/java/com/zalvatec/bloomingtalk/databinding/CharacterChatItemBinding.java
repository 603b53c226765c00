/*
 * Binds a fan-care reply item to a chat row by mapping the row's views into an 11-slot array,
 * handing them to the parent binding, and on each pass copying the item's user name, user image
 * and reply flag into three views. setItem or setVariable store the item, set dirty bit 0x1 and
 * request a rebind, while invalidateAll sets bit 0x2 instead. executeBindings later reads and
 * clears the flags under the object lock and then writes the views. A change made during a pass
 * therefore schedules another pass and is not lost.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.FanCareReplyItem;

public class CharacterChatItemBinding extends FanCareReplyItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have IDs but no binding expression get slots 4 to 10 of the bindings array.
        // Slots 0 to 3 are filled from the layout's binding tags, which the constructor clears
        // afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.chat_bubble, 4);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.tv_message, 5);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.chat_bubble_right_layout, 6);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.translateText, 7);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.sendTimeText, 8);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.constraint, 9);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.cv_character_image, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public CharacterChatItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 11 must cover the highest slot used, 10. mapBindings fills each slot from the
        // view hierarchy before the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CharacterChatItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Drops the binding tags that mapBindings used to find these views.
        this.ivCharacter.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.replyIcon.setTag(null);
        this.tvCharacterName.setTag(null);
        setRootTag(root);
        // Schedules the first pass. With no item set yet, it writes a null name and image and
        // hides the reply icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing also replaces the all-ones start value of
                // mDirtyFlags, which leaves only the full-rebind bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 must be the same id passed to notifyPropertyChanged in setItem. Any other id returns
        // false, meaning not handled.
        if (12 == variableId) {
            setItem((FanCareReplyItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable FanCareReplyItem Item) {
        // The item is stored before the flag is set under the lock, so a pass that sees bit 0x1
        // also reads the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the parent is 0, so changes inside the item never
        // trigger a rebind. Only a new setItem call or invalidateAll does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes a snapshot of the flags and clears them in one locked step, so a setItem call
            // that lands mid-pass marks a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        FanCareReplyItem item = mItem;
        int itemReplyMessage2Visible = 0;
        java.lang.String itemUserImage = null;
        java.lang.String itemUserName = null;

        if ((dirtyFlags & 0x3L) != 0) {
                boolean itemIsReply = false;
                // For a null item all three values keep their defaults: a null name, a null image
                // and a false reply flag.
                if (item != null) {
                    // read item.userName
                    itemUserName = item.getUserName();
                    // read item.userImage
                    itemUserImage = item.getUserImage();
                    // read item.isReply
                    itemIsReply = item.isReply();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsReply) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // Example: isReply true gives VISIBLE. False, or a null item, gives GONE, so the
                // icon takes no layout space.
                itemReplyMessage2Visible = itemIsReply ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Hands the URL string, which may be null, to the app's own image adapter.
            com.zalvatec.bloomingtalk.util.ViewBindingAdapters.loadImageUrl(this.ivCharacter, itemUserImage);
            this.replyIcon.setVisibility(itemReplyMessage2Visible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCharacterName, itemUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
