/*
 * Runs a recipe editor whose pager shows a title page followed by one page per cooking stage,
 * keeping an in-memory RecipeData draft that is mirrored to shared preferences. On view ready it
 * loads the draft, then the cooking dictionary, cached or fetched, and only then builds the pager
 * and the ingredient selector overlay. saveDraft copies the holders' text into the draft on page
 * changes, on pause and after edits, and updateNavigation then sets the stage buttons and toolbar
 * for the current page. publish validates the draft field by field, jumping to the first gap, and
 * uploads it with its images.
 */
package ru.caldelin.patee.fragment.recipeeditor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.EventBus;
import app.imaging.BitmapUtils;
import app.imaging.DurationFormatter;
import app.imaging.FilePathUtils;
import app.imaging.MediaUtils;
import ru.caldelin.android.view.BasePage;
import app.state.UserSession;

import com.koushikdutta.ion.ProgressCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.astuetz.PagerSlidingTabStrip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Category;
import ru.caldelin.patee.model.bean.CookingDictionary;
import ru.caldelin.patee.model.bean.CookingMethod;
import ru.caldelin.patee.model.bean.Cuisine;
import ru.caldelin.patee.model.bean.Food;
import ru.caldelin.patee.model.bean.Measure;
import ru.caldelin.patee.model.bean.SimpleBean;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.local.RecipeData;
import ru.caldelin.patee.model.rpc.CookingDictionaryResult;

/**
 * Page 0 of the pager is the title page and page n is stage n-1 of recipe.stages, an offset that
 * every index conversion below relies on.
 */
public class RecipeEditorFragment extends BootstrapFragment implements EventBus.Subscriber {

    /**
     * Shared across instances and filled lazily by getPrefs; it holds the serialised draft under
     * "recipe" and the dictionary under "dictionary".
     */
    private static SharedPreferences prefs;
	@BindView(R.id.cover)
	ImageView cover;

	/**
	 * Copies the title, description, stage descriptions and ingredient quantities from their views
	 * into recipe, then stores it as JSON. It does nothing before the title page exists, and
	 * stages or ingredients whose holders were never created keep their previous values. Blank
	 * text becomes null through trimToNull, which publish treats as missing.
	 */
	private void saveDraft() {
		if (titleHolder == null) return;
		recipe.name = trimToNull(titleHolder.title.getText());
		recipe.description = trimToNull(titleHolder.description.getText());
        for (RecipeData.Stage stage : (List<RecipeData.Stage>) recipe.stages) {
            if (stage.viewHolder != null) {
                stage.description = trimToNull(((StageVH)stage.viewHolder).descriptionView.getText());
                if (stage.ingredients != null) {
                    for (RecipeData.Ingredient ingredient : (List<RecipeData.Ingredient>) stage.ingredients) {
                        if (ingredient.viewHolder != null) {
                            ingredient.quantity = trimToNull(((StageVH.IngredientVH) ingredient.viewHolder).quantityView.getText());
                            // a quantity without any non-zero digit counts as missing
                            if (ingredient.quantity != null) {
                                // For example "0.00" has no digit from 1 to 9 and is cleared,
                                // while "0.5" is kept.
                                if (ingredient.quantity.replaceAll("[^1-9]", "").isEmpty()) {
                                    ingredient.quantity = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Serialisation errors are swallowed, so the previously stored draft stays as it was.
        try {
            getPrefs().edit().putString("recipe", new Gson().toJson(recipe)).apply();
        }
        catch (Exception e) {}
	}

	/**
	 * Sets the header cover from the user session's large avatar; onEvent calls it again when the
	 * user's cover changes.
	 */
	private void updateCover() {
		cover.setImageBitmap(UserSession.getLargeAvatar());
	}

	/**
	 * Needs MainActivity's instance to exist already, since the title string is read from it
	 * during construction.
	 */
	public RecipeEditorFragment() {
		setTitle(MainActivity.getInstance().getString(R.string.newRecipe));
	}

	@BindView(R.id.toolbar)
	View toolbar;

	/**
	 * Created by the pager adapter the first time page 0 is instantiated and reused after that;
	 * null until then.
	 */
	private TitleViewHolder titleHolder;

	/**
	 * The draft being edited; loadRecipe guarantees a non-null stages list before any view is
	 * built.
	 */
	private RecipeData recipe;

	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(android.R.id.tabs)
	PagerSlidingTabStrip tabs;

    @BindView(R.id.remove)
	View removeBtn;
    @BindView(R.id.addBefore)
    View addBeforeBtn;
    @BindView(R.id.addAfter)
    View addAfterBtn;
    @BindView(R.id.shiftToEnd)
	View shiftToEndBtn;
	@BindView(R.id.shiftToStart)
	View shiftToStartBtn;

	/**
	 * Moves the current stage one place toward the start by swapping it with its predecessor.
	 * Example: on page 3 index is 2 and stages 1 and 2 swap; on page 1 index is 0 and nothing
	 * happens. The pager then re-queries getItemPosition, which reports each holder's new index.
	 */
	@OnClick
	void onShiftStageStart() {
		int index = viewPager.getCurrentItem() - 1;
		if (index >= 1 && index < recipe.stages.size()) {
			RecipeData.Stage temp = (RecipeData.Stage) recipe.stages.get(index);
			recipe.stages.set(index, recipe.stages.get(index - 1));
			recipe.stages.set(index - 1, temp);
			viewPager.getAdapter().notifyDataSetChanged();
		}
	}

	@OnClick
	void onShiftStageEnd() {
		// Mirror of onShiftStageStart: on page 2 of a three-stage recipe index is 1 and stages 1
		// and 2 swap; on the last stage page the bound check stops it.
		int index = viewPager.getCurrentItem() - 1;
		if (index >= 0 && index < recipe.stages.size() - 1) {
			RecipeData.Stage temp = (RecipeData.Stage) recipe.stages.get(index);
			recipe.stages.set(index, recipe.stages.get(index + 1));
			recipe.stages.set(index + 1, temp);
			viewPager.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * The listener is cleared before cancel so a pending hide animation cannot reach its end
	 * callback and set the toolbar INVISIBLE after this call made it visible.
	 */
	void showToolbar() {
        toolbar.animate().setListener(null).cancel();
        toolbar.setVisibility(View.VISIBLE);
        toolbar.animate().alpha(1);
	}

	/**
	 * Fades the toolbar out and only then makes it INVISIBLE; the end listener removes itself so
	 * later animations on the same animator do not hide the toolbar again.
	 */
	void hideToolbar() {
        toolbar.animate().cancel();
		toolbar.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				toolbar.setVisibility(View.INVISIBLE);
				toolbar.animate().setListener(null);
			}
		});
	}

    /**
     * Loads the image at uri into imageView and hides the stub, returning uri on success; on a
     * null uri, a null bitmap or any exception it clears the view, shows the stub and returns
     * null. Callers store the result, so an unreadable image drops its uri from the draft. Images
     * are only scaled down: a scale of 0.5 halves the bitmap, while a scale of 1 or more shows it
     * as loaded.
     */
    String applyImageToView(ImageView imageView, View imageStubView, String uri) {
        if (uri != null) {
            try {
                Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), Uri.parse(uri));
                if (bitmap != null) {
                    double scale = BitmapUtils.getFitScale(bitmap, imageView);
                    if (scale < 1) {
                        imageView.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, scale));
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                    imageStubView.setVisibility(View.GONE);
                    return uri;
                }
            }
            catch (Exception e) {}
        }
        imageView.setImageBitmap(null);
        imageStubView.setVisibility(View.VISIBLE);
        return null;
    }

	/**
	 * Enables the page buttons and shows or hides the toolbar for the page now shown. On the title
	 * page only remove can be enabled, and only while the recipe holds data. On a stage page the
	 * add buttons stay enabled below 20 stages, and remove is disabled only for a lone empty
	 * stage. Example: with three stages on page 3, index becomes 2, so shift to start is enabled
	 * and shift to end is not.
	 */
	void updateNavigation() {
        int index = viewPager.getCurrentItem();
        if (index == 0) {
			shiftToStartBtn.setEnabled(false);
            addBeforeBtn.setEnabled(false);
			removeBtn.setEnabled(!recipe.isFullyEmpty());
			shiftToEndBtn.setEnabled(false);
            addAfterBtn.setEnabled(false);
			if (titleHolder == null || titleHolder.toolbarVisible) {
				showToolbar();
			}
			else {
				hideToolbar();
			}
		}
		else if (index > 0) {
			index--;
			shiftToStartBtn.setEnabled(index != 0);
			shiftToEndBtn.setEnabled(index < recipe.stages.size() - 1);
            addBeforeBtn.setEnabled(recipe.stages.size() < 20);
            addAfterBtn.setEnabled(recipe.stages.size() < 20);
            RecipeData.Stage stage = (RecipeData.Stage) recipe.stages.get(index);
			removeBtn.setEnabled(recipe.stages.size() != 1 || !stage.isEmpty());
			// A stage whose page has not been created yet has no holder, so the toolbar is shown
			// for it.
			if (stage.viewHolder == null || ((StageVH)stage.viewHolder).toolbarVisible) {
				showToolbar();
			}
			else {
				hideToolbar();
			}
		}
	}

	/**
	 * Holds the title page views and their picker handlers; edits write straight into recipe, and
	 * the root view's tag points back to this holder for the pager's isViewFromObject.
	 */
	class TitleViewHolder {
        private NestedScrollView rootView;
		@BindView(R.id.imagePlace)
		View imagePlace;
        @BindView(R.id.imageStub)
        TextView imageStubView;
        @BindView(R.id.image)
        ImageView imageView;

        /**
         * Tracks whether the scroll position wants the toolbar shown; updateNavigation reads it
         * while this page is current.
         */
        boolean toolbarVisible = true;

        @BindView(R.id.title)
        TextView title;
		@BindView(R.id.description)
		TextView description;
        @BindView(R.id.cookingTime)
        TextView cookingTimeView;
        @BindView(R.id.servings)
        TextView servingsView;
        @BindView(R.id.category)
		TextView categoryView;
        @BindView(R.id.cuisine)
        TextView cuisineView;
        @BindView(R.id.method)
		TextView methodView;

		TitleViewHolder(ViewGroup container) {
            rootView = (NestedScrollView) getActivity().getLayoutInflater().inflate(R.layout.page_recipe_editor_title, container, false);
            rootView.setTag(this);
			ButterKnife.bind(this, rootView);
			// The delete entry appears only when the recipe has a main image.
			imagePlace.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
				menu.setHeaderTitle(R.string.recipeMainImage);
				getActivity().getMenuInflater().inflate(R.menu.context_image_menu, menu);
				menu.findItem(R.id.action_deleteImage).setVisible(recipe.imageUri != null);
			});
            rootView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // The threshold is where the toolbar would start covering content below the image
                // area: with a 600 px image area and a 150 px toolbar it is 450. Scrolling down
                // past it hides the toolbar, scrolling up above it shows it again, and
                // updateNavigation runs only when the flag actually flips.
                int toolbarY = imagePlace.getHeight() - toolbar.getHeight();
                if (oldScrollY < scrollY && scrollY > toolbarY) {
                    if (toolbarVisible) {
                        toolbarVisible = false;
                    }
                    else {
                        return;
                    }
                }
                else if (oldScrollY > scrollY && scrollY < toolbarY) {
                    if (!toolbarVisible) {
                        toolbarVisible = true;
                    }
                    else {
                        return;
                    }
                }
                else {
                    return;
                }
                updateNavigation();
            });

            // refresh reads dictionary, which is loaded before the pager, and so this holder, is
            // created.
            refresh();
            // The image is reloaded after every layout change, so it is fitted again against the
            // view as laid out; a uri that no longer loads is cleared from the draft.
            imageView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                recipe.imageUri = applyImageToView(imageView, imageStubView, recipe.imageUri);
            });
        }

        /**
         * Unlike setImage, this also saves the draft and refreshes the navigation.
         */
        void clearImage() {
            setImage(null);
            saveDraft();
            updateNavigation();
        }

        /**
         * Stores the uri only if it loaded; it does not save, so callers such as applyImage and
         * resetRecipe save afterwards.
         */
        void setImage(Uri uri) {
            recipe.imageUri = applyImageToView(imageView, imageStubView, uri != null ? uri.toString() : null);
        }

		/**
		 * Fills every title page field from recipe and normalises values that the resources or the
		 * dictionary cannot show.
		 */
		void refresh() {
            title.setText(recipe.name);
            description.setText(recipe.description);
            if (recipe.cookingTime > 0) {
                cookingTimeView.setText(DurationFormatter.formatDuration(getResources(), recipe.cookingTime));
            }
            else cookingTimeView.setText(getResources().getString(R.string.cookingTime));

            // servings is a 1-based index into serves_array: servings 3 shows serves[2], and a
            // value above the array length is clamped to its last entry.
            if (recipe.servings > 0) {
                String[] serves = getResources().getStringArray(R.array.serves_array);
                if (recipe.servings > serves.length) recipe.servings = serves.length;
                servingsView.setText(serves[recipe.servings - 1]);
            }
            else {
                servingsView.setText(R.string.servings);
            }
            // An id missing from the dictionary is reset to 0, the unset value that publish
            // rejects, so a stale id never reaches the upload.
            SimpleBean category = dictionary.findCategory(recipe.categoryId);
            if (category != null) categoryView.setText(category.name);
            else {
                recipe.categoryId = 0;
                categoryView.setText(R.string.dishCategory);
            }
            SimpleBean cuisine = dictionary.findCuisine(recipe.cuisineId);
            if (cuisine != null) cuisineView.setText(cuisine.name);
            else {
                recipe.cuisineId = 0;
                cuisineView.setText(R.string.cuisine);
            }
            SimpleBean method = dictionary.findMethod(recipe.methodId);
            if (method != null) methodView.setText(method.name);
            else {
                recipe.methodId = 0;
                methodView.setText(R.string.cookingMethod);
            }
        }

        @OnClick
        void onCookingTime() {
            // The 24-hour picker's hour and minute become minutes: 1 hour 30 gives 90. Picking
            // 0:00 stores 0, which shows the placeholder text again and blocks publishing until
            // changed.
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    recipe.cookingTime = hourOfDay * 60 + minute;
                    if (recipe.cookingTime > 0) {
                        cookingTimeView.setText(DurationFormatter.formatDuration(getFragment().getResources(), recipe.cookingTime));
                    }
                    else cookingTimeView.setText(getFragment().getResources().getString(R.string.cookingTime));
                }
            }, recipe.cookingTime / 60, recipe.cookingTime % 60, true);
            dialog.setTitle(getResources().getString(R.string.cookingTime));
            dialog.show();
        }

        @OnClick
        void onServings() {
            // The chosen row's position becomes a 1-based servings count, matching refresh's
            // lookup: row 0 stores 1.
            final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    getActivity(), R.array.serves_array, android.R.layout.simple_spinner_dropdown_item);
            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.servings))
                    .setAdapter(adapter, (dialog, position) -> {
                        if (position >= 0) {
                            recipe.servings = position + 1;
                            servingsView.setText(adapter.getItem(position));
                        }
                    }).create().show();
        }

        @OnClick
        void onCategory() {
            // The category, cuisine and method pickers list the dictionary's items in order and
            // store the chosen item's id and name.
            final ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dictionary.categories);
            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.dishCategory))
                    .setAdapter(adapter, (dialog, position) -> {
                        if (position >= 0) {
                            SimpleBean item = (Category) adapter.getItem(position);
                            recipe.categoryId = item.id;
                            categoryView.setText(item.name);
                        }
                    }).create().show();
        }

        @OnClick
        void onCuisine() {
            final ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dictionary.cuisines);
            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.cuisine))
                    .setAdapter(adapter, (dialog, position) -> {
                        if (position >= 0) {
                            SimpleBean item = (Cuisine) adapter.getItem(position);
                            recipe.cuisineId = item.id;
                            cuisineView.setText(item.name);
                        }
                    }).create().show();
        }

        @OnClick
        void onMethod() {
            final ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dictionary.methods);
            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.cookingMethod))
                    .setAdapter(adapter, (dialog, position) -> {
                        if (position >= 0) {
                            SimpleBean item = (CookingMethod) adapter.getItem(position);
                            recipe.methodId = item.id;
                            methodView.setText(item.name);
                        }
                    }).create().show();
        }

        @OnClick
        void onImagePlace() {
            // The image context menu opens only after the image permission is granted; a refusal
            // does nothing.
            hideKeyboard();
            getPermissionActivity().requestImagePermission((granted) -> {
                if (granted) {
                    imageView.showContextMenu();
                }
            });
        }

        final RecipeEditorFragment getFragment() {
            return RecipeEditorFragment.this;
        }
    }

	/**
	 * Holds one stage page; it is cached in stage.viewHolder, so the page keeps its views and
	 * typed text when the pager destroys and recreates it.
	 */
	class StageVH {
        private NestedScrollView rootView;
        private RecipeData.Stage stage;

		@BindView(R.id.imagePlace)
		View imagePlace;
		@BindView(R.id.imageStub)
		TextView imageStubView;
		@BindView(R.id.image)
		ImageView imageView;
		@BindView(R.id.ingredients)
		ViewGroup ingredientsView;

		@BindView(R.id.description)
		TextView descriptionView;

		boolean toolbarVisible = true;

		StageVH(RecipeData.Stage s, ViewGroup container) {
			stage = s;
			rootView = (NestedScrollView) getActivity().getLayoutInflater().inflate(R.layout.page_recipe_editor_stage,
					container, false);
            rootView.setTag(this);
			ButterKnife.bind(this, rootView);
			// Captures s, so the delete entry follows this stage's own image.
			imagePlace.setOnCreateContextMenuListener((menu, v, menuInfo) -> {
				menu.setHeaderTitle(R.string.recipeStageImage);
				getActivity().getMenuInflater().inflate(R.menu.context_image_menu, menu);
				menu.findItem(R.id.action_deleteImage).setVisible(s.imageUri != null);
			});
			// Same threshold logic as the title page, with a separate toolbarVisible flag for each
			// stage.
			rootView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                int toolbarY = imagePlace.getHeight() - toolbar.getHeight();
                if (oldScrollY < scrollY && scrollY > toolbarY) {
                    if (toolbarVisible) {
                        toolbarVisible = false;
                    }
                    else {
                        return;
                    }
                }
                else if (oldScrollY > scrollY && scrollY < toolbarY) {
                    if (!toolbarVisible) {
                        toolbarVisible = true;
                    }
                    else {
                        return;
                    }
                }
                else {
                    return;
                }
                updateNavigation();
            });
            imageView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                s.imageUri = applyImageToView(imageView, imageStubView, s.imageUri);
            });
            descriptionView.setText(s.description);
			if (s.ingredients != null) {
				for (int i = 0; i < s.ingredients.size(); i++) {
					RecipeData.Ingredient ingredient = (RecipeData.Ingredient) s.ingredients.get(i);
					IngredientVH ingredientVH = new IngredientVH(ingredient, ingredientsView);
					ingredient.viewHolder = ingredientVH;
					// ingredients whose food or measure is missing from the dictionary are dropped
					if (ingredientVH.ingredient == null) {
						// Decrementing i after the removal keeps the next ingredient, which has
						// shifted into slot i, from being skipped.
						s.ingredients.remove(i--);
					}
					else ingredientsView.addView(ingredientVH.rootView);
				}
			}
		}

        /**
         * Used when the only stage is removed: the stage data is cleared while the page and holder
         * stay in place.
         */
        public void clearStage() {
            stage.clear();
            applyImageToView(imageView, imageStubView, null);
            ingredientsView.removeAllViews();
            descriptionView.setText(null);
        }

		@OnClick
		void onImagePlace() {
			hideKeyboard();
            getPermissionActivity().requestImagePermission((granted) -> {
                if (granted) {
                    imageView.showContextMenu();
                }
            });
        }

		@OnClick
		void onAddIngredients() {
			// Opens the selector for this stage; its done action later adds the choices through
			// addIngredients on the current page's holder.
			ingredientsSelector.show(stage);
		}

		void clearImage() {
			setImage(null);
            saveDraft();
            updateNavigation();
        }

		void setImage(Uri uri) {
			stage.imageUri = applyImageToView(imageView, imageStubView, uri != null ? uri.toString() : null);
			saveDraft();
			updateNavigation();
		}

		/**
		 * Adds one ingredient per selected Food, with the food's default measure and no quantity,
		 * and appends a row for it. The set is a HashSet, so rows are added in no particular
		 * order. Foods already in the stage do not reach this set, because the selector's checkbox
		 * listener refuses them.
		 */
		void addIngredients(Set selected) {
			for (Object item : selected) {
                Food food = (Food)item;
                RecipeData.Ingredient ingredient = new RecipeData.Ingredient();
				ingredient.foodId = food.id;
                ingredient.measureId = food.defaultMeasureId;
				stage.addIngredient(ingredient);
				IngredientVH ingredientVH = new IngredientVH(ingredient, ingredientsView);
				ingredient.viewHolder = ingredientVH;
				ingredientsView.addView(ingredientVH.rootView);
			}
			saveDraft();
			updateNavigation();
		}

		/**
		 * Drops the ingredient from the data and its row from the layout, then saves.
		 */
		void removeIngredient(IngredientVH ingredientVH) {
			stage.ingredients.remove(ingredientVH.ingredient);
			ingredientsView.removeView(ingredientVH.rootView);
			saveDraft();
			updateNavigation();
		}

		class IngredientVH {
			RecipeData.Ingredient ingredient;

			@BindView(R.id.name)
			TextView nameView;
			@BindView(R.id.quantity)
			TextView quantityView;
			@BindView(R.id.measure)
			Button measureBtn;

			private View rootView;

			/**
			 * When the food or the measure is not in the dictionary, ingredient and rootView stay
			 * null and nothing is inflated; StageVH's constructor checks ingredient for null to
			 * drop such entries.
			 */
			IngredientVH(RecipeData.Ingredient i, ViewGroup container) {
                SimpleBean item = dictionary.findFood(i.foodId);
                Measure measure = dictionary.findMeasure(i.measureId);
				if (item != null && measure != null) {
                    ingredient = i;
                    rootView = getActivity().getLayoutInflater().inflate(R.layout.list_item_ingredient_editor,
                            container, false);
                    ButterKnife.bind(this, rootView);
                    nameView.setText(item.name);
                    measureBtn.setText(dictionary.findMeasure(i.measureId).abbr);
                    quantityView.setText(i.quantity);
                    // Abstractive measures hide the quantity with INVISIBLE, which keeps its space
                    // in the row; publish does not demand a quantity for them.
                    quantityView.setVisibility(measure.abstractive ? View.INVISIBLE : View.VISIBLE);
				}
			}

			@OnClick
			void onMeasure() {
				// Changing the measure keeps any quantity already typed, even when the new measure
				// hides the field.
				final ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dictionary.measures);
				new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.measure))
						.setAdapter(adapter, (dialog, position) -> {
							if (position >= 0) {
								Measure item = (Measure) adapter.getItem(position);
								ingredient.measureId = item.id;
								measureBtn.setText(item.abbr);
								quantityView.setVisibility(item.abstractive ? View.INVISIBLE : View.VISIBLE);
							}
						}).create().show();
			}

			@OnClick
			void onRemove() {
				removeIngredient(this);
			}
		}
	}

    /**
     * Places the tabs and the ingredient selector just below the status bar and action bar: with a
     * 24 px status bar and a 56 px action bar the top margin is 80 px. The tabs check skips this
     * before the pager views are bound.
     */
    @Override
    protected void applyWindowInsets(WindowInsetsCompat insets) {
        super.applyWindowInsets(insets);
        if (tabs != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabs.getLayoutParams();
            int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            layoutParams.topMargin = statusBarHeight + AppUtils.getActionBarSize(tabs.getContext());
            ingredientsSelector.applyInsets(insets);
        }
        dispatchInsets(insets);
    }

    @Override
	protected void onViewReady() {
        // The recipe must load first, because loadDictionary uses its emptiness to decide whether
        // the cached dictionary may be used; setupViews runs once the dictionary is ready.
        loadRecipe();
        loadDictionary(this::setupViews);
    }

    /**
     * One row of the selector list; the checkbox reflects whether the food is in selectedFoods or
     * already in the stage.
     */
    class IngredientItemHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.image)
		ImageView image;
		@BindView(R.id.title)
		TextView titleView;
		@BindView(R.id.subtitle)
		TextView subtitleView;
		@BindView(R.id.checkbox)
		CheckBox checkbox;

		private Food food;

		IngredientItemHolder(ViewGroup container) {
			super(BasePage.inflate(R.layout.list_item_ingredient_selector, container));
            ButterKnife.bind(this, itemView);
			itemView.setTag(this);
			// bind updates food before calling setChecked, so when rebinding a recycled row flips
			// the checkbox, this listener acts on the new food with a state taken from that same
			// food and leaves the selection unchanged.
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton b, boolean checked) {
                    Set selected = ingredientsSelector.selectedFoods;
                    // A food already in the stage is shown checked, but is not selected again.
                    if (checked && !ingredientsSelector.existingFoodIds.contains(food.id)) {
                        selected.add(food);
                    } else {
                        selected.remove(food);
                    }
                }
            });
			// A tap on the row opens the food's page; the holder is read back from the tag set
			// above.
			itemView.setOnClickListener((v) -> {
				IngredientItemHolder holder = (IngredientItemHolder) BasePage.getHolder(v);
                MainActivity.getMainController().openFood(holder.food.id);
			});
		}

		void bind(Food food) {
			this.food = food;
			Api.loadImage(image, food.picture.path + food.picture.thumb, null);
			titleView.setText(food.name);
			subtitleView.setText(food.group.name);
			updateCheckState();
		}

		/**
		 * Foods already in the stage are shown checked and disabled, so they cannot be picked
		 * twice; others are checked only while selected.
		 */
		void updateCheckState() {
            boolean disabled = ingredientsSelector.existingFoodIds.contains(food.id);
			checkbox.setChecked(disabled || ingredientsSelector.selectedFoods.contains(food));
			checkbox.setEnabled(!disabled);
		}
	}

	/**
	 * Inserts a stage right after the current page: on page 2, showing stage 1, the new stage goes
	 * to index 2, which is page 3, and the pager scrolls to it.
	 */
	@OnClick
	void onAddAfter() {
		int index = viewPager.getCurrentItem();
		insertStageAt(index);
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(index + 1, true);
	}

	/**
	 * Inserts a stage in front of the current one and stays on the same page number, which now
	 * shows the new stage: on page 2 it goes to index 1 and page 2 is selected. On page 0 the
	 * index -1 is rejected by insertStageAt.
	 */
	@OnClick
	void onAddBefore() {
		int index = viewPager.getCurrentItem();
		insertStageAt(index - 1);
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(index, true);
	}

	/**
	 * Overlay listing the dictionary's filtered foods with checkboxes; show prepares it for one
	 * stage, the done action consumes selectedFoods, and hide or the back key closes it.
	 */
	class IngredientsSelector {

		@BindView(R.id.ingredients)
		RecyclerView list;

		final RecyclerView.Adapter adapter;
        final ViewGroup container;
		/**
		 * Food objects chosen since the last show; cleared on each show.
		 */
		final Set selectedFoods;
        /**
         * Food ids already in the stage being edited, filled on show; such foods stay checked but
         * cannot be selected.
         */
        final Set existingFoodIds;
		private View focusedView;
		boolean hasBottomInset;

		/**
		 * The focused view is remembered only when the fragment has a bottom inset, so hide can
		 * give the keyboard back to it. The list slides down from one list height above its place,
		 * and the menu is rebuilt only when that animation ends, with isVisible already true, so
		 * the search menu replaces the main menu.
		 */
		private void show(RecipeData.Stage stage) {
			hasBottomInset = AppUtils.fragmentHasBottomInset(RecipeEditorFragment.this);
			if (hasBottomInset) {
				focusedView = getActivity().getCurrentFocus();
			}
			selectedFoods.clear();
            existingFoodIds.clear();
            if (stage.ingredients != null) {
                for (RecipeData.Ingredient ingredient : (List<RecipeData.Ingredient>) stage.ingredients) {
                    existingFoodIds.add(ingredient.foodId);
                }
            }
			adapter.notifyDataSetChanged();

			list.animate().cancel();
			list.setTranslationY(-list.getHeight());
			list.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator a) {
					list.animate().setListener(null);
					list.animate().setUpdateListener(null);
					refreshOptionsMenu();
				}

				@Override
				public void onAnimationCancel(Animator a) {
					list.animate().setListener(null);
					list.animate().setUpdateListener(null);
				}
			});

			container.setVisibility(View.VISIBLE);


			setTitle(getString(R.string.ingredientsSelection));
			getContextHolder().reload();
		}

		/**
		 * Slides the list back up, then restores the title, hides the container and rebuilds the
		 * menu; the container is hidden before refreshOptionsMenu so onCreateOptionsMenu sees
		 * isVisible false and inflates the main menu. A cancelled hide leaves the container
		 * visible.
		 */
		private void hide() {
            list.animate().cancel();
            list.animate().translationY(-list.getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    setTitle(getString(R.string.addRecipe));
                    getContextHolder().reload();
                    container.setVisibility(View.INVISIBLE);
                    // With a bottom inset the keyboard returns to the view focused before show, if
                    // there was one; otherwise it is hidden.
                    if (hasBottomInset) {
                        if (focusedView != null) {
                            getFragment().showKeyboard(focusedView);
                        }
                    }
                    else {
                        getFragment().hideKeyboard();
                    }
                    list.animate().setListener(null);
                    refreshOptionsMenu();
                }

				@Override
				public void onAnimationCancel(Animator a) {
					list.animate().setListener(null);
				}
			});
        }

		/**
		 * onQueryTextChange refilters the food list on each query it receives and resets the list
		 * position to the top. onQueryTextSubmit consumes its event without filtering.
		 */
		private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String query) {
				dictionary.setFoodsFilter(query);
				adapter.notifyDataSetChanged();
				list.smoothScrollToPosition(0);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}
		};

		/**
		 * Expects root to contain the ingredientsSelector container with its list. The adapter
		 * reads dictionary.getFilteredFoods on every call, so a filter change only needs
		 * notifyDataSetChanged.
		 */
		IngredientsSelector(View root) {
			container = root.findViewById(R.id.ingredientsSelector);
			ButterKnife.bind(this, container);
			selectedFoods = new HashSet<>();
            existingFoodIds = new HashSet<>();
			adapter = new RecyclerView.Adapter() {

				@Override
				public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
					bindItem((IngredientItemHolder) holder, position);
				}

				void bindItem(IngredientItemHolder holder, int position) {
					holder.bind(((Food.Relevance) dictionary.getFilteredFoods().get(position)).food);
				}

				@Override
                public int getItemCount() {
					return dictionary.getFilteredFoods().size();
				}

				@Override
				public IngredientItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
					return new IngredientItemHolder(parent);
				}
			};
			list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
			list.setAdapter(adapter);
		}

		void applyInsets(WindowInsetsCompat insets) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
			int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
			layoutParams.topMargin = statusBarHeight + AppUtils.getActionBarSize(container.getContext());
		}

        RecipeEditorFragment getFragment() {
            return RecipeEditorFragment.this;
        }

		boolean isVisible() {
			return container.getVisibility() == View.VISIBLE;
		}
	}

	/**
	 * On page 0 index is -1 and the whole recipe is reset; on a stage page that stage is removed.
	 * Empty targets go at once, while ones holding data ask for confirmation first.
	 */
	@OnClick
	void onRemove() {
		AlertDialog.Builder builder;
		final int index = viewPager.getCurrentItem() - 1;
		if (index == -1) {
			if (recipe.isFullyEmpty()) {
				resetRecipe();
				return;
			}
			builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.clear_recipe_data).setMessage(R.string.recipe_contains_entered_data_clear_it_anyway_Q)
					.setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes, (dialog, which) -> {
				onResetConfirmed(dialog, which);
			});
		}
		else {
			RecipeData.Stage stage = (RecipeData.Stage) recipe.stages.get(index);
			if (stage.isEmpty()) {
				removeStage(index);
				return;
			}
			builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.removeStep).setMessage(R.string.stepContainsData_RemoveItAnywayQ)
					.setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes, (dialog, which) -> {
				onRemoveConfirmed(index, dialog, which);
			});
		}
		builder.create().show();
	}

    private void onResetConfirmed(DialogInterface dialog, int which) {
        resetRecipe();
    }

    private void onRemoveConfirmed(final int index, DialogInterface dialog, int which) {
        removeStage(index);
    }

    /**
     * Clears the draft and adds one empty stage so the pager keeps a stage page; titleHolder must
     * already exist.
     */
    private void resetRecipe() {
        recipe.clear();
        recipe.addStage(new RecipeData.Stage());
        titleHolder.refresh();
        titleHolder.setImage(null);
        viewPager.getAdapter().notifyDataSetChanged();
        saveDraft();
        updateNavigation();
    }

    /**
     * Sets dictionary and then runs onDone. A dictionary already in memory is used as is; a cached
     * copy is dropped when it lacks any of its five lists, and then a network fetch follows and
     * the result is cached again. Both paths call bind before onDone.
     */
    private void loadDictionary(Runnable onDone) {
        // the cached dictionary is only used while the draft holds data
        if (recipe != null && !recipe.isFullyEmpty()) {
            String value = getPrefs().getString("dictionary", null);
            if (value != null) {
                try {
                    dictionary = new Gson().fromJson(value, CookingDictionary.class);
                    if (dictionary.foodGroups == null || dictionary.categories == null || dictionary.cuisines == null || dictionary.measures == null || dictionary.methods == null) {
                        dictionary = null;
                    }
                }
                catch (Exception e) {}
            }
        }

        if (dictionary != null) {
            dictionary.bind();
            onDone.run();
            return;
        }
        Api.callFrom(this, "recipes/dictionary/", CookingDictionaryResult.class).callback(new Api.Callback() {
            @Override
            public boolean isCancelled() {
                // Reports the call as cancelled once the fragment is no longer added.
                return !isAdded();
            }

            @Override
            public void onSuccess(Object r) {
                dictionary = ((CookingDictionaryResult)r).dictionary;
                saveDictionary();
                dictionary.bind();
                onDone.run();
            }
        }).execute();
    }

    /**
     * Restores the draft from preferences; a missing, unparsable or stage-less draft is replaced
     * with a new recipe holding one empty stage.
     */
    private void loadRecipe() {
        String value = getPrefs().getString("recipe", null);
        if (value != null) {
            try {
                recipe = new Gson().fromJson(value, RecipeData.class);
            } catch (Exception e) {
            }
        }
        if (recipe == null || recipe.stages == null) {
            recipe = new RecipeData();
            recipe.addStage(new RecipeData.Stage());
        }
    }

    private void saveDictionary() {
        try {
            getPrefs().edit().putString("dictionary", new Gson().toJson(dictionary)).apply();
        }
        catch (Exception e) {}
    }

    /**
     * The selector is built from the pager layout after createPagerView has bound it, and the
     * options menu is enabled only once both exist.
     */
    private void setupViews() {
        View pagerView = createPagerView();
        ingredientsSelector = new IngredientsSelector(pagerView);
        showView(pagerView, true);
        setHasOptionsMenu(true);
    }

    /**
     * Uses the first caller's context and keeps the result in the static field for all later
     * instances.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) prefs = getContext().getSharedPreferences("RecipeEditor", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Returns the trimmed text, or null when it is null, empty or only whitespace: "  pie " gives
     * "pie" and "   " gives null.
     */
    private String trimToNull(CharSequence input) {
		if (input == null) return null;
		if (input.length() == 0) return null;
		String result = input.toString().trim();
		if (result.isEmpty()) return null;
		return result;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The camera target uri is kept in pendingCameraUri, which onPhotoTaken applies when
			// the capture succeeds.
			case R.id.action_getImageFromCamera: {
                pendingCameraUri = MediaUtils.takePhoto(getContext(), takePhotoLauncher);
                break;
			}
            // Deletes the image of the page now shown: the title image on page 0, otherwise the
            // image of stage currentItem - 1.
            case R.id.action_deleteImage: {
                if (viewPager.getCurrentItem() == 0) {
                    titleHolder.clearImage();
                }
                else {
                    ((StageVH) ((RecipeData.Stage) recipe.stages.get(viewPager.getCurrentItem() - 1)).viewHolder).clearImage();
                }
                return true;
            }
            case R.id.action_getImageFromGallery: {
                MediaUtils.launchImagePicker(pickImageLauncher);
                break;
			}
			default:
				return false;
		}
		return true;
	}

	@Override
	public boolean shouldInterceptBack() {
		// Back first closes an open ingredient selector and is consumed; otherwise it is left to
		// the default handling.
		if (ingredientsSelector != null && ingredientsSelector.isVisible()) {
			ingredientsSelector.hide();
			return true;
		}
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu depends on selector visibility, which is why show and hide call
		// refreshOptionsMenu after changing it. The search view opens with the current filter,
		// passing false so the query is not submitted.
		if (ingredientsSelector != null && ingredientsSelector.isVisible()) {
			inflater.inflate(R.menu.fragment_recipe_editor_ingredients_menu, menu);
			MenuItem searchItem = menu.findItem(R.id.action_search);
			SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setIconified(false);
			searchView.setQuery(dictionary.getFoodsFilter(), false);
			searchView.setQueryHint(getResources().getString(R.string.find_ingredients));
			searchView.setOnQueryTextListener(ingredientsSelector.queryListener);
		}
		else {
			inflater.inflate(R.menu.fragment_recipe_editor_main_menu, menu);
        }

        AppUtils.applyActionIcons(menu, getContextHolder().getContext());
	}

	/**
	 * Both launchers are registered while the fragment is constructed, as
	 * registerForActivityResult must run before the fragment is created.
	 */
	private final ActivityResultLauncher pickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), (uri) -> {
		onImagePicked(uri);
	});
    private Uri pendingCameraUri;
    private final ActivityResultLauncher takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), (success) -> {
        onPhotoTaken(success);
    });

    private void onImagePicked(Uri uri) {
        if (uri != null) {
            applyImage(uri);
        }
    }

    /**
     * success is false when the capture was cancelled or failed, so the reserved uri is then
     * ignored.
     */
    private void onPhotoTaken(Boolean success) {
        if (success) {
            applyImage(pendingCameraUri);
        }
    }

    /**
     * Applies to whichever page is shown; the title holder's setImage does not save, so the save
     * and navigation update here cover it.
     */
    private void applyImage(Uri imageUri) {
        if (viewPager.getCurrentItem() == 0) {
            titleHolder.setImage(imageUri);
        }
        else {
            ((StageVH) ((RecipeData.Stage) recipe.stages.get(viewPager.getCurrentItem() - 1)).viewHolder).setImage(imageUri);
        }
        saveDraft();
        updateNavigation();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_done: {
				// The selector is opened only from a stage page, so currentItem - 1 is the stage
				// whose ingredients are being chosen.
				if (ingredientsSelector.isVisible()) {
					((StageVH) ((RecipeData.Stage) recipe.stages.get(viewPager.getCurrentItem() - 1)).viewHolder).addIngredients(ingredientsSelector.selectedFoods);
					ingredientsSelector.hide();
				}
				break;
			}
            case R.id.action_upload: {
                publish();
                break;
			}
			default:
				return false;
		}
		return true;
	}

    /**
     * Saves, then builds the upload field by field. The first gap ends the call after moving to
     * its page and focusing or opening the matching editor, so each press reports one problem.
     * files holds the main image first and then stage images in stage order.
     */
    private void publish() {
        saveDraft();

        JsonObject data = new JsonObject();
        List<File> files = new ArrayList<>();
        File file;
        if (recipe.imageUri != null) {
            file = FilePathUtils.getExistingFile(getActivity(), Uri.parse(recipe.imageUri));
            if (file != null) {
                files.add(file);
            }
            else {
                hideKeyboard();
                viewPager.setCurrentItem(0);
                Toast.makeText(getActivity(), R.string.unableToAccessImageFile, Toast.LENGTH_LONG).show();
                return;
            }
        }
        else {
            // A recipe without a main image opens the image menu on the title page instead of
            // uploading.
            hideKeyboard();
            viewPager.setCurrentItem(0);
            titleHolder.imageView.showContextMenu();
            return;
        }
        if (recipe.name == null) {
            viewPager.setCurrentItem(0);
            // Clearing the field removes whitespace-only text that trimToNull turned into null in
            // the draft.
            titleHolder.title.setText(null);
            showKeyboard(titleHolder.title);
            return;
        }
        data.addProperty("name", recipe.name);

        if (recipe.description == null) {
            hideKeyboard();
            viewPager.setCurrentItem(0);
            titleHolder.description.setText(null);
            showKeyboard(titleHolder.description);
            return;
        }
        data.addProperty("description", recipe.description);
        if (recipe.cookingTime == 0) {
            hideKeyboard();
            viewPager.setCurrentItem(0);
            // callOnClick runs the value view's click listener, opening the same picker as a tap.
            titleHolder.cookingTimeView.callOnClick();
            return;
        }
        data.addProperty("cookingTime", recipe.cookingTime);
        if (recipe.servings == 0) {
            hideKeyboard();
            viewPager.setCurrentItem(0);
            titleHolder.servingsView.callOnClick();
            return;
        }
        data.addProperty("servings", recipe.servings);
        if (recipe.categoryId == 0) {
            hideKeyboard();
            viewPager.setCurrentItem(0);
            titleHolder.categoryView.callOnClick();
            return;
        }
        data.addProperty("categoryId", recipe.categoryId);
        if (recipe.cuisineId == 0) {
            hideKeyboard();
            viewPager.setCurrentItem(0);
            titleHolder.cuisineView.callOnClick();
            return;
        }
        data.addProperty("cuisineId", recipe.cuisineId);
        if (recipe.methodId == 0) {
            hideKeyboard();
            viewPager.setCurrentItem(0);
            titleHolder.methodView.callOnClick();
            return;
        }
        data.addProperty("methodId", recipe.methodId);
		JsonArray stages = new JsonArray();
		data.add("stages", stages);

        int ingredientCount = 0;
        for (int i = 0; i < recipe.stages.size(); i++) {
            RecipeData.Stage stage = (RecipeData.Stage) recipe.stages.get(i);
            JsonObject stageData = new JsonObject();

			if (stage.imageUri != null) {
				file = FilePathUtils.getExistingFile(getActivity(), Uri.parse(stage.imageUri));
				if (file != null) {
					// image holds the file's index in files, which is also its upload parameter
					// suffix: with main, stage 1 and stage 3 images, stage 1 gets 1 and stage 3
					// gets 2, sent as image.1 and image.2.
					stageData.addProperty("image", files.size());
					files.add(file);
				}
				else {
                    hideKeyboard();
                    viewPager.setCurrentItem(i + 1);
					Toast.makeText(getActivity(), R.string.unableToAccessImageFile, Toast.LENGTH_LONG).show();
					return;
				}
            }

			if (stage.ingredients != null && !stage.ingredients.isEmpty()) {
				JsonArray ingredients = new JsonArray();
				for (RecipeData.Ingredient ingredient : (List<RecipeData.Ingredient>) stage.ingredients) {
					// A quantity is required only for measures that are not abstractive.
					if (!dictionary.findMeasure(ingredient.measureId).abstractive) {
						if (ingredient.quantity == null) {
                            viewPager.setCurrentItem(i + 1);
                            showKeyboard(((StageVH.IngredientVH) ingredient.viewHolder).quantityView);
                            return;
						}
                    }
					JsonObject ingredientData = new JsonObject();
					ingredientData.addProperty("foodId", ingredient.foodId);
					ingredientData.addProperty("measureId", ingredient.measureId);
					if (ingredient.quantity != null) {
						ingredientData.addProperty("quantity", ingredient.quantity);
					}
					ingredients.add(ingredientData);
                    ingredientCount++;
                }
				if (ingredients.size() > 0) {
					stageData.add("ingredients", ingredients);
				}
            }

			if (stage.description == null) {
                viewPager.setCurrentItem(i + 1);
                showKeyboard(((StageVH)stage.viewHolder).descriptionView);
                return;
            }
			stageData.addProperty("description", stage.description);
			stages.add(stageData);
		}
        // At least one ingredient across all stages is needed; without one the user is sent to
        // page 1.
        if (ingredientCount == 0) {
            hideKeyboard();
            viewPager.setCurrentItem(1);
            Toast.makeText(getActivity(), R.string.recipeHaveNotIngredients, Toast.LENGTH_LONG).show();
            return;
        }

        hideKeyboard();

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.pleaseWait));
        progressDialog.setMessage(getString(R.string.uploading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Api.Call request = Api.callFrom(this, "recipes/publish/", Api.CallResult.class).param("data", data).timeout(5 * 60000).uploadProgress(new ProgressCallback() {
            private boolean needMax = true;
            private boolean needProgress = true;

            @Override
            public void onProgress(long progress, long length) {
                // The first callback's length sets the maximum once. When progress reaches length,
                // the dialog switches once to an indeterminate processing message.
                if (needMax) {
                    progressDialog.setMax((int)length);
                    needMax = false;
                }
                if (needProgress) {
                    if (progress == length) {
                        AppUtils.runOnMainThread(() -> {
                            progressDialog.setMessage(getString(R.string.processing));
                            progressDialog.setIndeterminate(true);
                        });
                        progressDialog.setProgress((int)progress);
                        needProgress = false;
                    }
                    else {
                        progressDialog.setProgress((int)progress);
                    }
                }
            }
        }).callback(new Api.Callback() {
            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Object r) {
                Api.CallResult result = (Api.CallResult)r;
                if (result.msg != null) {
                    Toast.makeText(getActivity(), result.msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(Object r) {
                // Success clears the draft and calls the main controller's showMe.
                resetRecipe();
                MainActivity.getMainController().showMe();
            }
        });

        // Files become image.0, image.1 and so on, in the same order as the indexes recorded
        // above.
        for (int i = 0; i < files.size(); i++) {
            request.param("image." + i, files.get(i));
        }
        request.execute();
    }

    /**
     * Valid indexes run from 0 to the stage count inclusive, so inserting after the last stage is
     * allowed; others are ignored.
     */
    private void insertStageAt(int index) {
        if (index < 0 || index > recipe.stages.size()) return;
        RecipeData.Stage stage = new RecipeData.Stage();
        recipe.stages.add(index, stage);
    }

    /**
     * The last remaining stage is cleared in place rather than removed, so at least one stage page
     * is kept.
     */
    private void removeStage(int index) {
        final RecipeData.Stage stage = (RecipeData.Stage) recipe.stages.get(index);
        if (index == 0 && recipe.stages.size() == 1) {
            ((StageVH)stage.viewHolder).clearStage();
        }
        else {
            recipe.stages.remove(index);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        saveDraft();
        updateNavigation();
    }

    /**
     * Builds the pager page: the page count is the stage count plus one, and a stage page's title
     * is the stage string followed by its position, so page 2 carries the number 2.
     */
    private View createPagerView() {
		page = inflateLayout(R.layout.fragment_recipe_editor);
		bindViews(page);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return recipe.stages.size() + 1;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				if (position == 0) return getActivity().getString(R.string.recipe);
				return getResources().getString(R.string.stage) + " " + position;
            }

            // Lets the pager keep pages across stage changes: a holder reports its stage's current
            // index plus one, and a holder whose stage was removed gets POSITION_NONE so its page
            // is destroyed.
            @Override
            public int getItemPosition(Object object) {
				if (object == titleHolder) return 0;
				StageVH vh = (StageVH)object;
				int index = recipe.stages.indexOf(vh.stage);
				if (index >= 0) return index + 1;
				return POSITION_NONE;
            }

            // Holders are cached in titleHolder and stage.viewHolder, so a recreated page reuses
            // the existing views and the text typed into them.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position == 0) {
					if (titleHolder == null) titleHolder = new TitleViewHolder(container);
					container.addView(titleHolder.rootView);
					return titleHolder;
				}
				else {
                    RecipeData.Stage stage = (RecipeData.Stage) recipe.stages.get(position - 1);
                    if (stage.viewHolder == null) stage.viewHolder = new StageVH(stage, container);
					container.addView(((StageVH) stage.viewHolder).rootView);
					return stage.viewHolder;
				}
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view.getTag() == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only the view is removed; the holder stays cached for a later instantiateItem.
                container.removeView(object instanceof StageVH ? ((StageVH) object).rootView : titleHolder.rootView);
            }
        });
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// Each page switch copies the draft from the views and refreshes the buttons and
			// toolbar for the new page.
			@Override
			public void onPageSelected(int position) {
                hideKeyboard();
				saveDraft();
				updateNavigation();
            }
        });
		tabs.setViewPager(viewPager);
		updateCover();
		updateNavigation();
		return page;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on every pause keeps text typed since the last save.
		saveDraft();
	}

	/**
	 * Refreshes the cover when the current user's data changes and the change includes the cover.
	 */
	@Override
	public void onEvent(EventBus.Triple t) {
		if (t.second == User.EventType.ME_CHANGED) {
			User.Changes changes = (User.Changes) t.third;
			if (changes.cover) updateCover();
		}
	}

	/**
	 * Null until setupViews runs; shouldInterceptBack and onCreateOptionsMenu check for that.
	 */
	private IngredientsSelector ingredientsSelector;

	private View page;

	/**
	 * Null until loadDictionary finishes; the holders and the selector read it without a null
	 * check.
	 */
	private CookingDictionary dictionary;

}
