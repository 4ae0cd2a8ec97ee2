/*
 * Detailed additive record with code, picture, description, a list of banned entries and a link;
 * fit capitalizes the first letter of the inherited name.
 */
package ru.caldelin.patee.model.bean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AdditiveDescription extends SimpleBean {

  public String code;
  public Picture picture;
  public String description;
  public List<String> banned;
  public String link;

  public void fit() {

    name = StringUtils.capitalize(name);
  }

}
