/*
 * Abstract base for pages tied to a host fragment type that is both a BootstrapFragment and a
 * BitmapCallback. Subclasses must supply the refresh and page-controller methods it declares.
 */
package ru.caldelin.patee.page;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.events.BitmapCallback;
import app.events.BootstrapFragment;
import app.events.PageController;

import ru.caldelin.android.view.BasePage;

public abstract class StoreRecipePackPage<F extends BootstrapFragment & BitmapCallback>
    extends BasePage
    implements SwipeRefreshLayout.OnRefreshListener, PageController
{
    protected StoreRecipePackPage() {
        // Passes null to BasePage as the root view.
        super(null);
    }
}
