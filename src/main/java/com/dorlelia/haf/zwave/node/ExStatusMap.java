/*
 * Maps UserCodeStatus ordinals to case numbers for switching: STATUS_NOT_AVAILABLE gives 1,
 * OCCUPIED gives 2 and every other status gives 0. A missing constant is skipped.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.zwave.command2.UserCodeStatus;

final class ExStatusMap {
  static final int[] STATUS_SWITCH_MAP = new int[UserCodeStatus.values().length];

  static {
    try {
      STATUS_SWITCH_MAP[UserCodeStatus.STATUS_NOT_AVAILABLE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      STATUS_SWITCH_MAP[UserCodeStatus.OCCUPIED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}
