/*
 * Call result for a news feed: ads, a promo and paging sit at the top level. Gson fills Item's
 * author and recipe lists from the JSON key item.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Ad;
import ru.caldelin.patee.model.bean.Author;
import ru.caldelin.patee.model.bean.IabProductPromo;
import ru.caldelin.patee.model.bean.Paging;
import ru.caldelin.patee.model.bean.Recipe;

public class NewsFeedResult extends Api.CallResult {

	public List<Ad> ads;
	
	public IabProductPromo promo;
	
	public Paging paging;
	
	public static class Item {
		
		public List<Author> authors;
		public List<Recipe> recipes;
		
	}
	
	@SerializedName("item")
	public Item item;
	
}
