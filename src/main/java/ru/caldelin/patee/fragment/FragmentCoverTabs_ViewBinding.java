/*
 * Fills FragmentCoverTabs' five view fields by looking up each id in a source view, with a type
 * check, and nulls them again on unbind. A missing view, or one of the wrong type, makes
 * findRequiredViewAsType throw. The quoted field name identifies which field failed.
 */
package ru.caldelin.patee.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;

import ru.caldelin.android.widget.InterceptTouchRelativeLayout;
import ru.caldelin.patee.R;

public class FragmentCoverTabs_ViewBinding implements Unbinder {
  private FragmentCoverTabs target;

  public FragmentCoverTabs_ViewBinding(FragmentCoverTabs target, View source) {
    this.target = target;

    target.interceptTouch = Utils.findRequiredViewAsType(source, R.id.interceptTouch,
        "field 'interceptTouch'", InterceptTouchRelativeLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentCoverTabs target = this.target;
    // Unbind works once. A repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment afterwards.
    this.target = null;

    target.interceptTouch = null;
    target.cover = null;
    target.tabs = null;
    target.viewPager = null;
    target.progress = null;
  }
}
