/*
 * Plain mutable error, retry and general counts, a completion flag and four long time fields.
 */
package com.common.report.data.model.snapshot;

public final class Stats {

  public int errorCount;

  public int retryCount;

  public boolean complete;

  public int count;

  public long startTime;

  public long endTime;

  public long lastTime;

  public long totalTime;

}
