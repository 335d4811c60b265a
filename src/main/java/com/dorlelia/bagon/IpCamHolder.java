/*
 * Holds only a reference to the test IP camera activity and has no behavior of its own.
 */
package com.dorlelia.bagon;

final class IpCamHolder {
    final TestIpCamActivity activity;

    IpCamHolder(final TestIpCamActivity activity) {
        this.activity = activity;
    }
}
