/*
 * Checks the shopping list from start to finish. Recipes are added from their toolbar, and the
 * list is then ticked, rescaled, regrouped and cleared, and its state survives a simulated process
 * restart. ShoppingListManager.reset() runs before each test and again in the middle of one, which
 * clears the static list. Anything shown after that reset must therefore have been restored from
 * outside the static. The private helpers flatten the RecyclerView's current rows into lists of
 * text, which the tests compare with the expected servings and grouping orders.
 */
package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.state.ShoppingListManager;
import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;

/** J44: the shopping list, filled from recipes (J20). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListJobsTest extends AppTestCase {
    /**
     * The toolbar's grouping and clear items take ids counted up from Menu.FIRST, so the tests use
     * the same numbers to click them.
     */
    private static final int BY_RECIPE = Menu.FIRST, BY_CATEGORY = Menu.FIRST + 1, CLEAR = Menu.FIRST + 2;

    /** The list lives in a static, which a new process starts without; tests share one process. */
    @Before
    public void newProcess() {
        ShoppingListManager.reset();
    }

    @Test
    public void useTheShoppingList() {
        start();
        addToShoppingList(102, "Chicken noodle soup");
        // Chicken noodle soup adds six products, so the badge reads 6. Ticking Chicken lowers it
        // to 5, which shows that the badge counts only unticked rows.
        assertEquals("6", badge());
        click(R.id.shoppingList);
        clickItem("Chicken");
        assertEquals(View.VISIBLE, row("Chicken").findViewById(R.id.tick).getVisibility());
        assertEquals("5", badge());
        click(R.id.plus);
        assertEquals("5", ((TextView) view(R.id.servings)).getText().toString());
        awaitText("500 g");
        toolbarMenu(BY_CATEGORY);
        awaitText("Meat and fish");

        // Destroying the activity and clearing the static imitates the process ending. After
        // start(), the badge, the tick, the category grouping and the servings must all come back.
        controller.pause().stop().destroy();
        newProcess();
        start();
        assertEquals("5", badge());
        click(R.id.shoppingList);
        awaitText("Meat and fish");
        assertEquals(View.VISIBLE, row("Chicken").findViewById(R.id.tick).getVisibility());
        awaitText("500 g");

        // Clearing needs the confirm dialog's positive button. Afterwards the empty-list text
        // shows and the badge turns INVISIBLE instead of showing 0.
        toolbarMenu(CLEAR);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText("Your shopping list is empty");
        assertEquals(View.INVISIBLE, view(R.id.shoppingListBadge).getVisibility());
    }

    /** Quantities follow the servings, rounded by size; the recipe's own servings show them as stored. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void quantitiesAreRecalculatedForTheServings() {
        // The tall h2000dp screen keeps every row laid out, which matters because rows() and
        // titles() read only the RecyclerView's current children.
        start();
        addToShoppingList(101, "Borscht");
        click(R.id.shoppingList);
        awaitText("500 g");
        // One minus click takes Borscht from its own 6 servings to 5, and quantities are rounded
        // to two significant digits. For example, Beef goes from 500 g to 500 × 5 / 6 = 416.7,
        // shown as 420 g. Water goes from 2500 ml to 2083, shown as 2100 ml. Salt keeps "to
        // taste".
        click(R.id.minus);
        assertEquals(List.of("Borscht", "5", "Beef", "420 g", "Beetroot", "1.7 pcs", "Cabbage", "260 g", "Carrot", "0.83 pcs",
                "Onion", "0.83 pcs", "Potato", "2.5 pcs", "Salt", "to taste", "Sour cream", "5 tbsp", "Water", "2100 ml"), rows());
        // Six more minus clicks from 5 would go below zero, but the servings stop at 1.
        for (int i = 0; i < 6; i++) {
            click(R.id.minus);
        }
        assertEquals("1", ((TextView) view(R.id.servings)).getText().toString());
        // Five plus clicks from 1 return to 6, the recipe's own servings, where the stored 500 g
        // and 2500 ml show unscaled.
        for (int i = 0; i < 5; i++) {
            click(R.id.plus);
        }
        awaitText("500 g");
        awaitText("2500 ml");
    }

    /** Rows go by recipe or by category, each group and each group's products by name. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void productsAreGroupedByRecipeOrByCategory() {
        start();
        addToShoppingList(103, "Greek salad");
        addToShoppingList(102, "Chicken noodle soup");
        click(R.id.shoppingList);
        awaitText("Greek salad");
        // By recipe, the groups are in name order, so Chicken noodle soup comes before Greek salad
        // even though it was added second. Products within each group are also in name order, and
        // Onion appears under both recipes.
        assertEquals(List.of("Chicken noodle soup", "Carrot", "Chicken", "Onion", "Pasta", "Salt", "Water",
                "Greek salad", "Cucumber", "Feta cheese", "Olive oil", "Onion", "Tomato"), titles());
        toolbarMenu(BY_CATEGORY);
        // By category, the headers are in name order. Onion shows twice because each recipe's
        // onion stays a separate row.
        assertEquals(List.of("Dairy and eggs", "Feta cheese", "Grains and flour", "Pasta", "Meat and fish", "Chicken",
                "Other", "Olive oil", "Salt", "Water", "Vegetables and fruit", "Carrot", "Cucumber", "Onion", "Onion",
                "Tomato"), titles());
        toolbarMenu(BY_RECIPE);
        awaitText("Chicken noodle soup");
    }

    /** J20: the recipe's menu item "Add to shopping list". */
    private void addToShoppingList(long recipeId, String name) {
        main().openRecipe(recipeId);
        awaitText(name);
        toolbarMenu(R.id.action_addToShoppingList);
    }

    private String badge() {
        return ((TextView) view(R.id.shoppingListBadge)).getText().toString();
    }

    /** Every shown text of the list, row by row. */
    private List<String> rows() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = view(android.R.id.list);
        // Only the list's current children are read, so any row scrolled off screen would be
        // missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            addTexts(list.getChildAt(i), texts);
        }
        return texts;
    }

    /** The first text of each row: a header, a recipe's name or a product's name. */
    private List<String> titles() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = view(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            addTexts(list.getChildAt(i), row);
            // Each row must contain at least one text that addTexts keeps, or get(0) throws.
            texts.add(row.get(0));
        }
        return texts;
    }

    private static void addTexts(View view, List<String> texts) {
        // The texts kept are shown, non-empty TextViews other than buttons, subtitles and ticks.
        // They are gathered depth-first in layout order, and any ViewGroup is searched through its
        // children.
        if (view instanceof TextView && !(view instanceof android.widget.Button) && view.isShown()
                && ((TextView) view).length() > 0 && view.getId() != R.id.subtitle && view.getId() != R.id.tick) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
