/*
 * Recipe with ingredients, stages, metadata, social lists and nutrition. fit capitalizes the
 * recipe and ingredient names and trims the description and each stage description; the static fit
 * applies this to a list. equals and hashCode use only id, so recipes with the same id match in
 * sets and maps.
 */
package ru.caldelin.patee.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Recipe {

  public enum EventType {
    DELETED,
  }

  public static class Stage {
    public String description;
    public List<Ingredient> ingredients;
    public List<Picture> pictures;
  }

  public static class Ingredient {
    public long id;
    public String name;
    public String measure;
    /**
     * JSON key "abstract" maps here because abstract is a reserved word.
     */
    @SerializedName("abstract")
    public boolean abstractive;

    public double quantity;

    public String category;

    public Picture picture;
  }

  public long id;
  public String name;
  public String description;
  public Picture picture;
  public List<Ingredient> ingredients;
  public List<Stage> stages;
  public String link;
  public String method;
  public String cuisine;
  public String category;
  public int servings;
  public int cookingTime;
  public Recent<User> refs;
  public Recent<User> likes;
  public Recent<Comment> comments;
  public User author;
  public long time;
  public boolean paymentRequired;

  public boolean paid;
  public boolean liked;
  public boolean cookbook;

  public String videoId;

  public List<Sponsor> sponsors;
  public Nutrition nutrition;

  public void fit() {

    name = StringUtils.capitalize(name);

    // StringUtils.capitalize passes null through, but trim needs this check.
    if (description != null) {
      description = description.trim();
    }

    if (ingredients != null) {

      for (Ingredient ingredient : ingredients) {
        ingredient.name = StringUtils.capitalize(ingredient.name);
      }

    }

    if (stages != null) {

      for (Stage stage : stages) {

        if (stage.description != null) {
          stage.description = stage.description.trim();
        }

        if (stage.ingredients != null) {
          for (Ingredient ingredient : stage.ingredients) {
            ingredient.name = StringUtils.capitalize(ingredient.name);
          }
        }

      }

    }

  }

  public static void fit(final List<Recipe> recipes) {
    // A null list or a null element throws NullPointerException.
    for (Recipe recipe : recipes) {
      recipe.fit();
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    } else if (o == null || getClass() != o.getClass()) {
      return false;
    } else {
      return id == ((Recipe)o).id;
    }
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into an int the way Long.hashCode does; e.g. id 5 gives 5.
    return (int)(id ^ (id >>> 32));
  }

  @Override
  public String toString() {
    return "[Recipe id:" + id + "] " + name;
  }

}
