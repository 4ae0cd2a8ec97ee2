/*
 * Page showing the subjects of one content item as a vertical list of rows, each with a name and
 * an optional QR code. Tapping a row either opens an article by id or opens a topic item through
 * the main controller. The adapter reads the item field on every call, so setItem only swaps the
 * item and refreshes the list. Until then, the list is empty.
 */
package ru.caldelin.patee.fragment.about;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.events.AppUtils;

import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.ContentItem;

import ru.caldelin.android.view.BasePage;

public class ContentTopicsPage extends BasePage {

	/** Item */
	private ContentItem item;
	/** Recycler View */
	private RecyclerView.Adapter adapter;
    @BindView(android.R.id.list)
    RecyclerView list;
	
	/**
	 * The holder is fetched from the clicked view. Subjects whose type is neither article nor
	 * topic do nothing when tapped.
	 */
	private static void onItemClick(View view) {
        ContentItemViewHolder holder = (ContentItemViewHolder) getHolder(view);
        ContentItem subject = holder.getItem();
		if ("article".equals(subject.type))
			MainActivity.getMainController().openContentById(subject.id);
		else if ("topic".equals(subject.type))
			MainActivity.getMainController().openContentItem(subject);
	}
	
	/**
	 * A single listener instance is shared by every row created in onCreateViewHolder.
	 */
	private final View.OnClickListener clickListener = view -> onItemClick(view);
	
	private void setupAdapter() {
		adapter = new RecyclerView.Adapter() {
        	
        	@Override
            public int getItemCount() {
            	// Zero rows while no item, or no subjects list, is set.
            	return item != null && item.subjects != null ? item.subjects.size() : 0;
            }
        	
            @Override
            public int getItemViewType(int position) {
                // Every row uses the same layout, so a single view type is enough.
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            	ContentItemViewHolder holder = new ContentItemViewHolder(parent);
                holder.itemView.setOnClickListener(clickListener);
                return holder;
            }
            
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ContentItemViewHolder h = (ContentItemViewHolder)holder;
                h.bind(item.subjects.get(position));
            }
        };        
		list.setAdapter(adapter);
	}
	
    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(list, insets, false);
    }

    public void setItem(ContentItem item) {
    	this.item = item;
    	// adapter is built in the constructor, so setItem may be called any time after
    	// construction.
    	adapter.notifyDataSetChanged();
    }
	
	public ContentTopicsPage(ViewGroup container) {
		// The layout manager is set before the adapter, and the adapter is created before any
		// setItem call can use it.
		super(BasePage.inflate(R.layout.list_recycler_1, container));

        // layout manager
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		// list
		setupAdapter();
	}
}
