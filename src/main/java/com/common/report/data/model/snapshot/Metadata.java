package com.common.report.data.model.snapshot;

/**
 * Plain data holder named by the snapshot model; nothing reads a member of it yet.
 */
public final class Metadata {

}
