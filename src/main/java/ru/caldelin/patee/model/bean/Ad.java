/*
 * Data holder for an ad. version, network and type label the ad, and the nested Data carries its
 * texts, icon and cover Media, rating, landing and markup URLs, inline markup and a string
 * parameter map.
 */
package ru.caldelin.patee.model.bean;

import java.util.Map;

public class Ad {

  public int version;
  public String network;
  public String type;
  public Data data;

  public static class Media {

    public String url;
    public int width;
    public int height;
  }

  public static class Data {

    public String id;
    public String title;
    public String body;
    public String callToAction;
    public String socialContext;
    public Media icon;
    public Media coverImage;
    public float rating;

    public String landingUrl;
    public String fallbackLandingUrl;

    public String markupUrl;
    public String markup;

    public Map<String, String> parameters;

    public String subtitle;
  }
}
