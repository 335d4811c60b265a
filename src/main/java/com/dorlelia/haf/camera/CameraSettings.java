package com.dorlelia.haf.camera;

import java.net.InetAddress;

import com.dorlelia.haf.b.capability.NetworkSettings;

public final class CameraSettings extends NetworkSettings {
    final CameraBase owner;

    protected CameraSettings(final CameraBase owner) {
        this.owner = owner;
    }

    @Override
    public final String getUsername() {
        return this.owner.username;
    }

    @Override
    public final void setUsername(final String username) {
        if (!this.owner.username.equals(username)) {
            this.owner.username = username;
            this.owner.postPoll();
        }
    }

    @Override
    public final String getPassword() {
        return this.owner.password;
    }

    @Override
    public final void setPassword(final String password) {
        if (!this.owner.password.equals(password)) {
            this.owner.password = password;
            this.owner.postPoll();
        }
    }

    @Override
    public final int getPort() {
        return this.owner.port;
    }

    @Override
    public final void setPort(final int port) {
        this.owner.port = port;
    }

    @Override
    public final InetAddress getAddress() {
        return this.owner.address;
    }

    @Override
    public final void setAddress(final InetAddress address) {
        this.owner.address = address;
    }

    @Override
    public final String getModel() {
        return this.owner.getName();
    }

    @Override
    public final void setPan(final int n) {
        this.owner.panTo(n);
    }

    @Override
    public final void setTilt(final int n) {
        this.owner.sendTilt(n);
    }

    @Override
    public final void setCamlog(final boolean enabled, final boolean command) {
        if (this.owner.camlogEnabled != enabled) {
            if (this.owner.discovered) {
                if (enabled) {
                    this.owner.startCamlog(command);
                } else {
                    this.owner.notifyResult(command);
                }
            }
            this.owner.camlogEnabled = enabled;
        }
    }

    @Override
    public final boolean supportsPan() {
        return this.owner.isReady();
    }

    @Override
    public final boolean supportsTilt() {
        return this.owner.isConnected();
    }

    @Override
    public final boolean isCamlogEnabled() {
        return this.owner.camlogEnabled;
    }

    @Override
    public final String getKey() {
        return this.owner.key;
    }
}
