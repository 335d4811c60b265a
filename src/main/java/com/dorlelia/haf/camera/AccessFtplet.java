package com.dorlelia.haf.camera;

import java.io.File;
import java.io.IOException;

import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessFtplet extends DefaultFtplet
{
    private static final Logger logger = LoggerFactory.getLogger(AccessFtplet.class);

    @Override
    public FtpletResult onConnect(final FtpSession session) throws FtpException, IOException {
        return super.onConnect(session);
    }

    @Override
    public FtpletResult onDisconnect(final FtpSession session) throws FtpException, IOException {
        return super.onDisconnect(session);
    }

    @Override
    public final FtpletResult onLogin(final FtpSession session, final FtpRequest request) throws FtpException, IOException {
        final FtpUser ftpUser = (FtpUser)session.getUser();
        return (ftpUser != null && ftpUser.getRemoteAddress().equals(session.getClientAddress().getAddress())) ? super.onLogin(session, request) : FtpletResult.DISCONNECT;
    }

    @Override
    public final FtpletResult onUploadStart(final FtpSession session, final FtpRequest request) throws FtpException, IOException {
        final FtpUser ftpUser = (FtpUser)session.getUser();
        final String homeDirectory = session.getUser().getHomeDirectory();
        final String absolutePath = session.getFileSystemView().getWorkingDirectory().getAbsolutePath();
        final String argument = request.getArgument();
        ftpUser.trackFile(new File(new File(homeDirectory, absolutePath), argument));
        return super.onUploadStart(session, request);
    }

    @Override
    public final FtpletResult onUploadEnd(final FtpSession session, final FtpRequest request) throws FtpException, IOException {
        final FtpUser ftpUser = (FtpUser)session.getUser();
        final String homeDirectory = session.getUser().getHomeDirectory();
        final String absolutePath = session.getFileSystemView().getWorkingDirectory().getAbsolutePath();
        final String argument = request.getArgument();
        new File(new File(homeDirectory, absolutePath), argument);
        ftpUser.scheduleCleanup();
        return FtpletResult.DEFAULT;
    }
}
