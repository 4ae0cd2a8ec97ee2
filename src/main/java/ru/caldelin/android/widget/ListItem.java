package ru.caldelin.android.widget;

/**
 * One row of a sectioned list: its data, its view type and the position of its section header.
 */
public class ListItem<T> {
    public T data;
    public int type;
    public int position;

    public ListItem(T data, int type, int position) {
        this.data = data;
        this.type = type;
        this.position = position;
    }
}
