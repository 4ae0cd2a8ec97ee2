/*
 * Page that lists food additives either as group rows or as a flat, code-sorted list of every
 * additive collected from a group tree, with text search over them. setGroup or setGroups sets the
 * source and rebuilds allAdditives, and filter then scores each item against the lowercase query
 * into filteredAdditives. The adapter picks what to show from this shared state: a non-null query
 * shows filtered additives, otherwise a non-null groups shows group rows, otherwise all additives.
 * Each of these calls ends by refreshing the adapter and showing or hiding a not-found message.
 */
package ru.caldelin.patee.fragment.cookingpedia.additives;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.events.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.caldelin.android.widget.MessageViewHolder;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Additive;
import ru.caldelin.patee.model.bean.AdditiveGroup;

import ru.caldelin.android.view.BasePage;

public class AdditivesPage extends BasePage {
	
	/** Recycler View */
	private RecyclerView.Adapter adapter;
	
	/** Message View */
	private MessageViewHolder emptyView;
	
	/** List */
	@BindView(android.R.id.list)
	RecyclerView list;
	
	/** Additives */
	private List allAdditives = new ArrayList<AdditiveSearchItem>();
	/**
	 * Both raw lists hold AdditiveSearchItem entries. allAdditives is rebuilt by buildItems, and
	 * filteredAdditives by filter.
	 */
	private List filteredAdditives = new ArrayList<AdditiveSearchItem>();
	
	/** Query */
	private String query;
	
    /** Additive group */
    private AdditiveGroup group;
    
    /** Additive groups */
    private List groups;
    
	/** View type */
	enum ViewType {
        /**
         * Ordinals serve as RecyclerView view types: 0 for additive rows and 1 for group rows.
         */
        ADDITIVE,
        GROUP
    }
	
	private View.OnClickListener additiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	AdditiveViewHolder holder = (AdditiveViewHolder) getHolder(view);
			// Opens the tapped additive by its id, using the holder found through the row view.
			MainActivity.getMainController().openAdditive(holder.getAdditive().id);
        }
    };
	
	private View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	AdditiveGroupViewHolder holder = (AdditiveGroupViewHolder) getHolder(view);
			// Passes the whole tapped group to the controller, not just an id.
			MainActivity.getMainController().openAdditiveGroup(holder.getGroup());
        }
    };
	
	private void setupAdapter() {
		adapter = new RecyclerView.Adapter() {
        	
        	// Count uses the same order of checks as onBindViewHolder: query first, then groups,
        	// then all additives.
        	@Override
            public int getItemCount() {
        		// filtered list
        		if (query != null) return filteredAdditives.size();
        		// group
        		if (groups != null) return groups.size();
        		// all
        		return allAdditives.size();
            }
        	
            @Override
            public int getItemViewType(int position) {
            	// Group rows appear only when groups is set and no search is running. Search
            	// results are always additive rows.
            	return (groups != null && query == null ? ViewType.GROUP : ViewType.ADDITIVE).ordinal();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            	// additive
				if (type == ViewType.ADDITIVE.ordinal()) {
					AdditiveViewHolder holder = new AdditiveViewHolder(parent);
	                holder.itemView.setOnClickListener(additiveClickListener);
	                return holder;
				}
				// group
				if (type == ViewType.GROUP.ordinal()) {
					AdditiveGroupViewHolder holder = new AdditiveGroupViewHolder(parent);
	                holder.itemView.setOnClickListener(groupClickListener);
	                return holder;
				}								
				// Reached only for a view type outside ViewType.
				return null;				
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
				// The casts below match the holders created for the view types, because
				// getItemViewType tests the same query and groups conditions.
				if (query != null) {
					// filtered list
					AdditiveViewHolder holder = (AdditiveViewHolder)viewHolder;
					holder.bind(((AdditiveSearchItem)filteredAdditives.get(position)).additive);
				}
				else
				if (groups != null) {
					// group
                	AdditiveGroupViewHolder holder = (AdditiveGroupViewHolder)viewHolder; 
            		holder.bind((AdditiveGroup)groups.get(position));
				}
				else {
					// all
					AdditiveViewHolder holder = (AdditiveViewHolder)viewHolder;
					holder.bind(((AdditiveSearchItem)allAdditives.get(position)).additive);
				}        		
            }            
        };        
		list.setAdapter(adapter);
	}
	
	private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
	}
	
	/**
	 * Set additive group
	 */
	public void setGroup(AdditiveGroup group) {
		// groups
		this.groups = group.groups;
		// data
    	this.group = group;
    	// groups comes from the group's subgroups. A group that has subgroups shows them as rows,
    	// while one without subgroups lists its additives flat. Clearing query ends any running
    	// search.
    	query = null;
    	// build items
    	buildItems();
    	// update
    	adapter.notifyDataSetChanged();
    	// updateEmptyView reads adapter.getItemCount, so it runs after the state that count
    	// depends on has been set.
    	updateEmptyView();
	}
	
	/**
	 * Set groups
	 */
	public void setGroups(List groups) {
		this.groups = groups;
		// data
    	this.group = null;
    	// With group null and groups set, buildItems collects additives from every group in the
    	// list.
    	query = null;
    	// collect items
    	buildItems();
    	// update
    	adapter.notifyDataSetChanged();
    	updateEmptyView();
	}

	void updateEmptyView() {
		// The message view is created on the first empty result, added to the page root, and after
		// that only shown or hidden.
		if (adapter.getItemCount() == 0) {
			if (emptyView == null) {
				// rootView is cast here, so it must be a ViewGroup.
				emptyView = new MessageViewHolder((ViewGroup)rootView, R.layout.view_message_1);
				emptyView.setMessageText(getContext().getString(R.string.notFoundLong));
				((ViewGroup)rootView).addView(emptyView.rootView);
			}
			emptyView.rootView.setVisibility(View.VISIBLE);			
		}
		else {
			if (emptyView != null)
				emptyView.rootView.setVisibility(View.GONE);
		}
	}
	
    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(list, insets, false);
    }
	
	/**
	 * Build items
	 */
	void buildItems() {
		// A new group or list of groups replaces the additives collected before.
		allAdditives.clear();
		// split to items
		if (groups != null) {
			// When groups is set, each group tree is walked. Otherwise the single group is walked,
			// so one of the two must be non-null.
			for (AdditiveGroup g : (List<AdditiveGroup>)groups)
				collectAdditives(g);
		}
		else
			collectAdditives(group);
		// sort
		Collections.sort(allAdditives, new Comparator<AdditiveSearchItem>() {
			
			@Override
			public int compare(AdditiveSearchItem item1, AdditiveSearchItem item2) {
				// Orders by code as text, ignoring case, e.g. "e100" before "E200", and "E1000"
				// before "E200".
				return item1.additive.code.compareToIgnoreCase(item2.additive.code);
			}
		});
	}
	
	/**
	 * Collect additives to all list recursively
	 */
	private void collectAdditives(AdditiveGroup group) {
		// additives
		if (group.additives != null) {
			// Depth first: a group's own additives are added before those of its subgroups. The
			// order does not matter, since buildItems sorts afterwards.
			for (Additive a : group.additives)
				allAdditives.add(new AdditiveSearchItem(a));
		}
		// groups
		if (group.groups != null) {
			for (AdditiveGroup g : group.groups)
				collectAdditives(g);
		}
	}
	
	/**
	 * Filter items
	 */
	public void filter(String newQuery) {
		// A null or empty query ends the search. The text is lowercased to match the lowercased
		// fields of each search item.
		query = newQuery != null && !newQuery.isEmpty() ? newQuery.toLowerCase() : null;
		// filter items
		if (query != null) {
			// clear filtered list
			filteredAdditives.clear();
			// search
			for (AdditiveSearchItem i : (List<AdditiveSearchItem>)allAdditives) {
				// The score is reset because the same items are reused on every search.
				i.score = 0;
				// name match
				int index = i.name.indexOf(query);
				// A name that starts with the query scores 2, and a match further in scores 1. A
				// match in code and one in codeRu each add 1. So an item whose name starts with
				// the query and whose two codes both contain it scores 2 + 1 + 1 = 4.
				if (index == 0)
					i.score = 2;
				else
				if (index > 0)
					i.score = 1;
				// code match
				if (i.code.contains(query))
					i.score++;
				// code ru match
				if (i.codeRu.contains(query))
					i.score++;
				// add matches
				if (i.score > 0)
					filteredAdditives.add(i);
			}
			// sort
			Collections.sort(filteredAdditives);
		}
		// update
		adapter.notifyDataSetChanged();
		// Returns the list to the top so that new results start at the best match.
		list.scrollToPosition(0);
		updateEmptyView();
	}
	
	/**
	 * Search item 
	 */
	private static class AdditiveSearchItem implements Comparable {
		
		/** Additive */
		Additive additive;
		/** Name */
		String name;
		/** Code */
		String code;
		/** Russian code */
		String codeRu;
		/** Match score */
		int score;
		
		/**
		 * Returns the other item's score minus this one's, so sorting puts higher scores first.
		 * Items scoring 3 and 1 give 1 - 3 = -2 for the first, placing it ahead. Collections.sort
		 * is stable, so equal scores keep the code order from allAdditives.
		 */
		public int compareScore(AdditiveSearchItem item) {
			return item.score - score;
		}
		
		public AdditiveSearchItem(Additive additive) {
			this.additive = additive;
			// Lowercased copies are made once at construction, so the additive's name, code and
			// codeRu must be non-null.
			name = additive.name.toLowerCase();
			code = additive.code.toLowerCase();
			codeRu = additive.codeRu.toLowerCase();
		}

		@Override
		public int compareTo(Object item) {
			return compareScore((AdditiveSearchItem)item);
		}		
	}
	
	/**
	 * The layout manager and the adapter are in place before setGroup, setGroups or filter can use
	 * the adapter.
	 */
	public AdditivesPage(ViewGroup container) {
		super(BasePage.inflate(R.layout.list_recycler_1, container));
		// layout manager
		setupLayoutManager();
		// list
		setupAdapter();
	}
}
