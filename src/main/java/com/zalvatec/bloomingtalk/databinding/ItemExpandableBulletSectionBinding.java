/*
 * Binds the item_expandable_bullet_section layout, which is inflated directly into a
 * caller-supplied parent, to typed references for its expand icon, header, content container and
 * title. inflate adds the layout's views to the parent and then binds the parent itself, so
 * getRoot returns that parent. bind looks up the four views in turn and throws with the resource
 * name of the first one that is missing.
 */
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

import com.zalvatec.bloomingtalk.R;

public final class ItemExpandableBulletSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivExpandIcon;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView tvSectionTitle;

  private ItemExpandableBulletSectionBinding(@NonNull View rootView,
      @NonNull ImageView ivExpandIcon, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutHeader, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.ivExpandIcon = ivExpandIcon;
    this.layoutContent = layoutContent;
    this.layoutHeader = layoutHeader;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandableBulletSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added straight to it; a null parent
    // fails here with a named message rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.item_expandable_bullet_section, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemExpandableBulletSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the view that was not
    // found; the binding is returned only when all four views exist.
    missingId: {
      id = R.id.ivExpandIcon;
      ImageView ivExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandIcon == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      return new ItemExpandableBulletSectionBinding(rootView, ivExpandIcon, layoutContent,
          layoutHeader, tvSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
