/*
 * Cooking method entry with only SimpleBean's id and name.
 */
package ru.caldelin.patee.model.bean;

public class CookingMethod extends SimpleBean {
}
