/*
 * Binds one fan-care chat message to its views. A bit mask records what changed, and each binding
 * pass turns the current FanCareItem into visibility, text, image and tint updates for the
 * message, media, voice, reply, rejection and character-info views, then rebinds the included
 * music card. setItem and invalidateAll set bits in the mask and request a rebind. executeBindings
 * takes a snapshot of the mask, clears it, derives every value and applies the view updates only
 * when an item change or a full invalidation is marked. Changes observed in the included card set
 * a bit outside that check, so they rebind only the card.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.AudioModel;
import app.model.FanCareItem;
import app.model.FanCareReplyItem;
import app.model.VideoModel;

import java.util.List;

public class ChatMessageBinding extends ChatItemBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirty-four slots hold every view this binding looks up, and the include at slot 11
        // places the music card layout's binding in slot 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(11, 
            new String[] {"view_music_card"},
            new int[] {16},
            new int[] {com.zalvatec.bloomingtalk.LayoutIds.view_music_card});
        // Views that carry an id but no binding tag are found by id and stored in slots 17 to 33.
        // The constructor passes several of them to the superclass by these indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.cv_message, 17);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.chat_item_left_layout, 18);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.resend_button, 19);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.cancel_send_button, 20);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.sendTimeText, 21);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.item_container, 22);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.imageList, 23);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.cv_thumbnail, 24);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.videoPlayButton, 25);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.ivPlayButton, 26);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.audioLoadingIndicator, 27);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.waveformView, 28);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.tvVoiceDuration, 29);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.constraint, 30);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.cv_character_image, 31);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.iv_character, 32);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.R.id.tv_character_name, 33);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Its width comes from setReplyPreviewWidth, based on whether the item has a replies list.
     */
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat replyLayout;
    /**
     * Shown only when the replies list is non-null, the same rule as the reply preview text.
     */
    @NonNull
    private final android.view.View replyDivider;
    /**
     * Visible whenever the rejected flag is present, even when it is false.
     */
    @NonNull
    private final android.widget.LinearLayout rejectedLayout;
    /**
     * Shows a translated label whose key and category depend on whether rejected is true.
     */
    @NonNull
    private final com.zalvatec.bloomingtalk.component.TranslationTextView translatedText;
    /**
     * Shows the video's duration, or an empty string when there is no video.
     */
    @NonNull
    private final android.widget.TextView durationText;

    /**
     * mapBindings walks the inflated root once and fills a 34-slot array from the tagged views,
     * the id table and the include table above.
     */
    public ChatMessageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Passes one observed local field (the included music card) and the typed views to the
     * superclass, keeps the remaining views itself, registers the included binding and schedules
     * the first full bind.
     */
    private ChatMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.ImageButton) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.LinearLayout) bindings[17]
            , (com.zalvatec.bloomingtalk.databinding.MusicItemBinding) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[21]
            , (com.zalvatec.bloomingtalk.chat.view.ImageView) bindings[7]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[33]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[29]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[25]
            , (com.zalvatec.bloomingtalk.component.WaveformView) bindings[28]
            );
        // Each bound view's tag is cleared once the view has been placed in the array.
        this.ctCharacterInfo.setTag(null);
        this.cvContent.setTag(null);
        this.cvImage.setTag(null);
        // Registers the included card as a child binding so that it shares this binding's passes.
        setContainedBinding(this.cvMusic);
        this.cvVideo.setTag(null);
        this.cvVoice.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.replyLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[13];
        this.replyLayout.setTag(null);
        this.replyDivider = (android.view.View) bindings[14];
        this.replyDivider.setTag(null);
        this.rejectedLayout = (android.widget.LinearLayout) bindings[2];
        this.rejectedLayout.setTag(null);
        this.translatedText = (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[3];
        this.translatedText.setTag(null);
        this.durationText = (android.widget.TextView) bindings[8];
        this.durationText.setTag(null);
        this.musicLayout.setTag(null);
        this.resendButtonLayout.setTag(null);
        this.thumbnail.setTag(null);
        this.tvMessage.setTag(null);
        this.tvReplyPreview.setTag(null);
        // Stores this binding on the root view so that it can be looked up from the view later.
        setRootTag(root);
        // Replaces the all-ones starting mask with the full-invalidation bit, so the first pass
        // binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any other pending bits. Every view update is
                // covered by the mask 6, which includes 0x4.
                mDirtyFlags = 0x4L;
        }
        // The included card keeps its own mask, so it is invalidated separately.
        cvMusic.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding's mask or the included card's mask is non-zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (cvMusic.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 12 is the item. Any other id returns false so the caller knows it was not
        // consumed.
        if (12 == variableId) {
            // A value of any other type fails the cast with a ClassCastException.
            setItem((FanCareItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable FanCareItem Item) {
        // The field is written before the bit is set, so the pass that follows reads the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners using id 12, the same id that setVariable accepts.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included music card passed as the single observed field in the
        // constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeItemMusicCard((com.zalvatec.bloomingtalk.databinding.MusicItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemMusicCard(com.zalvatec.bloomingtalk.databinding.MusicItemBinding ItemMusicCard, int fieldId) {
        // Only field id 0 sets bit 0x1. That bit lies outside the mask 6, so the next pass skips
        // this binding's own view updates and only rebinds the included card.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that the included card follows the same lifecycle.
        cvMusic.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot and clear happen under the lock, so a setItem that arrives during a pass
        // sets new bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FanCareItem item = this.mItem;
        // 0x2 is set by setItem, 0x4 by invalidateAll
        long itemDirty = dirtyFlags & 6L;
        // 0 is View.VISIBLE. Only an item with nothing to show that is also not deleted changes it
        // to GONE.
        int rootVisibility = 0;
        String itemText;
        Boolean itemRejected;
        boolean itemTextNotNull;
        boolean itemVideoNotNull;
        boolean itemVideoNull;
        boolean itemAudioNotNull;
        boolean itemRepliesNotNull;
        boolean itemRejectedNotNull;
        boolean itemIsDeleted;
        String labelKey;
        String labelCategory;
        boolean hasImages;
        int repliesVisibility;
        int rejectedVisibility;
        int characterInfoVisibility;
        int voiceVisibility;
        VideoModel itemVideo;
        int messageTint;
        int voiceTint;
        if (itemDirty != 0L) {
            List<String> itemImages;
            AudioModel itemAudio;
            List<FanCareReplyItem> itemReplies;
            Boolean itemIsDeletedBoxed;
            // A null item counts as having every field null. Voice, replies and rejection views
            // are hidden, character info is shown, both tints use primary600 and the labels for a
            // non-rejected item are chosen.
            if (item != null) {
                itemText = item.getText();
                itemImages = item.getImages();
                itemVideo = item.getVideo();
                itemAudio = item.getAudio();
                itemReplies = item.getReplies();
                itemRejected = item.getRejected();
                itemIsDeletedBoxed = item.isDeleted();
            } else {
                itemText = null;
                itemImages = null;
                itemVideo = null;
                itemAudio = null;
                itemReplies = null;
                itemRejected = null;
                itemIsDeletedBoxed = null;
            }
            itemTextNotNull = itemText != null;
            itemVideoNotNull = itemVideo != null;
            itemVideoNull = itemVideo == null;
            itemAudioNotNull = itemAudio != null;
            itemRepliesNotNull = itemReplies != null;
            itemRejectedNotNull = itemRejected != null;
            boolean itemRejectedNull = itemRejected == null;
            // safeUnbox turns a null Boolean into false, so a missing rejected or deleted flag
            // counts as false.
            boolean rejected = ViewDataBinding.safeUnbox(itemRejected);
            itemIsDeleted = ViewDataBinding.safeUnbox(itemIsDeletedBoxed);
            // Each bit ORed in from here on records which branch was taken. Only the bits tested
            // later change an outcome, such as the text-present bit checked before the emptiness
            // test.
            if (itemDirty != 0L) {
                if (itemTextNotNull) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= itemVideoNotNull ? 1048832L : 524416L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= itemVideoNull ? 281543696187392L : 140771848093696L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= itemAudioNotNull ? 4096L : 2048L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= itemRepliesNotNull ? 1024L : 512L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= itemRejectedNotNull ? 1170935903116394496L : 585467951558197248L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= itemRejectedNull ? 288230376155906048L : 144115188077953024L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= rejected ? 1143492092887040L : 571746046443520L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (itemIsDeleted) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
            // A null image list counts as size 0, so hasImages is false for both a null list and
            // an empty one.
            int imagesListSize = itemImages != null ? itemImages.size() : 0;
            voiceVisibility = itemAudioNotNull ? View.VISIBLE : View.GONE;
            repliesVisibility = itemRepliesNotNull ? View.VISIBLE : View.GONE;
            // Rejection views follow whether the flag is present, not its value. A rejected flag
            // of false still shows rejectedLayout and hides character info.
            rejectedVisibility = itemRejectedNotNull ? View.VISIBLE : View.GONE;
            characterInfoVisibility = itemRejectedNotNull ? View.GONE : View.VISIBLE;
            // Both tints use primary600 when rejected is null and primary400 when it is present,
            // whether true or false.
            messageTint = ViewDataBinding.getColorFromResource(tvMessage,
                    itemRejectedNull ? com.zalvatec.bloomingtalk.R.color.primary600
                    : com.zalvatec.bloomingtalk.R.color.primary400);
            voiceTint = ViewDataBinding.getColorFromResource(this.cvVoice,
                    itemRejectedNull ? com.zalvatec.bloomingtalk.R.color.primary600
                    : com.zalvatec.bloomingtalk.R.color.primary400);
            // Only a rejected flag of true selects the moments audit label. False or null selects
            // the group DM label.
            labelKey = rejected ? "moments_feed_audit_2" : "group_dm_1_text_2";
            labelCategory = rejected ? "moments" : "group_d_m";
            hasImages = imagesListSize > 0;
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= hasImages ? 64L : 32L;
            }
        } else {
            messageTint = 0;
            voiceTint = 0;
            hasImages = false;
            voiceVisibility = 0;
            repliesVisibility = 0;
            rejectedVisibility = 0;
            characterInfoVisibility = 0;
            itemAudioNotNull = false;
            itemRepliesNotNull = false;
            itemIsDeleted = false;
            itemTextNotNull = false;
            itemVideoNotNull = false;
            itemVideoNull = false;
            itemRejectedNotNull = false;
            labelKey = null;
            labelCategory = null;
            itemVideo = null;
            itemText = null;
            itemRejected = null;
        }
        long contentDirty = dirtyFlags & 6L;
        boolean hasVideoOrImages;
        int resendVisibility;
        // Example: a null video with images [a] gives true, and a null video with an empty image
        // list gives false.
        if (contentDirty != 0L) {
            if (itemVideoNotNull) {
                hasVideoOrImages = true;
            } else {
                hasVideoOrImages = hasImages;
            }
            boolean rejectedValue;
            if (itemRejectedNotNull) {
                // The flag is unboxed only after the null check, so a missing flag gives false
                // here.
                rejectedValue = itemRejected;
            } else {
                rejectedValue = false;
            }
            if (contentDirty != 0L) {
                if (hasVideoOrImages) {
                    dirtyFlags |= 0x4000000000L;
                } else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= rejectedValue ? 4398046511104L : 2199023255552L;
            }
            // The resend buttons show only when rejected is true. False or null hides them.
            resendVisibility = rejectedValue ? View.VISIBLE : View.GONE;
        } else {
            resendVisibility = 0;
            hasVideoOrImages = false;
        }
        boolean rootVisible = true;
        boolean textNotEmpty;
        // Computed only when the text is non-null. An empty string gives false, while text of only
        // spaces counts as non-empty because isEmpty is tested before trimming.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            textNotEmpty = !(itemText != null ? itemText.isEmpty() : false);
        } else {
            textNotEmpty = false;
        }
        // Duration and thumbnail are read only when their branch bits are set and a video exists.
        // Otherwise they stay null until the no-video case below replaces them.
        String videoDuration = (dirtyFlags & 0x800000000L) != 0L && itemVideo != null ? itemVideo.getDuration() : null;
        String videoThumbnail = (dirtyFlags & 0x800000000000L) != 0L && itemVideo != null ? itemVideo.getThumbnail() : null;
        // The displayed text is trimmed, so "  hi " shows as "hi".
        String messageText = (dirtyFlags & 0x80000000L) != 0L && itemText != null ? itemText.trim() : null;
        Boolean itemIsDeletedValue;
        boolean notDeleted;
        // The deleted flag is read again when the tested bits include the one set for a non-empty
        // image list. A null flag counts as not deleted.
        if ((dirtyFlags & 0x100040L) != 0L) {
            if (item != null) {
                itemIsDeletedValue = item.isDeleted();
            } else {
                itemIsDeletedValue = null;
            }
            notDeleted = !ViewDataBinding.safeUnbox(itemIsDeletedValue);
        } else {
            notDeleted = false;
            itemIsDeletedValue = null;
        }
        long mediaDirty = dirtyFlags & 6L;
        int imageVisibility;
        int videoVisibility;
        // Images and video each show only when present and the item is not deleted. For example,
        // images [a] with isDeleted true hides cvImage.
        if (mediaDirty != 0L) {
            boolean showImage;
            if (hasImages) {
                showImage = notDeleted;
            } else {
                showImage = false;
            }
            boolean showVideo;
            if (itemVideoNotNull) {
                showVideo = notDeleted;
            } else {
                showVideo = false;
            }
            if (!itemTextNotNull) {
                textNotEmpty = false;
            }
            if (itemIsDeleted) {
                // A deleted item passes this key to setTranslatedText in place of its own text,
                // whatever that text was.
                messageText = "dm_2_deleted_msg";
            }
            if (itemVideoNull) {
                // With no video, both values become empty strings instead of null.
                videoDuration = "";
            }
            if (itemVideoNull) {
                videoThumbnail = "";
            }
            if (mediaDirty != 0L) {
                dirtyFlags |= showImage ? 72057594037927936L : 36028797018963968L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= showVideo ? 268435456L : 134217728L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= textNotEmpty ? 70368811286528L : 35184405643264L;
            }
            imageVisibility = showImage ? View.VISIBLE : View.GONE;
            videoVisibility = showVideo ? View.VISIBLE : View.GONE;
        } else {
            videoVisibility = 0;
            imageVisibility = 0;
            textNotEmpty = false;
            videoDuration = null;
            videoThumbnail = null;
            messageText = null;
        }
        long messageDirty = dirtyFlags & 6L;
        int messageVisibility;
        boolean hasImagesOrText;
        if (messageDirty != 0L) {
            boolean showMessage;
            // The message bubble shows for non-empty text or for a deleted item. For example, null
            // text with isDeleted true still shows the deleted notice.
            if (textNotEmpty) {
                showMessage = true;
            } else {
                showMessage = itemIsDeleted;
            }
            hasImagesOrText = hasImages;
            if (textNotEmpty) {
                hasImagesOrText = true;
            }
            if (messageDirty != 0L) {
                dirtyFlags |= showMessage ? 16L : 8L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= hasImagesOrText ? 1099511627776L : 549755813888L;
            }
            messageVisibility = showMessage ? View.VISIBLE : View.GONE;
        } else {
            messageVisibility = 0;
            hasImagesOrText = false;
        }
        // When the video-or-images bit is set, notDeleted is read again from the item, so
        // cvContent uses the current deleted state even if no image list was found earlier.
        if ((dirtyFlags & 0x4000000000L) != 0L) {
            notDeleted = !ViewDataBinding.safeUnbox(item != null ? item.isDeleted() : itemIsDeletedValue);
        }
        long contentVisibilityDirty = dirtyFlags & 6L;
        int contentVisibility;
        if (contentVisibilityDirty != 0L) {
            // cvContent shows only when there is a video or images and the item is not deleted.
            if (!hasVideoOrImages) {
                notDeleted = false;
            }
            if (contentVisibilityDirty != 0L) {
                dirtyFlags |= notDeleted ? 17179869184L : 8589934592L;
            }
            contentVisibility = notDeleted ? View.VISIBLE : View.GONE;
        } else {
            contentVisibility = 0;
        }
        long visualDirty = dirtyFlags & 6L;
        boolean hasVisualContent;
        if (visualDirty != 0L) {
            // Visual content means a video, images or non-empty text.
            hasVisualContent = itemVideoNotNull;
            if (hasImagesOrText) {
                hasVisualContent = true;
            }
            if (visualDirty != 0L) {
                dirtyFlags |= hasVisualContent ? 16384L : 8192L;
            }
        } else {
            hasVisualContent = false;
        }
        long anyContentDirty = dirtyFlags & 6L;
        boolean hasAnyContent;
        if (anyContentDirty != 0L) {
            // Any content adds audio on top of the visual content.
            hasAnyContent = itemAudioNotNull;
            if (hasVisualContent) {
                hasAnyContent = true;
            }
            if (anyContentDirty != 0L) {
                if (hasAnyContent) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
        } else {
            hasAnyContent = false;
        }
        boolean hasShownContent;
        // The music card is read only when the no-content bit is set, that is, when nothing else
        // is present.
        if ((dirtyFlags & 0x800000L) != 0L && (item != null ? item.getMusicCard() : null) != null) {
            hasShownContent = true;
        } else {
            hasShownContent = false;
        }
        long shownContentDirty = dirtyFlags & 6L;
        if (shownContentDirty != 0L) {
            // Shown content is any content, or a music card on its own.
            if (hasAnyContent) {
                hasShownContent = true;
            }
            if (shownContentDirty != 0L) {
                dirtyFlags |= hasShownContent ? 4503599627370496L : 2251799813685248L;
            }
        } else {
            hasShownContent = false;
        }
        long rootDirty = dirtyFlags & 6L;
        if (rootDirty != 0L) {
            // an item without any content stays visible only as a deleted message
            if (!hasShownContent) {
                rootVisible = itemIsDeleted;
            }
            if (rootDirty != 0L) {
                dirtyFlags |= rootVisible ? 262144L : 131072L;
            }
            // Example: an item that has only replies and is not deleted hides the whole row.
            if (!rootVisible) {
                rootVisibility = View.GONE;
            }
        }
        // Every view update runs only when the item changed or everything was invalidated.
        if ((dirtyFlags & 6L) != 0L) {
            this.ctCharacterInfo.setVisibility(characterInfoVisibility);
            this.cvContent.setVisibility(contentVisibility);
            this.cvImage.setVisibility(imageVisibility);
            this.cvVideo.setVisibility(videoVisibility);
            this.cvVoice.setVisibility(voiceVisibility);
            this.rootLayout.setVisibility(rootVisibility);
            // Only whether a replies list exists is passed on, and the adapter sets the width from
            // it.
            com.zalvatec.bloomingtalk.util.ViewBindingAdapters.setReplyPreviewWidth(this.replyLayout, itemRepliesNotNull);
            this.replyDivider.setVisibility(repliesVisibility);
            this.rejectedLayout.setVisibility(rejectedVisibility);
            com.zalvatec.bloomingtalk.util.ViewBindingAdapters.setTranslatedText(this.translatedText, null, labelCategory, labelKey);
            TextViewBindingAdapter.setText(this.durationText, videoDuration);
            this.resendButtonLayout.setVisibility(resendVisibility);
            com.zalvatec.bloomingtalk.util.ViewBindingAdapters.loadChatImage(this.thumbnail, videoThumbnail);
            this.tvMessage.setVisibility(messageVisibility);
            com.zalvatec.bloomingtalk.util.ViewBindingAdapters.setTranslatedText(this.tvMessage, null, null, messageText);
            this.tvReplyPreview.setVisibility(repliesVisibility);
            // Below API 21 the tints are still computed, but they are not applied.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.cvVoice.setBackgroundTintList(Converters.convertColorToColorStateList(voiceTint));
                this.tvMessage.setBackgroundTintList(Converters.convertColorToColorStateList(messageTint));
            }
        }
        // The included card is rebound on every pass, including passes started only by its own
        // changes.
        executeBindingsOn(cvMusic);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
