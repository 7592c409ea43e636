/*
 * Switches a fixed list of fragments by showing one and hiding the rest instead of replacing them,
 * so hidden fragments keep their instances. The list is stored by reference, and its fragments are
 * expected to be added to the FragmentManager elsewhere, since only show and hide are issued here.
 */
package com.flyco.tablayout.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentChangeManager {
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private int currentTab;

    public FragmentChangeManager(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    /**
     *  切换子视图
     * @param index 子视图索引
     */
    public void setFragments(int index) {
        // Each fragment gets its own transaction; only the one at index is shown and all others
        // are hidden. An out-of-range index hides every fragment.
        for (int fragmentIndex = 0; fragmentIndex < fragments.size(); fragmentIndex ++) {
            // Example: three fragments and index 1 give three commits that hide 0, show 1 and hide
            // 2.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(fragmentIndex);
            if (fragmentIndex == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            // commit() runs asynchronously and throws if called after the host's state has been
            // saved.
            transaction.commit();
        }
        // The index is stored even when it matched no fragment.
        currentTab = index;
    }
}
