/*
 * Gives typed access to the views of the chat_header layout, whose root is a ConstraintLayout.
 * Callers either inflate the layout through inflate, which passes the new root on to bind, or call
 * bind on a header that is already in a view tree. bind resolves twelve child IDs in sequence and
 * constructs the binding only if all are present; otherwise it throws, naming the first absent ID.
 * The resulting fields are final and never reassigned.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;

/**
 * CHATHEADER 레이아웃 바인딩
 * 
 * 채팅방 상단 헤더 영역의 UI 컴포넌트를 바인딩:
 * - 뒤로가기 버튼
 * - 채팅방 제목
 * - 메모리 버튼 (뱃지 포함)
 * - 메뉴 버튼
 * - 하트 레벨 표시 (이미지, 점수 텍스트)
 * - AI 스위치 컨테이너
 */
public final class ChatHeaderBinding implements ViewBinding {
  /**
   * Root of the header layout, typed as ConstraintLayout so getRoot hands it back without a cast
   * by the caller.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * AI 스위치를 포함하는 컨테이너
   */
  @NonNull
  public final LinearLayout aiSwitchContainer;

  /**
   * 뒤로가기 버튼
   */
  @NonNull
  public final ImageButton btnBack;

  /**
   * 메모리 버튼
   */
  @NonNull
  public final ImageButton btnMemory;

  /**
   * 메뉴 버튼
   */
  @NonNull
  public final ImageButton btnMenu;

  /**
   * 하트 레벨 정보를 표시하는 컨테이너
   */
  @NonNull
  public final LinearLayout heartLevelContainer;

  /**
   * 하트 레벨 이미지
   */
  @NonNull
  public final com.zalvatec.bloomingtalk.chat.view.ImageView ivHeartLevel;

  /**
   * 메모리 아이콘을 담는 프레임 레이아웃
   */
  @NonNull
  public final FrameLayout memoryIconContainer;

  /**
   * 헤더 오른쪽 컨테이너
   */
  @NonNull
  public final LinearLayout rightContainer;

  /**
   * AI 모드 토글 스위치
   */
  @NonNull
  public final SwitchCompat switchAI;

  /**
   * 하트 레벨 점수를 표시하는 텍스트
   */
  @NonNull
  public final TextView tvHeartPoints;

  /**
   * 메모리 뱃지 텍스트
   */
  @NonNull
  public final TextView tvMemoryBadge;

  /**
   * 채팅방 제목 텍스트
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, after every view has been found. The argument order must match the
   * call at the end of bind, since btnBack, btnMemory and btnMenu share one type and a swap would
   * not be caught by the compiler.
   */
  private ChatHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aiSwitchContainer, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnMemory, @NonNull ImageButton btnMenu,
      @NonNull LinearLayout heartLevelContainer,
      @NonNull com.zalvatec.bloomingtalk.chat.view.ImageView ivHeartLevel,
      @NonNull FrameLayout memoryIconContainer, @NonNull LinearLayout rightContainer,
      @NonNull SwitchCompat switchAI, @NonNull TextView tvHeartPoints,
      @NonNull TextView tvMemoryBadge, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.aiSwitchContainer = aiSwitchContainer;
    this.btnBack = btnBack;
    this.btnMemory = btnMemory;
    this.btnMenu = btnMenu;
    this.heartLevelContainer = heartLevelContainer;
    this.ivHeartLevel = ivHeartLevel;
    this.memoryIconContainer = memoryIconContainer;
    this.rightContainer = rightContainer;
    this.switchAI = switchAI;
    this.tvHeartPoints = tvHeartPoints;
    this.tvMemoryBadge = tvMemoryBadge;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated header has no parent-generated layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the header root itself rather than the parent;
    // attaching follows on the next lines when requested.
    View root = inflater.inflate(R.layout.chat_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of chat_header; each ID is searched for among the
   * views below it.
   */
  @NonNull
  public static ChatHeaderBinding bind(@NonNull View rootView) {
    // 찾지 못한 뷰가 있으면 그 ID로 예외를 던진다
    int id;
    // id is set before each search, so it names the missing view when a break exits. With the
    // order below, a header lacking both switchAI and tvTitle reports switchAI, since that one is
    // checked first.
    missingId: {
      id = R.id.aiSwitchContainer;
      LinearLayout aiSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (aiSwitchContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnMemory;
      ImageButton btnMemory = ViewBindings.findChildViewById(rootView, id);
      if (btnMemory == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.heartLevelContainer;
      LinearLayout heartLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (heartLevelContainer == null) {
        break missingId;
      }

      id = R.id.ivHeartLevel;
      // Typed as the app's own ImageView class from the chat.view package, not
      // android.widget.ImageView, so the view in the layout must be an instance of that class for
      // this assignment to succeed.
      com.zalvatec.bloomingtalk.chat.view.ImageView ivHeartLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartLevel == null) {
        break missingId;
      }

      id = R.id.memoryIconContainer;
      FrameLayout memoryIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (memoryIconContainer == null) {
        break missingId;
      }

      id = R.id.rightContainer;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.switchAI;
      SwitchCompat switchAI = ViewBindings.findChildViewById(rootView, id);
      if (switchAI == null) {
        break missingId;
      }

      id = R.id.tvHeartPoints;
      TextView tvHeartPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartPoints == null) {
        break missingId;
      }

      id = R.id.tvMemoryBadge;
      TextView tvMemoryBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryBadge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; a root that is not a ConstraintLayout
      // fails at this cast with a ClassCastException.
      return new ChatHeaderBinding((ConstraintLayout) rootView, aiSwitchContainer, btnBack,
          btnMemory, btnMenu, heartLevelContainer, ivHeartLevel, memoryIconContainer,
          rightContainer, switchAI, tvHeartPoints, tvMemoryBadge, tvTitle);
    }
    // Converts the numeric ID left by the failed lookup into its package-qualified resource name,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException, the type a caller has to catch when
    // binding a view tree that may lack some of these IDs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
