/*
 * Abstract data binding base for a music card layout that exposes seven views. These are two
 * LinearLayouts, one of them the card root, plus a FrameLayout, two ImageViews and two TextViews.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MusicItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMusicArtwork;

  @NonNull
  public final ImageView ivMusicPlayIcon;

  @NonNull
  public final LinearLayout musicCardBody;

  @NonNull
  public final LinearLayout musicCardRoot;

  @NonNull
  public final FrameLayout musicLp;

  @NonNull
  public final TextView tvMusicArtist;

  @NonNull
  public final TextView tvMusicTitle;

  /**
   * Subclasses pass the seven views in field order after the three ViewDataBinding arguments. Each
   * view is stored once in a final field.
   */
  protected MusicItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMusicArtwork, ImageView ivMusicPlayIcon, LinearLayout musicCardBody,
      LinearLayout musicCardRoot, FrameLayout musicLp, TextView tvMusicArtist,
      TextView tvMusicTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMusicArtwork = ivMusicArtwork;
    this.ivMusicPlayIcon = ivMusicPlayIcon;
    this.musicCardBody = musicCardBody;
    this.musicCardRoot = musicCardRoot;
    this.musicLp = musicLp;
    this.tvMusicArtist = tvMusicArtist;
    this.tvMusicTitle = tvMusicTitle;
  }
}
