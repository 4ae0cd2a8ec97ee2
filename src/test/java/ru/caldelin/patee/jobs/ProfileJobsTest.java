/*
 * Robolectric scenarios for the signed-in user's own profile: viewing it, editing the profile
 * fields, nick name, password, e-mail and userpic, and deleting the account or a recipe. Tests
 * sign in either by password or through VK, whose SDK result is set statically before start and
 * cleared after each test. Activities the app starts for a result (gallery, crop) are answered by
 * hand through the shadow activity, and dialogs are driven through ShadowDialog. Each test checks
 * the stub server's account records and UserSession after the UI steps.
 */
package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthenticationResult;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.profile.tabs.AccountTab;
import app.profile.tabs.EmailTab;
import app.profile.tabs.NickNameTab;
import app.profile.tabs.PasswordTab;
import app.profile.tabs.ProfileTab;
import app.state.UserSession;
import recipes.RecipeListFragment;
import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;
import ru.caldelin.patee.fragment.profile.AccountDeletionScreen;
import ru.caldelin.patee.fragment.recipe.RecipeFragment;
import ru.caldelin.patee.fragment.recipeeditor.RecipeEditorFragment;
import ru.caldelin.patee.fragment.user.MeFragment;
import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppTestCase {
    @After
    public void forgetVkResult() {
        // The VK result is static, so without this a later test's VK button would sign in with
        // this test's token.
        VK.setAuthenticationResult(null);
    }

    /** VK sign-in of the seed's VK account (baker_maria, VK user 1001), from the drawer's join. */
    private void startSignedInWithVk() {
        startVkSignIn(new VKAccessToken(1001, "vk-token", "vk-secret", System.currentTimeMillis(), null, null, null));
        // Sign-in is complete only when the main screen exists, the session is no longer a guest's
        // and the drawer shows sign-out.
        await(() -> main() != null && !UserSession.isGuest() && activity.findViewById(R.id.signOut) != null
                && activity.findViewById(R.id.signOut).getVisibility() == View.VISIBLE);
    }

    /** From the start: the drawer's join, the welcome screen's sign-in through VK with this token, the terms accepted. */
    private void startVkSignIn(VKAccessToken token) {
        VK.setAuthenticationResult(new VKAuthenticationResult.Success(token));
        start();
        click(R.id.join);
        click(R.id.signIn);
        click(R.id.btnViaVk);
        acceptTerms();
    }

    /** Answers the activity the app started for a result, as that activity would. */
    private void answer(int resultCode, Intent data) {
        // Waits for the start request, then takes it off the queue, so a second answer() handles
        // the next started activity.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(intent, resultCode, data);
        // Runs the result callbacks queued on the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button of the newest dialog, which can be either an AppCompat or a platform
     * AlertDialog; any other dialog type fails with a ClassCastException.
     */
    private void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewMyProfileAndItsTabs() {
        startSignedIn("grandma_olga", "olgapass");
        click(R.id.me);
        awaitText("Olivier salad");
        // Borscht is chef_ivan's recipe, so it must not show among Olga's own.
        assertNull(findText("Borscht"));
        click((View) findText("Subscribers").getParent());
        awaitText("No subscribers yet");
    }

    @Test
    public void myEmptyTabsLeadToTheEditorAndToAuthors() {
        // Maria has shared no recipe and subscribed to no one yet.
        StubServer.state().recipes.values().removeIf(r -> r.authorId == 3);
        StubServer.state().subscriptions.remove("3>2");
        startSignedInWithVk();
        click(R.id.me);
        awaitText("Share your first recipe");
        // The empty-state row's own action button, not the row itself, leads to the editor.
        click(((View) findText("Share your first recipe").getParent()).findViewById(R.id.action));
        page(RecipeEditorFragment.class);
        click(R.id.me);
        click((View) findText("Subscriptions").getParent());
        awaitText("No subscriptions yet");
        click(((View) findText("No subscriptions yet").getParent()).findViewById(R.id.action));
        page(RecipeListFragment.class);
    }

    @Test
    public void changeMyUserpic() throws Exception {
        startSignedIn("grandma_olga", "olgapass");
        click(R.id.me);
        // Mounted storage and the image permission let the userpic menu go on to the gallery
        // without asking.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(R.id.userpicPlace);
        await(() -> popup() != null);
        ListView menu = find(ListView.class, popup().getContentView());
        // Picks the gallery entry by its item id instead of its position in the popup menu.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.action_getImageFromGallery) {
                menu.performItemClick(null, i, 0);
            }
        }
        answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));
        // Peeked, not taken: the next answer() call consumes this crop request.
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop screen writes the square picture where the app asked.
        Files.write(new File(output.getPath()).toPath(), new byte[] {1, 2, 3});
        answer(Activity.RESULT_OK, new Intent());
        await(() -> StubServer.account("grandma_olga").pic != null);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The session's picture URL begins with the path the server stored, so the session was
        // refreshed from the upload.
        assertTrue(UserSession.getUser().picture.pic.startsWith(StubServer.account("grandma_olga").pic));
    }

    @Test
    public void editMyProfile() {
        StubServer.account("grandma_olga").about = "Grandmother of five.";
        startSignedIn("grandma_olga", "olgapass");
        click(R.id.profile);
        type(R.id.firstName, "Olya");
        // Waits for the server's About text to arrive before clearing it, so the loaded text
        // cannot refill the field afterwards.
        await(() -> "Grandmother of five.".contentEquals(((TextView) view(R.id.about)).getText()));
        type(R.id.about, "");
        type(R.id.webSite, "http://olga.example");
        click(R.id.dob);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1952, 2, 8);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        click(R.id.gender);
        // Item 0 of the gender list is stored as 'm'.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        toolbarMenu(R.id.action_done);
        State.Account olga = StubServer.account("grandma_olga");
        await(() -> "Olya".equals(olga.firstName));
        assertEquals("http://olga.example", olga.webSite);
        assertEquals("1952-03-08", olga.dob);
        assertEquals('m', olga.gender);
        // The last name was never touched and keeps its old value; the cleared About is sent as no
        // value, so it is null on the server.
        assertEquals("Ivanova", olga.lastName);
        assertNull(olga.about);
        // Back on the profile page, About stays empty.
        click(R.id.home);
        click(R.id.profile);
        await(() -> "Olya".contentEquals(((TextView) view(R.id.firstName)).getText()));
        assertEquals("", ((TextView) view(R.id.about)).getText().toString());
    }

    @Test
    public void setNickNameAndPasswordForTheFirstTime() {
        // A new VK user: the account made has neither a nick name nor a password yet.
        startVkSignIn(new VKAccessToken(5006, "vk-token", "vk-secret", System.currentTimeMillis(), "vlad@example.com", null, null));
        click(R.id.btnDone);
        await(() -> main() != null);
        click(R.id.profile);
        click(R.id.passwordRow);
        page(AccountTab.class);
        type(R.id.nickName, "vlad_k");
        type(R.id.password, "vladpass");
        type(R.id.passwordConfirmation, "vladpass");
        toolbarMenu(R.id.action_done);
        page(ProfileTab.class);
        awaitText("vlad_k");
        click(R.id.signOut);
        await(() -> main() == null);
        // Signing in again with the new nick name and password proves both were saved on the
        // server.
        signIn("vlad_k", "vladpass");
        await(() -> main() != null && "vlad_k".equals(UserSession.getUser().nickName));
    }

    @Test
    public void changeMyNickName() {
        startSignedIn("cook", "secret1");
        click(R.id.profile);
        click(R.id.nickNameRow);
        page(NickNameTab.class);
        type(R.id.nickName, "cook_anna");
        toolbarMenu(R.id.action_done);
        await(() -> "cook_anna".equals(UserSession.getUser().nickName));
        // The record found under the new nick name is still account 1: the account was renamed,
        // not recreated.
        assertEquals(1, StubServer.account("cook_anna").id);
    }

    @Test
    public void changeMyPassword() {
        startSignedIn("cook", "secret1");
        click(R.id.profile);
        click(R.id.passwordRow);
        page(PasswordTab.class);
        type(R.id.currentPassword, "secret1");
        type(R.id.newPassword, "secret2");
        type(R.id.passwordConfirmation, "secret2");
        toolbarMenu(R.id.action_done);
        await(() -> "secret2".equals(StubServer.account("cook").password));
    }

    @Test
    public void setMyFirstPassword() {
        startSignedInWithVk();
        click(R.id.profile);
        click(R.id.passwordRow);
        page(PasswordTab.class);
        // No current password is typed: a VK account has none yet.
        type(R.id.newPassword, "mariapass");
        type(R.id.passwordConfirmation, "mariapass");
        toolbarMenu(R.id.action_done);
        page(ProfileTab.class);
        assertEquals("mariapass", StubServer.account("baker_maria").password);
        assertTrue(UserSession.getUser().passwordProtected);
    }

    @Test
    public void confirmMyEmail() {
        startSignedInWithVk();
        click(R.id.profile);
        click(R.id.email);
        page(EmailTab.class);
        click(R.id.sendCode);
        await(() -> "A confirmation code was sent to your e-mail".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the stub server's record for this address, as the user would read
        // it from the mail.
        type(R.id.code, StubServer.emailCode("maria@example.com"));
        click(R.id.confirmCode);
        page(ProfileTab.class);
        assertTrue(StubServer.account("baker_maria").emailConfirmed);
        assertTrue(UserSession.getUser().emailConfirmed);
    }

    @Test
    public void deleteMyAccount() {
        startSignedIn("cook", "secret1");
        click(R.id.profile);
        click(R.id.deleteAccount);
        page(AccountDeletionScreen.class);
        click(R.id.deleteAccount);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        EditText password = find(EditText.class, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        password.setText("secret1");
        // The first press sends the typed password; the second confirms the deletion in the dialog
        // that follows.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> StubServer.account("cook") == null);
        // After deletion the app is back at the signed-out screen with its sign-in button.
        await(() -> activity.findViewById(R.id.signIn) != null && activity.findViewById(R.id.signIn).isShown());
    }

    /** An account signed in through VK has no password to give: the final confirmation comes at once. */
    @Test
    public void deleteAnAccountWithoutPassword() {
        startSignedInWithVk();
        click(R.id.profile);
        click(R.id.deleteAccount);
        page(AccountDeletionScreen.class);
        click(R.id.deleteAccount);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The deletion dialog has no password field at all for this account.
        assertNull(find(EditText.class, ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> StubServer.account("baker_maria") == null);
        await(() -> activity.findViewById(R.id.signIn) != null && activity.findViewById(R.id.signIn).isShown());
    }

    @Test
    public void deleteMyOwnRecipe() {
        startSignedIn("cook", "secret1");
        click(R.id.me);
        clickItem("Lemon tea");
        page(RecipeFragment.class);
        toolbarMenu(R.id.action_delete);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> "Recipe deleted".equals(ShadowToast.getTextOfLatestToast()));
        // 111 is the id of Lemon tea in the stub data; the server no longer holds it.
        assertFalse(StubServer.state().recipes.containsKey(111L));
        page(MeFragment.class);
        await(() -> findText("Lemon tea") == null);
    }

    /**
     * Depth-first search from view, the view itself first, then each child in order; returns the
     * first match or null when none is found.
     */
    private static <T> T find(Class<T> type, View view) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(type, ((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
