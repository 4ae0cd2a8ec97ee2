/*
 * Named additive bean that adds two code strings and a picture.
 */
package ru.caldelin.patee.model.bean;

public class Additive extends SimpleBean {

  public String codeRu;
  public String code;
  public Picture picture;
}
