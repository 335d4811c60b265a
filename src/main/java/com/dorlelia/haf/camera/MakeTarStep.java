package com.dorlelia.haf.camera;

import android.net.http.AndroidHttpClient;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.FileEntity;
import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarOutputStream;

/**
 * Packs batch frames into a tar, keeps one as the thumbnail, uploads both and deletes them.
 */
final class MakeTarStep extends TaskStep
{
  final CamLogUploader uploader;

  MakeTarStep(CamLogUploader uploader, String tag)
  {
    super(tag);
    this.uploader = uploader;
  }

  @Override
  public final void execute(TaskChain chain, Callback callback)
  {
    File tarFile = null;
    try {
      // Temp tar lives in the camera log directory.
      tarFile = File.createTempFile("cam_", null, this.uploader.user.camera.getLogDir());

      FileOutputStream tarStream = new FileOutputStream(tarFile);
      TarOutputStream tarArchive = new TarOutputStream(new BufferedOutputStream(tarStream));

      for (int i = 0; i < this.uploader.entries.size(); ++i) {
        CamLogEntry entry = (CamLogEntry)this.uploader.entries.get(i);
        File file = entry.file;
        // Files already removed are skipped, so the tar may hold fewer than the batch.
        if (!file.exists())
        {
          continue;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Entry name is the UTC timestamp, e.g. 1700000000000 ms becomes
        // "20231114221320.000Z.jpg".
        TarEntry tarEntry = new TarEntry(file, fmt.format(Long.valueOf(entry.timestamp)) + "Z" + ".jpg");

        tarArchive.putNextEntry(tarEntry);

        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        byte[] data = new byte[2048];
        int count;
        while ((count = in.read(data)) != -1) {
          tarArchive.write(data, 0, count);
        }
        // Flushed after each file's data, before the next entry is started.
        tarArchive.flush();
        in.close();

        // keep one frame as thumbnail: the fifth for "Axis,M" cameras, else the first
        if (this.uploader.user.camera.getName().startsWith("Axis,M")) {
          // Index i counts skipped files too, so a missing fifth file leaves no thumbnail.
          if (i == 4)
            this.uploader.thumbFile = file;
          else
            file.delete();
        }
        else if (this.uploader.thumbFile == null)
          this.uploader.thumbFile = file;
        else {
          file.delete();
        }
      }

      tarArchive.close();
      this.uploader.camlogFile = tarFile;
    } catch (FileNotFoundException e) {
    }
    catch (IOException e)
    {
    }

    // Runs even after an I/O failure; then thumbFile or camlogFile can be null.
    upload(this.uploader);
    // Files are deleted and the chain completed whether or not the upload succeeded.
    this.uploader.thumbFile.delete();
    this.uploader.camlogFile.delete();
    this.uploader.thumbFile = null;
    this.uploader.camlogFile = null;
    callback.finish();
  }

  /**
   * Two sequential PUTs; a non-200 or I/O error on the thumbnail skips the cam log upload.
   */
  private static void upload(CamLogUploader dest)
  {
    AndroidHttpClient client = AndroidHttpClient.newInstance("examplehub");
    HttpPut request = new HttpPut(dest.info.thumbUrl);
    FileEntity fEnt = new FileEntity(dest.thumbFile, "application/octet-stream");
    request.setEntity(fEnt);
    try {
      HttpResponse response = client.execute(request);
      if (response.getStatusLine().getStatusCode() != 200)
      {
        new StringBuilder("uploading thumbnail failed: status = ").append(response.getStatusLine().getStatusCode());
        return;
      }
    }
    catch (IOException e) {
      return;
    } finally {
      // Each client is closed in finally, on success and failure alike.
      client.close();
    }
    AndroidHttpClient camlogClient = AndroidHttpClient.newInstance("examplehub");
    HttpPut camlogRequest = new HttpPut(dest.info.camlogUrl);
    FileEntity camlogEntity = new FileEntity(dest.camlogFile, "application/octet-stream");
    camlogRequest.setEntity(camlogEntity);
    try {
      HttpResponse camlogResponse = camlogClient.execute(camlogRequest);
      if (camlogResponse.getStatusLine().getStatusCode() != 200)
      {
        new StringBuilder("uploading camlog failed: status = ").append(camlogResponse.getStatusLine().getStatusCode());
        return;
      }
    }
    catch (IOException e2) {
      return;
    } finally {
      camlogClient.close();
    }
  }
}
