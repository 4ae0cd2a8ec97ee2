/*
 * Image reference with path, pic, thumb and big strings, an aspect ratio and a node id; toString
 * joins path and pic with no separator.
 */
package ru.caldelin.patee.model.bean;

public class Picture {

  public long id;
  public String path;
  public String pic;
  public String thumb;
  public double aspectRatio;
  public String big;
  public long nodeId;

  @Override
  public String toString() {
    return "[Picture id:" + id + "] " + path + pic;
  }

}
