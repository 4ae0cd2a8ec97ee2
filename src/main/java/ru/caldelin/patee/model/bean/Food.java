/*
 * Food entry with picture, default measure id and a transient group link; Relevance scores one
 * food against a search query.
 */
package ru.caldelin.patee.model.bean;

public class Food extends SimpleBean {

  public Picture picture;

  public long defaultMeasureId;

  private transient String toString;

  public transient FoodGroup group;

  @Override
  public String toString() {
    // Caches the lowercased "name group" text once group is set, e.g. "Apple" in "Fruit" gives
    // "apple fruit"; without a group it returns the plain name.
    return group != null ? (toString != null ? toString : (toString = (name + " " + group.name).toLowerCase()))
        : super.toString();
  }

  public static class Relevance implements Comparable<Relevance> {

    String nameLowercase;
    String groupLowercase;
    public Food food;
    float relevance;

    @Override
    public int compareTo(final Relevance o) {
      // Arguments are swapped so higher relevance sorts first; equal scores sort by name.
      final int compare = Float.compare(o.relevance, this.relevance);
      return compare == 0 ? nameLowercase.compareTo(o.nameLowercase) : compare;
    }

    public Relevance(final Food food) {
      this.food = food;
      nameLowercase = food.name.toLowerCase();
      groupLowercase = food.group.name.toLowerCase();
    }

    public void updateRelevance(String newQuery) {

      relevance = 0;

      if (newQuery == null) {
        return;
      }

      final String s = newQuery.trim();
      if (s.isEmpty()) {
        return;
      }

      final String[] queries = s.toLowerCase().split("\\s");

      float relN = 1F;
      float relG = 1F;

      // Each word must occur in the name to keep relN, multiplying it by 1.5, or relN becomes 0.
      // relG works the same way on the group with 1.2. E.g. "red apple" against name "red apple"
      // in group "fruit" gives 2.25 + 0 = 2.25.
      for (String q : queries) {

        if (nameLowercase.contains(q)) {
          relN *= 1.5F;
        } else {
          relN *= 0F;
        }

        if (groupLowercase.contains(q)) {
          relG *= 1.2;
        } else {
          relG *= 0F;
        }

      }

      relevance = relN + relG;

    }

  }


}
