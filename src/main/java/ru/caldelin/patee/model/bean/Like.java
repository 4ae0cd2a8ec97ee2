/*
 * Empty type with no fields.
 */
package ru.caldelin.patee.model.bean;

public class Like {
}
