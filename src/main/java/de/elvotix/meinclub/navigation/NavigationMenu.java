/*
 * Custom drawer view that inflates its menu layout into itself and makes each direct child
 * clickable, with itself as the listener. A click on a known item id creates a new fragment and
 * passes it to the registered OnNavigationItemSelectListener. Until a listener is set, clicks are
 * ignored.
 */
package de.elvotix.meinclub.navigation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.contact.ContactFragment;
import de.elvotix.meinclub.dashboard.DashboardFragment;
import de.elvotix.meinclub.settings.SelectClubFragment;
import de.elvotix.meinclub.settings.SettingsFragment;

/**
 * This {@link android.widget.LinearLayout} is the main content of navigation drawer.
 *
 */
public class NavigationMenu extends LinearLayout implements View.OnClickListener {
  private OnNavigationItemSelectListener mListener;

  public NavigationMenu(Context context) {
    super(context);
    init();
  }

  public NavigationMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NavigationMenu(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    // With attachToRoot true, inflate returns this layout itself, so the later findViewById
    // searches this view's own children.
    View v = LayoutInflater.from(getContext()).inflate(R.layout.navigation_drawer_menu, this, true);
    setOrientation(VERTICAL);

    // Club selection is only offered in the multi-club build
    if(!"exampleClubA".equals("exampleClubGroup")) {
      v.findViewById(R.id.nav_select_club).setVisibility(GONE);
    }

    // Only direct children get the click listener, so menu items must be top-level views of the
    // inflated layout.
    int numChild = getChildCount();
    for (int i=0; i<numChild; i++) {
      getChildAt(i).setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View v) {
    // A new fragment instance is built on every click, even when the same item is selected again.
    Fragment navigationItem;

    switch (v.getId()) {
    // Ids not listed below, such as non-item children, fall through here and do nothing.
    default:
      break;
    case R.id.nav_meinclub:
      navigationItem = new DashboardFragment();
      if (mListener != null) {
        mListener.onNavigationItemSelected(navigationItem);
      }
      break;
    case R.id.nav_contact:
      navigationItem = new ContactFragment();
      if (mListener != null) {
        mListener.onNavigationItemSelected(navigationItem);
      }
      break;
    case R.id.nav_settings:
        navigationItem = new SettingsFragment();
        if (mListener != null) {
            mListener.onNavigationItemSelected(navigationItem);
        }
        break;
    case R.id.nav_select_club:
        navigationItem = new SelectClubFragment();
        if (mListener != null) {
          mListener.onNavigationItemSelected(navigationItem);
        }
        break;
    }
  }

  /**
   * Passing null is allowed and makes later clicks no-ops.
   */
  public void setOnNavigationItemSelectListener(OnNavigationItemSelectListener listener) {
    mListener = listener;
  }

  /**
   * This custom listener interface you can implement in {@link de.elvotix.meinclub.navigation.NavigationMenu}
   */
  public interface OnNavigationItemSelectListener {
    public void onNavigationItemSelected(Fragment pageFragment);
  }
}
