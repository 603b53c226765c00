package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.zalvatec.bloomingtalk.R;

/**
 * CHATMODAL 레이아웃의 바인딩 구현체
 *
 * 메시지 작업 모달의 뷰들을 바인딩 인덱스에 연결한다.
 */
public class ChatModalBindingImpl extends ChatModalBinding {

    // ========== 설정 ==========
    /**
     * 포함된 레이아웃 정보 (없음)
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * ID가 있는 뷰와 바인딩 인덱스의 매핑
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Include 정보 없음
        sIncludes = null;
        // Keys are view IDs, values are slots in the bindings array. Slot 0 is the root, so the 16
        // entries fill slots 1 to 16.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnReply, 1);
        sViewsWithIds.put(R.id.btnCopy, 2);
        sViewsWithIds.put(R.id.hideLine, 3);
        sViewsWithIds.put(R.id.hide_button, 4);
        sViewsWithIds.put(R.id.reportLine, 5);
        sViewsWithIds.put(R.id.reportButton, 6);
        sViewsWithIds.put(R.id.delete_button, 7);
        sViewsWithIds.put(R.id.emoji_layout, 8);
        sViewsWithIds.put(R.id.emoji_heart, 9);
        sViewsWithIds.put(R.id.emoji_face_heart, 10);
        sViewsWithIds.put(R.id.emoji_face_tears, 11);
        sViewsWithIds.put(R.id.emoji_face_laugh, 12);
        sViewsWithIds.put(R.id.emoji_face_crying, 13);
        sViewsWithIds.put(R.id.emoji_face_cheering, 14);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.deleteLine, 15);
        sViewsWithIds.put(com.zalvatec.bloomingtalk.ViewIds.dialogCard, 16);
    }

    // 멤버 변수
    private long mDirtyFlags = -1;

    // ========== 생명주기 관리 ==========
    /**
     * 루트 레이아웃
     * 전체 모달의 루트 ConstraintLayout
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ChatModalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: the root plus 16 mapped views. A new view with an ID needs a slot
        // both here and in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ChatModalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot in sViewsWithIds. For example, btnCopy is slot 2, so
        // bindings[2] goes to the btnCopy parameter. 0 local fields means nothing is observed,
        // which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (com.zalvatec.bloomingtalk.component.TranslationButton) bindings[2]
            , (com.zalvatec.bloomingtalk.component.TranslationButton) bindings[1]
            , (com.zalvatec.bloomingtalk.component.TranslationButton) bindings[7]
            , (android.view.View) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (com.zalvatec.bloomingtalk.component.TranslationButton) bindings[4]
            , (android.view.View) bindings[3]
            , (com.zalvatec.bloomingtalk.component.TranslationButton) bindings[6]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings.
        invalidateAll();
    }

    // ========== 데이터 바인딩 ==========

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under the instance lock, in invalidateAll,
        // hasPendingBindings and executeBindings.
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts at -1, so bindings count as pending until executeBindings first
            // sets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the result is true for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the only work done, so hasPendingBindings returns false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // 바인딩할 표현식 없음
    }
}
