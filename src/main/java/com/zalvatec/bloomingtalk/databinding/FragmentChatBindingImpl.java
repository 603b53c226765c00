/*
 * Implements the chat screen binding: it maps the inflated views into typed fields and keeps them
 * in step with the ChatViewModel's LiveData sources, whose values control reply, text and
 * visibility states. Setters and LiveData observers set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes those bits, reads the current values, adds derived condition bits,
 * and updates only the views whose masks are hit. The EditText's text flows back into
 * viewModel.getText() through an inverse listener. A send-button click calls viewModel.sendChat
 * with the current channel and text.
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.ChatItemModel;
import ai.lordevia.blooming.domain.model.SenderModel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.chat.view.ChatFragment;
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel;
import com.zalvatec.bloomingtalk.generated.callback.OnClickListener;

/**
 * Implementing the listener lets the shared OnClickListener stub forward the send-button click to
 * _internalCallbackOnClick.
 */
public class FragmentChatBindingImpl extends FragmentChatBinding implements OnClickListener.Listener {

    /**
     * No included layouts are declared; the header and drawer content are found by id like plain
     * views and then bound through their own bind methods.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids of views with no binding expressions to fixed slots 12 to 26 in the bindings
     * array; slots 0 to 11 hold the views that expressions or listeners touch.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chatHeader, 12);
        sViewsWithIds.put(R.id.drawerContent, 13);
        sViewsWithIds.put(R.id.errorBanner, 14);
        sViewsWithIds.put(R.id.chat, 15);
        sViewsWithIds.put(R.id.progress, 16);
        sViewsWithIds.put(R.id.lottieAnimation, 17);
        sViewsWithIds.put(R.id.cancelReply, 18);
        sViewsWithIds.put(R.id.draftLoadingText, 19);
        sViewsWithIds.put(R.id.refreshDraftButton, 20);
        sViewsWithIds.put(R.id.refreshIcon, 21);
        sViewsWithIds.put(R.id.refreshText, 22);
        sViewsWithIds.put(R.id.bottom_layout, 23);
        sViewsWithIds.put(R.id.button_layout, 24);
        sViewsWithIds.put(R.id.reminderGuideDot, 25);
        sViewsWithIds.put(R.id.parentLayout, 26);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private InverseBindingListener msgTextInputandroidTextAttrChanged = new InverseBindingListener() {
        // Pushes user edits in the message field into viewModel.getText(); if the view model or
        // its LiveData is null, the edit is dropped. The setValue triggers onChangeViewModelText,
        // which schedules a rebind that writes the same text back to the field.
        @Override
        public void onChange() {
            // Inverse of viewModel.getText().getValue()
            //         is viewModel.getText().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(msgTextInput);
            // localize variables for thread safety
            // viewModel
            com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getText()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelText = viewModel.getText();

                if (viewModelText != null) {
                    // MutableLiveData.setValue must run on the main thread; text-change callbacks
                    // from the EditText arrive there.
                    viewModelText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated hierarchy and fills a 27-slot array, one slot per tagged or
     * id-listed view, indices 0 to 26.
     */
    public FragmentChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots used by onFieldChange, ids 0 to 3. Each cast
        // picks a slot that must line up with the superclass parameter order; for example, the
        // header binding comes from slot 12 and the drawer layout, which is the root, from slot 0.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.ImageView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , bindings[12] != null ? com.zalvatec.bloomingtalk.databinding.ChatHeaderBinding.bind((android.view.View) bindings[12]) : null
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[19]
            , bindings[13] != null ? com.zalvatec.bloomingtalk.databinding.ChatDrawerContentBinding.bind((android.view.View) bindings[13]) : null
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageButton) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[17]
            , (android.widget.ImageButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (android.widget.ImageButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[22]
            , (android.widget.ImageButton) bindings[9]
            , (android.view.View) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            );
        // Views located through binding tags get their tags cleared once mapped, so the tags are
        // free for other use.
        this.draftFab.setTag(null);
        this.drawerLayout.setTag(null);
        this.imageButton.setTag(null);
        // Slot 1 is kept privately because no public field exposes it; only its tag is cleared.
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mentionButton.setTag(null);
        this.msgTextInput.setTag(null);
        this.musicButton.setTag(null);
        this.reminderButton.setTag(null);
        this.replyLayout.setTag(null);
        this.replyText.setTag(null);
        this.replyUserName.setTag(null);
        this.sendButton.setTag(null);
        // Records this binding on the root view so that a later bind call on that root can find
        // it.
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        // Forces the first full bind, which also attaches the text watcher and the send click
        // listener.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x80; that bit is in every top-level mask in executeBindings, so all
     * expressions are recomputed. The listener setup step runs only when this bit is set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still pending; executeBindings clears the field when it takes
     * the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its id: 2 goes to channel, 14 to parent and 17 to viewModel. Any other
     * id returns false, so a caller can see that the variable is not part of this layout. A value
     * of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setChannel((java.lang.String) variable);
        }
        else if (14 == variableId) {
            setParent((com.zalvatec.bloomingtalk.chat.view.ChatFragment) variable);
        }
        else if (17 == variableId) {
            setViewModel((com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 appears in none of the masks in executeBindings, so no view changes; the channel is
     * only read when the send button is clicked.
     */
    public void setChannel(@Nullable java.lang.String Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x20 is in mask 0xe8, so a new parent makes the send button visibility read isRecording
     * again.
     */
    public void setParent(@Nullable com.zalvatec.bloomingtalk.chat.view.ChatFragment Parent) {
        this.mParent = Parent;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Bit 0x40 is in every value mask, so a new view model causes each LiveData to be fetched
     * again and re-registered for observation.
     */
    public void setViewModel(@Nullable com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * LiveData observers registered through updateLiveDataRegistration report here with their slot
     * id: 0 for isChatAvailable, 1 for replyData, 2 for isArtist and 3 for text. Returning true
     * makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsChatAvailable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelReplyData((androidx.lifecycle.LiveData<ai.lordevia.blooming.domain.model.ChatItemModel>) object, fieldId);
            case 2 :
                return onChangeViewModelIsArtist((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change to the whole value, is handled; it sets bit 0x1, and any other id
     * is ignored by returning false.
     */
    private boolean onChangeViewModelIsChatAvailable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsChatAvailable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x2, which drives the reply row and, for artists, the image button.
     */
    private boolean onChangeViewModelReplyData(androidx.lifecycle.LiveData<ai.lordevia.blooming.domain.model.ChatItemModel> ViewModelReplyData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x4; isArtist feeds most visibility decisions below.
     */
    private boolean onChangeViewModelIsArtist(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsArtist, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x8, which re-reads the text for both the input field and the send button.
     */
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs in two stages. First it reads the LiveData values selected by the dirty masks and
     * records their boolean results as extra local bits from 0x100 up. Then it computes the
     * combined conditions and updates only the views whose masks match.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared under the lock, so a change arriving mid-bind sets fresh
            // bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String channel = mChannel;
        ChatFragment parent = mParent;
        ChatViewModel viewModel = mViewModel;
        boolean viewModelIsArtistBoolean = false;
        int viewModelIsArtistViewGONEViewVISIBLE = 0;
        int viewModelIsArtistViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTextGetValue = null;
        boolean viewModelTextTrimIsEmpty = false;
        int replyLayoutAndroidVisibility = 0;
        java.lang.String replyDataText = null;
        java.lang.String replyDataSenderName = null;
        LiveData<ChatItemModel> viewModelReplyData = null;
        ChatItemModel viewModelReplyDataGetValue = null;

        // Mask 0xef covers every input bit except channel, which no view expression uses.
        if ((dirtyFlags & 0xefL) != 0) {


            // Mask 0xc2 covers replyData, viewModel and full invalidation.
            if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getReplyData()
                        viewModelReplyData = viewModel.getReplyData();
                    }
                    // Points slot 1 at the current replyData LiveData so later changes to it set
                    // bit 0x2.
                    updateLiveDataRegistration(1, viewModelReplyData);


                if (viewModelReplyData != null) {
                    // read viewModel.getReplyData().getValue()
                    viewModelReplyDataGetValue = viewModelReplyData.getValue();
                }

                SenderModel replyDataSender = null;
                if (viewModelReplyDataGetValue != null) {
                    // read viewModel.getReplyData().getValue().getSender()
                    replyDataSender = viewModelReplyDataGetValue.getSender();
                    // read viewModel.getReplyData().getValue().getText()
                    replyDataText = viewModelReplyDataGetValue.getText();
                }

                // Reply presence decides visibility: a non-null reply gives VISIBLE for the reply
                // row, and null gives GONE.
                boolean viewModelReplyDataGetValueJavaLangObjectNotNull = (viewModelReplyDataGetValue) != (null);
                if ((dirtyFlags & 0xc2L) != 0) {
                    if(viewModelReplyDataGetValueJavaLangObjectNotNull) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }

                if (replyDataSender != null) {
                    // read viewModel.getReplyData().getValue().getSender().getName()
                    replyDataSenderName = replyDataSender.getName();
                }
                // read viewModel.getReplyData().getValue() != null ? View.VISIBLE : View.GONE
                replyLayoutAndroidVisibility = ((viewModelReplyDataGetValueJavaLangObjectNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0xc7 also includes isChatAvailable and replyData, because the artist result
            // decides whether those values are needed below.
            if ((dirtyFlags & 0xc7L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsArtist = null;
                java.lang.Boolean viewModelIsArtistGetValue = null;
                if (viewModel != null) {
                    // read viewModel.isArtist()
                    viewModelIsArtist = viewModel.isArtist();
                }
                updateLiveDataRegistration(2, viewModelIsArtist);


                if (viewModelIsArtist != null) {
                    // read viewModel.isArtist().getValue()
                    viewModelIsArtistGetValue = viewModelIsArtist.getValue();
                }


                // safeUnbox turns a null Boolean into false, so a missing value counts as not an
                // artist.
                viewModelIsArtistBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsArtistGetValue);
                // Bit 0x200 is set only for artists; it gates the isChatAvailable read below, so
                // non-artists never fetch that value.
                if ((dirtyFlags & 0xc5L) != 0) {
                    if(viewModelIsArtistBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelIsArtistBoolean) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                // Bit 0x800000 is set only for artists; it gates re-reading replyData for the
                // image button.
                if ((dirtyFlags & 0xc6L) != 0) {
                    if(viewModelIsArtistBoolean) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                // The two values are opposites: mention shows for artists, while music and
                // reminder show for everyone else.
                if ((dirtyFlags & 0xc4L) != 0) {
                    // read viewModelIsArtist ? View.GONE : View.VISIBLE
                    viewModelIsArtistViewGONEViewVISIBLE = (viewModelIsArtistBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                    // read viewModelIsArtist ? View.VISIBLE : View.GONE
                    viewModelIsArtistViewVISIBLEViewGONE = (viewModelIsArtistBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                }
            }
            // Mask 0xe8 includes parent, because isRecording takes part in the send button
            // decision.
            if ((dirtyFlags & 0xe8L) != 0) {
                MutableLiveData<java.lang.String> viewModelText = null;
                java.lang.String viewModelTextTrim = null;
                if (viewModel != null) {
                    // read viewModel.getText()
                    viewModelText = viewModel.getText();
                }
                updateLiveDataRegistration(3, viewModelText);


                if (viewModelText != null) {
                    // read viewModel.getText().getValue()
                    viewModelTextGetValue = viewModelText.getValue();
                }
                // Trimming makes whitespace-only input count as empty; for example, "  " becomes
                // "", so isEmpty is true.
                if ((viewModelTextGetValue) != (null)) {
                    // read viewModel.getText().getValue().trim()
                    viewModelTextTrim = viewModelTextGetValue.trim();
                }
                if (viewModelTextTrim != null) {
                    // read viewModel.getText().getValue().trim().isEmpty()
                    viewModelTextTrimIsEmpty = viewModelTextTrim.isEmpty();
                }
                // Bit 0x100000 marks non-empty text; only then is isRecording consulted.
                if ((dirtyFlags & 0xe8L) != 0) {
                    if(viewModelTextTrimIsEmpty) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
            }
        }

        boolean viewModelIsChatAvailableBoolean = false;
        // Runs only for artists, because the draft-button condition short-circuits to false
        // otherwise.
        if ((dirtyFlags & 0x200L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsChatAvailable = null;
                if (viewModel != null) {
                    // read viewModel.isChatAvailable()
                    viewModelIsChatAvailable = viewModel.isChatAvailable();
                }
                updateLiveDataRegistration(0, viewModelIsChatAvailable);


            // A null LiveData or a null value both become false.
            viewModelIsChatAvailableBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsChatAvailable != null ? viewModelIsChatAvailable.getValue() : null);
        }

        boolean replyDataJavaLangObjectNull = false;
        // Covers an artist change without a reply change: with only 0x4 dirty, mask 0xc2 is missed
        // and no reply was read above, so it is fetched here.
        if ((dirtyFlags & 0x800000L) != 0) {
            if (viewModel != null) {
                // read viewModel.getReplyData()
                viewModelReplyData = viewModel.getReplyData();
            }
            updateLiveDataRegistration(1, viewModelReplyData);
            if (viewModelReplyData != null) {
                viewModelReplyDataGetValue = viewModelReplyData.getValue();
            }
            // read viewModel.getReplyData().getValue() == null
            replyDataJavaLangObjectNull = (viewModelReplyDataGetValue) == (null);
        }

        boolean parentIsRecording = false;
        // Empty text already hides the send button, so the recording state is read only for
        // non-empty text.
        if ((dirtyFlags & 0x100000L) != 0) {
            if (parent != null) {
                // read parent.isRecording()
                parentIsRecording = parent.isRecording();
            }
        }

        boolean isArtistAndChatAvailable = false;
        int draftFabAndroidVisibility = 0;
        // For example, isArtist true and isChatAvailable false give false, so the draft button is
        // GONE and the image and mention buttons stop responding to clicks.
        if ((dirtyFlags & 0xc5L) != 0) {
            // read viewModel.isArtist && viewModel.isChatAvailable
            isArtistAndChatAvailable = ((viewModelIsArtistBoolean) ? (viewModelIsChatAvailableBoolean) : (false));
            if ((dirtyFlags & 0xc5L) != 0) {
                if(isArtistAndChatAvailable) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            draftFabAndroidVisibility = ((isArtistAndChatAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        int sendButtonAndroidVisibility = 0;
        if ((dirtyFlags & 0xe8L) != 0) {
            // read viewModel.text.trim().isEmpty() || parent.isRecording()
            boolean textEmptyOrRecording = ((viewModelTextTrimIsEmpty) ? (true) : (parentIsRecording));
            if ((dirtyFlags & 0xe8L) != 0) {
                if(textEmptyOrRecording) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            sendButtonAndroidVisibility = ((textEmptyOrRecording) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        int imageButtonAndroidVisibility = 0;
        if ((dirtyFlags & 0xc6L) != 0) {
            // read viewModel.isArtist && viewModel.replyData == null
            boolean isArtistAndNoReply = ((viewModelIsArtistBoolean) ? (replyDataJavaLangObjectNull) : (false));
            if ((dirtyFlags & 0xc6L) != 0) {
                if(isArtistAndNoReply) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            imageButtonAndroidVisibility = ((isArtistAndNoReply) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished

        if ((dirtyFlags & 0xc5L) != 0) {
            // api target 1

            this.draftFab.setVisibility(draftFabAndroidVisibility);
            // Clickability follows the artist-and-available test, not the visibility tests, so
            // these buttons can be visible but not respond to clicks.
            this.imageButton.setClickable(isArtistAndChatAvailable);
            this.mentionButton.setClickable(isArtistAndChatAvailable);
        }
        if ((dirtyFlags & 0xc6L) != 0) {
            // api target 1

            this.imageButton.setVisibility(imageButtonAndroidVisibility);
        }
        // Artists see the mention button; non-artists see the music and reminder buttons.
        if ((dirtyFlags & 0xc4L) != 0) {
            // api target 1

            this.mentionButton.setVisibility(viewModelIsArtistViewVISIBLEViewGONE);
            this.musicButton.setVisibility(viewModelIsArtistViewGONEViewVISIBLE);
            this.reminderButton.setVisibility(viewModelIsArtistViewGONEViewVISIBLE);
        }
        // Mask 0xc8 excludes parent, so changing the parent does not rewrite the input text.
        if ((dirtyFlags & 0xc8L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTextInput, viewModelTextGetValue);
        }
        // Only full invalidation sets 0x80, so the inverse text watcher and the click listener are
        // attached on that pass and not on every rebind.
        if ((dirtyFlags & 0x80L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.msgTextInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, msgTextInputandroidTextAttrChanged);
            this.sendButton.setOnClickListener(mCallback3);
        }
        // The reply row, its text and the sender name update together from a single read of
        // replyData.
        if ((dirtyFlags & 0xc2L) != 0) {
            // api target 1

            this.replyLayout.setVisibility(replyLayoutAndroidVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyText, replyDataText);
            // The sender name goes through BindingAdapters.setReplyNickName rather than a plain
            // setText.
            com.zalvatec.bloomingtalk.util.BindingAdapters.setReplyNickName(this.replyUserName, replyDataSenderName);
        }
        // Uses the visibility computed from the empty-or-recording test above.
        if ((dirtyFlags & 0xe8L) != 0) {
            // api target 1

            this.sendButton.setVisibility(sendButtonAndroidVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // channel
        java.lang.String channel = mChannel;
        // viewModel
        com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.getText()
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
        // viewModel.getText().getValue()
        java.lang.String viewModelTextGetValue = null;



        // sourceId is not checked; mCallback3, created with id 1, is the only callback routed
        // here. Nothing is sent when the view model or its text LiveData is null.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModelText = viewModel.getText();

            if (viewModelText != null) {
                viewModelTextGetValue = viewModelText.getValue();

                // Passes the channel and text values as they stand, which may be null; the input
                // is not cleared here.
                viewModel.sendChat(channel, viewModelTextGetValue);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isChatAvailable
        flag 1 (0x2L): viewModel.replyData
        flag 2 (0x4L): viewModel.isArtist
        flag 3 (0x8L): viewModel.text
        flag 4 (0x10L): channel
        flag 5 (0x20L): parent
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): !viewModel.isArtist (chat available check)
        flag 9 (0x200L): viewModel.isArtist (chat available check)
        flag 10 (0x400L): !(text empty || parent.isRecording())
        flag 11 (0x800L): text empty || parent.isRecording()
        flag 12 (0x1000L): !(viewModel.isArtist && viewModel.isChatAvailable)
        flag 13 (0x2000L): viewModel.isArtist && viewModel.isChatAvailable
        flag 14 (0x4000L): !viewModel.isArtist
        flag 15 (0x8000L): viewModel.isArtist
        flag 16 (0x10000L): !viewModel.isArtist
        flag 17 (0x20000L): viewModel.isArtist
        flag 18 (0x40000L): !(viewModel.isArtist && viewModel.replyData == null)
        flag 19 (0x80000L): viewModel.isArtist && viewModel.replyData == null
        flag 20 (0x100000L): !viewModel.text.trim().isEmpty()
        flag 21 (0x200000L): viewModel.text.trim().isEmpty()
        flag 22 (0x400000L): !viewModel.isArtist (reply check)
        flag 23 (0x800000L): viewModel.isArtist (reply check)
        flag 24 (0x1000000L): viewModel.replyData == null
        flag 25 (0x2000000L): viewModel.replyData != null
    flag mapping end*/
    //end
}
