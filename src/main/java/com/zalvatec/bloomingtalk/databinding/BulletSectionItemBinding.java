package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;

/**
 * item_expandable_bullet_section 레이아웃과 연결되는 바인딩 클래스입니다.
 */
public final class BulletSectionItemBinding implements ViewBinding {

    /**
     * This is the parent passed to inflate or the view given to bind, not a separately inflated
     * root.
     */
    @NonNull
    private final View rootView;

    // ivExpandIcon - 섹션의 확장 상태를 나타내는 아이콘
    @NonNull
    public final ImageView ivExpandIcon;

    // layoutContent - 섹션 내용을 담는 컨테이너
    @NonNull
    public final LinearLayout layoutContent;

    // layoutHeader - 섹션 헤더 영역
    @NonNull
    public final LinearLayout layoutHeader;

    // tvSectionTitle - 섹션의 제목을 표시하는 텍스트
    @NonNull
    public final TextView tvSectionTitle;

    private BulletSectionItemBinding(
            @NonNull View rootView,
            @NonNull ImageView ivExpandIcon,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutHeader,
            @NonNull TextView tvSectionTitle
    ) {
        this.rootView = rootView;
        this.ivExpandIcon = ivExpandIcon;
        this.layoutContent = layoutContent;
        this.layoutHeader = layoutHeader;
        this.tvSectionTitle = tvSectionTitle;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BulletSectionItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // parent가 null일 경우 불가
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // item_expandable_bullet_section.xml 레이아웃 뷰 인플레이트
        int bindingResourceId = LayoutIds.item_expandable_bullet_section;
        // The two-argument inflate attaches the inflated views to parent.
        inflater.inflate(bindingResourceId, parent);
        // Lookups therefore run against parent and every view already in it.
        return bind(parent);
    }

    @NonNull
    public static BulletSectionItemBinding bind(@NonNull View rootView) {
        // 바인딩할 뷰 ID 선언
        int bindingViewId = ViewIds.ivExpandIcon;


        ImageView ivExpandIcon = ViewBindings.findChildViewById(rootView, bindingViewId);
        // 찾은 뷰가 null이 아님(실제로 존재하는 경우)
        if (ivExpandIcon != null) {
            // 뷰 ID 업데이트
            bindingViewId = ViewIds.layoutContent;
            // 찾은 뷰는 LinearLayout
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, bindingViewId);
            // 찾은 뷰가 null이 아님
            if (layoutContent != null) {
                // 뷰 ID 업데이트
                bindingViewId = ViewIds.layoutHeader;
                // 찾은 뷰는 LinearLayout
                LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, bindingViewId);
                // 찾은 뷰가 null이 아님
                if (layoutHeader != null) {
                    // 뷰 ID 업데이트
                    bindingViewId = ViewIds.tvSectionTitle;
                    // 찾은 뷰는 TextView
                    TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, bindingViewId);
                    // 찾은 뷰가 null이 아님(실제로 존재하는 경우)
                    if (tvSectionTitle != null) {
                        // 뷰 바인딩 클래스 생성 - ViewBinding 타입으로
                        return new BulletSectionItemBinding(rootView, ivExpandIcon, layoutContent, layoutHeader,
                                tvSectionTitle);
                    }
                }
            }
        }

        // 누락된 뷰의 리소스 이름 (예: "패키지명:id/viewId")
        String resourceName = rootView.getResources().getResourceName(bindingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
