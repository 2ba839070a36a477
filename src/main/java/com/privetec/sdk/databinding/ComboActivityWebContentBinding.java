/*
 * Gives typed access to the views of the combo_activity_web_content resource: a WebView,
 * navigation icons, a progress bar, a fullscreen container and an error-page section. inflate
 * builds the tree and calls bind. bind resolves each child by id and wraps the included error-page
 * view in its own ComboLayoutErrorPageBinding. The first absent child ends the lookups with a
 * NullPointerException. Callers then reach the error page's views through viewErrorPage rather
 * than through views of their own.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;

public final class ComboActivityWebContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fullscreenContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGoto;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlNavigationBar;

  /**
   * Holds a nested binding rather than a View, produced in bind from the view found at
   * view_error_page.
   */
  @NonNull
  public final ComboLayoutErrorPageBinding viewErrorPage;

  @NonNull
  public final WebView webView;

  private ComboActivityWebContentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fullscreenContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull ImageView ivGoto, @NonNull ImageView ivRefresh,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlNavigationBar,
      @NonNull ComboLayoutErrorPageBinding viewErrorPage, @NonNull WebView webView) {
    this.rootView = rootView;
    this.fullscreenContainer = fullscreenContainer;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivGoto = ivGoto;
    this.ivRefresh = ivRefresh;
    this.progressBar = progressBar;
    this.rlNavigationBar = rlNavigationBar;
    this.viewErrorPage = viewErrorPage;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboActivityWebContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboActivityWebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching is a separate addView
    // step, taken only when attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.combo_activity_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboActivityWebContentBinding bind(@NonNull View rootView) {
    // After a failed lookup this holds the missing id, because each assignment comes before its
    // lookup.
    int id;
    missingId: {
      id = R.id.fullscreen_container;
      FrameLayout fullscreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_goto;
      ImageView ivGoto = ViewBindings.findChildViewById(rootView, id);
      if (ivGoto == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_navigation_bar;
      RelativeLayout rlNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (rlNavigationBar == null) {
        break missingId;
      }

      id = R.id.view_error_page;
      // Found as a plain View because it is then handed to ComboLayoutErrorPageBinding.bind
      // instead of being stored directly.
      View viewErrorPage = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorPage == null) {
        break missingId;
      }
      // Runs only after the view was found, so the nested bind always receives a non-null view.
      // Its result, not the raw view, goes to the constructor.
      ComboLayoutErrorPageBinding binding_viewErrorPage = ComboLayoutErrorPageBinding.bind(viewErrorPage);

      // Assigned after the nested bind, so a missing webView is still reported under its own id.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached when all nine lookups succeed; the root must be a LinearLayout for the cast.
      return new ComboActivityWebContentBinding((LinearLayout) rootView, fullscreenContainer,
          ivBack, ivClose, ivGoto, ivRefresh, progressBar, rlNavigationBar, binding_viewErrorPage,
          webView);
    }
    // For example, a layout without iv_refresh stops here with iv_refresh in the message, and
    // later ids such as progressBar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
