/*
 * Paging state: next offset, whether more items exist, and a timestamp.
 */
package ru.caldelin.patee.model.bean;

public class Paging {

  public int nextOffset;
  public boolean hasMore;
  public long timestamp;

}
