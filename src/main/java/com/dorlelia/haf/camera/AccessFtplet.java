package com.dorlelia.haf.camera;

import java.io.File;

import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessFtplet extends DefaultFtplet
{
    private static final Logger logger = LoggerFactory.getLogger(AccessFtplet.class);

    @Override
    public FtpletResult onConnect(final FtpSession session) {
        return super.onConnect(session);
    }

    @Override
    public FtpletResult onDisconnect(final FtpSession session) {
        return super.onDisconnect(session);
    }

    @Override
    public final FtpletResult a(final FtpSession session, final FtpRequest request) {
        final FtpUser ftpUser = (FtpUser)session.getUser();
        return (ftpUser != null && ftpUser.getRemoteAddress().equals(session.getClientAddress().getAddress())) ? super.a(session, request) : FtpletResult.DISCONNECT;
    }

    @Override
    public final FtpletResult b(final FtpSession session, final FtpRequest request) {
        final FtpUser ftpUser = (FtpUser)session.getUser();
        final String homeDirectory = session.getUser().getHomeDirectory();
        final String absolutePath = session.getFileSystemView().getWorkingDirectory().getAbsolutePath();
        final String argument = request.getArgument();
        ftpUser.trackFile(new File(new File(homeDirectory, absolutePath), argument));
        return super.b(session, request);
    }

    @Override
    public final FtpletResult c(final FtpSession session, final FtpRequest request) {
        final FtpUser ftpUser = (FtpUser)session.getUser();
        final String homeDirectory = session.getUser().getHomeDirectory();
        final String absolutePath = session.getFileSystemView().getWorkingDirectory().getAbsolutePath();
        final String argument = request.getArgument();
        new File(new File(homeDirectory, absolutePath), argument);
        ftpUser.scheduleCleanup();
        return FtpletResult.DEFAULT;
    }
}
