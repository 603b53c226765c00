package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;

/**
 * item_asset_type.xml과 연결되는 바인딩 클래스입니다.
 * 체크박스와 타입명으로 자산 항목을 구성합니다.
 */
public final class AssetTypeItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    // checkbox - 체크 여부 표시하는 체크박스
    @NonNull
    public final CheckBox checkbox;

    // tvAssetName - 자산 항목의 이름 텍스트
    @NonNull
    public final TextView tvAssetName;

    private AssetTypeItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CheckBox checkbox,
            @NonNull TextView tvAssetName
    ) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.tvAssetName = tvAssetName;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * otherwise.
     */
    @NonNull
    public static AssetTypeItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // item_asset_type.xml 레이아웃 뷰 인플레이트
        int bindingResourceId = LayoutIds.item_asset_type;
        // The layout is inflated detached, with parent only supplying layout params. It is then
        // added by hand when requested.
        View root = inflater.inflate(bindingResourceId, parent, false);
        if (attachToParent) {
            // 찾은 뷰를 부모 뷰에 부착
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AssetTypeItemBinding bind(@NonNull View rootView) {
        // 바인딩할 뷰 ID 선언
        int bindingViewId = ViewIds.checkbox;


        CheckBox checkbox = ViewBindings.findChildViewById(rootView, bindingViewId);
        // 찾은 뷰가 null이 아님(실제로 존재하는 경우)
        if (checkbox != null) {
            // 뷰 ID 업데이트
            bindingViewId = ViewIds.tvAssetName;
            // 찾은 뷰는 TextView
            TextView tvAssetName = ViewBindings.findChildViewById(rootView, bindingViewId);
            // 찾은 뷰가 null이 아님(실제로 존재하는 경우)
            if (tvAssetName != null) {
                // 뷰 바인딩 클래스 생성 - ViewBinding 타입으로
                return new AssetTypeItemBinding(
                        (ConstraintLayout) rootView,
                        checkbox,
                        tvAssetName
                );
            }
        }

        // 누락된 뷰의 리소스 이름 (예: "패키지명:id/viewId")
        String resourceName = rootView.getResources().getResourceName(bindingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
