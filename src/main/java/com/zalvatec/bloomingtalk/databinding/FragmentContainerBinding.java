/*
 * Abstract data binding base for a layout whose one exposed view is a FrameLayout; it passes the
 * binding component, root and observed-field count on to ViewDataBinding.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  protected FragmentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }
}
