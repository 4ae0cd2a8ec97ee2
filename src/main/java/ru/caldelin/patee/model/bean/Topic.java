package ru.caldelin.patee.model.bean;

import c5.k_2;

public class Topic extends SimpleBean {

  public static class View {
    public String type;
    public k_2 params;
    public String url;
  }

  public String description;
  public Picture picture;
  public View view;
  public int count;

  public boolean has;

  public boolean paymentRequired;
  public boolean paid;

}
