/*
 * Wraps single FragmentTransaction operations: add, attach, detach, show, hide, remove and
 * replace. Each method begins its own transaction and applies custom animations only when exactly
 * four ids are given, in the order enter, exit, popEnter, popExit. It then performs one operation
 * and commits. Only addFragment commits with state loss allowed. The others use commit, which
 * throws if the host has already saved its state.
 */
package com.torlador.app.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 描述：Fragment常用操作
 */
public class FragmentUtils {

    /**
     * 方法描述：Fragment添加操作
     *
     * @param fragmentManager       FragmentManager
     * @param fragment              添加的fragment
     * @param resId                 (container view) id
     * @param tag                   相当于Key
     * @param isAddToBackStack      是否添加到回退栈：false不添加，true添加
     * @param animationId           动画Id，int型数组：int[] {enter，exit，popEnter，popExit};
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment,
                                   int resId, String tag, boolean isAddToBackStack, int[] animationId) {
        // Each call builds its own transaction; no methods share state.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any other length, such as none or two, sets no animations.
        if (animationId != null && animationId.length == 4) {
            ft.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        // The tag lets findFragmentByTag find this fragment later.
        ft.add(resId, fragment, tag);
        if (isAddToBackStack) {
            // A null name means the entry can be popped only by position, not by name.
            ft.addToBackStack(null);
        }
        // Unlike commit, this does not throw after onSaveInstanceState, but the add may be lost if
        // the saved state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 方法描述：重新关联已分离的Fragment
     *
     * @param fragmentManager FragmentManager
     * @param fragment        关联的fragment
     * @param animationId     动画Id，其他详情请见{@link #addFragment}
     */
    public static void attachFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Varargs: a call with no ids passes an empty array, so no animations are set.
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        // Rebuilds the view of a fragment that detach took down, in its former container.
        fragmentTransaction.attach(fragment);
        fragmentTransaction.commit();
    }

    /**
     * 方法描述：（脱离分离）将fragment从界面上分离
     *
     * @param fragmentManager FragmentManager
     * @param fragment        分离的fragment
     * @param animationId     动画Id，其他详情请见{@link #addFragment}
     */
    public static void detachFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        // Destroys the fragment's view but keeps the fragment in the manager, so attach can bring
        // it back.
        fragmentTransaction.detach(fragment);
        fragmentTransaction.commit();
    }

    /**
     * 方法描述：显示隐藏的fragment
     *
     * @param fragmentManager FragmentManager
     * @param fragment        显示的fragment
     * @param animationId     动画Id，其他详情请见{@link #addFragment}
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        // Makes a hidden fragment's view visible again without changing its lifecycle state.
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    /**
     * 方法描述：隐藏一个fragment
     *
     * @param fragmentManager FragmentManager
     * @param fragment        隐藏的fragment
     * @param animationId     动画Id，其他详情请见{@link #addFragment}
     */
    public static void hideFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        // Hides the view without destroying it, so the fragment keeps its state.
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();
    }

    /**
     * 方法描述：删除一个fragment
     *
     * @param fragmentManager FragmentManager
     * @param fragment        被删除的fragment
     * @param animationId     动画Id，其他详情请见{@link #addFragment}
     */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
        // Also pops the top back stack entry, whatever transaction it belongs to. With an empty
        // stack nothing is popped. The pop runs asynchronously, after the commit above.
        fragmentManager.popBackStack();
    }

    /**
     * 方法描述：替换fragment
     *
     * @param fragmentManager  FragmentManager
     * @param fragment         替换的fragment
     * @param resId            (container view) id
     * @param isAddToBackStack 是否添加到回退栈：false不添加，true添加
     * @param animationId      动画Id，其他详情请见{@link #addFragment}
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int resId, boolean isAddToBackStack, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        // Removes every fragment already in container resId before adding this one.
        fragmentTransaction.replace(resId, fragment);
        if (isAddToBackStack) {
            // Pressing back then restores the replaced fragments.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }
}
