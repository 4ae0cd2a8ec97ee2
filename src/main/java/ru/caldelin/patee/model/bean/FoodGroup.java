/*
 * Named group of foods; CookingDictionary.bind links each listed food back to it.
 */
package ru.caldelin.patee.model.bean;

import java.util.List;

public class FoodGroup extends SimpleBean {

  public List<Food> foods;
}
