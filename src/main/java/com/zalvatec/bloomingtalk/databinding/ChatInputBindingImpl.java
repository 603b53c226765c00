/*
 * Binds the chat input area to ArtistGroupChatViewModel's text LiveData in both directions.
 * View-model-to-view goes through executeBindings: it writes the text into msgTextInput and shows
 * the mic button when the text is empty, or the send button when it is not. View-to-view-model
 * goes through msgTextInputstyledTextAttrChanged, which copies the edited text back into the
 * LiveData. Three dirty bits drive the work: 0x1 for a LiveData value change, 0x2 for a new view
 * model and 0x4 for a full refresh. The full-refresh pass alone attaches the text listener, so the
 * constructor's call to invalidateAll must come before any user input is expected.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalvatec.bloomingtalk.ViewIds;

/**
 * 채팅 입력창(메시지 전송/음성 녹음 등)의 뷰와 뷰모델을 연결해주는 바인딩 클래스
 */
public class ChatInputBindingImpl extends ArtistGroupChatFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to array slots for views without binding expressions; slots 0 to 3 are
        // filled another way, and the slot numbers here must match the indices read in the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.empty_text, 4);
        sViewsWithIds.put(ViewIds.fan_care_list, 5);
        sViewsWithIds.put(ViewIds.imageList, 6);
        sViewsWithIds.put(ViewIds.bottom_layout, 7);
        sViewsWithIds.put(ViewIds.plus_button, 8);
        sViewsWithIds.put(ViewIds.voice_recording_layout, 9);
        sViewsWithIds.put(ViewIds.cancel_recording_button, 10);
        sViewsWithIds.put(ViewIds.recording_container, 11);
        sViewsWithIds.put(ViewIds.recording_timer, 12);
        sViewsWithIds.put(ViewIds.play_pause_button, 13);
        sViewsWithIds.put(ViewIds.left_barrier, 14);
        sViewsWithIds.put(ViewIds.stop_recording_button, 15);
        sViewsWithIds.put(ViewIds.send_audio_button, 16);
        sViewsWithIds.put(ViewIds.right_barrier, 17);
        sViewsWithIds.put(ViewIds.playback_duration, 18);
        sViewsWithIds.put(ViewIds.waveform_view, 19);
        sViewsWithIds.put(ViewIds.parentLayout, 20);
        sViewsWithIds.put(ViewIds.button_layout, 21);
        sViewsWithIds.put(ViewIds.footer_input_layout, 22);
        sViewsWithIds.put(ViewIds.footer_image_button, 23);
        sViewsWithIds.put(ViewIds.footer_image_label, 24);
        sViewsWithIds.put(ViewIds.footer_video_button, 25);
        sViewsWithIds.put(ViewIds.footer_video_label, 26);
        sViewsWithIds.put(ViewIds.footer_music_button, 27);
        sViewsWithIds.put(ViewIds.footer_music_label, 28);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // 메시지 입력창의 텍스트 변경 감지 리스너
    private androidx.databinding.InverseBindingListener msgTextInputstyledTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the input's text changes: the text is read through getStyledText and written
        // into the view model's LiveData. If the view model or its LiveData is null, the edit is
        // dropped. Setting the LiveData fires onViewModelDataChanged, which causes a pass that
        // writes the same text back through setStyledText.
        @Override
        public void onChange() {
            // 뷰의 텍스트 변경 감지 → 어댑터를 통해 텍스트 값 추출
            String styledTextValue = com.zalvatec.bloomingtalk.util.ViewBindingAdapters.getStyledText(msgTextInput);
            // 뷰모델 존재 여부 확인
            com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // 뷰모델의 텍스트 라이브데이터 객체 - 변수 값 설정
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = viewModel.getText();
                if (viewModelText != null) {
                    // 뷰모델 텍스트 필드 업데이트
                    viewModelText.setValue(styledTextValue);
                }
            }
        }
    };
    /**
     * Every bit set initially; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ChatInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots, indices 0 to 28, matching the largest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private ChatInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: the text LiveData, registered under id 0 in
        // executeBindings.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
                , (android.widget.ImageView) bindings[10]
                , (com.zalvatec.bloomingtalk.component.TranslationTextView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.TextView) bindings[24]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.TextView) bindings[28]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.constraintlayout.widget.Barrier) bindings[14]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (com.zalvatec.bloomingtalk.component.TranslationEditText) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.TextView) bindings[18]
                , (android.widget.ImageButton) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (androidx.constraintlayout.widget.Barrier) bindings[17]
                , (android.widget.ImageView) bindings[16]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (android.widget.ImageView) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (com.zalvatec.bloomingtalk.component.WaveformView) bindings[19]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // 음성 메시지 버튼 태그 설정
        this.micButton.setTag(null);
        // 텍스트 입력창 태그 설정
        this.msgTextInput.setTag(null);
        // 메시지 전송 버튼 태그 설정
        this.sendButton.setTag(null);
        // 최상위 레이아웃에 뷰 바인딩 인스턴스 태그 설정
        setRootTag(root);
        // 최초 1회 강제 업데이트
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the only bit that also attaches the text listener, so this call is what wires
            // up input-to-view-model updates.
            mDirtyFlags = 0x4L;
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
        // 17 is the same id that setViewModel reports through notifyPropertyChanged. Any other id
        // returns false and leaves the binding unchanged.
        if (17 == variableId) {
            setViewModel((com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel ViewModel) {
        // Swapping the view model raises 0x2; the next pass re-reads getText() and moves the
        // LiveData registration to the new object.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered through updateLiveDataRegistration(0, ...); ids
        // with no case are ignored.
        switch (localFieldId) {
            case 0 :
                return onViewModelDataChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelDataChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelData, int fieldId) {
        switch (fieldId) {
            // Field id 0 is a change of the LiveData value; raising 0x1 and returning true makes
            // that change lead to a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // 메시지 입력창이 비어 있으면 전송 버튼을 숨기고 음성 메시지 버튼을 보이게 하며,
    // 비어 있지 않으면 그 반대로 표시
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the bits under the lock, so changes that arrive mid-pass
        // raise bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
        int micButtonVisibility = 0;
        java.lang.String viewModelTextValue = null;
        boolean viewModelTextIsEmpty = false;
        int sendButtonVisibility = 0;

        // 0x7 is any of the three bits, so a text change, a new view model or a full refresh all
        // recompute text and visibility.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model, viewModelText stays null and the next call drops any
                // earlier LiveData registration.
                if (viewModel != null) {
                    // 뷰모델의 텍스트
                    viewModelText = viewModel.getText();
                }
                // Re-registering on every pass keeps the observer attached to the LiveData of
                // whichever view model is current.
                updateLiveDataRegistration(0, viewModelText);


                if (viewModelText != null) {
                    // 뷰모델의 텍스트 값
                    viewModelTextValue = viewModelText.getValue();
                }


                // A null value leaves viewModelTextIsEmpty false. For example, "" gives mic
                // VISIBLE and send GONE, "hi" gives mic GONE and send VISIBLE, and null behaves
                // like "hi".
                if (viewModelTextValue != null) {
                    // 뷰모델.텍스트.isEmpty()
                    viewModelTextIsEmpty = viewModelTextValue.isEmpty();
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelTextIsEmpty) {
                            dirtyFlags |= 0x50L;
                    }
                    else {
                            dirtyFlags |= 0x28L;
                    }
                }


                // 메시지 입력창이 비어있으면 음성메시지 버튼, 안비어있으면 전송 버튼
                micButtonVisibility = ((viewModelTextIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                sendButtonVisibility = ((viewModelTextIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.micButton.setVisibility(micButtonVisibility);
            // The value is pushed on every such pass, including the null case when there is no
            // view model or the LiveData is empty.
            com.zalvatec.bloomingtalk.util.ViewBindingAdapters.setStyledText(this.msgTextInput, viewModelTextValue);
            this.sendButton.setVisibility(sendButtonVisibility);
        }
        // Only invalidateAll sets 0x4, so the listener is not reattached when the view model or
        // the text changes.
        if ((dirtyFlags & 0x4L) != 0) {
            com.zalvatec.bloomingtalk.util.ViewBindingAdapters.setStyledTextListener(this.msgTextInput, msgTextInputstyledTextAttrChanged);
        }
    }
}
