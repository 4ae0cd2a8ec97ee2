package app.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.events.WeakSet;

import com.google.gson.Gson;

import java.util.ArrayList;

import ru.caldelin.patee.App;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.ShoppingList;

/**
 * Facade for shopping list storage and event dispatch
 */
public abstract class ShoppingListManager {

    public interface ListListener {

        void onListChanged(ShoppingList list);
    }

    /**
     * load must run before any other call; until then the list, the listeners and the preferences
     * are null, and reset returns them to that state.
     */
    private static ShoppingList list;
    private static WeakSet listeners;
    private static SharedPreferences preferences;

    public static void addRecipe(Recipe recipe) {
        // The toast shows even when the recipe is already in the list and nothing is added.
        Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.ingredientsAddedToShoppingList), Toast.LENGTH_LONG).show();

        // Recipes are unique by id; adding one again changes nothing and notifies no one.
        for (ShoppingList.Recipe shopping: list.recipes) {
            if (shopping.id == recipe.id) {
                return;
            }
        }

        ShoppingList.Recipe shopping = new ShoppingList.Recipe();
        shopping.id = recipe.id;
        shopping.name = recipe.name;
        // servingsCalc starts equal to servings; setRecipeServings changes only servingsCalc.
        shopping.servingsCalc = shopping.servings = recipe.servings;
        shopping.picture = recipe.picture;
        list.recipes.add(shopping);

        for (Recipe.Ingredient ingredient: recipe.ingredients) {
            ShoppingList.Product product = new ShoppingList.Product();
            product.id = ingredient.id;
            product.recipeId = recipe.id;
            product.name = ingredient.name;
            product.category = ingredient.category;
            product.quantity = ingredient.quantity;
            product.measure = ingredient.measure;
            product.abstractive = ingredient.abstractive;
            product.picture = ingredient.picture;
            list.products.add(product);
        }

        notifyListeners(null);
        save();
    }

    public static void addListener(ListListener listener, boolean notify) {
        listeners.add(listener);
        if (notify) {
            listener.onListChanged(list);
        }
    }

    public static void removeListener(ListListener listener, boolean notify) {
        listeners.remove(listener);
        if (notify) {
            listener.onListChanged(list);
        }
    }

    public static void clearList(ListListener originator) {
        list.recipes.clear();
        list.products.clear();
        notifyListeners(originator);
        save();
    }

    public static void setProductCrossed(ShoppingList.Product product, boolean crossed, ListListener originator) {
        product.crossed = crossed;
        notifyListeners(originator);
        save();
    }

    public static void reset() {
        list = null;
        preferences = null;
        listeners = null;
    }

    /**
     * Shallow copy: the lists are new, but the recipes and products in them are the stored
     * objects.
     */
    public static ShoppingList getListCopy() {
        ShoppingList copy = new ShoppingList();
        copy.recipes = new ArrayList<>(list.recipes);
        copy.products = new ArrayList<>(list.products);
        return copy;
    }

    public static void load(Context context) {
        preferences = context.getSharedPreferences("ShoppingList", Context.MODE_PRIVATE);
        String data = preferences.getString("data", null);
        if (data != null) {
            try {

                Gson mapper = new Gson();
                list = mapper.fromJson(data, ShoppingList.class);
                // Data of any version other than 2 is dropped and an empty list is used, the same
                // as on a parse failure.
                if (list.version != 2) {
                    list = null;
                }
            } catch (Exception e) {
            }
        }

        if (list == null) {
            list = new ShoppingList();
        }
        // Stored JSON may lack either list, so both are made non-null here.
        if (list.recipes == null) {
            list.recipes = new ArrayList<>();
        }
        if (list.products == null) {
            list.products = new ArrayList<>();
        }
        listeners = new WeakSet();
    }

    /**
     * The originator is skipped because it made the change itself; a listener that throws does not
     * stop the rest.
     */
    private static void notifyListeners(ListListener originator) {
        for (Object listener: listeners) {
            if (listener == originator) {
                continue;
            }
            try {
                ((ListListener)listener).onListChanged(list);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The whole list is written as JSON on every change; apply() stores it asynchronously.
     */
    private static void save() {
        Gson mapper = new Gson();
        preferences.edit().putString("data", mapper.toJson(list)).apply();
    }

    public static void setRecipeServings(ShoppingList.Recipe recipe, int value, ListListener originator) {
        recipe.servingsCalc = value;
        notifyListeners(originator);
        save();
    }
}
