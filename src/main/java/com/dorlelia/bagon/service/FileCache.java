/*
 * Keeps camera records in memory, keyed by sn and cmpId, and persists them in one directory: a
 * "cameras" file holding a JSON index written through ObjectOutputStream.writeUTF, plus one
 * sn_cmpId.jpg image per camera. load rebuilds entries from the index with only sn, cmpId and time
 * set, and getCamera later reads a missing image from its jpg file on first lookup. putCamera
 * replaces or appends an entry and marks it dirty, and save rewrites the index and writes images
 * for dirty entries. Every I/O and JSON failure is swallowed, so a missing or bad file leaves the
 * cache partly filled or the disk unchanged.
 */
package com.dorlelia.bagon.service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Iterator;
import java.util.LinkedList;

import com.dorlelia.bagon.ipcam.CameraInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileCache {
	/**
	 * CacheEntry objects searched linearly; putCamera keeps keys unique, but load appends without
	 * checking for an existing key.
	 */
	private LinkedList	entries;
	String	directory; /* the directory where the persistent files are */ 
	
	public FileCache(String directory) {
		this.entries = new LinkedList();
		this.directory = directory;
	}
	
	/**
	 * Updates the first entry whose sn and cmpId both match, else appends a new one; either way
	 * the entry is marked dirty so the next save writes its image.
	 */
	public final void putCamera(String sn, String cmpId, CameraInfo camera) {
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			CacheEntry entry = (CacheEntry) iterator.next();
			if (entry.sn.equals(sn) &&
					entry.cmpId.equals(cmpId)) {
				entry.camera = camera;
				entry.dirty = true;
				return;
			}
		}
		
		CacheEntry entry = new CacheEntry(this);
		entry.sn = sn;
		entry.cmpId = cmpId;
		entry.camera = camera;
		entry.dirty = true;
		entries.add(entry);
	}
	
	/**
	 * Returns the camera of the first entry matching both keys, or null if none does.
	 */
	public final CameraInfo getCamera(String sn, String cmpId) {
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			CacheEntry entry = (CacheEntry) iterator.next();
			if (entry.sn.equals(sn) &&
					entry.cmpId.equals(cmpId)) {
				// An image is still unset after load; for sn "A1" and cmpId "7" it is read from
				// directory/A1_7.jpg. If that file is missing or unreadable the camera is returned
				// without an image and the next lookup tries again.
				if (entry.camera.getImage() == null) {
					File file = new File(this.directory, String.format("%s_%s.jpg", 
							entry.sn, entry.cmpId));
					
					FileInputStream inputStream = null;
					try {
						inputStream = new FileInputStream(file);
						entry.camera.setImage(readAll(inputStream));
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
							}
						}
					}
				}
				
				return entry.camera;
			}
		}
		
		return null;
	}

	/**
	 * Reads the index that save writes: one UTF string from an ObjectInputStream, parsed as JSON
	 * with a "caches" array. Entries are appended to any already held.
	 */
	public final void load() {
		ObjectInputStream inputStream = null;
		try {
			File file = new File(this.directory, "cameras");
			FileInputStream fileInputStream = new FileInputStream(file);
			inputStream = new ObjectInputStream(fileInputStream);
			
			String text = inputStream.readUTF();
			
			JSONObject json = new JSONObject(text);
			JSONArray array = json.optJSONArray("caches");
			for (int i = 0; i < array.length(); ++i) {
				JSONObject jsonEntry = array.optJSONObject(i);
				// Array items that are not JSON objects are skipped.
				if (jsonEntry != null) {
					CacheEntry entry = new CacheEntry(this);
					entry.sn = jsonEntry.optString("sn");
					entry.cmpId = jsonEntry.optString("cmpid");
					// Only the time is restored here; the image stays unset until getCamera loads
					// it.
					entry.camera = new CameraInfo();
					
					String time = jsonEntry.optString("time");
					entry.camera.setTime(time);
					
					entries.add(entry);
				}
			}
		} catch (FileNotFoundException e) {
		} catch (StreamCorruptedException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Writes every entry into a JSON index at directory/cameras, and for each dirty entry also
	 * writes the camera image to sn_cmpId.jpg. Opening the FileOutputStream truncates the old
	 * index first. Images are written inside the loop, before the index string, so a later index
	 * failure can still leave new images on disk.
	 */
	public final void save() {
		ObjectOutputStream outputStream = null;
		try {
			File file = new File(this.directory, "cameras");
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			
			outputStream = new ObjectOutputStream(fileOutputStream);
			
			JSONObject jsonRoot = new JSONObject();
			JSONArray jsonEntries = new JSONArray();
			
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				CacheEntry entry = (CacheEntry) iterator.next();
				JSONObject jsonEntry = new JSONObject();
				// "name" records the image file name; load does not read it back.
				jsonEntry.put("sn", entry.sn)
					.put("cmpid", entry.cmpId)
					.put("name", String.format("%s_%s.jpg", entry.sn, entry.cmpId))
					.put("time", entry.camera.getTime());
				
				jsonEntries.put(jsonEntry);
				
				if (entry.dirty) {
					file = new File(entry.owner.directory, String.format("%s_%s.jpg", 
							entry.sn, entry.cmpId));
					
					FileOutputStream jpgOutputStream = null;
					try {
						jpgOutputStream = new FileOutputStream(file);
						jpgOutputStream.write(entry.camera.getImage());
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					} finally {
						if (jpgOutputStream != null) {
							try {
								jpgOutputStream.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
			
			jsonRoot.put("caches", jsonEntries);
			// writeUTF takes at most 65535 encoded bytes; a longer index throws
			// UTFDataFormatException, an IOException caught below, so no index string is written.
			outputStream.writeUTF(jsonRoot.toString());
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Copies the stream into a byte array in reads of up to 16384 bytes until read returns -1, for
	 * example 16384, 16384 and 7232 for a 40,000-byte file; the caller closes the stream.
	 */
	private static byte[] readAll(InputStream inputStream) throws IOException {
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    byte[] buffer = new byte[16384];
	    int nread = 0;
	    
	    while ((nread = inputStream.read(buffer, 0, buffer.length)) != -1) {
	    	outputStream.write(buffer, 0, nread);
	    }

	    outputStream.flush();
	    return outputStream.toByteArray();
	}
}
