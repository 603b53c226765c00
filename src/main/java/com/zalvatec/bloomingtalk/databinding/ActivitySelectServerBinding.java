/*
 * Binds layout activity_select_server: four Buttons and one TextView under a ConstraintLayout
 * root, exposed as final fields. inflate creates the tree, bind finds each child and constructs
 * the instance, and getRoot returns the root for display.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;

public final class ActivitySelectServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deleteDataButton;

  @NonNull
  public final Button prdServer;

  @NonNull
  public final Button stagingServer;

  @NonNull
  public final Button testServer;

  @NonNull
  public final TextView testTitle;

  private ActivitySelectServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deleteDataButton, @NonNull Button prdServer, @NonNull Button stagingServer,
      @NonNull Button testServer, @NonNull TextView testTitle) {
    this.rootView = rootView;
    this.deleteDataButton = deleteDataButton;
    this.prdServer = prdServer;
    this.stagingServer = stagingServer;
    this.testServer = testServer;
    this.testTitle = testTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root comes back detached and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectServerBinding bind(@NonNull View rootView) {
    int id;
    // Layout ids here are snake_case, such as delete_data_button, while the fields are camelCase,
    // such as deleteDataButton. The lookups use the R.id names, so renaming a layout id changes
    // which constant this step must use.
    missingId: {
      id = R.id.delete_data_button;
      Button deleteDataButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteDataButton == null) {
        break missingId;
      }

      id = R.id.prd_server;
      Button prdServer = ViewBindings.findChildViewById(rootView, id);
      if (prdServer == null) {
        break missingId;
      }

      id = R.id.staging_server;
      Button stagingServer = ViewBindings.findChildViewById(rootView, id);
      if (stagingServer == null) {
        break missingId;
      }

      id = R.id.test_server;
      Button testServer = ViewBindings.findChildViewById(rootView, id);
      if (testServer == null) {
        break missingId;
      }

      id = R.id.test_title;
      TextView testTitle = ViewBindings.findChildViewById(rootView, id);
      if (testTitle == null) {
        break missingId;
      }

      // All five lookups succeeded, so every constructor argument is non-null. The root is cast
      // rather than searched, since it is the view bind was given.
      return new ActivitySelectServerBinding((ConstraintLayout) rootView, deleteDataButton,
          prdServer, stagingServer, testServer, testTitle);
    }
    // If the int id had no resource entry, getResourceName would throw Resources.NotFoundException
    // instead. Here id always holds one of the R.id constants assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
