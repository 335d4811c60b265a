/*
 * Plain mutable record of an index, a name and an Item array.
 */
package com.common.report.data.model.snapshot;

public final class Entry {

  public int index;

  public String name;

  public Item[] items;

}
