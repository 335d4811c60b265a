/*
 * Two report parameters whose byte codes, 1 and 2, are sent as configuration parameter numbers.
 */
package com.dorlelia.haf.zwave.node.remotec;

enum ReportInterval {
  REPORT_INTERVAL_W(1), REPORT_INTERVAL_KWH(2);

  byte reportCode;

  ReportInterval(int reportCode) {
    this.reportCode = (byte) reportCode;
  }
}
