/*
 * Writes a fan-care reply model to its row. setItem stores the model, sets bit 0x1 in mDirtyFlags
 * and requests a rebind. executeBindings later reads the user name, user image and reply flag.
 * From these it sets the name text, the avatar image and whether the reply icon is visible. Only
 * those three views receive data; the rest are located so the base class can expose them.
 * invalidateAll sets bit 0x2, so the first pass runs even before any item is set.
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.FanCareReplyItemModel;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.util.BindingAdapters;

public class ItemFanCareReplyBindingImpl extends ItemFanCareReplyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 4–10. Slots 0–3 hold the outer layout and the three data-bound views,
        // 11 slots in all.
        sViewsWithIds.put(R.id.chat_bubble, 4);
        sViewsWithIds.put(R.id.tv_message, 5);
        sViewsWithIds.put(R.id.chat_bubble_right_layout, 6);
        sViewsWithIds.put(R.id.translateText, 7);
        sViewsWithIds.put(R.id.sendTimeText, 8);
        sViewsWithIds.put(R.id.constraint, 9);
        sViewsWithIds.put(R.id.cv_character_image, 10);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemFanCareReplyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemFanCareReplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are ordered to match the base constructor's parameter list. For example, slot
        // 1 is replyIcon and slot 3 is tvCharacterName.
        super(bindingComponent, root, 0
            , (LinearLayoutCompat) bindings[4]
            , (LinearLayout) bindings[6]
            , (ConstraintLayout) bindings[9]
            , (CardView) bindings[10]
            , (AppCompatImageView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[5]
            );
        this.ivCharacter.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.replyIcon.setTag(null);
        this.tvCharacterName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with only the full-refresh bit that
                // executeBindings tests with 0x3.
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
        // Only variable id 12 is accepted. A value of the wrong type makes the cast throw, and any
        // other id returns false with nothing changed.
        if (12 == variableId) {
            setItem((FanCareReplyItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable FanCareReplyItemModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told at once, while the views change only on the rebind requested next.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a setItem that arrives during the pass is kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemUserName = null;
        int itemIsReplyViewVISIBLEViewGONE = 0;
        String itemUserImage = null;
        boolean itemIsReply = false;
        FanCareReplyItemModel item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, name and image stay null and isReply stays false, so the icon
                // is hidden.
                if (item != null) {
                    itemUserName = item.getUserName();
                    itemUserImage = item.getUserImage();
                    itemIsReply = item.isReply();
                }

                // isReply=true gives VISIBLE. false, or no item, gives GONE, which also removes
                // the icon's space from the layout.
                itemIsReplyViewVISIBLEViewGONE = ((itemIsReply) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image value is passed even when null; what happens then is up to
            // BindingAdapters.setImageUrl.
            BindingAdapters.setImageUrl(this.ivCharacter, itemUserImage);
            this.replyIcon.setVisibility(itemIsReplyViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.tvCharacterName, itemUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
