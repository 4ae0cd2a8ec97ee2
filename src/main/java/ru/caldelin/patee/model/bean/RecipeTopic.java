/*
 * Topic that also carries a list of recipes.
 */
package ru.caldelin.patee.model.bean;

import java.util.List;

public class RecipeTopic extends Topic {

    public List<Recipe> recipes;

}
