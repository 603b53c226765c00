/*
 * Binds the message menu layout through the data binding library rather than direct lookups. A
 * static table gives each view id a slot, mapBindings fills a 17-slot array from the tree, and the
 * private constructor casts those slots into the ChatModalBinding fields. No variable or field
 * change ever sets the dirty flag, so it only records whether executeBindings has run since the
 * last invalidateAll.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationButton;

public class MessageMenuBinding extends ChatModalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, but the constructor's call to invalidateAll sets it to 1 at once; zero means
     * no binding is pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slot 0 is not listed because the private constructor reads it as the root layout; ids
        // take slots 1 to 16, which is why 17 is passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.dialogCard, 1);
        sViewsWithIds.put(ViewIds.btnReply, 2);
        sViewsWithIds.put(ViewIds.btnCopy, 3);
        sViewsWithIds.put(ViewIds.hideLine, 4);
        sViewsWithIds.put(ViewIds.hide_button, 5);
        sViewsWithIds.put(ViewIds.reportLine, 6);
        sViewsWithIds.put(ViewIds.reportButton, 7);
        sViewsWithIds.put(ViewIds.deleteLine, 8);
        sViewsWithIds.put(ViewIds.delete_button, 9);
        sViewsWithIds.put(ViewIds.emoji_layout, 10);
        sViewsWithIds.put(ViewIds.emoji_heart, 11);
        sViewsWithIds.put(ViewIds.emoji_face_heart, 12);
        sViewsWithIds.put(ViewIds.emoji_face_tears, 13);
        sViewsWithIds.put(ViewIds.emoji_face_laugh, 14);
        sViewsWithIds.put(ViewIds.emoji_face_crying, 15);
        sViewsWithIds.put(ViewIds.emoji_face_cheering, 16);
    }

    public MessageMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array from mapBindings holds the root in slot 0 and, in each slot 1 to 16, the view
        // whose id the static block put there. For example, btnCopy sits in slot 3, which becomes
        // the first view argument passed to ChatModalBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the same lock as the writes in invalidateAll and executeBindings,
        // so a change made on one thread is seen by a check on another.
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Asks the library to run the pending bindings, which ends in executeBindings setting the
        // flag back to zero.
        requestRebind();
    }

    /**
     * 内容变化处理
     *
     * @param localFieldId 变量的ID
     * @param object       更新对象
     * @param fieldId      字段Id
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a change notification never marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * 绑定视图
     *
     * @param bindingComponent 组件
     * @param bindings         视图列表
     */
    private MessageMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 绑定内容
        super(bindingComponent, root, 0, (TranslationButton) bindings[3],
                (TranslationButton) bindings[2], (TranslationButton) bindings[9],
                (View) bindings[8], (CardView) bindings[1], (Button) bindings[16],
                (Button) bindings[15], (Button) bindings[12], (Button) bindings[14],
                (Button) bindings[13], (Button) bindings[11], (LinearLayout) bindings[10],
                (TranslationButton) bindings[5], (View) bindings[4],
                (TranslationButton) bindings[7], (View) bindings[6]);
        // 根布局
        rootLayout = (ConstraintLayout) bindings[0];
        // 设置标签
        rootLayout.setTag(null);
        // 绑定根布局
        setRootTag(root);
        // 设置无效化
        invalidateAll();
    }
}
