/*
 * Presents one camera as an FTP account for Apache FtpServer. The user name is the camera tag, the
 * password is its random id and the home directory is its log directory. Every request is
 * authorized and there is no idle limit. Uploaded log files are recorded with their arrival time
 * in a locked list. scheduleCleanup posts the batcher task, which is built with this user, onto
 * the camera's handler.
 */
package com.dorlelia.haf.camera;

import android.os.Handler;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.AuthorizationRequest;
import org.apache.ftpserver.ftplet.User;

public final class FtpUser implements User
{
	final CameraBase camera;
	/**
	 * The cleanup task shares this list, and every access in this class holds its monitor.
	 */
	ArrayList clients;
	private final CamLogBatcher cleanupTask;

	public FtpUser(CameraBase camera)
	{
		this.clients = new ArrayList();
		this.camera = camera;

		this.cleanupTask = new CamLogBatcher(this);
	}

	/* (non-Javadoc)
	 * @see org.apache.ftpserver.ftplet.User#authorize(org.apache.ftpserver.ftplet.AuthorizationRequest)
	 */
	@Override
	public AuthorizationRequest authorize(AuthorizationRequest request)
	{
		return request;
	}

	/* (non-Javadoc)
	 * @see org.apache.ftpserver.ftplet.User#getEnabled()
	 */
	@Override
	public boolean getEnabled()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see org.apache.ftpserver.ftplet.User#getHomeDirectory()
	 */
	@Override
	public final String getHomeDirectory()
	{
		return camera.getLogDir().getAbsolutePath();
	}

	/* (non-Javadoc)
	 * @see org.apache.ftpserver.ftplet.User#getMaxIdleTime()
	 */
	@Override
	public final int getMaxIdleTime()
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see org.apache.ftpserver.ftplet.User#getName()
	 */
	@Override
	public final String getName()
	{
		return camera.getTag();
	}

	/* (non-Javadoc)
	 * @see org.apache.ftpserver.ftplet.User#getAuthorities()
	 */
	@Override
	public final List getAuthorities()
	{
		return null;
	}

	@Override
	public final List getAuthorities(Class<? extends Authority> clazz)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see org.apache.ftpserver.ftplet.User#getPassword()
	 */
	@Override
	public final String getPassword()
	{
		return camera.getRandomId();
	}

	public final InetAddress getRemoteAddress() {
		return camera.getAddress();
	}

	public final void trackFile(File camLogFile) {
		synchronized (clients)
		{
			clients.add(new CamLogEntry(this, camLogFile, System.currentTimeMillis()));
		}
	}

	public final void scheduleCleanup() {
		Handler handler = camera.getHandler();

		synchronized (clients)
		{
			// Pending runs are removed first, so repeated calls leave at most one queued run and
			// uploads that arrive less than 5 seconds apart are batched together. Once 10 or more
			// entries are waiting, the task is posted to run at once.
			handler.removeCallbacks(cleanupTask);

			if (clients.size() < 10) {
				handler.postDelayed(cleanupTask, 5000L);
			}
			else {
				handler.post(cleanupTask);
			}
		}
	}


}
