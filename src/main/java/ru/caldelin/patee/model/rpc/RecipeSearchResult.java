/*
 * Call result for a search: Gson fills items from the JSON key items, and Item.Type names the
 * recipe and topic values of an item's type field. fit capitalizes every item name, and
 * Item.toTopic builds a Topic from an item.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Paging;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.Topic;

import org.apache.commons.lang3.StringUtils;

public class RecipeSearchResult extends Api.CallResult {

	public static class Item {
		
		public static class Type {
			
			public static final String RECIPE = "recipe";
			public static final String TOPIC = "topic";
			
		}
		
		public long id;
		public String name;
		public String type;
		public boolean paid;
		public boolean paymentRequired;
		public int count;
		public Picture picture; 
		public Topic.View view;
		
		/**
		 * Capitalizes name. Run it before toTopic so the topic gets the same name.
		 */
		public void fit() {
			// StringUtils.capitalize title-cases only the first character, so "pasta" becomes
			// "Pasta"; null and empty names pass through unchanged.
			this.name = StringUtils.capitalize(this.name);
		}
		
		/**
		 * Copies the shared fields into a new Topic. type is not carried over, and picture and
		 * view become shared references rather than copies.
		 */
		public Topic toTopic() {
			final Topic topic = new Topic();
			topic.id = this.id;
			topic.name = this.name;
			topic.paid = this.paid;
			topic.paymentRequired = this.paymentRequired;
			topic.count = this.count;
			topic.picture = this.picture;
			topic.view = this.view;
			return topic;
		}
	}

	@SerializedName("items")
	public List<Item> items;
	
	public Paging paging;
	
	public void fit() {
		// A null list leaves nothing to fit, so the method returns at once.
		if (items == null)
			return;
		
		for (final Item item : items)
			item.fit();
	}
	
}
