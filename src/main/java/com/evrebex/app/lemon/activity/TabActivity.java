/*
 * Hosts a TabHost whose tabs each keep their own stack of fragments, shown one at a time in the
 * realtabcontent container. pushFragments detaches the current tab's top fragment and then adds or
 * reattaches another one. popFragments removes the top fragment and reattaches the one below it,
 * and popToTop and removeAll trim a tab's stack. mTabOrderList records visited tabs, so back at a
 * tab's root fragment returns to the last tab in that list before the activity itself handles
 * back. The order and the current tab are written to the saved-state bundle and read back on
 * restore.
 */
package com.evrebex.app.lemon.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.fragment.LemonFragment;
import com.evrebex.app.lemon.fragment.LemonFragmentActivity;
import com.evrebex.app.lemon.util.TabsNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

public abstract class TabActivity extends LemonFragmentActivity {
	private static final String TAG = "TabActivity";
	protected TabHost mTabHost;
	protected String mCurrentTab;

	/**
	 * One back stack per tab tag, and only the five keys made in onCreate exist; pushFragments
	 * with shouldAdd, popFragments, onBackPressed and onActivityResult need mCurrentTab or tag to
	 * be one of them, because get returns null for any other.
	 */
	protected HashMap<String, Stack<Fragment>> mStacks;
	protected HashMap<String, Fragment> mFragmentAdded;

	/**
	 * Tabs in visit order with the most recent last; onBackPressed drops the current tab and
	 * switches to getLast().
	 */
	protected LinkedList<String> mTabOrderList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_tabs_container);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		if (mStacks == null) {
			mStacks = new HashMap<String, Stack<Fragment>>();
			mStacks.put("home", new Stack<Fragment>());
			mStacks.put("photo_wall", new Stack<Fragment>());
			mStacks.put("news", new Stack<Fragment>());
			mStacks.put("more", new Stack<Fragment>());
			mStacks.put("share", new Stack<Fragment>());
		}

		if (mTabOrderList == null) {
			mTabOrderList = new LinkedList<String>();
		}

		if (mFragmentAdded == null) {
			mFragmentAdded = new HashMap<String, Fragment>();
		}

		// Registers this activity with the singleton navigator; onDestroy tears that registration
		// down with destroy.
		TabsNavigator.getInstance().setTabAcvitity(this);
	}

	public void setCurrentTab(int val) {
		mTabHost.setCurrentTab(val);
	}

	public abstract void configureRadioTabs(boolean enabled);

	public abstract void setTabChecked(String tabTag);

	public void pushFragments(String tag, Fragment fragment,
			boolean shouldAnimate, boolean shouldAdd) {
		pushFragments(tag, fragment, shouldAnimate, shouldAdd, false);
	}

	/**
	 * Example: with "home" holding [A], pushFragments("home", B, false, true) detaches A, pushes B
	 * and adds it, leaving [A, B] with only B attached. With shouldAdd false the fragment is only
	 * attached and not pushed, so it is expected to be one detached earlier. shouldAnimate is not
	 * read.
	 */
	public void pushFragments(String tag, Fragment fragment,
			boolean shouldAnimate, boolean shouldAdd, boolean allowStateLoss) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();

		// mCurrentTab is null before any tab is current, and then nothing is detached.
		if (mCurrentTab != null && !mStacks.get(mCurrentTab).isEmpty()) {
			Fragment dettachFragment = mStacks.get(mCurrentTab).peek();
			if (dettachFragment != null && !dettachFragment.isDetached())
				ft.detach(dettachFragment);
		}

		// A null tag makes this a detach-only transaction.
		if (tag != null) {
			if (shouldAdd) {
				mStacks.get(tag).push(fragment);
				ft.add(R.id.realtabcontent, fragment);
			} else {
				ft.attach(fragment);
			}
		}

		// commitAllowingStateLoss lets the commit go through after the state has been saved, where
		// plain commit throws.
		if (allowStateLoss)
			ft.commitAllowingStateLoss();
		else
			ft.commit();
	}

	public void popFragments() {
		// 如果所处的Tab的Stack只剩一个元素则不做任何动作
		if (mStacks.get(mCurrentTab).size() > 1) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			// Popping first makes peek return the fragment beneath, which was detached when the
			// popped one was pushed.
			ft.remove(mStacks.get(mCurrentTab).pop());
			ft.attach(mStacks.get(mCurrentTab).peek());
			ft.commit();
		}
	}

	/**
	 * Leaves only the tab's root fragment; unlike popFragments it does not reattach the root. An
	 * unknown tab still commits an empty transaction.
	 */
	protected void popToTop(String tab) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();

		Stack<Fragment> fragments = mStacks.get(tab);
		if (fragments != null) {
			while (fragments.size() > 1) {
				Fragment fragment = fragments.pop();
				if (fragment != null)
					ft.remove(fragment);
			}
		}

		ft.commitAllowingStateLoss();
	}

	/**
	 * Clears the stack including its root, so onBackPressed on this tab would then find no
	 * fragment for lastElement.
	 */
	protected void removeAll(String tab) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();

		Stack<Fragment> fragments = mStacks.get(tab);
		if (fragments != null) {
			while (!fragments.isEmpty())
				ft.remove(fragments.pop());
		}

		ft.commitAllowingStateLoss();
	}

	/**
	 * 从Tab导航顺序列表中移除一个Tab
	 * 
	 * @param tab
	 */
	protected void removeTabFromOrder(String tab) {
		if (mTabOrderList != null && mTabOrderList.contains(tab)) {
			mTabOrderList.remove(tab);
		}
	}

	/**
	 * The top fragment sees back first, and the activity acts only when it returns false. Above
	 * the root one fragment is popped; at the root the tab leaves the order and the last remaining
	 * tab is shown, e.g. order [home, news] on news goes to home. With at most one tab in the
	 * order, the default back handling runs.
	 */
	public void onBackPressed() {
		if (!((LemonFragment) mStacks.get(mCurrentTab).lastElement())
				.onBackPressed()) {
			if (mStacks.get(mCurrentTab).size() == 1) {
				if (mStacks.size() > 0) {
					if (mTabOrderList != null && mTabOrderList.size() > 1) {
						mTabOrderList.remove(mCurrentTab);

						String newTab = mTabOrderList.getLast();

						mTabHost.setCurrentTabByTag(newTab);
						// 为了让标签页处于pressed的效果
						setTabChecked(newTab);
					} else {
						super.onBackPressed();
					}
				} else {
					super.onBackPressed();
				}
			} else {
				popFragments();
			}
		}
	}

	/**
	 * Forwards every result to the current tab's top fragment, which must be a LemonFragment; the
	 * superclass implementation is not called.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mStacks.get(mCurrentTab).size() != 0) {
			LemonFragment currentLemonFragment = (LemonFragment) mStacks
					.get(mCurrentTab).lastElement();
			if (currentLemonFragment != null)
				currentLemonFragment.onActivityResult(requestCode, resultCode,
						data);
		}
	}

	public String getCurrentTab() {
		return mCurrentTab;
	}

	protected void onSaveInstanceState(Bundle outState) {
		// Copies the order into an ArrayList so onRestoreInstanceState can cast the "order" entry
		// back to ArrayList.
		Iterator<String> iterator = mTabOrderList.iterator();
		ArrayList<String> tabOrder = new ArrayList<String>();
		while (iterator.hasNext()) {
			tabOrder.add(iterator.next());
		}

		outState.putSerializable("order", tabOrder);
		outState.putString("currentTab", mCurrentTab);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		@SuppressWarnings("unchecked")
		ArrayList<String> tabOrder = (ArrayList<String>) savedInstanceState
				.getSerializable("order");

		// onCreate runs before this callback, so mTabOrderList already exists here.
		if (mTabOrderList != null) {
			mTabOrderList.clear();
			mTabOrderList.addAll(tabOrder);
		}

		mCurrentTab = savedInstanceState.getString("currentTab");
		if (mCurrentTab != null) {
			// Only the checked look of the tab control is set here; this method does not change
			// the TabHost selection.
			setTabChecked(mCurrentTab);
		}
	}
	
	protected void onDestroy() {
		TabsNavigator.getInstance().destroy();
		super.onDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
