/*
 * Connects the item_chat_right row layout to data binding the same way as the left row, but with
 * two inputs instead of three. The constructor hands the twenty id'd views to the
 * ItemChatRightBinding base. setItem and setIsArtist each store a value, set their dirty bit under
 * the object's lock, send a property-change notice and request a rebind. executeBindings only
 * clears the bits.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.R;

/**
 * Binds item_chat_right to a ChatItemModel and the isArtist flag. The views are written by
 * ChatRightViewHolder, so the flags only mark which inputs changed.
 */
public class ItemChatRightBindingImpl extends ItemChatRightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; every view with an id takes the next slot, in the order the
        // constructor of ItemChatRightBinding lists them. The layout holds no binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aiGuideTextView, 1);
        sViewsWithIds.put(R.id.cancel_send_button, 2);
        sViewsWithIds.put(R.id.cautionIcon, 3);
        sViewsWithIds.put(R.id.chat_bubble, 4);
        sViewsWithIds.put(R.id.chat_item_left_layout, 5);
        sViewsWithIds.put(R.id.ct_character_info, 6);
        sViewsWithIds.put(R.id.cv_image, 7);
        sViewsWithIds.put(R.id.cv_thumbnail, 8);
        sViewsWithIds.put(R.id.cv_video, 9);
        sViewsWithIds.put(R.id.dateText, 10);
        sViewsWithIds.put(R.id.imageList, 11);
        sViewsWithIds.put(R.id.parent, 12);
        sViewsWithIds.put(R.id.reaction_layout, 13);
        sViewsWithIds.put(R.id.replyText, 14);
        sViewsWithIds.put(R.id.resend_button, 15);
        sViewsWithIds.put(R.id.resend_button_layout, 16);
        sViewsWithIds.put(R.id.sendTimeText, 17);
        sViewsWithIds.put(R.id.thumbnail, 18);
        sViewsWithIds.put(R.id.translateArtistButton, 19);
        sViewsWithIds.put(R.id.tvMessage, 20);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemChatRightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-one slots: the root plus the 20 ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ItemChatRightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable field is watched. Each cast must match the
        // view class the layout declares for that id, or row creation throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.zalvatec.bloomingtalk.component.ReactionView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.zalvatec.bloomingtalk.chat.view.ImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[20]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the root's view tag, then stores this binding on the root, so a later bind of the
        // same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 2 alone and drops pending bits. executeBindings ignores which bits are
                // set, so only "pending" matters.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setter or invalidateAll call until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unlike the left row, there is no isShowProfile: id 11 falls through and returns false.
        boolean variableSet = true;
        // 12: item, 8: isArtist
        if (12 == variableId) {
            // The cast runs first. A value that is not a ChatItemModel throws ClassCastException,
            // while null is stored as null.
            setItem((ai.lordevia.blooming.domain.model.ChatItemModel) variable);
        }
        else if (8 == variableId) {
            setIsArtist((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ai.lordevia.blooming.domain.model.ChatItemModel Item) {
        // Stores the value, sets bit 0x1 under the lock, notifies id 12 and requests a rebind.
        // Repeated requests before the pending pass runs collapse into one.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setIsArtist(@Nullable java.lang.Boolean IsArtist) {
        this.mIsArtist = IsArtist;
        synchronized(this) {
            // Bit 1 (0x2) marks isArtist. After setItem and setIsArtist, the word is 0x3 until
            // executeBindings resets it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expression to a view: the view holder writes the views itself, and
        // the variables are only kept for it to read back.
        synchronized(this) {
            // The bits are cleared under the same lock the setters use, so hasPendingBindings
            // stays false until the next setter call.
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): isArtist
        flag 2 (0x4L): null
    flag mapping end*/
}
