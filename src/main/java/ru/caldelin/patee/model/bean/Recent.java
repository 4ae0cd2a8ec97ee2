/*
 * Total count plus a list of items read from the JSON key "items".
 */
package ru.caldelin.patee.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Recent<T> {

  public int totalCount;

  @SerializedName("items")
  public List<T> recent;

}
