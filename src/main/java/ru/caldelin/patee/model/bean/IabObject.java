/*
 * Product that adds an id, a has flag, a description and a picture to IabProduct.
 */
package ru.caldelin.patee.model.bean;

public class IabObject extends IabProduct {

  public long id;

  public boolean has;

  public String description;

  public Picture picture;

}
