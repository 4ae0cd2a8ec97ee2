/*
 * Tree of additives: a named group with a code range, nested subgroups and its own additives.
 */
package ru.caldelin.patee.model.bean;

import java.util.List;

public class AdditiveGroup extends SimpleBean {

  public String codeRange;
  public List<AdditiveGroup> groups;
  public List<Additive> additives;
}
