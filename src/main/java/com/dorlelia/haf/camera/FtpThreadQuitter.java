/*
 * Runs on the FTP handler's own thread, where it quits that thread's looper and clears the
 * manager's FTP handler and thread fields.
 */
package com.dorlelia.haf.camera;

final class FtpThreadQuitter implements Runnable
{
	final IpCameraManager owner;

	FtpThreadQuitter(IpCameraManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.ftpThread.quit();
		owner.ftpHandler = null;
		owner.ftpThread = null;
	}
}
