/*
 * Abstract fragment that inflates a layout with a cover image, a progress bar, a tab strip and a
 * view pager, then lets a subclass wire up the tabs. Window insets push the tab strip down below
 * the action bar and the system bars. A bitmap passed to onBitmapReady is shown in the cover.
 * setupTabs runs after the views are bound, so subclasses can use tabs and viewPager there.
 */
package ru.caldelin.patee.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;

import app.events.AppUtils;
import app.events.BitmapCallback;
import app.events.BootstrapFragment;

import ru.caldelin.android.widget.InterceptTouchRelativeLayout;
import ru.caldelin.patee.R;

public abstract class FragmentCoverTabs extends BootstrapFragment implements BitmapCallback {

	/** Layout */
	@BindView(R.id.interceptTouch)
	protected InterceptTouchRelativeLayout interceptTouch;
	@BindView(android.R.id.progress)
	protected ProgressBar progress;
	@BindView(R.id.cover)
	protected ImageView cover;
	@BindView(android.R.id.tabs)
	protected PagerSlidingTabStrip tabs;
	@BindView(R.id.viewPager)
	protected ViewPager viewPager;
	
	
	/**
	 * Setup tabs
	 */
	protected abstract void setupTabs();
	
    @Override
    protected void applyWindowInsets(WindowInsetsCompat insets) {
        super.applyWindowInsets(insets);      
        // tabs margin
        if (tabs != null) {
        	ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)tabs.getLayoutParams();
        	// Top margin is the action bar size plus the top system-bar inset, e.g. 56 + 24 = 80
        	// pixels. It is written into the strip's existing layout params object.
        	params.topMargin = AppUtils.getActionBarSize(getContext()) + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;          
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// layout
		View root = inflater.inflate(R.layout.fragment_cover_tabs, container, false);
		bindViews(root);
		// tabs
		setupTabs();
		return root;
	}
    
    @Override
    public void onBitmapReady(Bitmap bitmap) {
    	cover.setImageBitmap(bitmap);
	}
}
