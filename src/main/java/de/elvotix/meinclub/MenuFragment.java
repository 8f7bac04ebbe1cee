package de.elvotix.meinclub;

import android.support.v4.app.Fragment;

/**
 * Base of the screens that the navigation drawer shows in MainActivity's content frame.
 */
public class MenuFragment extends Fragment {

    /**
     * Replaces this screen by the given one in MainActivity's content frame.
     */
    protected void loadMenuFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }
}
