/*
 * Detailed food record with picture, description, link, keywords, nutrition data and related
 * recipes; fit capitalizes the name.
 */
package ru.caldelin.patee.model.bean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FoodDescription extends SimpleBean {

  public Picture picture;
  public String description;
  public String link;
  public String keywords;
  public Nutrition nutrition;
  public List<Recipe> recipes;

  public void fit() {
    name = StringUtils.capitalize(name);
  }

}
