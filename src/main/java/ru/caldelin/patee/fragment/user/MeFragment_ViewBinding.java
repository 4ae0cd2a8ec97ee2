/*
 * Fills a MeFragment's view fields from an inflated layout and hooks two click targets: the
 * default action button calls onSettings, and the userpicPlace view calls onUserpic. The
 * constructor does every lookup in one pass, and each required lookup fails with its description
 * string if the id is absent. unbind reverses the work once: it clears the fields and detaches
 * both listeners, and a second call throws because target is already null.
 */
package ru.caldelin.patee.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.shamanland.fonticon.FontIconButton;
import com.shamanland.fonticon.FontIconView;

import ru.caldelin.patee.R;

public class MeFragment_ViewBinding implements Unbinder {
	/**
	 * Kept until unbind; null afterwards marks the bindings as cleared.
	 */
	private MeFragment target;

	/**
	 * Held only so unbind can detach the click listener; userpicPlace has no field on the target,
	 * so userpicPlaceView is the only handle to that view.
	 */
	private View defaultActionView;
	private View userpicPlaceView;

	public MeFragment_ViewBinding(final MeFragment target, View source) {
		this.target = target;

		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
		target.collapsing = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
		target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
		target.userpic = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'userpic'", ImageView.class);
		target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
		target.displayName = Utils.findRequiredViewAsType(source, R.id.displayName, "field 'displayName'", TextView.class);
		target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
		target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
		View view;
		// The description names both the field and the method, so a missing view reports
		// everything that needs it; the view is found once, then cast for the field.
		view = Utils.findRequiredView(source, R.id.defaultAction, "field 'defaultAction' and method 'onSettings'");
		target.defaultAction = Utils.castView(view, R.id.defaultAction, "field 'defaultAction'", FontIconButton.class);
		defaultActionView = view;
		// The debouncing listener ignores further clicks until a reset posted to the main thread
		// has run, so a fast double tap calls onSettings once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSettings();
			}
		});
		target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", FontIconView.class);
		// The framework id android.R.id.tabs is used here, not the app's R.
		target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		view = Utils.findRequiredView(source, R.id.userpicPlace, "method 'onUserpic'");
		userpicPlaceView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onUserpic();
			}
		});
	}

	@Override
	public void unbind() {
		MeFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.appBarLayout = null;
		target.collapsing = null;
		target.header = null;
		target.userpic = null;
		target.cover = null;
		target.displayName = null;
		target.status = null;
		target.location = null;
		target.defaultAction = null;
		target.camera = null;
		target.tabs = null;
		target.viewPager = null;

		// Removing the listeners stops the views from keeping the anonymous listeners, and through
		// them the fragment, reachable.
		defaultActionView.setOnClickListener(null);
		defaultActionView = null;
		userpicPlaceView.setOnClickListener(null);
		userpicPlaceView = null;
	}
}
