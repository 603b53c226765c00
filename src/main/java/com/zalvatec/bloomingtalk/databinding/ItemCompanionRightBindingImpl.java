/*
 * Concrete binding for the right-side companion chat row. It maps the inflated views into a
 * 12-slot array, keeps a single item variable and, on each rebind, derives visibility, text and
 * image values from that item. setItem sets bit 0x1 and invalidateAll sets 0x2; executeBindings
 * takes both under the lock and rewrites all bound views when either is present. Video fields are
 * read only when the item has a video; otherwise empty strings are used.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.R;

public class ItemCompanionRightBindingImpl extends ItemCompanionRightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 6 to 11 are found by id; the library fills slots 0 to 5 from the views' binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dateText, 6);
        sViewsWithIds.put(R.id.chat_bubble, 7);
        sViewsWithIds.put(R.id.sendTimeText, 8);
        sViewsWithIds.put(R.id.parent, 9);
        sViewsWithIds.put(R.id.imageList, 10);
        sViewsWithIds.put(R.id.cv_thumbnail, 11);
    }
    /**
     * Bit 0x1 is item and 0x2 is a full refresh, both accessed under synchronized(this);
     * invalidateAll in the constructor overwrites the all-ones start value.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Duration label of the video preview, written only in executeBindings.
     */
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemCompanionRightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, which is the highest sViewsWithIds index (11) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemCompanionRightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order matches the base constructor; chatBubble (slot 7) and cvThumbnail
        // (slot 11) come from id lookups, and the rest come from tags.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.zalvatec.bloomingtalk.chat.view.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Only the tag-located views have their tags cleared; views found by id are left as they
        // are.
        this.cvImage.setTag(null);
        this.cvVideo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.thumbnail.setTag(null);
        this.tvMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 passes the 0x3 mask, so the next pass rewrites every bound view.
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
        // Only id 12 is accepted; any other id, including 11, returns false because this layout
        // has no show-profile variable.
        boolean variableSet = true;
        // 12: item
        if (12 == variableId) {
            setItem((ai.lordevia.blooming.domain.model.CompanionHistoryItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ai.lordevia.blooming.domain.model.CompanionHistoryItemModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step, so a setter that runs meanwhile
        // schedules a fresh pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ai.lordevia.blooming.domain.model.CompanionHistoryItemModel item = mItem;
        java.lang.String itemThumbnailStr = null;
        java.lang.String itemDurationStr = null;
        java.lang.String itemDurationStr2 = null;
        java.lang.String itemThumbnailStr2 = null;
        java.lang.String itemTextStr = null;
        java.lang.String itemTextTrim = null;
        boolean itemTextIsEmpty = false;
        boolean itemImagesIsEmpty = false;
        java.util.List<java.lang.String> itemImages = null;
        ai.lordevia.blooming.domain.model.VideoModel item_Video = null;
        boolean itemVideoNull = false;
        int itemVideoNullViewGONEViewVISIBLE = 0;
        int itemImagesIsEmptyViewGONEViewVISIBLE = 0;
        int itemTextIsEmptyViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves video, text and images null, so cvVideo is hidden. Null text
                // and null images leave both isEmpty flags false, so tvMessage and cvImage stay
                // visible, and tvMessage gets null text.
                if (item != null) {
                    // read item.video
                    item_Video = item.getVideo();
                    // read item.text
                    itemTextStr = item.getText();
                    // read item.images
                    itemImages = item.getImages();
                }


                // read item.video == null
                itemVideoNull = (item_Video) == (null);
            // 0x4 and 0x400 are set only for a non-null video, and they gate reading its thumbnail
            // and duration below.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemVideoNull) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            // Emptiness is tested before trimming, so text "  " keeps tvMessage visible while
            // setting its text to "".
            if (itemTextStr != null) {
                // read item.text.isEmpty()
                itemTextIsEmpty = itemTextStr.isEmpty();
                // read item.text.trim()
                itemTextTrim = itemTextStr.trim();
            }
            // Here emptiness comes from isEmpty on the list: an empty list hides cvImage, and a
            // list with one path shows it.
            if (itemImages != null) {
                // read item.images.isEmpty()
                itemImagesIsEmpty = itemImages.isEmpty();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemImagesIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read (item.video == null) ? (View.GONE) : (View.VISIBLE)
            itemVideoNullViewGONEViewVISIBLE = ((itemVideoNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read (item.images.isEmpty()) ? (View.GONE) : (View.VISIBLE)
            itemImagesIsEmptyViewGONEViewVISIBLE = ((itemImagesIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            if((dirtyFlags & 0x3L) != 0) {
                if(itemTextIsEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // read item.text.isEmpty() ? View.GONE : View.VISIBLE
            itemTextIsEmptyViewGONEViewVISIBLE = itemTextIsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // The thumbnail is read only under bit 0x4, which means a video exists.
        if ((dirtyFlags & 0x4L) != 0) {



                if (item_Video != null) {
                    // read item.video.thumbnail
                    itemThumbnailStr = item_Video.getThumbnail();
                }
        }
        // The duration is read only under bit 0x400, which is also set only for a non-null video.
        if ((dirtyFlags & 0x400L) != 0) {



                if (item_Video != null) {
                    // read item.video.duration
                    itemDurationStr = item_Video.getDuration();
                }
        }
        // Without a video both strings become "", so the duration label is blanked and
        // setChatImage gets an empty path.
        if ((dirtyFlags & 0x3L) != 0) {
            // read (item.video == null) ? ("") : (item.video.duration)
            itemDurationStr2 = ((itemVideoNull) ? ("") : (itemDurationStr));
            // read (item.video == null) ? ("") : (item.video.thumbnail)
            itemThumbnailStr2 = ((itemVideoNull) ? ("") : (itemThumbnailStr));
        }
        // All bound views are written together whenever the item changed or a full refresh is
        // pending.
        if ((dirtyFlags & 0x3L) != 0) {
            this.cvImage.setVisibility(itemImagesIsEmptyViewGONEViewVISIBLE);
            this.cvVideo.setVisibility(itemVideoNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemDurationStr2);
            com.zalvatec.bloomingtalk.util.BindingAdapters.setChatImage(this.thumbnail, itemThumbnailStr2);
            // Example: text " hello " makes tvMessage visible with "hello"; text "" hides it.
            this.tvMessage.setVisibility(itemTextIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, itemTextTrim);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
