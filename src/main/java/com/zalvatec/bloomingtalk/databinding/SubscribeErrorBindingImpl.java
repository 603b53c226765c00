/*
 * Shows or hides a subscription error panel and chooses its translated message and button text
 * from a chat item's error code. setItem or setVariable store the item and set dirty bit 0x1,
 * while invalidateAll sets 0x2, and each requests a rebind. executeBindings then takes and clears
 * the flags under the lock and recomputes everything from the code. The local branch flags there
 * only decide which later blocks run. The result is three writes: the container's visibility and
 * two translated-text calls that share one category.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.util.ViewBindingAdapters;

import app.model.ChatItemModel;

public class SubscribeErrorBindingImpl extends SubscribeErrorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No untagged views are mapped. All four slots come from binding tags, which the
        // constructor clears.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SubscribeErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SubscribeErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[2]
            , (com.zalvatec.bloomingtalk.component.TranslationButton) bindings[3]
            );
        this.errorContainer.setTag(null);
        this.errorMessageText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subscribeButton.setTag(null);
        setRootTag(root);
        // First pass: with no item the code reads as 0, so the panel starts hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 12 must match the id in notifyPropertyChanged. Other ids return false, meaning not
        // handled.
        if (12 == variableId) {
            setItem((ChatItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ChatItemModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changing errorCode on the same item does not rebind. setItem
        // must be called again.
        return false;
    }

    // Picks the text category, message key, button key and container visibility from item.errorCode.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatItemModel item = mItem;
        boolean containerShown = true;
        int errorContainerVisibility = 0;
        java.lang.Integer itemErrorCode;
        int errorCode;
        boolean isCharge;
        java.lang.String category;
        java.lang.String buttonTextKey;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.errorCode
                    itemErrorCode = item.getErrorCode();
                }
                else {
                    itemErrorCode = null;
                }
                // safeUnbox turns a null code, or a missing item, into 0. That value matches none
                // of the codes handled below.
                errorCode = ViewDataBinding.safeUnbox(itemErrorCode);
                isCharge = errorCode == 1;
                if((dirtyFlags & 0x3L) != 0) {
                    if(isCharge) {
                            // These masks only steer later blocks. 0x5014 includes 0x10 and 0x4,
                            // so the code-2 test below runs only when the code is not 1. 0xa028
                            // includes neither bit.
                            dirtyFlags |= 0xa028L;
                    }
                    else {
                            dirtyFlags |= 0x5014L;
                    }
                }
                // Code 1 alone uses the charge category and button key. Every other code,
                // including 0, uses the dm ones.
                category = isCharge ? "charge" : "dm";
                buttonTextKey = isCharge ? "charge_2_cta" : "dm_2_cta_1";
        }
        else {
            category = null;
            itemErrorCode = null;
            buttonTextKey = null;
            errorCode = 0;
            isCharge = false;
        }
        boolean isErrorCode2;
        if ((dirtyFlags & 0x14L) != 0) {
            errorCode = ViewDataBinding.safeUnbox(item != null ? item.getErrorCode() : itemErrorCode);
            isErrorCode2 = errorCode == 2;
            if ((dirtyFlags & 0x10L) != 0) {
                    if (isErrorCode2) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            // Bit 0x10000 now marks a code that is neither 1 nor 2. That is the
                            // only case in which the next block chooses between the two used-text
                            // keys.
                            dirtyFlags |= 0x10000L;
                    }
            }
        }
        else {
            isErrorCode2 = false;
        }
        boolean isChargeOrErrorCode2;
        if ((dirtyFlags & 0x3L) != 0) {
            isChargeOrErrorCode2 = isCharge || isErrorCode2;
            if ((dirtyFlags & 0x3L) != 0) {
                    if (isChargeOrErrorCode2) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
            }
        }
        else {
            isChargeOrErrorCode2 = false;
        }
        boolean isErrorCode6;
        java.lang.String messageKey;
        if ((dirtyFlags & 0x10000L) != 0) {
            isErrorCode6 = errorCode == 6;
            if ((dirtyFlags & 0x10000L) != 0) {
                    if (isErrorCode6) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
            }
            // Example: code 6 gives dm_2_used_text_4, while codes 4, 0, 3 and the rest give
            // dm_2_used_text_2. Later blocks replace this key only for codes 2 and 1.
            messageKey = isErrorCode6 ? "dm_2_used_text_4" : "dm_2_used_text_2";
        }
        else {
            messageKey = null;
            isErrorCode6 = false;
        }
        // Starts true only for code 4, because bit 0x40000 means the code is neither 1 nor 2. The
        // block below widens it to codes 1, 2 and 4.
        boolean isErrorCode1Or2Or4 = (dirtyFlags & 0x40000L) != 0 && errorCode == 4;
        if ((dirtyFlags & 0x10L) != 0) {
            if (isErrorCode2) {
                messageKey = "dm_2_used_text_3";
            }
        }
        else {
            // For code 1 the key is cleared here, then set to charge_1_text just below.
            messageKey = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (isChargeOrErrorCode2) {
                isErrorCode1Or2Or4 = true;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                    if (isErrorCode1Or2Or4) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }
        }
        else {
            isErrorCode1Or2Or4 = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (isCharge) {
                messageKey = "charge_1_text";
            }
        }
        else {
            messageKey = null;
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Runs for any code outside 1, 2 and 4, so isErrorCode6 is set for every case that the
            // visibility test reads.
            isErrorCode6 = errorCode == 6;
            if ((dirtyFlags & 0x10000L) != 0) {
                    if (isErrorCode6) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (!isErrorCode1Or2Or4) {
                // The panel is visible for codes 1, 2, 4 and 6, and any other code, including a
                // null one, hides it. Trace for code 6: it is not 1, 2 or 4, so isErrorCode1Or2Or4
                // is false and containerShown takes isErrorCode6, which is true.
                containerShown = isErrorCode6;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                    if (containerShown) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
            }
            if (!containerShown) {
                // When shown, the value stays 0, which is View.VISIBLE.
                errorContainerVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.errorContainer.setVisibility(errorContainerVisibility);
            // Example: code 2 gives category dm, message dm_2_used_text_3 and button dm_2_cta_1.
            // Code 1 gives charge, charge_1_text and charge_2_cta.
            ViewBindingAdapters.setTranslatedText(this.errorMessageText, null, category, messageKey);
            ViewBindingAdapters.setTranslatedText(this.subscribeButton, null, category, buttonTextKey);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
