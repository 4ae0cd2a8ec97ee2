/*
 * Mutable draft of a recipe: title fields plus a list of stages, each with its own ingredient
 * list, both created on first add. The type parameters only type the transient viewHolder fields.
 * The emptiness checks treat null, zero and empty lists as unset, so isFullyEmpty returns true
 * right after clear.
 */
package ru.caldelin.patee.model.local;

import java.util.ArrayList;
import java.util.List;

public class RecipeData<SH, IH> {

	public String imageUri;
	public String name;
	public String description;
	public int cookingTime;
	public int servings;
	public long categoryId;
	public long cuisineId;
	public long methodId;
	public List<Stage<SH, IH>> stages;
	
	/**
	 * Creates the list on first use, so stages stays null until a stage is added.
	 */
	public void addStage(final Stage<SH, IH> stage) {
		if (stages == null)
			stages = new ArrayList<Stage<SH, IH>>();
		
		stages.add(stage);
	}
	
	public void clear() {
		imageUri = null;
		name = null;
		description = null;
		cookingTime = 0;
		servings = 0;
		categoryId = 0;
		cuisineId = 0;
		methodId = 0;
		// Keeps the existing list object and only empties it; the removed stages are not cleared
		// themselves.
		if (stages != null)
			stages.clear();
	}
	
	public boolean isFullyEmpty() {
		return this.isTitleEmpty() && this.isStagesEmpty();
	}
	
	/**
	 * A list that holds only empty stages still counts as empty; the first non-empty stage returns
	 * false.
	 */
	public boolean isStagesEmpty() {
		if (stages != null)
			for (final Stage<SH, IH> stage : stages)
				if (!stage.isEmpty())
					return false;
		
		return true;
	}
	
	/**
	 * Zero ids and counts are treated as unset, so an id of 0 can't be told apart from no choice.
	 */
	public boolean isTitleEmpty() {
		return imageUri == null && name == null && description == null &&
				cookingTime == 0 && servings == 0 &&
				categoryId == 0 && cuisineId == 0 && methodId == 0;
	}

	public static class Stage<SH, IH> {
		
		public String imageUri;
		public String description;
		public List<Ingredient<IH>> ingredients;
		
		/**
		 * transient keeps this out of Java serialization and, by default, out of Gson's JSON.
		 */
		public transient SH viewHolder;
		
		public void addIngredient(final Ingredient<IH> ingredient) {
			if (ingredients == null)
				ingredients = new ArrayList<Ingredient<IH>>();
			
			ingredients.add(ingredient);
		}
		
		public void clear() {
			description = null;
			imageUri = null;
			if (ingredients != null)
				ingredients.clear();
		}
		
		public boolean isEmpty() {
			// Any ingredient in the list makes the stage non-empty, even one whose fields are all
			// zero or null.
			return imageUri == null && description == null && (ingredients == null || ingredients.isEmpty());
		}
		
	}

	public static class Ingredient<IH> {
		
		public long foodId;
		public long measureId;
		public String quantity;
		
		public transient IH viewHolder;
		
	}
}
