/*
 * A page fragment titled "E-mail" that only builds an EmailPage for its container, with no options
 * menu.
 */
package app.profile.tabs;

import android.view.ViewGroup;

import ru.caldelin.patee.fragment.profile.EmailPage;

import fragments.PageFragment;
import ru.caldelin.android.view.BasePage;

public class EmailTab extends PageFragment {
    public EmailTab() {
        setTitle("E-mail");
    }

    @Override
    protected BasePage createPage(ViewGroup container) {
        return new EmailPage(container, this);
    }
}
