package com.dorlelia.haf.camera;

import android.util.SparseArray;

import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;

public final class FtpUserManager implements UserManager {
    private SparseArray connections;

    public FtpUserManager() {
        this.connections = new SparseArray();
    }

    @Override
    public final User authenticate(final Authentication authentication) throws AuthenticationFailedException {
        final UsernamePasswordAuthentication usernamePasswordAuthentication = (UsernamePasswordAuthentication)authentication;
        final String username = usernamePasswordAuthentication.getUsername();
        final String password = usernamePasswordAuthentication.getPassword();
        new StringBuilder("FTP authenticate ").append(username).append(" : ").append(password);
        synchronized (this.connections) {
            for (int i = 0; i < this.connections.size(); ++i) {
                final CameraBase obj = (CameraBase)this.connections.valueAt(i);
                new StringBuilder("    ").append(obj.getTag()).append(" : ").append(obj.getRandomId());
                if (obj.isCamlogEnabled() && username.equals(obj.getTag()) && password.equals(obj.getRandomId())) {
                    return obj.getLogWriter();
                }
            }
        }
        throw new AuthenticationFailedException();
    }

    @Override
    public final User getUserByName(final String tag) {
        synchronized (this.connections) {
            FtpUser user = null;
            for (int i = 0; i < this.connections.size(); ++i) {
                final CameraBase obj = (CameraBase)this.connections.valueAt(i);
                if (tag.equals(obj.getTag())) {
                    user = obj.getLogWriter();
                    break;
                }
            }
            return user;
        }
    }

    @Override
    public final boolean doesExist(final String tag) {
        synchronized (this.connections) {
            for (int i = 0; i < this.connections.size(); ++i) {
                if (tag.equals(((CameraBase)this.connections.valueAt(i)).getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final String getAdminName() {
        return "root";
    }

    @Override
    public final boolean isAdmin(final String s) {
        return false;
    }

    @Override
    public final void save(final User user) {
    }

    @Override
    public final void delete(final String tag) {
    }

    @Override
    public final String[] getAllUserNames() {
        synchronized (this.connections) {
            final String[] names = new String[this.connections.size()];
            for (int i = 0; i < names.length; ++i) {
                names[i] = ((CameraBase)this.connections.valueAt(i)).getTag();
            }
            return names;
        }
    }

    public final void addConnection(final CameraBase obj) {
        synchronized (this.connections) {
            this.connections.append(obj.getComponentId(), obj);
            obj.setLogWriter(new FtpUser(obj));
        }
    }

    public final void removeConnection(final CameraBase obj) {
        synchronized (this.connections) {
            this.connections.remove(obj.getComponentId());
        }
    }
}
