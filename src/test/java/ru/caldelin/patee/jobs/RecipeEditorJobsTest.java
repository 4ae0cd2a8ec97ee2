/*
 * Robolectric scenarios for the recipe editor: filling a recipe page by page, publishing it,
 * keeping the draft on the device, and the editor's limits. The editor is a ViewPager whose page 0
 * is the title page and pages 1 onward are stages; helpers find the showing page and act on its
 * views. Pickers and list dialogs are answered through Robolectric shadows, and the camera is
 * answered by writing a file where the app asked. Each test checks either the stub server's
 * published recipe or the "recipe" draft kept in the editor's SharedPreferences.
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
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.food.FoodDescriptionFragment;
import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;
import ru.caldelin.patee.fragment.recipeeditor.RecipeEditorFragment;
import ru.caldelin.patee.fragment.user.MeFragment;
import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecipeEditorJobsTest extends AppTestCase {
    /**
     * A new process: no editor preferences kept in a static from an earlier test's application.
     */
    @Before
    public void newProcess() throws Exception {
        // The editor keeps its preferences in a static field that would otherwise survive from the
        // application of an earlier test in the same JVM.
        java.lang.reflect.Field prefs = RecipeEditorFragment.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    private RecipeEditorFragment openEditor() {
        click(R.id.addRecipe);
        RecipeEditorFragment editor = page(RecipeEditorFragment.class);
        // The title page's views exist only after the pager has laid it out.
        await(() -> activity.findViewById(R.id.cookingTime) != null);
        return editor;
    }

    private ViewPager pager() {
        return view(R.id.viewPager);
    }

    /** The pager page that is showing (title page 0, stage pages 1, 2...). */
    private View currentPage() {
        ViewPager pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Several pages can be attached at once; the shown one is the page whose left edge
            // equals the pager's scroll offset.
            if (child instanceof NestedScrollView && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }

    private void turnTo(int page) {
        // No smooth scroll, so after idling the new page is already at the pager's scroll offset
        // for currentPage().
        pager().setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void typeOnPage(int id, String text) {
        ((TextView) currentPage().findViewById(id)).setText(text);
    }

    private void clickOnPage(int id) {
        click(currentPage().findViewById(id));
    }

    /** Picks the item at the position of the list dialog shown last. */
    private void pickItem(int position) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title page's picture from the camera: the image menu, then the camera app writes the photo. */
    private void takePhotoForPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        clickOnPage(R.id.imagePlace);
        // Item 0 of the image menu is the camera.
        pickItem(0);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes into the file the app shared through its FileProvider.
        Files.copy(Path.of("stubs/server/data/placeholder.png"),
                new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath());
        // The camera's result carries no data; the app reads the file it shared.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A whole recipe: picture, title page, one stage with beetroots from the dictionary. */
    private RecipeEditorFragment fillRecipe() throws Exception {
        startSignedIn("cook", "secret1");
        RecipeEditorFragment editor = openEditor();
        takePhotoForPage();
        typeOnPage(R.id.title, "Baked beetroot");
        typeOnPage(R.id.description, "Simple and hot.");
        clickOnPage(R.id.cookingTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 1 hour 30 minutes, stored as a cookingTime of 90.
        time.updateTime(1, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        clickOnPage(R.id.servings);
        // Item 3 gives 4 servings; for category, cuisine and method below the stored id is the
        // position plus one (2 gives 3, 0 gives 1).
        pickItem(3);
        clickOnPage(R.id.category);
        pickItem(2);
        clickOnPage(R.id.cuisine);
        pickItem(0);
        clickOnPage(R.id.method);
        pickItem(2);
        // Page 1 is the first stage.
        turnTo(1);
        clickOnPage(R.id.addIngredients);
        click(row("beetroot").findViewById(R.id.checkbox));
        // Done closes the ingredient selector and adds the checked beetroot to the stage.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        shadowOf(Looper.getMainLooper()).idle();
        typeOnPage(R.id.quantity, "4");
        typeOnPage(R.id.description, "Bake for an hour.");
        return editor;
    }

    private State.Recipe published(String name) {
        return StubServer.state().recipes.values().stream().filter(r -> name.equals(r.name)).findFirst().orElse(null);
    }

    @Test
    public void createAndPublishARecipe() throws Exception {
        RecipeEditorFragment editor = fillRecipe();
        // The selector opened again on the stage shows its beetroot checked; Done adds nothing.
        clickOnPage(R.id.addIngredients);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        shadowOf(Looper.getMainLooper()).idle();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        await(() -> published("Baked beetroot") != null);
        // The publish data: the title page, the stage with its ingredient, the main picture as image.0.
        State.Recipe recipe = published("Baked beetroot");
        assertEquals(1, recipe.authorId);
        assertEquals("Simple and hot.", recipe.description);
        assertEquals(90, recipe.cookingTime);
        assertEquals(4, recipe.servings);
        assertEquals(3, recipe.categoryId);
        assertEquals(1, recipe.cuisineId);
        assertEquals(3, recipe.methodId);
        assertNotNull(recipe.pic);
        assertEquals(1, recipe.stages.size());
        assertEquals(1, recipe.stages.get(0).ingredients.size());
        assertEquals("Bake for an hour.", recipe.stages.get(0).description);
        assertNull(recipe.stages.get(0).image);
        // Beetroot is food 5 in the stub dictionary; the quantity typed as "4" arrives as 4.0.
        assertEquals(5, recipe.stages.get(0).ingredients.get(0).foodId);
        assertEquals(4, recipe.stages.get(0).ingredients.get(0).measureId);
        assertEquals(4.0, recipe.stages.get(0).ingredients.get(0).quantity, 0);
        // Then my recipes show it, the progress dialog is gone and the draft is empty again.
        page(MeFragment.class);
        awaitText("Baked beetroot");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After publishing, the stored draft no longer holds this recipe.
        assertFalse(prefs().getString("recipe", "").contains("Baked beetroot"));
        click(R.id.home);
        awaitText("Baked beetroot");
    }

    @Test
    public void aRefusedPublishIsShownAndTheDraftStays() throws Exception {
        RecipeEditorFragment editor = fillRecipe();
        // Meanwhile the server dropped beetroot from its dictionary.
        java.lang.reflect.Field foods = State.class.getDeclaredField("foods");
        foods.setAccessible(true);
        ((java.util.Map<?, ?>) foods.get(StubServer.state())).remove(5L);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        await(() -> "An ingredient needs a known food, a measure and a quantity".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused publish keeps the draft on the device and the editor still open with it.
        assertTrue(prefs().getString("recipe", "").contains("Baked beetroot"));
        assertNotNull(findText("Baked beetroot"));
    }

    @Test
    public void theDraftIsKeptOnTheDevice() {
        startSignedIn("cook", "secret1");
        openEditor();
        typeOnPage(R.id.title, "Cold soup");
        clickOnPage(R.id.category);
        pickItem(0);
        click(R.id.home);
        // Only the title and category were set; cooking time and servings stay 0 and category item
        // 0 is stored as id 1.
        assertTrue(prefs().getString("recipe", "").contains("\"name\":\"Cold soup\",\"cookingTime\":0,\"servings\":0,\"categoryId\":1,"));
        openEditor();
        // Reopening the editor restores the draft, including the category label for id 1.
        await(() -> findText("Cold soup") != null && findText("Soups") != null);
    }

    @Test
    public void publishStopsAtTheFirstMissingField() {
        startSignedIn("cook", "secret1");
        RecipeEditorFragment editor = openEditor();
        typeOnPage(R.id.title, "No picture yet");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        // The main picture comes first: its image menu opens.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(menu.isShowing());
        // The menu's first entry is the camera, as for the main picture.
        assertEquals(activity.getString(R.string.getImageFromCamera), menu.getListView().getAdapter().getItem(0).toString());
        assertNull(published("No picture yet"));
    }

    @Test
    public void aRecipeHasAtMostTwentyStages() {
        startSignedIn("cook", "secret1");
        openEditor();
        turnTo(1);
        // The editor starts with one stage; 19 presses make 20 stages, checking before each that
        // adding is still allowed.
        for (int i = 1; i < 20; i++) {
            assertTrue(view(R.id.addAfter).isEnabled());
            click(R.id.addAfter);
        }
        // 20 stages plus the title page make 21 pages, and both add buttons are then disabled.
        assertEquals(21, pager().getAdapter().getCount());
        assertFalse(view(R.id.addAfter).isEnabled());
        assertFalse(view(R.id.addBefore).isEnabled());
    }

    @Test
    public void aFoodTappedInTheIngredientSelectorOpensItsPage() {
        startSignedIn("cook", "secret1");
        openEditor();
        turnTo(1);
        clickOnPage(R.id.addIngredients);
        clickItem("beetroot");
        page(FoodDescriptionFragment.class);
        awaitText("Beetroot");
    }

    private android.content.SharedPreferences prefs() {
        // The "recipe" key of these preferences holds the draft as JSON text.
        return activity.getSharedPreferences("RecipeEditor", Context.MODE_PRIVATE);
    }
}
