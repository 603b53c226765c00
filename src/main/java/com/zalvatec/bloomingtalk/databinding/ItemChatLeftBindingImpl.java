/*
 * Connects the item_chat_left row layout to data binding. The constructor finds each id'd view by
 * its slot and hands them to the ItemChatLeftBinding base, and three setters store the row's
 * inputs. Each setter records a dirty bit under the object's lock, sends a property-change notice
 * and asks for a rebind, and executeBindings then just clears the bits. invalidateAll and
 * hasPendingBindings work on the same flag word, so a rebind stays pending from any setter call
 * until the next executeBindings.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.R;

/**
 * Binds item_chat_left to a ChatItemModel and the isShowProfile and isArtist flags. The views are
 * written by ChatLeftViewHolder, so the flags only mark which inputs changed.
 */
public class ItemChatLeftBindingImpl extends ItemChatLeftBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; every view with an id takes the next slot, in the order the
        // constructor of ItemChatLeftBinding lists them. The layout holds no binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aiGuideTextView, 1);
        sViewsWithIds.put(R.id.alarmImage, 2);
        sViewsWithIds.put(R.id.arrow_right, 3);
        sViewsWithIds.put(R.id.chat_bubble, 4);
        sViewsWithIds.put(R.id.chat_bubble_right_layout, 5);
        sViewsWithIds.put(R.id.chat_parent, 6);
        sViewsWithIds.put(R.id.ct_character_info, 7);
        sViewsWithIds.put(R.id.cv_character_image, 8);
        sViewsWithIds.put(R.id.cv_image, 9);
        sViewsWithIds.put(R.id.cv_thumbnail, 10);
        sViewsWithIds.put(R.id.cv_video, 11);
        sViewsWithIds.put(R.id.dateText, 12);
        sViewsWithIds.put(R.id.headerTextView, 13);
        sViewsWithIds.put(R.id.imageList, 14);
        sViewsWithIds.put(R.id.iv_character, 15);
        sViewsWithIds.put(R.id.open_timer, 16);
        sViewsWithIds.put(R.id.parent, 17);
        sViewsWithIds.put(R.id.reaction_layout, 18);
        sViewsWithIds.put(R.id.reminderLayout, 19);
        sViewsWithIds.put(R.id.reminder_text, 20);
        sViewsWithIds.put(R.id.replyText, 21);
        sViewsWithIds.put(R.id.sendTimeText, 22);
        sViewsWithIds.put(R.id.sendTimeTextParent, 23);
        sViewsWithIds.put(R.id.senderType, 24);
        sViewsWithIds.put(R.id.senderTypeLayout, 25);
        sViewsWithIds.put(R.id.thumbnail, 26);
        sViewsWithIds.put(R.id.timer, 27);
        sViewsWithIds.put(R.id.timer_view, 28);
        sViewsWithIds.put(R.id.translateArtistButton, 29);
        sViewsWithIds.put(R.id.translateButton, 30);
        sViewsWithIds.put(R.id.translate_layout, 31);
        sViewsWithIds.put(R.id.translateText, 32);
        sViewsWithIds.put(R.id.tv_deleted_message, 33);
        sViewsWithIds.put(R.id.tvMessage, 34);
        sViewsWithIds.put(R.id.verifyIcon, 35);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemChatLeftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty-six slots: the root plus the 35 ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ItemChatLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable field is watched, so onFieldChange never
        // has work. Each cast must match the view class the layout declares for that id. A
        // mismatch throws ClassCastException while the row is created.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (com.zalvatec.bloomingtalk.component.ReactionView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (com.zalvatec.bloomingtalk.chat.view.ImageView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[32]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's view tag. setRootTag then stores this binding on the root, so a later
        // bind of the same view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs: any pending bits are replaced by 0x8. That is
                // harmless, because executeBindings ignores which bits are set.
                mDirtyFlags = 0x8L;
        }
        // requestRebind asks for executeBindings to run later rather than at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left means a setter or invalidateAll has not yet been followed by
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Starts as handled; only an unknown id clears it.
        boolean variableSet = true;
        // 12: item, 11: isShowProfile, 8: isArtist
        if (12 == variableId) {
            setItem((ai.lordevia.blooming.domain.model.ChatItemModel) variable);
        }
        else if (11 == variableId) {
            // The cast runs before storing. A value of the wrong type, such as a String for id 11,
            // throws ClassCastException, while null passes through and is stored.
            setIsShowProfile((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setIsArtist((java.lang.Boolean) variable);
        }
        else {
            // Other ids are left to the caller, which learns from false that this layout has no
            // such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ai.lordevia.blooming.domain.model.ChatItemModel Item) {
        // The field write sits outside the lock; only the flag update is synchronized.
        this.mItem = Item;
        synchronized(this) {
            // Bit 0 marks item. After setItem and then setIsArtist, the word is 0x1 | 0x4 = 0x5,
            // and executeBindings resets it to 0.
            mDirtyFlags |= 0x1L;
        }
        // Property-change listeners added to this binding hear id 12, even though no view in the
        // layout reacts to it.
        notifyPropertyChanged(12);
        // Each setter requests its own rebind, but several calls before the pending pass runs
        // still lead to one executeBindings.
        super.requestRebind();
    }
    @Override
    public void setIsShowProfile(@Nullable java.lang.Boolean IsShowProfile) {
        this.mIsShowProfile = IsShowProfile;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        // Follows the same order as setItem: store the value, set bit 0x2, notify id 11, request a
        // rebind.
        super.requestRebind();
    }
    @Override
    public void setIsArtist(@Nullable java.lang.Boolean IsArtist) {
        this.mIsArtist = IsArtist;
        synchronized(this) {
            // Bit 2 (0x4) marks isArtist; listeners then hear id 8.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expression to a view: the view holder writes the views itself, and
        // the variables are only kept for it to read back.
        synchronized(this) {
            // Clearing happens under the same lock as the setters, so a flag set after this point
            // keeps the binding pending.
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): isShowProfile
        flag 2 (0x4L): isArtist
        flag 3 (0x8L): null
    flag mapping end*/
}
