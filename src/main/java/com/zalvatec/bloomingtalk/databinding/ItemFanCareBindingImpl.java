/*
 * Binds one fan-care message to its row layout. setItem stores the model, sets bit 0x1 in
 * mDirtyFlags and requests a rebind. executeBindings later reads the model once and writes
 * visibility, text, image, status key and tint to the views. Only bits 0x1 and 0x2 are ever stored
 * in mDirtyFlags. Every higher bit is set only on the local copy during one pass, to record which
 * side of a condition was taken, so a later block computes a value only when the branch that uses
 * it was chosen. All reads and writes of mDirtyFlags happen under synchronized(this).
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.FanCareItemModel;
import ai.lordevia.blooming.domain.model.FanCareReplyItemModel;
import ai.lordevia.blooming.domain.model.VideoModel;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationTextView;
import com.zalvatec.bloomingtalk.util.BindingAdapters;

import java.util.List;

public class ItemFanCareBindingImpl extends ItemFanCareBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 13–24 of the 25-slot bindings array. Slots 0–12 are filled with
        // views that are not looked up through these ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_message, 13);
        sViewsWithIds.put(R.id.chat_item_left_layout, 14);
        sViewsWithIds.put(R.id.resend_button, 15);
        sViewsWithIds.put(R.id.cancel_send_button, 16);
        sViewsWithIds.put(R.id.sendTimeText, 17);
        sViewsWithIds.put(R.id.item_container, 18);
        sViewsWithIds.put(R.id.imageList, 19);
        sViewsWithIds.put(R.id.cv_thumbnail, 20);
        sViewsWithIds.put(R.id.constraint, 21);
        sViewsWithIds.put(R.id.cv_character_image, 22);
        sViewsWithIds.put(R.id.iv_character, 23);
        sViewsWithIds.put(R.id.tv_character_name, 24);
    }
    /**
     * Views with no public field in the base class, kept here so executeBindings can set them.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final LinearLayoutCompat mboundView10;
    @NonNull
    private final View mboundView11;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final TranslationTextView mboundView3;
    @NonNull
    private final TextView mboundView7;

    public ItemFanCareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the length of the bindings array, one more than the highest slot used, which is
        // 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItemFanCareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast slots must follow the base constructor's parameter order exactly. The 0 is the
        // number of observed local fields, which fits onFieldChange never having anything to
        // handle.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[16]
            , (ConstraintLayout) bindings[14]
            , (ConstraintLayout) bindings[21]
            , (ConstraintLayout) bindings[9]
            , (CardView) bindings[22]
            , (CardView) bindings[4]
            , (LinearLayout) bindings[13]
            , (CardView) bindings[20]
            , (ConstraintLayout) bindings[5]
            , (RecyclerView) bindings[19]
            , (ConstraintLayout) bindings[18]
            , (AppCompatImageView) bindings[23]
            , (ImageButton) bindings[15]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[17]
            , (AppCompatImageView) bindings[6]
            , (TranslationTextView) bindings[24]
            , (TranslationTextView) bindings[8]
            , (TextView) bindings[12]
            );
        // Each bound view's tag is cleared once mapBindings has found it. setRootTag then links
        // the root to this binding, and invalidateAll schedules the first full pass.
        this.ctCharacterInfo.setTag(null);
        this.cvImage.setTag(null);
        this.cvVideo.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (LinearLayoutCompat) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TranslationTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.resendButtonLayout.setTag(null);
        this.thumbnail.setTag(null);
        this.tvMessage.setTag(null);
        this.tvReplyPreview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x2 instead of OR-ing replaces the all-ones starting value, so only the
        // full-refresh bit remains; executeBindings tests it with the 0x3 mask.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while a setItem or invalidateAll has not yet been consumed, because
            // executeBindings sets the field back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted. A value that is not a FanCareItemModel makes the cast
        // throw ClassCastException, and any other id returns false with nothing changed.
        if (12 == variableId) {
            setItem((FanCareItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable FanCareItemModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the bindable item hear of the change at once, but the views change only on
        // the rebind requested next.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setItem during the pass sets fresh bits for
        // the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FanCareItemModel item = mItem;
        VideoModel itemVideo = null;
        List<FanCareReplyItemModel> itemReplies = null;
        String itemText = null;
        List<String> itemImages = null;
        Boolean itemRejected = null;
        Boolean itemIsDeleted = null;
        boolean itemVideoNotNull = false;
        boolean itemVideoNull = false;
        boolean itemRepliesNotNull = false;
        boolean itemTextNotNull = false;
        boolean itemRejectedNull = false;
        boolean itemRejectedNotNull = false;
        boolean rejected = false;
        boolean deleted = false;
        boolean hasImages = false;
        int repliesVisibility = 0;
        int messageTintColor = 0;
        int characterInfoVisibility = 0;
        String statusTextKey = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every property stays null, which the checks below treat as no
                // video, no replies, no text, no images, rejected unknown and not deleted.
                if (item != null) {
                    itemVideo = item.getVideo();
                    itemReplies = item.getReplies();
                    itemText = item.getText();
                    itemImages = item.getImages();
                    itemRejected = item.getRejected();
                    itemIsDeleted = item.isDeleted();
                }

                // Each branch below sets one bit for the side it took. For example, 0x10000 marks
                // not deleted, which later gates computing the trimmed text.
                itemVideoNotNull = itemVideo != null;
                itemVideoNull = itemVideo == null;
                itemRepliesNotNull = itemReplies != null;
                itemTextNotNull = itemText != null;
                itemRejectedNull = itemRejected == null;
                itemRejectedNotNull = itemRejected != null;
                // safeUnbox turns a null Boolean into false, so a null rejected or isDeleted
                // counts as false here.
                rejected = ViewDataBinding.safeUnbox(itemRejected);
                deleted = ViewDataBinding.safeUnbox(itemIsDeleted);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemVideoNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemVideoNull) {
                        dirtyFlags |= 0x2000200000L;
                }
                else {
                        dirtyFlags |= 0x1000100000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemRepliesNotNull) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemTextNotNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemRejectedNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemRejectedNotNull) {
                        dirtyFlags |= 0x228000000000L;
                }
                else {
                        dirtyFlags |= 0x114000000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(rejected) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(deleted) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

                int imagesSize = itemImages != null ? itemImages.size() : 0;
                repliesVisibility = itemRepliesNotNull ? View.VISIBLE : View.GONE;
                // Tint is primary600 when rejected is null and primary400 when it is true or
                // false. Character info is GONE whenever rejected is set to either value. For
                // example, rejected=true selects "group_dm_1_text_3".
                messageTintColor = getColorFromResource(tvMessage, itemRejectedNull ? R.color.primary600 : R.color.primary400);
                characterInfoVisibility = itemRejectedNotNull ? View.GONE : View.VISIBLE;
                statusTextKey = rejected ? "group_dm_1_text_3" : "group_dm_1_text_2";
                hasImages = imagesSize > 0;

            if ((dirtyFlags & 0x3L) != 0) {
                if (hasImages) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        String videoThumbnail = null;
        // This bit is set only when a video exists, so getThumbnail is never called on null.
        if ((dirtyFlags & 0x1000000000L) != 0) {

                if (itemVideo != null) {
                    videoThumbnail = itemVideo.getThumbnail();
                }
        }
        String messageText = null;
        // Trimmed text is built only for items that are not deleted. A deleted item gets the
        // placeholder key further down instead.
        if ((dirtyFlags & 0x10000L) != 0) {

                if (itemText != null) {
                    messageText = itemText.trim();
                }
        }
        boolean notRejected = false;
        // 0x8000000000 is set only when rejected is non-null. When rejected is null, notRejected
        // stays false, and it is forced false again below.
        if ((dirtyFlags & 0x8000000000L) != 0) {
                notRejected = !rejected;
        }
        boolean notDeleted = false;
        // 0x208 joins video present (0x8) and images present (0x200), so the deleted state is read
        // again only when a video or image could be shown.
        if ((dirtyFlags & 0x208L) != 0) {
                notDeleted = !ViewDataBinding.safeUnbox(item != null ? item.isDeleted() : null);
        }
        boolean textNotEmpty = false;
        // Computed only for non-null text. It checks the untrimmed string.
        if ((dirtyFlags & 0x8000L) != 0) {
                textNotEmpty = !(itemText != null ? itemText.isEmpty() : false);
        }
        int resendVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            boolean rejectedValue;
            // The null check comes before unboxing. rejectedValue is true only for a non-null
            // true, so the resend layout shows only for rejected items.
            if (itemRejectedNotNull) {
                rejectedValue = itemRejected;
            }
            else {
                rejectedValue = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (rejectedValue) {
                    dirtyFlags |= 0x200000000L;
                }
                else {
                    dirtyFlags |= 0x100000000L;
                }
            }
                resendVisibility = rejectedValue ? View.VISIBLE : View.GONE;
        }
        String videoDuration = null;
        if ((dirtyFlags & 0x100000L) != 0) {

                if (itemVideo != null) {
                    videoDuration = itemVideo.getDuration();
                }
        }
        int imageVisibility = 0;
        int rejectedLayoutVisibility = 0;
        int videoVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // Video present and not deleted gives showVideo=true. Video present but deleted gives
            // false, so deleted items hide both video and images.
            boolean showVideo = itemVideoNotNull ? notDeleted : false;
            boolean showImage = hasImages ? notDeleted : false;
            if (!itemTextNotNull) {
                    textNotEmpty = false;
            }
            // Deleted messages show a placeholder key instead of their text
            if (deleted) {
                    messageText = "dm_2_deleted_msg";
            }
            // With no video, duration and thumbnail are blanked to "" rather than left null before
            // they reach the views.
            if (itemVideoNull) {
                    videoDuration = "";
            }
            if (itemVideoNull) {
                    videoThumbnail = "";
            }
            // notRejected ends true only when rejected is non-null and false. Only then does the
            // layout in mboundView2 become VISIBLE.
            if (!itemRejectedNotNull) {
                    notRejected = false;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(showVideo) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(showImage) {
                        dirtyFlags |= 0x80000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(textNotEmpty) {
                        dirtyFlags |= 0x800000800L;
                }
                else {
                        dirtyFlags |= 0x400000400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(notRejected) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
                imageVisibility = showImage ? View.VISIBLE : View.GONE;
                rejectedLayoutVisibility = notRejected ? View.VISIBLE : View.GONE;
                videoVisibility = showVideo ? View.VISIBLE : View.GONE;
        }
        else {
            // This branch runs only when neither bit 0x1 nor bit 0x2 is set, and in that case no
            // view is touched below.
            textNotEmpty = false;
            messageText = null;
            videoThumbnail = null;
            videoDuration = null;
        }
        int messageVisibility = 0;
        boolean hasImagesOrText = false;
        if ((dirtyFlags & 0x3L) != 0) {
            // With null text and deleted=true, showMessage is true and the message view shows the
            // placeholder key. With empty text and not deleted, it is hidden.
            boolean showMessage = textNotEmpty || deleted;
            hasImagesOrText = textNotEmpty || hasImages;
            if((dirtyFlags & 0x3L) != 0) {
                if(showMessage) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(hasImagesOrText) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
                messageVisibility = showMessage ? View.VISIBLE : View.GONE;
        }
        boolean hasContent = false;
        if ((dirtyFlags & 0x3L) != 0) {
            // This uses whether a video exists, not showVideo, so a deleted item with a video
            // still counts as having content.
            hasContent = itemVideoNotNull || hasImagesOrText;
            if((dirtyFlags & 0x3L) != 0) {
                if(hasContent) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }
        }
        int rootVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // An item stays visible when it has content or is shown as deleted
            boolean showRoot = hasContent || deleted;
            if((dirtyFlags & 0x3L) != 0) {
                if(showRoot) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
                rootVisibility = showRoot ? View.VISIBLE : View.GONE;
        }

        // Every view is written in one block whenever the item or the full-refresh bit is dirty.
        // Nothing is updated property by property.
        if ((dirtyFlags & 0x3L) != 0) {

            this.ctCharacterInfo.setVisibility(characterInfoVisibility);
            this.cvImage.setVisibility(imageVisibility);
            this.cvVideo.setVisibility(videoVisibility);
            this.mboundView0.setVisibility(rootVisibility);
            // BindingAdapters sets the reply preview container's width from whether the replies
            // list is non-null.
            BindingAdapters.setReplyPreviewWidth(this.mboundView10, itemRepliesNotNull);

            this.mboundView11.setVisibility(repliesVisibility);
            this.mboundView2.setVisibility(rejectedLayoutVisibility);

            // Only the status key is passed; the other three arguments are always null.
            BindingAdapters.setTranslationText(this.mboundView3, null, null,
                   statusTextKey,
                     null);

            TextViewBindingAdapter.setText(this.mboundView7, videoDuration);

            this.resendButtonLayout.setVisibility(resendVisibility);

            BindingAdapters.setChatImage(this.thumbnail, videoThumbnail);
            this.tvMessage.setVisibility(messageVisibility);

            // tvMessage receives the trimmed text, the deleted placeholder key, or null when the
            // text is null and the item is not deleted.
            BindingAdapters.setTranslationText(this.tvMessage, null, null,
                  messageText,
                     null);

            this.tvReplyPreview.setVisibility(repliesVisibility);
            // View.setBackgroundTintList exists only from API 21, so older devices keep the
            // bubble's default tint.
            if(getBuildSdkInt() >= 21) {
                this.tvMessage.setBackgroundTintList(Converters.convertColorToColorStateList(messageTintColor));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
