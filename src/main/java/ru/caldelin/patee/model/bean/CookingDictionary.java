/*
 * Reference dictionary of categories, cuisines, cooking methods, measures, additive groups and
 * food groups, with id lookups and a searchable food list. bind should run once the lists are
 * loaded: it sets each food's group and fills the id map that findFood prefers. getAllFoods builds
 * a name-sorted Relevance list once and caches it. setFoodsFilter scores those same entries and
 * keeps the matches in filteredFoods, which getFilteredFoods returns while a filter is set.
 */
package ru.caldelin.patee.model.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookingDictionary {

  public List<Category> categories;
  public List<Cuisine> cuisines;
  public List<CookingMethod> methods;
  public List<Measure> measures;
  public List<AdditiveGroup> additiveGroups;

  public List<FoodGroup> foodGroups;

  private transient Map<Long, Food> foodMap;
  /**
   * Built on the first getAllFoods call and never rebuilt. Relevance reads each food's group name,
   * so groups must first be set by bind or cloneFoodGroup.
   */
  private transient List<Food.Relevance> allFoods;
  private transient List<Food.Relevance> filteredFoods;
  private transient String foodsFilter;

  public void bind() {

    // parse foods

    if (foodGroups != null) {

      foodMap = new HashMap<>();

      for (final FoodGroup foodGroup : foodGroups) {
        if (foodGroup.foods != null) {
          // If two foods share an id, the later one wins in the map.
          for (final Food food : foodGroup.foods) {
            foodMap.put(food.id, food);
            food.group = foodGroup;
          }
        }
      }
    }

  }

  public Category findCategory(final long categoryId) {
    // Id 0 stands for no value and yields null, as in findCuisine, findMethod and findFood.
    if (categoryId == 0) {
      return null;
    }

    if (categories != null) {
      for (Category c : categories) {
        if (c.id == categoryId) {
          return c;
        }
      }
    }

    return null;
  }

  public Cuisine findCuisine(final long cuisineId) {
    if (cuisineId == 0) {
      return null;
    }

    if (cuisines != null) {
      for (Cuisine c : cuisines) {
        if (c.id == cuisineId) {
          return c;
        }
      }
    }

    return null;
  }

  public CookingMethod findMethod(final long methodId) {
    if (methodId == 0) {
      return null;
    }

    if (methods != null) {
      for (CookingMethod c : methods) {
        if (c.id == methodId) {
          return c;
        }
      }
    }

    return null;
  }

  public Measure findMeasure(final long measureId) {
    // Only negative ids are rejected here, so a measure with id 0 can be found.
    if (measureId < 0) {
      return null;
    }

    if (measures != null) {
      for (Measure c : measures) {
        if (c.id == measureId) {
          return c;
        }
      }
    }

    return null;
  }

  public Food findFood(final long foodId) {
    if (foodId == 0) {
      return null;
    }

    // Once the map is built, a missing id returns null without scanning the groups.
    if (foodMap != null) {
      return foodMap.get(foodId);
    } else if (foodGroups != null) {
      for (FoodGroup fg : foodGroups) {
        if (fg.foods != null) {
          for (final Food food : fg.foods) {
            if (food.id == foodId) {
              return food;
            }
          }
        }
      }
    }

    return null;
  }

  public List<Food.Relevance> getAllFoods() {
    if (allFoods == null) {

      allFoods = new ArrayList<>();

      if (foodGroups != null) {
        for (FoodGroup foodGroup : foodGroups) {
          if (foodGroup.foods != null) {
            for (Food food : foodGroup.foods) {
              allFoods.add(new Food.Relevance(food));
            }
          }
        }
      }

      Collections.sort(allFoods, (r1, r2) -> r1.nameLowercase.compareTo(r2.nameLowercase));

    }

    return allFoods;
  }

  public List<Food.Relevance> getFilteredFoods() {
    return foodsFilter == null ? getAllFoods() : filteredFoods == null ? (filteredFoods = new ArrayList<>()) : filteredFoods;
  }

  public String getFoodsFilter() {
    return foodsFilter;
  }

  public boolean isFoodsFiltered() {
    return foodsFilter != null;
  }

  public void setFoodsFilter(final String filter) {
    if (filter == null) {
      foodsFilter = null;
    } else {
      final String s = filter.trim().toLowerCase();
      // A blank filter clears the query; filteredFoods keeps its entries, but getFilteredFoods
      // ignores them until a new query is set.
      if (s.isEmpty()) {
        foodsFilter = null;
      } else if (!s.equals(foodsFilter)){

        foodsFilter = s;

        if (filteredFoods == null) {
          filteredFoods = new ArrayList<>();
        }

        filteredFoods.clear();

        for (Food.Relevance r : getAllFoods()) {
          // Scores are stored on the shared Relevance objects, so they reflect the latest query;
          // only positive scores are kept.
          r.updateRelevance(s);
          if (r.relevance > 0F) {
            filteredFoods.add(r);
          }
        }

        Collections.sort(filteredFoods);
      }
    }
  }

  /**
   * Copies one group and its foods' id, name and picture into a new dictionary, linking each copy
   * to the new group. The Picture objects are shared, and bind is not called.
   */
  public static CookingDictionary cloneFoodGroup(final FoodGroup fg) {
    final CookingDictionary d = new CookingDictionary();

    final FoodGroup fgCopy = new FoodGroup();
    fgCopy.id = fg.id;
    fgCopy.name = fg.name;

    if (fg.foods != null) {
      fgCopy.foods = new ArrayList<>(fg.foods.size());

      for (Food f : fg.foods) {
        final Food fCopy = new Food();
        fCopy.id = f.id;
        fCopy.name = f.name;
        fCopy.picture = f.picture;
        fCopy.group = fgCopy;

        fgCopy.foods.add(fCopy);
      }
    }

    d.foodGroups = Collections.singletonList(fgCopy);

    return d;
  }

}
