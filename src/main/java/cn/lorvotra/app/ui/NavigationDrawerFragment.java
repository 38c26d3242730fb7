package cn.lorvotra.app.ui;

import android.app.Fragment;

/**
 * The navigation drawer's fragment; MainActivity keeps a field of it and shows no drawer.
 */
public class NavigationDrawerFragment extends Fragment {
}
