/*
 * Abstract page type that is both a swipe refresh listener and a page controller, built with a
 * null root view.
 */
package ru.caldelin.patee.page;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.events.PageController;

import ru.caldelin.android.view.BasePage;

public abstract class RecipePacksPage extends BasePage implements SwipeRefreshLayout.OnRefreshListener, PageController
{
   protected RecipePacksPage()
   {
      super(null);
   }
}
