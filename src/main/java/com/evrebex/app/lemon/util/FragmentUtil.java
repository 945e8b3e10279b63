/*
 * Wraps FragmentManager transactions that put fragments into R.id.main_fragment_container.
 * runFragment adds on top of what is already there. runNextFragment replaces the content and
 * pushes onto the back stack only when the passed Bundle holds ADD_TO_BACK_STACK as true.
 * popBackStack and popBackStackToTop unwind the stack. The tagged runNextFragment names its
 * back-stack entry with the tag, and that is the name popBackStack(fm, tag, bundle) later pops to.
 */
package com.evrebex.app.lemon.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.R;

/**
 * Feature: 管理fragment
 */
public class FragmentUtil {

    /**
     * Bundle key read as a boolean; it is removed from the bundle before the bundle becomes
     * fragment arguments, so the flag does not stay in the arguments.
     */
    public static final String ADD_TO_BACK_STACK = "addToBackStack";

    /**
     * 把fragment添加到主容器
     *
     * @param fragmentManager
     * @param newFragment
     */
    public static void runFragment(FragmentManager fragmentManager, Fragment newFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.main_fragment_container, newFragment);
        ft.commit();
    }

    /**
     * 把fragment（带tag）添加到主容器
     *
     * @param fragmentManager
     * @param newFragment
     * @param tag
     */
    public static void runFragment(FragmentManager fragmentManager, Fragment newFragment, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.main_fragment_container, newFragment, tag);
        ft.commit();
    }

    public static void runFragment(FragmentManager fragmentManager, Fragment newFragment, String tag, Bundle arg) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.main_fragment_container, newFragment, tag);
        if (arg != null) {
            // Arguments are set before commit, while the fragment is not yet attached, which
            // setArguments requires; a null arg leaves the fragment's arguments untouched.
            newFragment.setArguments(arg);
        }
        ft.commit();
    }

    /**
     * 用新的fragment替换主容器中的fragment，bundle中设置了ADD_TO_BACK_STACK时才添加到BackStack
     *
     * @param fragmentManager
     * @param newFragment
     * @param bundle
     */
    public static void runNextFragment(FragmentManager fragmentManager, Fragment newFragment, Bundle bundle) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.main_fragment_container, newFragment);
        if (bundle != null) {
            if (bundle.getBoolean(ADD_TO_BACK_STACK)) {
                bundle.remove(ADD_TO_BACK_STACK);
                // A null name means the entry can only be reached by plain popBackStack calls, not
                // by tag.
                ft.addToBackStack(null);
            }
            newFragment.setArguments(bundle);

        }
        ft.commit();
    }

    /**
     * 按tag查找fragment，找不到则新建一个；已存在的fragment把bundle中的数据叠加到原有参数上
     */
    public static void runNextFragment(FragmentManager fm, Class<? extends Fragment> clazz, String tag, Bundle bundle) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment newFragment = fm.findFragmentByTag(tag);
        //如果找不到该tag的fragment，则启动一个新的fragment
        boolean bhasTag = newFragment == null;
        if (bhasTag) {
            try {
                // newInstance needs a public no-argument constructor; if it throws, newFragment
                // stays null and nothing is committed.
                newFragment = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // A fragment that is already added is left as it is, and no transaction is committed.
        if (newFragment != null && !newFragment.isAdded()) {
            if (bhasTag) {
                ft.replace(R.id.main_fragment_container, newFragment, tag);
            } else {
                ft.replace(R.id.main_fragment_container, newFragment);
            }
            if (bundle != null) {
                if (bundle.getBoolean(ADD_TO_BACK_STACK)) {
                    bundle.remove(FragmentUtil.ADD_TO_BACK_STACK);
                    ft.addToBackStack(tag);
                }
                if (bhasTag) {
                    newFragment.setArguments(bundle);
                } else {
                    //把bundle中新的数据叠加到老的bundle
                    Bundle oldBundle = newFragment.getArguments();
                    if (oldBundle != null) {
                        oldBundle.putAll(bundle);
                    } else {
                        Log.i("fragment do not contain bundle argument!");
                    }
                }
            }
            // commitAllowingStateLoss lets the call run even after the activity has saved its
            // state, but then this change can be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 把bundle中的数据叠加到目标fragment的参数上，并弹出BackStack直到该tag（包含）
     */
    public static void popBackStack(FragmentManager fragmentManager, String tag, Bundle bundle) {
        Fragment targetFragment = fragmentManager.findFragmentByTag(tag);
        if (targetFragment != null) {
            Bundle arg = targetFragment.getArguments();
            if (arg != null && bundle != null) {
                arg.putAll(bundle);
            }
            // POP_BACK_STACK_INCLUSIVE removes the entry named tag together with every entry above
            // it.
            fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // When no fragment has the tag, the method fails with NullPointerException instead of
            // popping.
            throw new NullPointerException(tag + "is null");
        }

    }

    /**
     * 返回到最顶层界面
     * @param fragmentManager
     */
    public static void popBackStackToTop(FragmentManager fragmentManager) {
        // popBackStack only queues the pop, so the count stays the same during the loop and one
        // pop is queued per entry; three entries give three pops.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }
}
