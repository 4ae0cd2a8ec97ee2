/*
 * Category entry that adds nothing to SimpleBean's id and name.
 */
package ru.caldelin.patee.model.bean;

public class Category extends SimpleBean {
}
