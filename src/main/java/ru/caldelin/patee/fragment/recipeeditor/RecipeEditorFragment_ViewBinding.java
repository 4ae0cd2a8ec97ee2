/*
 * Finds the recipe editor's views by id, stores them in the fragment's fields, and makes five
 * buttons call fragment methods when clicked. unbind() undoes this. The constructor fails at once
 * if a required view is missing or has the wrong type. Each button is also kept in a private field
 * of this class, so unbind() can still remove its click listener after the fragment's own fields
 * have been set to null. unbind() works only once, because it clears target first and a second
 * call then throws.
 */
package ru.caldelin.patee.fragment.recipeeditor;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;

import ru.caldelin.patee.R;

public class RecipeEditorFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and a second unbind() call uses that null to detect the repeat.
   */
  private RecipeEditorFragment target;

  /**
   * The binding's own references to the button views, kept so that unbind() can detach their
   * listeners without reading the fragment's fields, which it has already cleared.
   */
  private View addBeforeView;
  private View shiftToStartView;
  private View removeView;
  private View addAfterView;
  private View shiftToEndView;

  public RecipeEditorFragment_ViewBinding(final RecipeEditorFragment target, View source) {
    this.target = target;

    View view;
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    view = Utils.findRequiredView(source, R.id.addBefore, "field 'addBeforeBtn' and method 'onAddBefore'");
    target.addBeforeBtn = view;
    addBeforeView = view;
    // Each button gets a separate DebouncingOnClickListener, which ignores a click that follows
    // another too quickly, and forwards the click to one fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBefore();
      }
    });
    view = Utils.findRequiredView(source, R.id.shiftToStart, "field 'shiftToStartBtn' and method 'onShiftStageStart'");
    target.shiftToStartBtn = view;
    shiftToStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShiftStageStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove, "field 'removeBtn' and method 'onRemove'");
    target.removeBtn = view;
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemove();
      }
    });
    view = Utils.findRequiredView(source, R.id.addAfter, "field 'addAfterBtn' and method 'onAddAfter'");
    target.addAfterBtn = view;
    addAfterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAfter();
      }
    });
    view = Utils.findRequiredView(source, R.id.shiftToEnd, "field 'shiftToEndBtn' and method 'onShiftStageEnd'");
    target.shiftToEndBtn = view;
    shiftToEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShiftStageEnd();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeEditorFragment target = this.target;
    // target is cleared before any field, so a second call, even one made after a partial run,
    // throws here rather than nulling things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.viewPager = null;
    target.tabs = null;
    target.toolbar = null;
    target.addBeforeBtn = null;
    target.shiftToStartBtn = null;
    target.removeBtn = null;
    target.addAfterBtn = null;
    target.shiftToEndBtn = null;

    // Removing the listeners breaks the link from each view back to the fragment, which the
    // anonymous listener classes hold through the captured target.
    addBeforeView.setOnClickListener(null);
    addBeforeView = null;
    shiftToStartView.setOnClickListener(null);
    shiftToStartView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    addAfterView.setOnClickListener(null);
    addAfterView = null;
    shiftToEndView.setOnClickListener(null);
    shiftToEndView = null;
  }
}
