/*
 * Binds one companion chat row that receives a history item and a show-profile flag, and turns
 * them into visibility, text and image updates on the row's views. Each setter stores its value,
 * ORs a bit into mDirtyFlags under the object lock and schedules a rebind. executeBindings later
 * takes and clears those bits, derives every value from the item and the flag, and writes only the
 * views whose inputs changed. The constructor has mapBindings fill the bindings array first, so
 * each view is in its slot before the superclass fields are set.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.R;

public class ItemCompanionLeftBindingImpl extends ItemCompanionLeftBinding {

    /**
     * No layouts are included, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by binding tag, each paired with its slot in the
     * bindings array; slots 10 to 18 are filled this way, and the library fills slots 0 to 9 from
     * the views' binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dateText, 10);
        sViewsWithIds.put(R.id.chat_parent, 11);
        sViewsWithIds.put(R.id.iv_character, 12);
        sViewsWithIds.put(R.id.parent, 13);
        sViewsWithIds.put(R.id.imageList, 14);
        sViewsWithIds.put(R.id.cv_thumbnail, 15);
        sViewsWithIds.put(R.id.ct_character_info, 16);
        sViewsWithIds.put(R.id.sendTimeText, 17);
        sViewsWithIds.put(R.id.sendTimeTextParent, 18);
    }
    /**
     * Pending-change bits: 0x1 is item, 0x2 is isShowProfile and 0x4 is a full refresh, always
     * read and written inside synchronized(this); the constructor overwrites the all-ones start
     * value through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Duration label of the video preview; it has no public field, so in this class only
     * executeBindings writes its text.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Message container, shown when the content type is 7 or the item text counts as not empty.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView6;
    /**
     * Animation view, shown only for content type 7.
     */
    @NonNull
    private final com.airbnb.lottie.LottieAnimationView mboundView8;

    public ItemCompanionLeftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 19 slots, which is the highest index in sViewsWithIds (18) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemCompanionLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor. Each cast assumes the layout
        // puts that widget type in that slot, and a mismatch throws ClassCastException here. The 0
        // means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (com.zalvatec.bloomingtalk.chat.view.ImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        // Clears the tags mapBindings used to find these views; views listed in sViewsWithIds were
        // found by id and are not touched.
        this.chatBubble.setTag(null);
        this.cvCharacterImage.setTag(null);
        this.cvImage.setTag(null);
        this.cvVideo.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (com.airbnb.lottie.LottieAnimationView) bindings[8];
        this.mboundView8.setTag(null);
        this.thumbnail.setTag(null);
        this.tvMessage.setTag(null);
        // Tags the root with this binding so the library can return it later from the root view.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view from whatever item
        // and flag are set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here: bit 0x4 passes both the 0x5 and the 0x6 masks
                // in executeBindings, so every view gets rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including one a setter set before its scheduled rebind
            // has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not use, so the caller can tell the value was
        // ignored.
        boolean variableSet = true;
        // 12: item, 11: isShowProfile
        if (12 == variableId) {
            // Throws ClassCastException if the value for id 12 is not a history item; null passes
            // through.
            setItem((ai.lordevia.blooming.domain.model.CompanionHistoryItemModel) variable);
        }
        else if (11 == variableId) {
            setIsShowProfile((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ai.lordevia.blooming.domain.model.CompanionHistoryItemModel Item) {
        // Stores the item, sets bit 0x1, notifies listeners of property 12 and schedules a rebind;
        // the views change only when executeBindings runs.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setIsShowProfile(@Nullable java.lang.Boolean IsShowProfile) {
        // Same steps as setItem, but with bit 0x2 and property 11; a null flag is allowed and
        // later reads as false.
        this.mIsShowProfile = IsShowProfile;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the binding registers no observable fields that could trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits in one locked step, so a setter that runs during this
        // pass sets fresh bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ai.lordevia.blooming.domain.model.CompanionHistoryItemModel item = mItem;
        java.lang.Boolean isShowProfile = mIsShowProfile;
        java.lang.String itemThumbnailStr = null;
        java.lang.String itemDurationStr = null;
        java.lang.String itemDurationStr2 = null;
        java.lang.String itemThumbnailStr2 = null;
        java.lang.String itemText = null;
        java.lang.String itemTextTrim = null;
        java.util.List<java.lang.String> itemImages = null;
        ai.lordevia.blooming.domain.model.VideoModel item_Video = null;
        int itemContentType = 0;
        boolean itemVideoNull = false;
        boolean isContentType7 = false;
        boolean isContentType10 = false;
        boolean isTextEmpty = false;
        boolean isTextNotEmpty = false;
        int itemImagesSize = 0;
        boolean itemImagesNotEmpty = false;
        boolean showMessageParent = false;
        boolean safeUnboxIsShowProfile = false;
        int itemVideoNullViewGONEViewVISIBLE = 0;
        int contentType7ViewGONEViewVISIBLE = 0;
        int contentType7ViewVISIBLEViewGONE = 0;
        int contentType10ViewGONEViewVISIBLE = 0;
        int itemImagesNotEmptyViewVISIBLEViewGONE = 0;
        int showMessageParentViewVISIBLEViewGONE = 0;
        int isShowProfileViewVISIBLEViewGONE = 0;

        // Mask 0x5 means the item changed or a full refresh is pending; all item-derived values
        // are computed only in that case.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item, video, text and images stay null and contentType stays 0, so
                // cvVideo and cvImage are hidden while chatBubble and tvMessage stay visible.
                if (item != null) {
                    // read item.video
                    item_Video = item.getVideo();
                    // read item.text
                    itemText = item.getText();
                    // read item.images
                    itemImages = item.getImages();
                    // read item.contentType
                    itemContentType = item.getContentType();
                }


                // read item.video == null
                itemVideoNull = (item_Video) == (null);
                // read item.contentType == 7
                isContentType7 = (itemContentType) == (7);
                // read item.contentType == 10
                isContentType10 = (itemContentType) == (10);
            // These extra bits record which branch of each later conditional is needed; 0x200 and
            // 0x20000 are set only when a video exists, and they gate reading its duration and
            // thumbnail below.
            if((dirtyFlags & 0x5L) != 0) {
                if(itemVideoNull) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isContentType7) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isContentType10) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Emptiness is tested on the untrimmed text, so "  " counts as not empty and shows the
            // message container, yet sets "" as the text. A null text leaves isTextEmpty false, so
            // it also counts as not empty.
            if (itemText != null) {
                // read item.text.trim()
                itemTextTrim = itemText.trim();
                // read item.text.isEmpty()
                isTextEmpty = itemText.isEmpty();
            }
            // A null list leaves the size at 0, so cvImage is hidden just as it is for an empty
            // list.
            if (itemImages != null) {
                // read item.images.size()
                itemImagesSize = itemImages.size();
            }
            // read (item.video == null) ? (View.GONE) : (View.VISIBLE)
            itemVideoNullViewGONEViewVISIBLE = ((itemVideoNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read (item.contentType == 7) ? (View.GONE) : (View.VISIBLE)
            contentType7ViewGONEViewVISIBLE = ((isContentType7) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read (item.contentType == 7) ? (View.VISIBLE) : (View.GONE)
            contentType7ViewVISIBLEViewGONE = ((isContentType7) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (item.contentType == 10) ? (View.GONE) : (View.VISIBLE)
            contentType10ViewGONEViewVISIBLE = ((isContentType10) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read !item.text.isEmpty()
            isTextNotEmpty = !isTextEmpty;
            // read item.images.size() > 0
            itemImagesNotEmpty = (itemImagesSize) > (0);
            if((dirtyFlags & 0x5L) != 0) {
                if(isTextNotEmpty) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemImagesNotEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // read (item.images.size() > 0) ? (View.VISIBLE) : (View.GONE)
            itemImagesNotEmptyViewVISIBLEViewGONE = ((itemImagesNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x6 means isShowProfile changed or a full refresh is pending; safeUnbox turns a
        // null Boolean into false, which hides cvCharacterImage.
        if ((dirtyFlags & 0x6L) != 0) {



                // read isShowProfile
                safeUnboxIsShowProfile = androidx.databinding.ViewDataBinding.safeUnbox(isShowProfile);
            if((dirtyFlags & 0x6L) != 0) {
                if(safeUnboxIsShowProfile) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read !androidx.databinding.ViewDataBinding.safeUnbox(isShowProfile) ? View.GONE : View.VISIBLE
            isShowProfileViewVISIBLEViewGONE = !safeUnboxIsShowProfile ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // The thumbnail is read only under bit 0x20000, which is set when the item has a video;
        // otherwise it stays null and is replaced by "" below.
        if ((dirtyFlags & 0x20000L) != 0) {



                if (item_Video != null) {
                    // read item.video.thumbnail
                    itemThumbnailStr = item_Video.getThumbnail();
                }
        }
        // The duration is likewise read only under bit 0x200, which is set for a non-null video.
        if ((dirtyFlags & 0x200L) != 0) {



                if (item_Video != null) {
                    // read item.video.duration
                    itemDurationStr = item_Video.getDuration();
                }
        }
        // Example: content type 7 with text "" gives true; content type 3 with text "" gives
        // false, and mboundView6 is hidden.
        if ((dirtyFlags & 0x5L) != 0) {
                // read (item.contentType == 7) || !item.text.isEmpty()
                showMessageParent = isContentType7 || isTextNotEmpty;
            if((dirtyFlags & 0x5L) != 0) {
                if(showMessageParent) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // read ((item.contentType == 7) || !item.text.isEmpty()) ? (View.VISIBLE) : (View.GONE)
            showMessageParentViewVISIBLEViewGONE = ((showMessageParent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Without a video both strings become "" rather than null, so the duration label is
        // blanked and setChatImage gets an empty path.
        if ((dirtyFlags & 0x5L) != 0) {
            // read (item.video == null) ? ("") : (item.video.duration)
            itemDurationStr2 = ((itemVideoNull) ? ("") : (itemDurationStr));
            // read (item.video == null) ? ("") : (item.video.thumbnail)
            itemThumbnailStr2 = ((itemVideoNull) ? ("") : (itemThumbnailStr));
        }
        // These views are written only when the item changes or a full refresh is pending.
        // cvCharacterImage is handled on its own under 0x6, so toggling isShowProfile leaves these
        // views alone.
        if ((dirtyFlags & 0x5L) != 0) {
            this.chatBubble.setVisibility(contentType10ViewGONEViewVISIBLE);
            this.cvImage.setVisibility(itemImagesNotEmptyViewVISIBLEViewGONE);
            this.cvVideo.setVisibility(itemVideoNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemDurationStr2);
            this.mboundView6.setVisibility(showMessageParentViewVISIBLEViewGONE);
            this.mboundView8.setVisibility(contentType7ViewVISIBLEViewGONE);
            com.zalvatec.bloomingtalk.util.BindingAdapters.setChatImage(this.thumbnail, itemThumbnailStr2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, itemTextTrim);
            // Example: content type 7, text " hi ", no images and no video give a visible bubble,
            // container and animation; tvMessage is hidden but holds "hi", and cvImage and cvVideo
            // are hidden.
            this.tvMessage.setVisibility(contentType7ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.cvCharacterImage.setVisibility(isShowProfileViewVISIBLEViewGONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): isShowProfile
        flag 2 (0x4L): null
    flag mapping end*/
}
