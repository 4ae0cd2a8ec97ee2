/*
 * Shopping list holding recipes with servings and servingsCalc, and products with quantity,
 * measure, category, picture and crossed flag. ShoppingList.Recipe is a separate type from the
 * top-level Recipe bean.
 */
package ru.caldelin.patee.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShoppingList {

  public static final int VERSION = 2;

  public enum GroupBy
  {
    RECIPE,
    CATEGORY
  }

  public static class Product {
    public long id;
    public long recipeId;
    public double quantity;
    public String measure;
    @SerializedName("abstract")
    public boolean abstractive;

    public String category;
    public String name;
    public Picture picture;
    public boolean crossed;
  }

  public static class Recipe {
    public long id;
    public String name;
    public int servings;
    public int servingsCalc;
    public Picture picture;
  }

  /**
   * The initializer sets VERSION on construction; Gson overwrites it when the JSON has a version
   * key.
   */
  public int version = VERSION;

  public List<Recipe> recipes;
  public List<Product> products;
}
