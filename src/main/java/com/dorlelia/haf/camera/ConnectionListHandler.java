package com.dorlelia.haf.camera;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

import com.dorlelia.haf.b.capability.IpProperty;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.camera.discovery.ClientInfo;
import com.dorlelia.haf.camera.discovery.HandlerListener;

final class ConnectionListHandler extends HandlerListener {
    final CameraBase owner;

    ConnectionListHandler(final CameraBase owner, final Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onResults(final List list) {
        final LinkedList properties = new LinkedList();
        if (list.isEmpty()) {
            properties.add(new PropertyEntry(IpProperty.OPER,
                    OnOffState.OFF));
            this.owner.discovered = false;
        } else {
            final ClientInfo obj = (ClientInfo) list.get(0);
            properties.add(new PropertyEntry(IpProperty.OPER,
                    OnOffState.ON));
            properties.add(new PropertyEntry(IpProperty.IP_ADDRESS, obj
                    .getAddress()));
            properties.add(new PropertyEntry(IpProperty.PORT, obj.getPort()));
            if (this.owner.address == null
                    || !this.owner.address.equals(obj.getAddress())
                    || this.owner.port != obj.getPort()
                    || !this.owner.discovered) {
                this.owner.address = obj.getAddress();
                this.owner.port = obj.getPort();
                if (this.owner.camlogEnabled) {
                    this.owner.startCamlog(false);
                } else {
                    this.owner.notifyResult(false);
                }
            }
            this.owner.discovered = true;
        }
        this.owner.session.dispatch(properties);
    }
}
