/*
 * Two-way relationship with subscribed and ban flags for each direction, plus a Callback for
 * changes.
 */
package ru.caldelin.patee.model.bean;

public class Relationship {

  public interface Callback {

    void onRelationshipChanged(final Relationship relationship);

  }

  public static class Value {

    public boolean subscribed;

    public boolean ban;

  }

  public Value from;

  public Value to;

}
