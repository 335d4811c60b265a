package com.dorlelia.haf.camera;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Uploads a batch of frames as a cam log: store request, tar and upload, then completion report.
 */
final class CamLogUploader implements Runnable {

  final FtpUser user;

  File camlogFile;

  File thumbFile;

  ArrayList entries;

  CamLogInfo info;

  public CamLogUploader(FtpUser user, ArrayList entries) {
    this.user = user;
    this.thumbFile = null;
    this.camlogFile = null;
    this.info = null;
    this.entries = entries;
  }

  @Override
  public final void run() {
    // too few frames for a cam log: discard them
    if (entries.size() < 10)
    {
      for (Iterator iter = entries.iterator(); iter.hasNext();) {
        CamLogEntry entry = (CamLogEntry) iter.next();
        File file = entry.file;
        if (file.exists()) {
          file.delete();
        }
      }
    }
    else
    {
      // Steps run in order: GetStoreStep fills info, which MakeTarStep and ReportCompletionStep
      // then read.
      new TaskChain("Upload cam log", new Callback(new Handler(), "Upload cam log", null))
        .add(new GetStoreStep(this, "get cam store"))
        .add(new MakeTarStep(this, "make cam tar"))
        .add(new ReportCompletionStep(this, "report completion"))
        .start();
    }
  }
}
