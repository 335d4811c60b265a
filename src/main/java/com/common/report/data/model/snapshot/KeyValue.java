/*
 * Plain mutable pair of a string key and a string value.
 */
package com.common.report.data.model.snapshot;

public final class KeyValue {

  public String key;

  public String value;

}
