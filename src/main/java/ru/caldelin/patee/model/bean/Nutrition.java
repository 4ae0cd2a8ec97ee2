/*
 * Nutrition facts: a Summary of energy, proteins, fats, carbohydrates and bread units, plus a
 * note. It also holds named nutrient groups, each nutrient with units, quantity, a numDec value
 * and an accent flag.
 */
package ru.caldelin.patee.model.bean;

import java.util.List;

public class Nutrition {

  public static class Summary {
    public float energy;
    public float proteins;
    public float fats;
    public float carbohydrates;
    public float breadUnits;
  }

  public static class NutrientGroup {
    public String name;
    public List<Nutrient> nutrients;
  }

  public static class Nutrient {

    public String name;
    public String units;
    public float quantity;
    public int numDec;
    public boolean accented;
  }

  public Summary summary;
  public String note;
  public List<NutrientGroup> nutrientGroups;
}
