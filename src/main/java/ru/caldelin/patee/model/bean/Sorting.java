/*
 * Available sort options, each with id and name, plus the current option's identifier.
 */
package ru.caldelin.patee.model.bean;

import java.util.List;

public class Sorting {

  public List<Sort> available;
  public String current;

  public static class Sort {
    public String id;
    public String name;
  }

}
