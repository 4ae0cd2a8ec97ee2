/*
 * Cuisine entry with only SimpleBean's id and name.
 */
package ru.caldelin.patee.model.bean;

public class Cuisine extends SimpleBean {
}
