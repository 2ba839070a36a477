/*
 * Binds the privetec_account_history_account_options layout, a LinearLayout root holding the
 * ListView of history accounts. inflate creates the tree, and bind checks that the list exists
 * before building the instance.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.R;

public final class PrivetecAccountHistoryAccountOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvHistoryAccounts;

  private PrivetecAccountHistoryAccountOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvHistoryAccounts) {
    this.rootView = rootView;
    this.lvHistoryAccounts = lvHistoryAccounts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountHistoryAccountOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountHistoryAccountOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privetec_account_history_account_options, parent, false);
    // Attaching is done after inflating so the returned binding always wraps the layout root;
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountHistoryAccountOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that, if the list is absent, the throw below names
    // lv_history_accounts through getResourceName; the root itself is not searched.
    missingId: {
      id = R.id.lv_history_accounts;
      ListView lvHistoryAccounts = ViewBindings.findChildViewById(rootView, id);
      if (lvHistoryAccounts == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a LinearLayout raises a
      // ClassCastException.
      return new PrivetecAccountHistoryAccountOptionsBinding((LinearLayout) rootView,
          lvHistoryAccounts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
