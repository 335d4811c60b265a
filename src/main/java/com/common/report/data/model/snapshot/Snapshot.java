/*
 * Plain mutable aggregate of a long timestamp with session, metadata, stats, record and entry
 * fields.
 */
package com.common.report.data.model.snapshot;

public final class Snapshot {

  public long timestamp;

  public Session[] sessions;

  public Metadata meta;

  public Stats stats;

  public KeyValue[] records;

  public Entry[] entries;

}
