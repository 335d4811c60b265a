package com.dorlelia.haf.camera;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Moves up to 10 queued entries out under lock, then hands them to an uploader.
 */
final class CamLogBatcher implements Runnable {
  final FtpUser user;

  CamLogBatcher(FtpUser user) {
    this.user = user;
  }

  @Override
  public final void run() {
    ArrayList batchedClients = new ArrayList();
    // take at most 10 pending entries per batch
    synchronized (user.clients) {
      int count = 0;
      // count++ is post-increment, so the loop stops after exactly 10 removals or when the list is
      // empty.
      while ((user.clients.size() > 0) && (count++ < 10)) {
        batchedClients.add(user.clients.remove(0));
      }
    }

    // Posts on the current thread's looper, which must exist.
    new Handler().post(new CamLogUploader(user, batchedClients));
  }
}
