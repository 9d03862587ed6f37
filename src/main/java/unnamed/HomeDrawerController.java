/*
 * Shows the home screen inside the activity's content container and wires its toolbar, drawer
 * toggle and navigation menu. showHomeLayout inflates the home layout once and caches its child
 * views, then either locks the drawer and disables the nav button on a first run or builds the
 * toggle once and unlocks the drawer. Menu and header clicks only store the clicked id as the
 * drawer's tag and close the drawer, and runPendingMenuAction later reads and clears that tag.
 * startScanAnimation fades and slides the cached views and then removes them, and restoreHomeView
 * puts them back and undoes the alpha and translations.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.dravotor.activity.AboutActivity;
import com.dravotor.activity.BaseActivityNew;
import com.dravotor.activity.MainActivity;
import com.dravotor.view.HomeAnimNew;
import com.dravotor.view.HomeRootView;

import free.clean.phone.turbo.cleaner.R;

import java.lang.reflect.Field;

public class HomeDrawerController implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
	public MainActivity activity;
	/**
	 * True from the start of the scan animation until it ends or is cancelled; callers read it
	 * through isAnimating.
	 */
	public boolean animating =	false;
	public View homeView;
	public DrawerLayout drawerLayout;
	public NavigationView navigationView;
	public ActionBarDrawerToggle drawerToggle;
	/**
	 * Last state written by setNavButtonEnabled, which updates it only when the reflective call
	 * succeeds, so showHomeLayout can skip calls that would change nothing.
	 */
	public boolean navButtonEnabled = true;
	public Toolbar toolbar;
	public HomeRootView rootView;
	public HomeAnimNew scanAnim;
	public ViewGroup contentLayout;
	public ViewGroup bottomLayout;


	public HomeDrawerController(MainActivity activity) {
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(@NonNull Message msg) {

				return false;
			}
		});
		this.animating = false;
		this.activity = activity;
	}

	public void startScanAnimation() {
		// homeView is null until showHomeLayout has run, and rootView, scanAnim and bottomLayout
		// all come from it.
		if (homeView == null) {
			return ;
		}

		if (rootView != null) {
			rootView.hideGuide();
		}

		AnimatorSet as = new AnimatorSet();
		ObjectAnimator scanViewAni = ObjectAnimator.ofFloat(homeView, "alpha", 1.0f, 0.5f);
		ObjectAnimator trailAni = ObjectAnimator.ofFloat(scanAnim, "translationY", 0, activity.getResources().getDimension(R.dimen.main_trans_y));
		// Slides the bottom layout down by its own measured height, which moves it fully out of
		// its original place; if it has not been measured yet, the distance is 0.
		ObjectAnimator bottomAni = ObjectAnimator.ofFloat(bottomLayout, "translationY",
		                                                  0, bottomLayout.getMeasuredHeight());
		animating = true;
		as.playTogether(scanViewAni, trailAni, bottomAni);
		as.setDuration(1200);
		as.start();
		// Both the end and the cancel paths remove the home view and clear the flag, so animating
		// never stays true once the set stops.
		as.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				clearHomeView();
				animating = false;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				clearHomeView();
				animating = false;
			}
		});
	}

	/**
	 * show home layout
	 */
	public final void showHomeLayout() {
		if (contentLayout == null) {
			contentLayout = activity.findViewById(R.id.content_layout);
		}
		// homeView must have no parent before the addView at the end, or adding it a second time
		// would throw; clearing the container first also drops any other screen shown there.
		contentLayout.removeAllViews();

		if (homeView == null) {
			// Inflated without a parent, so it gets its layout params only when it is added at the
			// end of this method.
			homeView = LayoutInflater.from(activity).inflate(R.layout.home_layout, null, false);
			Logger2.log("kcc", "mRttoView;::" + homeView);
			rootView = homeView.findViewById(R.id.app_main_layout);
			scanAnim = homeView.findViewById(R.id.main_clean_scan_anim);
			bottomLayout = homeView.findViewById(R.id.bottom_layout);
			rootView.setupBottomView();
			drawerLayout = homeView.findViewById(R.id.drawerLayout);
		}

		if (toolbar == null) {
			setupToolbar();
		}

		// The drawer stays locked only while both hold: the first-run flag is set and the
		// "first_enter_scan" preference is still false (it defaults to false when missing).
		if (FirstRunFlags.firstRun && !PrefUtils.getBoolean(activity, "first_enter_scan", false)) {
			// A transparent color resource stands in as the icon, which hides the button without
			// removing its slot.
			toolbar.setNavigationIcon(R.color.transparent);
			if (navButtonEnabled) {
				setNavButtonEnabled(false);
			}

			lockDrawer();
		} else {
			// The toggle, its listener and setupNavigation run only once, so the menu header is
			// inflated a single time; later calls only re-enable the button and unlock the drawer.
			if (drawerToggle == null) {
				drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
				                                         R.string.app_name,
				                                         R.string.app_name) {
					@Override
					public void onDrawerClosed(View drawerView) {
						super.onDrawerClosed(drawerView);
						// Menu choices are acted on only after the drawer has fully closed, using
						// the id stored in the drawer's tag.
						runPendingMenuAction();
					}

					@Override
					public void onDrawerOpened(View drawerView) {
						super.onDrawerOpened(drawerView);
						drawerLayout.setClickable(true);
						Analytics.logEvent(activity, "main_click_menu");
					}
				};
				drawerLayout.addDrawerListener(drawerToggle);
				drawerToggle.syncState();

				// syncState sets the toggle's own indicator on the toolbar, so this icon has to be
				// set afterwards to stay visible.
				toolbar.setNavigationIcon(R.drawable.state_ic_nav);
				setupNavigation();
			}

			if (!navButtonEnabled) {
				setNavButtonEnabled(true);
			}
			unlockDrawer();
		}

		contentLayout.addView(homeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public final void setupNavigation() {
		navigationView = homeView.findViewById(R.id.navi_view);
		navigationView.setNavigationItemSelectedListener(this);

		View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_main);
		headerLayout.findViewById(R.id.rateUs).setOnClickListener(this);
		headerLayout.findViewById(R.id.feedback).setOnClickListener(this);
		headerLayout.findViewById(R.id.about).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The header button id is stored rather than acted on; onDrawerClosed then hands it to
		// runPendingMenuAction.
		drawerLayout.setTag(v.getId());
		drawerLayout.closeDrawer(GravityCompat.START);
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		if (drawerLayout != null) {
			drawerLayout.setTag(item.getItemId());
			drawerLayout.closeDrawer(GravityCompat.START);
		}
		// Returning true lets the NavigationView treat the item as handled.
		return true;
	}

	/**
	 * setup toolbar
	 */
	public void setupToolbar() {
		toolbar = homeView.findViewById(R.id.toolbar);
		// If the layout has no toolbar, the field stays null and showHomeLayout calls this again
		// on its next run.
		if (toolbar != null) {
			activity.setSupportActionBar(toolbar);
			toolbar.setTitleTextColor(activity.getResources().getColor(R.color.title_text_color));
			BaseActivityNew.updateTitleStyle(activity, toolbar);

			if (activity.getSupportActionBar() != null) {
				activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
			}
		}
	}

	public boolean isAnimating(){
		return animating;
	}

	public void resetRootView() {
		if (rootView != null) {
			rootView.startScanner();
		}
	}


	public void lockDrawer() {
		try {
			if (drawerLayout != null) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when an open start drawer was closed, so callers can tell whether the
	 * event was used up.
	 */
	public boolean closeDrawerIfOpen() {
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START) ) {
			drawerLayout.closeDrawers();
			return true;
		}

		return false;
	}

	public void releaseRootView() {
		if (rootView != null) {
			rootView.cancelScanTimeout();
		}
	}

	public void unlockDrawer() {
		try {
			if (drawerLayout != null) {
				Logger2.log("kcc", "unlockDrawerLayout");
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
		} catch (Exception e) {

		}
	}

	public final void runPendingMenuAction() {
		if (drawerLayout != null && drawerLayout.getTag() != null) {
			// The tag holds a boxed Integer id. It is cleared before the switch, so each selection
			// runs at most once, and an id that matches no case is simply dropped.
			int which = (int) drawerLayout.getTag();
			drawerLayout.setTag(null);
			switch (which) {
				case R.id.rateUs: {
					ActivityHelper.openRate(activity, ActivityHelper.getRateTarget(activity));
					Analytics.logEvent(activity, "menu_click_rate");
				}

				break;
				case R.id.feedback: {
					ActivityHelper.sendFeedback(activity);
					Analytics.logEvent(activity, "menu_click_feedback");
				}
				break;
				case R.id.about: {
					activity.startActivity(new Intent(activity, AboutActivity.class));
					Analytics.logEvent(activity, "menu_click_about");
				}
				break;
			}
		}
	}


	/**
	 * Removes every child of the content container, not just homeView, then lets the root view
	 * reset itself.
	 */
	public void clearHomeView() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}

		if (rootView != null) {
			rootView.onHomeCleared();
		}
	}

	public HomeAnimNew getScanAnim() {
		return scanAnim;
	}

	// Enables or disables the toolbar's navigation button via reflection
	public final void setNavButtonEnabled(boolean enabled) {
		try {
			// getDeclaredField only searches the exact runtime class, so the lookup fails on a
			// Toolbar subclass. That failure, or a null button, is caught silently, and
			// navButtonEnabled then keeps its old value.
			Field navButtonField = toolbar.getClass().getDeclaredField("mNavButtonView");
			navButtonField.setAccessible(true);
			((View) navButtonField.get(toolbar)).setEnabled(enabled);
			this.navButtonEnabled = enabled;
		} catch (Exception e) {

		}
	}

	/**
	 * Re-adds the home view and then undoes what startScanAnimation left behind, for example alpha
	 * 0.5 and the shifted scan and bottom views.
	 */
	public void restoreHomeView(boolean autoScanWhenHome) {
		showHomeLayout();
		activity.setState(0);
		ActivityHelper.setHomeVisible(activity, true);
		homeView.setAlpha(1);
		scanAnim.setTranslationY(0);
		bottomLayout.setTranslationY(0);
		rootView.setupBottomView();
		// The scan restarts only when the caller asks for it; otherwise the root view just
		// rebuilds its bottom view.
		if (autoScanWhenHome) {
			rootView.startScanner();
		}
	}


}
