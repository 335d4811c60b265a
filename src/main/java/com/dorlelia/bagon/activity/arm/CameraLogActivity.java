/*
 * Shows up to ten camera log images from one tar archive in a grid of cells, and lets the user
 * open one image or pick several to share. onCreate reads the time and URLs from the launching
 * intent, derives the local .tar and .jpg paths from the time and builds the cells. It then either
 * starts background fetch tasks or reads an archive already on disk through loadEntries, which
 * posts bitmap and label updates to the handler. The overlay stays up until both the loaded flag
 * (set by showUpdateComplete) and the finished flag (set at the end of loadEntries) are true.
 * Share mode toggles the checkboxes and the title bar's right button, and exportEntry copies a
 * chosen archive entry to the external cache directory.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class CameraLogActivity extends CloudClientActivity {

	String tarUrl = "";

	String thumbUrl = "";

	/**
	 * Time extra from the intent; it names the stored files, so each log gets its own .tar and
	 * .jpg under the app files directory.
	 */
	private String time = "";

	/**
	 * Local archive path: a time of 20150101120000 gives <filesDir>/20150101120000.tar. It is also
	 * handed to the detail screen.
	 */
	String tarPath = "";

	String thumbPath = "";

	private Handler handler;

	private Intent intent;

	private View rootView;

	private LinearLayout overlay;

	/**
	 * Thumbnail size in dp, multiplied by density in loadEntries, so at density 2 each bitmap is
	 * scaled to 640x480 px.
	 */
	private final float baseWidth = 320;

	private final float baseHeight = 240;

	/**
	 * Cell edge in dp: at density 1.5 a cell is (int)(150*1.5)=225 px square, with (int)(8*1.5)=12
	 * px left and bottom margins.
	 */
	private final float cellSize = 150;

	private final float cellMargin = 8;

	private LinearLayout shadowBlock;

	private LinearLayout highlightBlock;

	private LinearLayout rowOne;

	private LinearLayout rowTwo;

	private LinearLayout rowThree;

	/**
	 * Maps tags 1 to 10 to their cells. loadEntries looks up the cell for the n-th archive entry
	 * by this key, so tag numbers and entry order must line up.
	 */
	private final HashMap<Integer, FrameLayout> cells = new HashMap<Integer, FrameLayout>();

	/**
	 * One checkbox per cell in creation order, so index i belongs to tag i+1. setShareMode shows
	 * only the first thumbCount of them.
	 */
	final ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();

	/**
	 * A result coming back with this request code turns share mode back on in onActivityResult.
	 */
	private final int requestCode = 9;
	
	/**
	 * Number of archive entries read, at most 10. Cells with a tag above it hold no image, and
	 * openDetail ignores taps on them.
	 */
	int thumbCount = 0;

	private TitlebarLayout titlebar;

	private boolean shareMode = false;

	/**
	 * The overlay hides only when both flags are true, whichever is set first: loaded by
	 * showUpdateComplete, finished at the end of loadEntries.
	 */
	private boolean loaded = false;
	private boolean finished = false;

	private final float labelHeight = 20f;

	private final float labelTextSize = 21f;

	private final int labelTextColor = Color.parseColor("#c1c1c1");;

	private final int labelBackColor = Color.parseColor("#242424");

	/**
	 * One listener is shared by all ten cells; each cell's string tag tells it which cell was
	 * tapped.
	 */
	private final OnClickListener cellClickListener = new CameraLogTagClickListener(this);

	/**
	 * Filled by collectSelectedTimes with the entry names stored as checkbox tags.
	 */
	final ArrayList<String> selectedTimes = new ArrayList<String>();

	/**
	 * These two tasks run on new threads from onCreate, and only when the archive or thumbnail
	 * file is missing.
	 */
	private final Runnable tarLoader = new TarDownloadTask(this);

	private final Runnable thumbLoader = new TarCacheDownloadTask(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.camera_log, null);
		overlay = getOverlayLayout();
		overlay.bringToFront();
		overlay.setClickable(true);
		titlebar = attachContent(rootView, MenuCategory.SECURITY, false);
		titlebar.setTitle(R.string.camera_log_title);

		overlay = getOverlayLayout();
		overlay.bringToFront();
		overlay.setClickable(true);
		handler = getHandler();
		// On a NullPointerException the list screen is launched and setup stops before any cell is
		// built.
		try {
			intent = getIntent();
			time = intent.getStringExtra("time");
			tarUrl = intent.getStringExtra("tar_url");
			thumbUrl = intent.getStringExtra("thumb_url");

			tarPath = this.getFilesDir().getAbsolutePath() + "/" + time + ".tar";
			thumbPath = this.getFilesDir().getAbsolutePath() + "/" + time + ".jpg";
		} catch (final NullPointerException e) {
			launchPrizmList();
			return;
		}

		rowOne = (LinearLayout) rootView.findViewById(R.id.camera_log_row_one);
		rowTwo = (LinearLayout) rootView.findViewById(R.id.camera_log_row_two);
		rowThree = (LinearLayout) rootView.findViewById(R.id.camera_log_row_three);
		// The overlay is shown before loading so that taps are blocked until hideOverlayWhenReady
		// clears it.
		overlay.setVisibility(View.VISIBLE);
		overlay.bringToFront();
		// The cells must exist before loadEntries runs, because it fills them by tag.
		buildCellRows();

		File file;
		file = new File(thumbPath);
		File tarFile;
		tarFile = new File(tarPath);
		if (!file.isFile()) {
			// fetch the thumbnail when it is not stored yet
			new Thread(thumbLoader).start();
		}

		if (!tarFile.isFile()) {
			// fetch the archive; a stored one is loaded right away
			new Thread(tarLoader).start();
		} else {
			// When the archive is already stored, it is read here on the calling thread.
			loadEntries(tarFile);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the flag is reset here; the checkboxes and title button follow at the next
		// setShareMode call.
		shareMode = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves share mode, which clears every check; only a second press leaves the
		// screen.
		if (shareMode) {
			setShareMode(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Any result for this request code turns the flag on, whatever the resultCode is.
		if (requestCode == this.requestCode) {
			shareMode = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the grid from scratch. It clears the map and the checkbox list first so that tags 1
	 * to 10 and checkbox indexes start fresh, then lays out rows of four, four and two cells.
	 */
	private void buildCellRows() {
		if (rowOne != null) {
			cells.clear();
			checkBoxes.clear();
			rowOne.removeAllViews();
			rowTwo.removeAllViews();
			rowThree.removeAllViews();
			final FrameLayout cell0 = createCell(1);
			final FrameLayout cell1 = createCell(2);
			final FrameLayout cell2 = createCell(3);
			final FrameLayout cell3 = createCell(4);
			final FrameLayout cell4 = createCell(5);
			final FrameLayout cell5 = createCell(6);
			final FrameLayout cell6 = createCell(7);
			final FrameLayout cell7 = createCell(8);
			final FrameLayout cell8 = createCell(9);
			final FrameLayout cell9 = createCell(10);
			rowOne.addView(cell0);
			rowOne.addView(cell1);
			rowOne.addView(cell2);
			rowOne.addView(cell3);
			rowTwo.addView(cell4);
			rowTwo.addView(cell5);
			rowTwo.addView(cell6);
			rowTwo.addView(cell7);
			rowThree.addView(cell8);
			rowThree.addView(cell9);

			// The last row gets one extra block holding a pink square at the left and a gray
			// square placed one cell plus one margin further along.
			final LinearLayout.LayoutParams addAffinityLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (cellSize * density));
			addAffinityLayoutParams.leftMargin = (int) (cellMargin * density);
			addAffinityLayoutParams.bottomMargin = (int) (cellMargin * density);

			final FrameLayout myBlock = new FrameLayout(getApplicationContext());
			myBlock.setLayoutParams(addAffinityLayoutParams);

			final FrameLayout.LayoutParams highlightBlockLayoutParams = new FrameLayout.LayoutParams(
					(int) (cellSize * density), (int) (cellSize * density));
			highlightBlockLayoutParams.gravity = Gravity.LEFT;
			highlightBlock = new LinearLayout(getApplicationContext());
			highlightBlock.setLayoutParams(highlightBlockLayoutParams);
			highlightBlock.setBackgroundColor(Color.parseColor("#e66494"));

			final FrameLayout.LayoutParams shadowBlockLayoutParams = new FrameLayout.LayoutParams(
					(int) (cellSize * density), (int) (cellSize * density));
			shadowBlockLayoutParams.gravity = Gravity.LEFT;
			shadowBlockLayoutParams.leftMargin = (int) (cellMargin * density) + (int) (cellSize * density);
			shadowBlock = new LinearLayout(getApplicationContext());
			shadowBlock.setLayoutParams(shadowBlockLayoutParams);
			shadowBlock.setBackgroundColor(Color.parseColor("#8d8d8d"));

			myBlock.addView(highlightBlock);
			myBlock.addView(shadowBlock);
			
			// Applies the current share state to the new checkboxes and to the title button.
			setShareMode(shareMode);

			rowThree.addView(myBlock);
		}
	}

	/**
	 * In share mode the right button shares, and only the first thumbCount checkboxes show; with 3
	 * entries, cells 1 to 3 get boxes. Leaving share mode unchecks and hides every box, so the
	 * next selection starts empty.
	 */
	final void setShareMode(final boolean enable) {
		shareMode = enable;
		if (shareMode) {
			titlebar.setRightButton(ActionButton.SHARE, new ShareImagesClickListener(this));
			if (checkBoxes != null) {
				int i = 0;
				for (final CheckBox cb : checkBoxes) {
					cb.setVisibility(View.VISIBLE);
					cb.bringToFront();
					i++;
					if (i >= thumbCount)
						break;
				}
			}
		} else {
			titlebar.setRightButton(ActionButton.CHECK, new CameraLogActionClickListener(this));
			if (checkBoxes != null) {
				for (final CheckBox cb : checkBoxes) {
					cb.setChecked(false);
					cb.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Builds one square cell that stacks an image, a checkbox and a label in a FrameLayout. Later
	 * children draw on top, so the label covers the bottom labelHeight dp of the image. The tag
	 * string routes clicks and is also the cell's key in cells.
	 */
	private FrameLayout createCell(final int tag) {
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (cellSize * density),
				(int) (cellSize * density));
		layoutParams.leftMargin = (int) (cellMargin * density);
		layoutParams.bottomMargin = (int) (cellMargin * density);

		final FrameLayout myBlock = new FrameLayout(getApplicationContext());
		myBlock.setLayoutParams(layoutParams);
		myBlock.setTag(String.valueOf(tag));
		myBlock.setOnClickListener(cellClickListener);
		myBlock.setBackgroundColor(Color.WHITE);

		final FrameLayout.LayoutParams matchParentLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		final ImageView iv = new ImageView(getApplicationContext());
		iv.setScaleType(ScaleType.FIT_XY);
		iv.setLayoutParams(matchParentLayoutParams);

		final CheckBox cb = new CheckBox(getApplicationContext());
		cb.setButtonDrawable(R.drawable.camera_log_check);
		cb.setLayoutParams(matchParentLayoutParams);
		cb.setBackgroundResource(R.drawable.camera_log_check_background);

		final FrameLayout.LayoutParams mBottomTextViewLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (labelHeight * density));
		mBottomTextViewLayoutParams.gravity = Gravity.BOTTOM;
		final TextView mBottomTextView = new TextView(getApplicationContext());
		mBottomTextView.bringToFront();
		// The text size is given in pixels scaled by density, so 21 at density 2 becomes 42 px.
		mBottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * density);
		mBottomTextView.setTypeface(lightFont);
		mBottomTextView.setTextColor(labelTextColor);
		mBottomTextView.setBackgroundColor(labelBackColor);
		mBottomTextView.setGravity(Gravity.CENTER);
		mBottomTextView.setLayoutParams(mBottomTextViewLayoutParams);

		checkBoxes.add(cb);
		myBlock.addView(iv);
		myBlock.addView(cb);
		myBlock.addView(mBottomTextView);

		cells.put(tag, myBlock);

		return myBlock;
	}

	@Override
	public final void showUpdateComplete() {
		loaded = true;
		hideOverlayWhenReady();
		setShareMode(shareMode);
	}

	final void hideOverlayWhenReady() {
		if (loaded && finished) {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Checkbox tags hold the entry names set in loadEntries; unchecked boxes are skipped.
	 */
	void collectSelectedTimes() {
		selectedTimes.clear();
		for (final CheckBox cb : checkBoxes) {
			if (cb.isChecked()) {
				selectedTimes.add((String) cb.getTag());
			}
		}
	}

	/**
	 * The tag is the cell's 1-based string tag. The detail screen receives that index together
	 * with the archive path.
	 */
	void openDetail(final Object tag) {
		final String index = (String) tag;
		// only cells that received an entry can be opened
		if (Integer.parseInt(index) <= thumbCount) {
			final Intent detailIntent = new Intent(this, CameraLogDetailActivity.class);
			detailIntent.putExtra("index", index);
			detailIntent.putExtra("tar_path", tarPath);
			startActivity(detailIntent);
		}
	}

	/* Reads a yyyyMMddHHmmss entry name, shifts it by the local time zone offset and formats it for display */
	static String formatEntryTime(final String name) {
		final long timeInMillis = new GregorianCalendar(Integer.parseInt(name.substring(0, 4)),
				Integer.parseInt(name.substring(4, 6)) - 1, Integer.parseInt(name.substring(6, 8)),
				Integer.parseInt(name.substring(8, 10)), Integer.parseInt(name.substring(10, 12)),
				Integer.parseInt(name.substring(12, 14))).getTimeInMillis();
		// Example: in a zone at UTC+9, 20150101000000 is read in the default zone, shifted 9 hours
		// forward and formatted as 01/01 09:00:00.
		final long localMillis = timeInMillis + TimeZone.getDefault().getOffset(timeInMillis);
		final Date date = new Date(localMillis);
		return new SimpleDateFormat("MM/dd hh:mm:ss").format(date);
	}

	/**
	 * Returns the cell's first ImageView child, or null; loadEntries stops when none is found.
	 */
	private static View findImageView(final FrameLayout cellBlock) {
		for (int i = 0; i < cellBlock.getChildCount(); i++) {
			if (cellBlock.getChildAt(i) instanceof ImageView) {
				return cellBlock.getChildAt(i);
			}
		}
		return null;
	}

	private static View findCheckBox(final FrameLayout cellBlock) {
		for (int i = 0; i < cellBlock.getChildCount(); i++) {
			if (cellBlock.getChildAt(i) instanceof CheckBox) {
				return cellBlock.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * CheckBox extends TextView, so it is excluded here to reach the label.
	 */
	private static View findTextView(final FrameLayout cellBlock) {
		for (int i = 0; i < cellBlock.getChildCount(); i++) {
			if (cellBlock.getChildAt(i) instanceof TextView && !(cellBlock.getChildAt(i) instanceof CheckBox)) {
				return cellBlock.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Copies the archive entry named findTarget into the external cache directory and returns its
	 * path. It returns null when storage isn't mounted, the directory can't be made, the name
	 * resolves outside that directory, or reading fails. A file already at that path is returned
	 * without copying. Only the first ten entries are searched, matching the ten cells.
	 */
	final String exportEntry(final String findTarget) {
		final String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this.getApplicationContext(), "sdcard not mounted", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			final String tempDirPath = this.getExternalCacheDir().getAbsolutePath();
			final File tempDir = new File(tempDirPath);
			if (tempDir.isDirectory() || tempDir.mkdirs()) {

			} else {
				Toast.makeText(this.getApplicationContext(), "fail share", Toast.LENGTH_SHORT).show();
				return null;
			}

			File file;
			file = new File(tarPath);

			String saveEntryTarget = "";

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				final BufferedInputStream bis = new BufferedInputStream(fis);
				final org.kamranzafar.jtar.TarInputStream tis = new org.kamranzafar.jtar.TarInputStream(bis);

				org.kamranzafar.jtar.TarEntry tai = null;

				int i = 1;
				while ((tai = tis.getNextEntry()) != null) {
					if (i > 10)
						break;
					i++;
					if (findTarget.equals(tai.getName())) {// choose file
						// The canonical path check stops entry names with .. segments from writing
						// outside the cache directory.
						if (!isInsideDirectory(tempDir, new File(tempDirPath + "/" + tai.getName()))) {
							saveEntryTarget = null;
							break;
						}
						saveEntryTarget = tempDirPath + "/" + tai.getName();
						File possiblyDuplicateFile = new File(saveEntryTarget);
						if (possiblyDuplicateFile.isFile()) {
							return saveEntryTarget;
						}
						final byte data[] = new byte[8192];
						final FileOutputStream fout = new FileOutputStream(saveEntryTarget);
						final BufferedOutputStream dest = new BufferedOutputStream(fout);
						int count;
						// The tar stream's read returns -1 at the end of the current entry, so
						// only the chosen entry is copied.
						while ((count = tis.read(data)) != -1) {
							dest.write(data, 0, count);
						}
						dest.flush();
						dest.close();
						break;
					}
				}
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
				new File(saveEntryTarget).delete();// delete failed file
				saveEntryTarget = null;
			} catch (final IOException e) {
				e.printStackTrace();
				new File(saveEntryTarget).delete();// delete failed file
				saveEntryTarget = null;
			} finally {
				closeQuietly(fis);
			}
			return saveEntryTarget;
		}
	}

	/**
	 * Null-tolerant close that logs and swallows an IOException. Callers use it in finally blocks,
	 * where fis may never have been opened.
	 */
	static void closeQuietly(final FileInputStream in) {
		if (in == null)
			return;
		try {
			in.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideDirectory(final File dir, final File target) throws IOException {
		// Appending the separator makes a sibling such as cache2 fail the prefix test against
		// cache.
		final String base = dir.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}

	/**
	 * Decodes each archive entry as an image into cells 1, 2 and onward in archive order, and tags
	 * each cell's checkbox with the entry name. View changes are posted to the handler. It stops
	 * after ten entries or when a cell lacks a child, and it sets finished and posts
	 * RefreshRunnable even when reading fails.
	 */
	final void loadEntries(final File file) {
		if (file != null) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				final BufferedInputStream bis = new BufferedInputStream(fis);
				final org.kamranzafar.jtar.TarInputStream tis = new org.kamranzafar.jtar.TarInputStream(bis);

				org.kamranzafar.jtar.TarEntry tai = null;

				// Reset so that a reload starts filling from cell 1.
				thumbCount = 0;
				while ((tai = tis.getNextEntry()) != null) {
					thumbCount++;
					// decodeStream reads from the current entry. A null result still takes up a
					// cell and is posted as it is.
					Bitmap thumb = BitmapFactory.decodeStream(tis);

					if (thumb != null) {
						thumb =
								Bitmap.createScaledBitmap(thumb, (int) (baseWidth * density), (int) (baseHeight * density),
										true);
					}

					// thumbCount doubles as the 1-based tag, so the first entry goes to tag 1.
					final FrameLayout cellBlock = cells.get(thumbCount);

					final ImageView iv = (ImageView) findImageView(cellBlock);
					if (iv == null) {
						break;
					}

					final CheckBox checkBox = (CheckBox) findCheckBox(cellBlock);
					if (checkBox == null) {
						break;
					}

					// The checkbox tag carries the entry name that collectSelectedTimes later
					// collects.
					checkBox.setTag(tai.getName());

					/* Set image view */
					handler.post(new SetImageBitmapRunnable(this, iv, thumb));

					final TextView tv = (TextView) findTextView(cellBlock);
					if (tv == null) {
						break;
					}
					final String time = tai.getName();
					getHandler().post(new SetTextRunnable(this, tv, time));

					// Only ten cells exist, so reading stops at the tenth entry.
					if (thumbCount >= 10) {
						break;
					}
				}
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fis);
			}
			// Set even after an exception so the overlay can still hide once loaded is true.
			finished = true;
			handler.post(new RefreshRunnable(this));
		}
	}

}
