/*
 * Base bean with id and name; toString returns the name, which may be null.
 */
package ru.caldelin.patee.model.bean;

public class SimpleBean {

  public long id;
  public String name;

  @Override
  public String toString() {
    return name;
  }
}
