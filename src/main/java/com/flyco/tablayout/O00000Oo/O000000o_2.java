package com.flyco.tablayout.O00000Oo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class O000000o_2 {
    private FragmentManager O000000o;
    private ArrayList<Fragment> O00000Oo;
    private int O00000o0;

    public O000000o_2(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        O000000o = fragmentManager;
        O00000Oo = fragments;
    }

    /**
     *  切换子视图
     * @param index 子视图索引
     */
    public void O000000o(int index) {
        // Each fragment gets its own transaction; only the one at index is shown and all others
        // are hidden. An out-of-range index hides every fragment.
        for (int fragmentIndex = 0; fragmentIndex < O00000Oo.size(); fragmentIndex ++) {
            FragmentTransaction transaction = O000000o.beginTransaction();
            Fragment fragment = O00000Oo.get(fragmentIndex);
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
        O00000o0 = index;
    }
}
