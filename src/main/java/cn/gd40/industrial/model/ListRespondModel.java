/*
 * Paged generic list with total, count, current and the typed items.
 */
package cn.gd40.industrial.model;

import java.util.List;

public class ListRespondModel<T> {

    public int total;
    public int count;

    public int current;

    public List<T> items;

}
