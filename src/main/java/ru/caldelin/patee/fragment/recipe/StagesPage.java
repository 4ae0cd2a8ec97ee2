/*
 * Lays out a recipe's stages as a sectioned RecyclerView list and inserts native ads between
 * sections. The constructor sets the superslim LayoutManager, creates the adapter, then calls
 * refreshAll, which rebuilds the flat items list that the adapter reads by position. Each row is a
 * ListItem whose type is a StageViewType ordinal, used directly as the adapter view type, and
 * whose position is the index of its section's header row. Binding records the furthest row shown
 * in maxBoundPosition, and insertAd uses it to put each ad at the start of the next section the
 * user has not reached.
 */
package ru.caldelin.patee.fragment.recipe;

import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tonicartos.superslim.LayoutManager;
import com.yandex.mobile.ads.nativeads.NativeAd;

import app.events.AppUtils;

import app.core.ApiRequests;

import adbinding.YmaAdBinder;
import adbinding.AmAdBinder;
import adbinding.DlAdBinder;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.widget.ListItem;

import ru.caldelin.android.ads.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.view.PremiumInfoViewHolder;
import ru.caldelin.patee.view.TitleListItemHolder;
import ru.caldelin.patee.view.ads.AmNativeAdFullSizeViewHolder;
import ru.caldelin.patee.view.ads.DlNativeAdFullSizeViewHolder;
import ru.caldelin.patee.view.ads.YmaNativeAdFullSizeViewHolder;

class StagesPage extends BasePage {
    /**
     * Ordinals serve as adapter view types and as ListItem.type values; the three ad values must
     * stay at the end, since lastStageRow skips rows by comparing against the DL_AD ordinal.
     */
    enum StageViewType {
        HEADER, INGREDIENT, IMAGE, DESCRIPTION, DESCRIPTION_WITH_TOOLBOX, PREMIUM_INFO, DL_AD, YMA_AD, AM_AD
    }

    @BindView(android.R.id.list)
    RecyclerView list;

    private final RecipeFragment recipeFragment;

    /**
     * Rows in display order, each a ListItem or subclass; buildItems replaces the whole list and
     * insertAd edits it in place.
     */
    private List items;
    private RecyclerView.Adapter adapter;

    /**
     * Highest adapter position bound so far; it starts at 0 and is only ever raised.
     */
    private int maxBoundPosition;

    /**
     * Builds one section per stage: a header with the stage string and its 1-based number, the
     * first picture if any, then ingredients and the description. Every row of a section stores
     * grpIndex, the header's index; e.g. a first stage with a picture and two ingredients fills
     * rows 0 to 4, so the second stage's header lands at 5 and all its rows carry 5.
     */
    private void buildItems() {
        items = new ArrayList();

        int stageNum = 0;
        for (Recipe.Stage stage : recipeFragment.recipe.stages) {
            ListItem li;
            ImageViewHolder.ImageItem imageItem;

            stageNum++;
            int grpIndex = items.size();

            // add stage title
            items.add(new ListItem(rootView.getContext().getString(R.string.stage) + " " + stageNum, StageViewType.HEADER.ordinal(), grpIndex));

            // add image if present (only first)
            imageItem = null;
            if (stage.pictures != null && !stage.pictures.isEmpty()) {
                imageItem = new ImageViewHolder.ImageItem(stage.pictures.get(0), StageViewType.IMAGE.ordinal(), grpIndex);
                // The picture request is started here at build time, with the fragment passed
                // along, not when the row is bound.
                ApiRequests.loadPicture(recipeFragment, stage.pictures.get(0));
                items.add(imageItem);
            }

            // add premium info if necessary
            if (stageNum == recipeFragment.recipe.stages.size() && recipeFragment.recipe.paymentRequired && recipeFragment.inContentOffer != null) {
                // Reached only for the last stage of a recipe needing payment that has an offer to
                // show: its picture, if any, is flagged shielded, and the offer row takes the
                // place of ingredients and description, so the section ends with it.
                if (imageItem != null) {
                    imageItem.shielded = true;
                }
                items.add(new ListItem(recipeFragment.inContentOffer, StageViewType.PREMIUM_INFO.ordinal(), grpIndex));

                // don't add ingredients and description in case if no access
                continue;
            }

            // add ingredients
            if (stage.ingredients != null) {
                for (Recipe.Ingredient ingredient : stage.ingredients) {
                    items.add(new IngredientViewHolder.IngredientItem(ingredient, StageViewType.INGREDIENT.ordinal(), grpIndex));
                }
            }

            // add stage description last; append toolbox to last stage description
            if (stageNum == recipeFragment.recipe.stages.size()) {
                // The last stage's description carries the toolbox and the recipe it acts on;
                // earlier stages get a plain description row.
                li = new DescriptionViewHolder.DescriptionItem(stage.description, StageViewType.DESCRIPTION_WITH_TOOLBOX.ordinal(), grpIndex);
                ((DescriptionViewHolder.DescriptionItem) li).toolboxVisible = true;
                ((DescriptionViewHolder.DescriptionItem) li).recipe = recipeFragment.recipe;
            } else {
                li = new DescriptionViewHolder.DescriptionItem(stage.description, StageViewType.DESCRIPTION.ordinal(), grpIndex);
            }

            items.add(li);
        }
    }


    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(list, insets, false);
    }

    /**
     * Must run before refreshAll, which notifies this adapter; the adapter keeps no copy and reads
     * items on each call.
     */
    void setupAdapter() {
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == StageViewType.INGREDIENT.ordinal()) {
                    return new IngredientViewHolder(parent);
                } else if (viewType == StageViewType.HEADER.ordinal()) {
                    return new TitleListItemHolder(parent, R.layout.list_item_group_header_1);
                } else if (viewType == StageViewType.IMAGE.ordinal()) {
                    return new ImageViewHolder(parent);
                } else if (viewType == StageViewType.DESCRIPTION.ordinal() || viewType == StageViewType.DESCRIPTION_WITH_TOOLBOX.ordinal()) {
                    // Both description view types get the same holder type; what differs is
                    // carried by the bound DescriptionItem.
                    return new DescriptionViewHolder(parent, recipeFragment);
                } else if (viewType == StageViewType.YMA_AD.ordinal()) {
                    return new YmaNativeAdFullSizeViewHolder(parent);
                } else if (viewType == StageViewType.AM_AD.ordinal()) {
                    return new AmNativeAdFullSizeViewHolder(parent);
                } else if (viewType == StageViewType.DL_AD.ordinal()) {
                    return new DlNativeAdFullSizeViewHolder(parent);
                } else if (viewType == StageViewType.PREMIUM_INFO.ordinal()) {
                    return new PremiumInfoViewHolder(parent, recipeFragment.inContentOffer);
                }

                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                LayoutManager.LayoutParams lp = (LayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                ListItem item = (ListItem) items.get(position);
                final int viewType = item.type;

                if (viewType == StageViewType.INGREDIENT.ordinal()) {
                    ((IngredientViewHolder) holder).bind((IngredientViewHolder.IngredientItem) item);
                } else if (viewType == StageViewType.IMAGE.ordinal()) {
                    ((ImageViewHolder) holder).bind((ImageViewHolder.ImageItem) item);
                } else if (viewType == StageViewType.HEADER.ordinal()) {
                    ((TitleListItemHolder) holder).setTitle((String) item.data);
                } else if (viewType == StageViewType.DESCRIPTION.ordinal() || viewType == StageViewType.DESCRIPTION_WITH_TOOLBOX.ordinal()) {
                    ((DescriptionViewHolder) holder).bind((DescriptionViewHolder.DescriptionItem) item);
                } else if (viewType == StageViewType.YMA_AD.ordinal()) {
                    ((YmaAdBinder) holder).bind((NativeAd) item.data);
                } else if (viewType == StageViewType.AM_AD.ordinal()) {
                    ((AmAdBinder) holder).bind((com.google.android.gms.ads.nativead.NativeAd) item.data);
                } else if (viewType == StageViewType.DL_AD.ordinal()) {
                    ((DlAdBinder) holder).bind((NativeAdItem) item.data);
                }

                // Every row uses the linear section layout, and setFirstPosition ties it to its
                // section's header index, which insertAd keeps current as rows shift.
                lp.setSlm(com.tonicartos.superslim.LinearSLM.ID);
                lp.setFirstPosition(item.position);

                if (position > maxBoundPosition) {
                    maxBoundPosition = position;
                }
            }

            @Override
            public int getItemViewType(int position) {
                return ((ListItem) items.get(position)).type;
            }
        };

        list.setAdapter(adapter);
    }

    /**
     * Places an ad after the last row of the section holding maxBoundPosition, so it starts the
     * next section, or ends the list if that section is the last. Example: with maxBoundPosition 3
     * in a section spanning rows 0 to 4, the loop stops at 5; the ad goes in at 5 with section 0,
     * and each later row's section index rises by one, so the header that was at 5 now sits at 6
     * and reads 6.
     */
    void insertAd(Object nativeAd) {
        int adPosition = maxBoundPosition;
        int adSection = ((ListItem) items.get(adPosition)).position;
        do {
            adPosition++;
        } while (adPosition < items.size() && ((ListItem) items.get(adPosition)).position == adSection);

        // An object of any other type leaves li null, and nothing is inserted or notified.
        ListItem li = null;
        if (nativeAd instanceof com.google.android.gms.ads.nativead.NativeAd) {
            li = new ListItem(nativeAd, StageViewType.AM_AD.ordinal(), adSection);
        } else if (nativeAd instanceof NativeAd) {
            li = new ListItem(nativeAd, StageViewType.YMA_AD.ordinal(), adSection);
        } else if (nativeAd instanceof NativeAdItem) {
            li = new ListItem(nativeAd, StageViewType.DL_AD.ordinal(), adSection);
        }

        if (li != null) {
            int insertedPosition = adPosition;
            items.add(adPosition, li);
            // following sections start one position later
            while (++adPosition < items.size()) {
                ((ListItem) items.get(adPosition)).position++;
            }

            adapter.notifyItemInserted(insertedPosition);
        }
    }

    /**
     * Rebuilds items from the current recipe and redraws everything; rows added by insertAd are
     * dropped, since buildItems starts a new list.
     */
    void refreshAll() {
        buildItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * The last item before any ads appended after it is the premium row or the toolbox
     * description, so this refreshes whichever one ends the stages.
     */
    public void refreshLastItem() {
        adapter.notifyItemChanged(lastStageRow());
    }

    /**
     * Does the same as refreshLastItem.
     */
    public void notifyLastItemChanged() {
        adapter.notifyItemChanged(lastStageRow());
    }

    /**
     * Index of the last non-ad row, found by walking back from the end over trailing ad rows; with
     * no ad at the end it is simply items.size() - 1.
     */
    private int lastStageRow() {
        int position = items.size() - 1;
        // The three ad types close StageViewType.
        while (((ListItem) items.get(position)).type >= StageViewType.DL_AD.ordinal()) {
            position--;
        }
        return position;
    }

    /**
     * Order matters: the layout manager and adapter are set before refreshAll, which fills items
     * and notifies the adapter.
     */
    StagesPage(ViewGroup container, RecipeFragment f) {
        super(BasePage.inflate(R.layout.list_recycler_1, container));
        this.recipeFragment = f;

        list.setLayoutManager(new LayoutManager(recipeFragment.getContext()));
        setupAdapter();
        refreshAll();
    }
}
