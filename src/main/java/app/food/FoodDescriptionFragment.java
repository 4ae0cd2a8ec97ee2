/*
 * Shows one food item. setupTabs shows a progress spinner and requests the food by path, or by id
 * when no path is set. The result is stored and then drives the title, the cover image, a toolbar
 * refresh, a three-tab pager, an optional link menu and an analytics content-view event. The pager
 * adapter builds each tab page lazily from the stored food, so that food must be set before the
 * adapter is installed. When the food has no picture, the cover shows the session user's large
 * avatar, and the fragment subscribes to the event bus so it can refresh that cover when the
 * user's cover changes.
 */
package app.food;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.events.AppUtils;
import app.events.EventBus;
import app.imaging.BitmapUtils;
import app.state.UserSession;

import analytics.Analytics;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.FragmentCoverTabs;
import ru.caldelin.patee.fragment.cookingpedia.food.RecipesPage;
import ru.caldelin.patee.model.bean.FoodDescription;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.FoodDescriptionResult;
import ru.caldelin.patee.page.ArticlePage;
import ru.caldelin.patee.page.nutrition.NutritionPage;

public class FoodDescriptionFragment extends FragmentCoverTabs implements EventBus.Subscriber {
  private ArticlePage descriptionPage;
  private NutritionPage nutritionPage;
  private RecipesPage recipesPage;
  /**
   * Sent as the request key only when foodPath is null.
   */
  private long foodId;
  private String foodPath;
  private String[] tabTitles;
  /**
   * Set only in bindFood; the pager adapter and the menu handlers read it, so they are installed
   * only after a successful load.
   */
  private FoodDescription food;

  private void setupPager() {
    // The order must match FoodTab's declaration order, because getPageTitle indexes this array by
    // pager position.
    tabTitles = new String[]{
        getContext().getString(R.string.description),
        getContext().getString(R.string.nutrition),
        getContext().getString(R.string.recipes)
    };
    viewPager.setAdapter(new PagerAdapter() {

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        // Position maps to FoodTab by ordinal; for example, position 1 is NUTRITION.
        FoodTab tab = FoodTab.values()[position];
        // A page that findPage already knows for this tab is attached again instead of being
        // rebuilt.
        BasePage page = findPage(tab);
        if (page != null) {
          attachPage(container, page, tab);
        } else {
          switch (tab) {
            case DESCRIPTION:
              descriptionPage = new ArticlePage(container);
              page = descriptionPage;
              descriptionPage.showArticle(food.name, food.picture, food.description);
              break;
            case NUTRITION:
              page = nutritionPage = new NutritionPage(container, food.nutrition);
              break;
            case RECIPES:
              page = recipesPage = new RecipesPage(container, food.recipes, food.keywords, getEventBus());
              break;
          }
          attachPage(container, page, tab);
        }
        return page;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
      }

      @Override
      public int getCount() {
        return FoodTab.values().length;
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return tabTitles[position];
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // A view belongs to a page object when its tag is that same object, compared by reference.
        return view.getTag() == object;
      }
    });
    tabs.setViewPager(viewPager);
    tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Positions follow FoodTab order, and only the nutrition tab reacts to selection, by
        // showing its chart when it comes into view.
        switch (position) {
          case 0://nothing
            break;
          case 1://nutrition
            nutritionPage.showChart();
            break;
          case 2://nothing
            break;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void loadPicture() {
    // The image URL is the picture's path concatenated with its file name, and the loaded bitmap
    // is turned into a cover before it is shown.
    Api.loadFragmentBitmap(this, food.picture.path + food.picture.pic, new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        onBitmapReady(BitmapUtils.createCover(getContext(), bitmap));
      }
    });
  }

  private void loadFood() {
    Api.Call builder = Api.callFrom(this, "cookingpedia/foods/food/", FoodDescriptionResult.class);
    // A path takes priority over an id: with foodPath set the request sends path=foodPath,
    // otherwise it sends id=foodId.
    builder.param(foodPath != null ? "path" : "id", foodPath != null ? foodPath : foodId);
    builder.callback(new Api.Callback<FoodDescriptionResult>() {
      @Override
      public void onFinish() {
        // Hides the spinner that setupTabs made visible.
        progress.setVisibility(View.GONE);
      }

      @Override
      public void onSuccess(FoodDescriptionResult result) {
        bindFood(result.food);
      }
    }).execute();
  }

  private void bindFood(FoodDescription food) {
    food.fit();
    this.food = food;
    setTitle(food.name);
    // The bus subscription happens only in this branch, so onEvent updates the cover only for
    // foods without their own picture.
    if (food.picture == null) {
      onBitmapReady(UserSession.getLargeAvatar());
      getEventBus().register(this);
    } else {
      loadPicture();
    }
    // The toolbar shows the title set above.
    MainActivity.getMainController().refreshToolbar(false);
    // Runs after this.food is assigned, because instantiateItem reads food to build each page.
    setupPager();
    // The menu appears only when a link exists, since the copy action reads food.link.
    if (food.link != null) {
      setHasOptionsMenu(true);
    }
    Analytics.logContentView(String.valueOf(food.id), food.name, "food", false, false);
  }

  @Override
  protected void setupTabs() {
    progress.setVisibility(View.VISIBLE);
    loadFood();
  }

  @Override
  public void onEvent(EventBus.Triple data) {
    // Only ME_CHANGED events whose cover flag is set replace the cover; for these events the third
    // field is cast to User.Changes.
    if (data.second == User.EventType.ME_CHANGED) {
      User.Changes changes = (User.Changes) data.third;
      if (changes.cover) {
        onBitmapReady(UserSession.getLargeAvatar());
      }
    }
  }

  public void setFoodId(long foodId) {
    this.foodId = foodId;
  }

  public void setFoodPath(String foodPath) {
    this.foodPath = foodPath;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.fragment_food_menu, menu);
    AppUtils.applyActionIcons(menu, getContextHolder().getContext());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_copyLink:
        AppUtils.copyUriWithLabel(food.name, food.link);
        Toast.makeText(getActivity(), R.string.linkCopied, Toast.LENGTH_SHORT).show();
        return true;
      case R.id.action_share:
        MainActivity.getMainController().shareFood(food);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Declaration order defines tab positions and must stay in step with tabTitles and
   * onPageSelected.
   */
  public enum FoodTab {
    DESCRIPTION,
    NUTRITION,
    RECIPES
  }
}
