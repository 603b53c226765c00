/*
 * Holds typed references to the views of the chat_drawer_content layout, so callers reach each one
 * without their own lookups. A binding is made either by inflate, which inflates the layout and
 * hands its root to bind, or by calling bind on a view that is already inflated. bind looks up
 * seventeen child IDs in a fixed order and builds the object only when every lookup succeeds;
 * otherwise it throws, naming the first ID that was missing. Every view field is final and set
 * once in the private constructor.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationTextView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * CHATDRAWERCONTENT 레이아웃 바인딩
 * 
 * 채팅방 사이드 메뉴(Drawer)의 UI 컴포넌트를 바인딩:
 * - 아티스트 프로필 정보 (이름, 별명, 프로필 이미지)
 * - 사용자 프로필 정보 (이름, 별명, 프로필 이미지)
 * - 음악 목록 (RecyclerView) 및 개수 표시
 * - 알림 목록 (RecyclerView) 및 개수 표시
 * - 음소거 기능
 */
public final class ChatDrawerContentBinding implements ViewBinding {
  /**
   * Top LinearLayout of the inflated layout; it stays private and is exposed only through getRoot,
   * as ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 별명 버튼
   */
  @NonNull
  public final LinearLayout btnAlias;

  /**
   * 음악 상세 버튼
   */
  @NonNull
  public final LinearLayout btnMusicDetail;

  /**
   * 음소거 버튼
   */
  @NonNull
  public final LinearLayout btnMute;

  /**
   * 알림 상세 버튼
   */
  @NonNull
  public final LinearLayout btnReminderDetail;

  /**
   * 아티스트 프로필 이미지
   */
  @NonNull
  public final ShapeableImageView ivArtistImage;

  /**
   * 사용자 프로필 이미지
   */
  @NonNull
  public final ShapeableImageView ivUserImage;

  /**
   * 음악 목록 RecyclerView
   */
  @NonNull
  public final RecyclerView rvMusicList;

  /**
   * 알림 목록 RecyclerView
   */
  @NonNull
  public final RecyclerView rvReminderList;

  /**
   * 아티스트 별명 표시
   */
  @NonNull
  public final TextView tvArtistAlias;

  /**
   * 아티스트 이름 표시
   */
  @NonNull
  public final TextView tvArtistName;

  /**
   * 음악 목록 개수 표시
   */
  @NonNull
  public final TextView tvMusicCount;

  /**
   * 음소거 텍스트
   */
  @NonNull
  public final TextView tvMuteText;

  /**
   * '음악 없음' 메시지
   */
  @NonNull
  public final TranslationTextView tvNoMusic;

  /**
   * '알림 없음' 메시지
   */
  @NonNull
  public final TranslationTextView tvNoReminder;

  /**
   * 알림 목록 개수 표시
   */
  @NonNull
  public final TextView tvReminderCount;

  /**
   * 사용자 별명 표시
   */
  @NonNull
  public final TextView tvUserAlias;

  /**
   * 사용자 이름 표시
   */
  @NonNull
  public final TextView tvUserName;

  /**
   * Private so that each instance comes from bind, which has already checked that every argument
   * was found; the arguments are stored as given, in field order.
   */
  private ChatDrawerContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnAlias,
      @NonNull LinearLayout btnMusicDetail, @NonNull LinearLayout btnMute,
      @NonNull LinearLayout btnReminderDetail, @NonNull ShapeableImageView ivArtistImage,
      @NonNull ShapeableImageView ivUserImage, @NonNull RecyclerView rvMusicList,
      @NonNull RecyclerView rvReminderList, @NonNull TextView tvArtistAlias,
      @NonNull TextView tvArtistName, @NonNull TextView tvMusicCount, @NonNull TextView tvMuteText,
      @NonNull TranslationTextView tvNoMusic, @NonNull TranslationTextView tvNoReminder,
      @NonNull TextView tvReminderCount, @NonNull TextView tvUserAlias,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnAlias = btnAlias;
    this.btnMusicDetail = btnMusicDetail;
    this.btnMute = btnMute;
    this.btnReminderDetail = btnReminderDetail;
    this.ivArtistImage = ivArtistImage;
    this.ivUserImage = ivUserImage;
    this.rvMusicList = rvMusicList;
    this.rvReminderList = rvReminderList;
    this.tvArtistAlias = tvArtistAlias;
    this.tvArtistName = tvArtistName;
    this.tvMusicCount = tvMusicCount;
    this.tvMuteText = tvMuteText;
    this.tvNoMusic = tvNoMusic;
    this.tvNoReminder = tvNoReminder;
    this.tvReminderCount = tvReminderCount;
    this.tvUserAlias = tvUserAlias;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout params from a parent and is not attached, so
   * the caller must add it to a view tree.
   */
  @NonNull
  public static ChatDrawerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDrawerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // the parent, which is what bind needs; the parent is still passed so the root's layout params
    // are generated from it.
    View root = inflater.inflate(R.layout.chat_drawer_content, parent, false);
    // Attaching is done by hand after inflating, so a true attachToParent requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of chat_drawer_content, because the constructor call at
   * the end casts it to that type.
   */
  @NonNull
  public static ChatDrawerContentBinding bind(@NonNull View rootView) {
    // 찾지 못한 뷰가 있으면 그 ID로 예외를 던진다
    int id;
    // Each step writes its ID into id before searching, so when a break leaves this labeled block,
    // id holds the first ID in this order that was not found. For example, if btnAlias and
    // btnMusicDetail exist but btnMute does not, the block exits at the third check with id equal
    // to R.id.btnMute.
    missingId: {
      id = R.id.btnAlias;
      LinearLayout btnAlias = ViewBindings.findChildViewById(rootView, id);
      if (btnAlias == null) {
        break missingId;
      }

      id = R.id.btnMusicDetail;
      LinearLayout btnMusicDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicDetail == null) {
        break missingId;
      }

      id = R.id.btnMute;
      LinearLayout btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btnReminderDetail;
      LinearLayout btnReminderDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnReminderDetail == null) {
        break missingId;
      }

      id = R.id.ivArtistImage;
      ShapeableImageView ivArtistImage = ViewBindings.findChildViewById(rootView, id);
      if (ivArtistImage == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      ShapeableImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.rvMusicList;
      RecyclerView rvMusicList = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicList == null) {
        break missingId;
      }

      id = R.id.rvReminderList;
      RecyclerView rvReminderList = ViewBindings.findChildViewById(rootView, id);
      if (rvReminderList == null) {
        break missingId;
      }

      id = R.id.tvArtistAlias;
      TextView tvArtistAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistAlias == null) {
        break missingId;
      }

      id = R.id.tvArtistName;
      TextView tvArtistName = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistName == null) {
        break missingId;
      }

      id = R.id.tvMusicCount;
      TextView tvMusicCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicCount == null) {
        break missingId;
      }

      id = R.id.tvMuteText;
      TextView tvMuteText = ViewBindings.findChildViewById(rootView, id);
      if (tvMuteText == null) {
        break missingId;
      }

      id = R.id.tvNoMusic;
      // The helper is generic and its result type is inferred from the variable, so a view with
      // this ID but of another class fails here with a ClassCastException rather than returning
      // null.
      TranslationTextView tvNoMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMusic == null) {
        break missingId;
      }

      id = R.id.tvNoReminder;
      TranslationTextView tvNoReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReminder == null) {
        break missingId;
      }

      id = R.id.tvReminderCount;
      TextView tvReminderCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderCount == null) {
        break missingId;
      }

      id = R.id.tvUserAlias;
      TextView tvUserAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAlias == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null views.
      return new ChatDrawerContentBinding((LinearLayout) rootView, btnAlias, btnMusicDetail,
          btnMute, btnReminderDetail, ivArtistImage, ivUserImage, rvMusicList, rvReminderList,
          tvArtistAlias, tvArtistName, tvMusicCount, tvMuteText, tvNoMusic, tvNoReminder,
          tvReminderCount, tvUserAlias, tvUserName);
    }
    // Turns the numeric ID into its qualified name for the message, e.g.
    // "com.zalvatec.bloomingtalk:id/btnMute".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so a caller that guards bind must
    // catch that type; the message ends with the qualified name built just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
