/*
 * Plain Fragment subclass with no layout, state or overridden behaviour.
 */
package net.calnevio.store.view.fragment;

import androidx.fragment.app.Fragment;

public class BlankFragment extends Fragment {
}
