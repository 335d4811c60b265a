package com.dorlelia.bagon.activity.prizm;

/**
 * Maps CoordinatorStatus ordinals to switch case numbers; only ON is given a case, so all other states
 * map to 0.
 */
final class ServiceStateSwitchMap
{
  static final int[] $SwitchMap$com$dorlelia$bagon$service$ServiceState = new int[com.dorlelia.bagon.service.CoordinatorStatus.values().length];

  static
  {
    try
    {
      // NoSuchFieldError is swallowed so a missing ON constant leaves the table zeroed instead of
      // failing class init.
      $SwitchMap$com$dorlelia$bagon$service$ServiceState[com.dorlelia.bagon.service.CoordinatorStatus.ON.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
  }
}
