/*
 * Measure with an abbreviation; the JSON key "abstract" maps to abstractive because abstract is a
 * Java keyword.
 */
package ru.caldelin.patee.model.bean;

import com.google.gson.annotations.SerializedName;

public class Measure extends SimpleBean {

  @SerializedName("abstract")
  public boolean abstractive;
  public String abbr;
}
