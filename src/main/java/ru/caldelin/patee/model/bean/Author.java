/*
 * Profile data for an author: id, names, picture, cover image, relationship, award text and recipe
 * count.
 */
package ru.caldelin.patee.model.bean;

public class Author {

  public long id;
  public String nickName;
  public String displayName;
  public Picture picture;
  public Picture coverImage;
  public Relationship relationship;
  public String award;
  public int recipesCount;
}
