/*
 * Named content node whose type is one of the Type constants. It can nest child items, read from
 * the JSON key "items" into subjects, and fit capitalizes the name.
 */
package ru.caldelin.patee.model.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContentItem extends SimpleBean {

  public static final class Type {

    public static final String TOPIC = "topic";
    public static final String ARTICLE = "article";
    public static final String QRCODE = "qrCode";
  }

  public String type;
  public String body;

  @SerializedName("items")
  public List<ContentItem> subjects;

  /**
   * Transient, so Gson neither reads nor writes the generated bitmap.
   */
  public transient Bitmap qrBitmap;

  public void fit() {
    name = StringUtils.capitalize(name);
  }
}
