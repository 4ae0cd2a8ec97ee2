/*
 * Shows a list of recipes in a two-column staggered grid with a floating search button. The
 * constructor stores the recipes, query and teaser listener, then sets up the button, the layout
 * manager and the adapter in that order, and each of these steps needs list and fab to be set
 * already. Tapping a teaser opens that recipe through the main controller. Tapping the button
 * opens search for the stored query. Vertical scrolling grows or shrinks the button.
 */
package ru.caldelin.patee.fragment.cookingpedia.food;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.shamanland.fonticon.FontIconDrawable;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.EventBus;

import java.util.List;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.view.RecipeTeaser2ViewHolder;

public class RecipesPage extends BasePage {
	
	/**
	 * Raw list whose elements are cast to Recipe. A null list shows as zero items.
	 */
	private List recipes;
	EventBus.EventBusContract teaserListener;
	private String query;
	
	@BindView(android.R.id.list)
	RecyclerView list;
	@BindView(R.id.fab)
	FloatingActionButton fab;
	private RecyclerView.Adapter adapter;
	private View.OnClickListener teaserClickListener;
	
	private void initAdapter() {
		(adapter = new RecyclerView.Adapter() {
			@Override
			public int getItemCount() {
				return recipes == null ? 0 : recipes.size();
			}
			
			@Override
			public int getItemViewType(int position) {
				return 0;
			}
			
			@Override
			public long getItemId(int position) {
				return ((Recipe)recipes.get(position)).id;
			}
			
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// All holders share one click listener, which works out the tapped recipe from the
				// view it receives.
				RecipeTeaser2ViewHolder holder = new RecipeTeaser2ViewHolder(parent,
						teaserListener);
				holder.itemView.setOnClickListener(teaserClickListener);
				return holder;
			}
			
			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				((RecipeTeaser2ViewHolder)holder).bind((Recipe)recipes.get(position));
			}
		}).setHasStableIds(true);
		
		list.setAdapter(adapter);
	}
	
	private void initLayoutManager() {
		// Two vertical columns. GAP_HANDLING_NONE keeps items in their columns and does not move
		// them to close gaps after scrolling.
		StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);
		slm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		list.setLayoutManager(slm);
	}
	
	/**
	 * True while the button is at zero scale or animating toward it. It flips on each change of
	 * scroll direction, so an animation starts only once per change.
	 */
	boolean fabShown;
	private ViewPropertyAnimatorCompat animator;
	
	private void initFab() {
		FontIconDrawable fid = FontIconDrawable.inflate(
				getContext(), R.xml.ic_search);
		int accentColor = getContext().getResources().getColor(R.color.colorAccent);
		fid.setTextColor(accentColor);
		fab.setImageDrawable(fid);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getMainController().openSearch(query,
						BootstrapFragment.ContentType.RECIPES);
			}
		});
		// The button starts at zero scale, which matches fabShown being true.
		fab.setScaleX(0);
		fab.setScaleY(0);
		fabShown = true;
		list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// A positive dy grows the button to full size and a negative dy shrinks it to
				// zero. Any pending animation is cancelled first, so the new one starts from
				// wherever the old one stopped.
				if (dy > 0) {
					// Scroll Down
					if (fabShown) {
						if (animator != null) {
							animator.cancel();
						}
						animator = ViewCompat.animate(fab).scaleX(1).scaleY(1);
						fabShown = false;
					}
				}
				else if (dy < 0) {
					if (!fabShown) {
						if (animator != null) {
							animator.cancel();
						}
						animator = ViewCompat.animate(fab).scaleX(0).scaleY(0);
						fabShown = true;
					}
				}
			}
		});
	}
	
	@Override
	public void applyWindowInsets(WindowInsetsCompat insets) {
		// The button is lifted by the amount applyBottomInset returns, so it sits above the same
		// inset the list was padded for.
		int bottomInset = AppUtils.applyBottomInset(list, insets, false);
		fab.setTranslationY(-bottomInset);
	}
	
	public RecipesPage(ViewGroup parent, List recipes, String query,
			EventBus.EventBusContract teaserListener) {
		super(inflate(R.layout.list_staggered_with_fab, parent));
		this.teaserListener = teaserListener;
		this.recipes = recipes;
		this.query = query;
		teaserClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecipeTeaser2ViewHolder holder =
						(RecipeTeaser2ViewHolder) getHolder(v);
				MainActivity.getMainController().openRecipe(holder.getRecipe().id);
			}
		};
		initFab();
		initLayoutManager();
		initAdapter();
	}
}
