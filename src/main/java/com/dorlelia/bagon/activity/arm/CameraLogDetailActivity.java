/*
 * Opens a tar archive named by the "tar_path" extra, decodes up to ten of its entries into scaled
 * bitmaps on ImageViews, and keeps each entry's name so its leading timestamp can be shown as a
 * date, weekday and time. onCreate fills thumbnailViews and timestamps in step and turns the
 * one-based "index" extra into selectedIndex. It then builds a portrait or landscape layout, and
 * onConfigurationChanged rebuilds it on rotation. Each build wires a gallery adapter and selection
 * listener, restarts a two-second auto-hide timer, posts the text refresh and selects
 * selectedIndex. copyImageToExternalStorage reopens the archive at filePath and copies the entry
 * named at selectedIndex into a "dorlelia" folder on external storage.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.util.BitmapUtil;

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
import java.util.TimeZone;

public class CameraLogDetailActivity extends CloudClientActivity 
{	

    /**
     * The launching intent; onCreate reads the "index" and "tar_path" extras from it and finishes
     * at once when it or "index" is missing.
     */
    private Intent launchIntent;
    
	/**
	 * Sizes and margins below are density-independent amounts; every use multiplies by the
	 * inherited density and casts to int, so galleryHeight 480 at density 2.0 gives a 960-pixel
	 * gallery.
	 */
	private final float galleryHeight = 480;
	private final float clockTextSize = 105;
	
	private final float rightMargin = 20;/*right margin of text panel*/
	/**
	 * Negative values become negative pixel margins; -10 at density 1.5 casts to -15 px.
	 */
	private final float bottomMarginNegative = -10;
	private final float topMarginNegative = -15;
	private final float topMarginSmall = 10;
	private final float gravityMargin = 16;

	private final float smallTextSize = 34;
	
	private final float thumbWidth = 67;
	private final float thumbHeight = 90;
	private final float barWidth = 472;
	private final float barHeight = 100;
	/**
	 * Every decoded entry is scaled to these sizes times density whatever its source size, so
	 * density 2.0 yields 640 by 480 pixels and the source aspect ratio is not kept.
	 */
	private final float bitmapWidth = 320;
	private final float bitmapHeight = 240;
	
	private LayoutInflater  inflater;
	private FrameLayout     rootLayout;
	private LinearLayout    footerLayout;
	
	private Gallery gallery;
	private View layoutView;
	
	TextView dateLabel;
	TextView weekdayLabel;
	TextView timeLabel;
	TextView clockLabel;
	
	ImageView leftArrow;
	ImageView rightArrow;
	
	/**
	 * Parallel lists filled in onCreate: position i of thumbnailViews holds the view for the
	 * archive entry whose name is at position i of timestamps, and both gain an element for every
	 * entry read, including ones that fail to decode.
	 */
	ArrayList thumbnailViews;
	ArrayList timestamps;
	
	Handler handler;
	
	/**
	 * Set by each layout build to the orientation it built for.
	 */
	Boolean isLandscape;
	
	/**
	 * Posted once after every layout build, in either orientation.
	 */
	final Runnable refreshRunnable = new UpdateDetailTextRunnable(this);

	/* entry names start with a yyyyMMddHHmmss stamp; the default zone offset is added on top */
	private static Date parseLogDate(CameraLogDetailActivity activity, int index)
	{
		// index must lie within timestamps and the name must start with 14 digits; otherwise get,
		// substring or parseInt throws.
		String name = (String) activity.timestamps.get(index);
		// GregorianCalendar months are zero-based, so characters 4-5 reading "01" become month 0;
		// the fields are read in the default time zone.
		long timeInMillis = new GregorianCalendar(Integer.parseInt(name.substring(0, 4)),
				Integer.parseInt(name.substring(4, 6)) - 1, Integer.parseInt(name.substring(6, 8)),
				Integer.parseInt(name.substring(8, 10)), Integer.parseInt(name.substring(10, 12)),
				Integer.parseInt(name.substring(12, 14))).getTimeInMillis();
		// getOffset uses the zone's rules at that instant, daylight saving included, so a zone at
		// UTC+2 adds 7,200,000 ms.
		return new Date(timeInMillis + TimeZone.getDefault().getOffset(timeInMillis));
	}

	static String formatLogTime(CameraLogDetailActivity activity, int index)
	{
		// Each call parses the name again and builds a new 24-hour format in the default locale;
		// the pattern ends in a space, so the result carries a trailing blank.
		return new SimpleDateFormat("HH:mm:ss ").format(parseLogDate(activity, index));
	}

	static String formatLogWeekday(CameraLogDetailActivity activity, int index)
	{
		// EEEE gives the full weekday name in the default locale.
		return new SimpleDateFormat("EEEE").format(parseLogDate(activity, index));
	}

	static String formatLogDate(CameraLogDetailActivity activity, int index)
	{
		// MMMM spells out the month name, d has no leading zero and yyyy gives four digits.
		return new SimpleDateFormat("MMMM d, yyyy").format(parseLogDate(activity, index));
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        inflater = LayoutInflater.from(this);
        
        rootLayout = getContentFrame();
        
		launchIntent = getIntent();

		handler = getHandler();
        
		// Without an index extra selectedIndex cannot be set, so the activity ends before the
		// archive is touched.
		if(launchIntent == null || launchIntent.getStringExtra("index") == null)
		{
			finish();
			return;
		}
		try {
			filePath = launchIntent.getStringExtra("tar_path");
		} catch (NullPointerException e) {
			launchPrizmList();
			return;
		}
		
		String indexString = launchIntent.getStringExtra("index");
		
		// An empty path finishes the activity the same way a missing index does.
		if(filePath.isEmpty())
		{
			finish();
			return;
		}
		
		// The extra is one-based: "3" selects position 2 of both lists. A non-numeric value throws
		// NumberFormatException here.
		selectedIndex = Integer.parseInt(indexString) - 1;
		
		thumbnailViews = new ArrayList();
		timestamps = new ArrayList();
		
        File f = new File(filePath);
        // Counts entries read, not images decoded, so entries that fail to decode still use up the
        // ten-entry cap.
        int fileCount = 0;
    	org.kamranzafar.jtar.TarEntry entry;
        FileInputStream inputStream = null;
        try
        {
        	inputStream = new FileInputStream(f);

        	org.kamranzafar.jtar.TarInputStream zis = new org.kamranzafar.jtar.TarInputStream(new BufferedInputStream(inputStream));
            while ((entry = zis.getNextEntry()) != null) {
                fileCount++;

                // decodeStream reads only the current entry's bytes from the archive stream. An
                // entry it cannot decode gives a null bitmap, which is not scaled.
                Bitmap bmp = BitmapFactory.decodeStream(zis);
                if (bmp != null)
                	bmp = Bitmap.createScaledBitmap(bmp, (int)(bitmapWidth * density), (int)(bitmapHeight * density), true);
                
                ImageView i = new ImageView(getApplicationContext());
                // The bitmap, possibly null, goes to a runnable posted on handler instead of being
                // set in this loop.
                handler.post(new SetDetailImageBitmapRunnable(this,i, bmp));
                thumbnailViews.add(i);
                            
                Log.e(logTag, entry.getName());
                // The name is stored whether or not the bitmap decoded, which keeps timestamps
                // aligned with thumbnailViews.
                timestamps.add(entry.getName());
                
                // Caps loading at ten entries. copyImageToExternalStorage uses the same limit when it looks for the
                // entry to copy.
                if(fileCount >= 10)
                	break;
            }
        }
		catch (FileNotFoundException e) {
			// On a missing or unreadable archive the lists keep whatever was read before the
			// failure, possibly nothing, and the layout below is still built.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CameraLogActivity.closeQuietly(inputStream);
		}
		
		// Any orientation other than portrait, including an undefined one, takes the landscape
		// layout.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			isLandscape = false;
		    buildPortraitLayout();
		}
		else
		{
			isLandscape = true;
		    buildLandscapeLayout();
		}
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    
		// Only the two named orientations rebuild; any other value leaves the current layout and
		// isLandscape as they were.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			isLandscape = false;
			buildPortraitLayout();
			break;

		case Configuration.ORIENTATION_LANDSCAPE:
			isLandscape = true;
			buildLandscapeLayout();
			break;
		}
    }
    
    /* copies the selected image out of the archive to external storage and returns its path */
    final String copyImageToExternalStorage()
	{
    	// Results: null when storage is not mounted, the folder cannot be made or copying throws;
    	// an empty string when the selected name is not found among the first ten entries or would
    	// land outside the folder; otherwise the path of the copied or already present file.
    	String file = null;
    	
    	String state = android.os.Environment.getExternalStorageState();
    	if (!state.equals(android.os.Environment.MEDIA_MOUNTED))
    	{
    		Toast.makeText(getApplicationContext(), "sdcard not mounted", Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    		final String rootDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
                        
            String webSiteDestDir = rootDir + "/dorlelia";
            
            File subDir = new File(webSiteDestDir);
            
            // An existing directory, or a successful mkdirs, lets the copy go ahead.
            if(!subDir.isDirectory() && !subDir.mkdirs())
            {
            	Toast.makeText(getApplicationContext(), "fail share", Toast.LENGTH_SHORT).show();
            }
            else
            {
            	File f = new File(filePath);
            	
            	file = "";
	            int fileCount = 0;
	        	org.kamranzafar.jtar.TarEntry entry;
	            FileInputStream inputStream = null;
	            try
	            {
	            	inputStream = new FileInputStream(f);

	            	org.kamranzafar.jtar.TarInputStream zis = new org.kamranzafar.jtar.TarInputStream(new BufferedInputStream(inputStream));
	                while ((entry = zis.getNextEntry()) != null) {
	                    fileCount++;
	                    
	                    // Mirrors the ten-entry cap in onCreate, whose timestamps list holds no
	                    // names from past the tenth entry.
	                    if(fileCount > 10)
	                    {
	                    	file = "";
	                    	return file;
	                    }
	                    
	                    // Matching is by entry name, so when names repeat the first matching entry
	                    // within the cap is the one copied.
	                    if(((String)timestamps.get(selectedIndex)).equals(entry.getName()))
	                    {
	                    	// Rejects a name that resolves outside subDir, such as one containing
	                    	// "../", before any file is opened for writing.
	                    	if(!isInsideDir(subDir, entry.getName()))
	                    	{
	                    		file = "";
	                    		return file;
	                    	}
	                    	
	                    	file = webSiteDestDir + "/" + entry.getName();
	                    	
	                    	// An existing file with that name is returned as is and never
	                    	// overwritten, so a second call for the same entry copies nothing.
	                    	boolean exists = (new File(file)).isFile();
	                    	if(exists)
	                    	{
	                    		return file;
	                    	}
	                    	
	                        byte[] data = new byte[8192];
	                        int count;
	                        
	                        {
								FileOutputStream fos = null;
								fos = new FileOutputStream(file);
								BufferedOutputStream dest = new BufferedOutputStream(fos);
								
	                            // read on the tar stream returns -1 at the end of the current
	                            // entry, so only the matched entry's bytes are written.
	                            while ((count = zis.read(data)) != -1) {
	                                dest.write(data, 0, count);
	                            }

	                            dest.flush();
	                            // Closing the buffered stream also closes fos beneath it.
	                            dest.close();
	                        }
	                    	
	                    	return file;
	                    }
	                }
	            }
				catch (FileNotFoundException e) {
					e.printStackTrace();
					// A failure deletes whatever partial file was written and makes the result
					// null.
					new File(file).delete();
					file = null;
				} catch (IOException e) {
					e.printStackTrace();
					new File(file).delete();
					file = null;
				} finally {
					CameraLogActivity.closeQuietly(inputStream);
				}
            }
    	}
    	
    	return file;
	}
    
    /**
     * Archive path from the "tar_path" extra; copyImageToExternalStorage opens it again rather
     * than reusing the stream onCreate read.
     */
    private String filePath = "";
    
    /**
     * Adding the separator keeps a sibling such as "dorlelia2" from matching the prefix "dorlelia".
     */
    private static boolean isInsideDir(File dir, String name) throws IOException
    {
    	// getCanonicalPath resolves ".." segments and symbolic links, so a name like "../x.jpg"
    	// ends up in dir's parent and fails the prefix test; an IOException here reaches the
    	// caller's catch.
    	String base = dir.getCanonicalPath() + File.separator;
    	return new File(dir, name).getCanonicalPath().startsWith(base);
    }
	
    private void buildPortraitLayout() {
    	// A rebuild first removes the view inflated by the previous build from rootLayout before
    	// inflating the new one.
    	if(layoutView != null) {
    		rootLayout.removeView(layoutView);
    		layoutView = null;
    	}    	
    	layoutView = inflater.inflate(ResourceIds.LayoutIds.camera_log_detail, null);
    	// Portrait keeps the title bar returned by attachContent and gives it a title and a share
    	// button; the landscape build hides it instead.
    	TitlebarLayout c = attachContent(layoutView, MenuCategory.SECURITY, false);
    	c.setTitle(ResourceIds.StringIds.camera_log_title);
    	adjustContentPadding(60.0f);
    	c.setRightButton(ActionButton.SHARE, new ShareImageClickListener(this));
    	
    	footerLayout = getOverlayLayout();
		footerLayout.bringToFront();
		footerLayout.setClickable(true);
		
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(galleryHeight * density));
		
		Gallery gl = (Gallery)layoutView.findViewById(ResourceIds.IdRes.gallery);
		gl.setLayoutParams(p);
		gallery = gl;
		
		// Gallery spacing is 10 raw pixels, not scaled by density like the other sizes.
		gallery.setSpacing(10);
		
		FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams((int)(thumbWidth * density), (int)(thumbHeight * density));
		thumbnailParams.gravity = Gravity.CENTER_VERTICAL;
		
		FrameLayout.LayoutParams rightThumbnailParams = new FrameLayout.LayoutParams((int)(thumbWidth * density), (int)(thumbHeight * density));
		rightThumbnailParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		
		leftArrow = ((ImageView)layoutView.findViewById(ResourceIds.IdRes.left_arrow));
		leftArrow.setLayoutParams(thumbnailParams);
		// The left arrow uses BitmapUtil.loadRotatedBitmap on the same drawable the right arrow
		// sets directly, so one image serves both sides.
		Bitmap bmp = BitmapUtil.loadRotatedBitmap(getResources(), ResourceIds.DrawableIds.gallery_arrow);
		leftArrow.setImageBitmap(bmp);
		leftArrow.bringToFront();
		rightArrow = ((ImageView)layoutView.findViewById(ResourceIds.IdRes.right_arrow));
		rightArrow.setLayoutParams(rightThumbnailParams);
		rightArrow.setImageResource(ResourceIds.DrawableIds.gallery_arrow);
		rightArrow.bringToFront();
		
    	LinearLayout.LayoutParams titlePanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	titlePanelParams.rightMargin  = (int)(density * rightMargin);
    	titlePanelParams.topMargin = (int)(density * topMarginSmall);
    	
    	LinearLayout textPanel = (LinearLayout)layoutView.findViewById(ResourceIds.IdRes.text_panel);
    	textPanel.setLayoutParams(titlePanelParams);
    	
    	LinearLayout.LayoutParams datePanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    	datePanelParams.bottomMargin = (int)(density * bottomMarginNegative);
    	datePanelParams.gravity = Gravity.RIGHT;
    	
    	LinearLayout datePanel = (LinearLayout)layoutView.findViewById(ResourceIds.IdRes.date_panel);
    	datePanel.setLayoutParams(datePanelParams);
    	
    	dateLabel = (TextView) layoutView.findViewById(ResourceIds.IdRes.date_label);
    	weekdayLabel = (TextView) layoutView.findViewById(ResourceIds.IdRes.weekday_label);
    	timeLabel = (TextView) layoutView.findViewById(ResourceIds.IdRes.time_label);
    	
    	dateLabel.setTypeface(regularFont);
    	weekdayLabel.setTypeface(regularFont);
    	timeLabel.setTypeface(regularFont);
    	// Text sizes are raw pixels already scaled by density, so 34 at density 1.5 gives 51 px,
    	// and the user's font scale is not applied.
    	dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * smallTextSize);
    	weekdayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * smallTextSize);
    	timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * smallTextSize);
 	   
    	LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	clockParams.rightMargin  = (int)(density * rightMargin);

    	clockLabel = (TextView) layoutView.findViewById(ResourceIds.IdRes.clock_label);
    	clockLabel.setTypeface(lightFont);
    	clockLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * clockTextSize);
    	clockLabel.setLayoutParams(clockParams);
    	
    	// A new adapter and listener, each given this activity, are made on every build.
    	gallery.setAdapter(new GalleryAdapter(this, getApplicationContext()));
	    gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
	    
	    // Removing first leaves at most one pending hide on this handler; each rebuild restarts
	    // the 2000 ms countdown.
	    handler.removeCallbacks(autoHideRunnable);
		handler.postDelayed(autoHideRunnable, 2000);
    	handler.post(refreshRunnable);
    	
    	// Selection comes last, once the adapter is in place, and uses whatever selectedIndex
    	// holds at that moment.
    	gallery.setSelection(selectedIndex);
    }
    
    private void buildLandscapeLayout()
	{
    	if(layoutView != null) {
    		rootLayout.removeView(layoutView);
    		layoutView = null;
    	}
    	layoutView = inflater.inflate(ResourceIds.LayoutIds.camera_log_detail_land, null);
    	// Landscape hides the title bar, so this orientation gets no share button; content padding
    	// takes -90 where portrait passes 60.
    	attachContent(layoutView, MenuCategory.SECURITY, false).setVisibility(View.GONE);
    	adjustContentPadding(-90.0f);

    	footerLayout = getOverlayLayout();
		footerLayout.bringToFront();
		footerLayout.setClickable(true);

		gallery = ((Gallery)layoutView.findViewById(ResourceIds.IdRes.gallery));
		
		gallery.setSpacing(10);
		
		FrameLayout.LayoutParams p0 = new FrameLayout.LayoutParams((int)(thumbWidth * density), (int)(thumbHeight * density));
		p0.gravity = Gravity.CENTER_VERTICAL;
		
		FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams((int)(thumbWidth * density), (int)(thumbHeight * density));
		p1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
	    
		leftArrow = ((ImageView)layoutView.findViewById(ResourceIds.IdRes.left_arrow));
		leftArrow.setLayoutParams(p0);
		Bitmap bmp = BitmapUtil.loadRotatedBitmap(getResources(), ResourceIds.DrawableIds.gallery_arrow);
		leftArrow.setImageBitmap(bmp);
		leftArrow.bringToFront();
		rightArrow = ((ImageView)layoutView.findViewById(ResourceIds.IdRes.right_arrow));
		rightArrow.setLayoutParams(p1);
		rightArrow.setImageResource(ResourceIds.DrawableIds.gallery_arrow);
		rightArrow.bringToFront();
		
    	// The info bar is 472 by 100 units, pinned to the bottom centre with a -10 unit bottom
    	// margin.
    	FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int)(barWidth * density), (int)(barHeight * density));
    	p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    	p.bottomMargin = (int)(bottomMarginNegative * density);
    	
    	LinearLayout ll = ((LinearLayout)layoutView.findViewById(ResourceIds.IdRes.info_bar));
    	ll.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    	ll.setLayoutParams(p);
    	ll.bringToFront();
    	
    	LinearLayout.LayoutParams titlePanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	titlePanelParams.rightMargin  = (int)(density * rightMargin);
    	titlePanelParams.topMargin = (int)(density * gravityMargin);
    	
    	LinearLayout textPanel = (LinearLayout)layoutView.findViewById(ResourceIds.IdRes.text_panel);
    	textPanel.setLayoutParams(titlePanelParams);
    	
    	LinearLayout.LayoutParams datePanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    	datePanelParams.bottomMargin = (int)(density * bottomMarginNegative);
    	datePanelParams.gravity = Gravity.RIGHT;
    	
    	LinearLayout datePanel = (LinearLayout)layoutView.findViewById(ResourceIds.IdRes.date_panel);
    	datePanel.setLayoutParams(datePanelParams);
    	dateLabel = (TextView) layoutView.findViewById(ResourceIds.IdRes.date_label);
    	weekdayLabel = (TextView) layoutView.findViewById(ResourceIds.IdRes.weekday_label);
    	timeLabel = (TextView) layoutView.findViewById(ResourceIds.IdRes.time_label);
    	
    	dateLabel.setTypeface(regularFont);
    	// Unlike portrait, weekday and time use lightFont here and the clock uses regularFont.
    	weekdayLabel.setTypeface(lightFont);
    	timeLabel.setTypeface(lightFont);
    	dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * smallTextSize);
    	weekdayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * smallTextSize);
    	timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * smallTextSize);
 	   
    	LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	clockParams.topMargin = (int)(density * topMarginNegative);

    	clockLabel = (TextView) layoutView.findViewById(ResourceIds.IdRes.clock_label);
    	clockLabel.setTypeface(regularFont);
    	clockLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * clockTextSize);
    	clockLabel.setLayoutParams(clockParams);
    	
    	gallery.setAdapter(new GalleryAdapter(this, getApplicationContext()));
	    // Landscape selections go to ThumbnailSelectedListener, where portrait uses
	    // GalleryItemSelectedListener.
	    gallery.setOnItemSelectedListener(new ThumbnailSelectedListener(this));
	    
	    handler.removeCallbacks(autoHideRunnable);
		handler.postDelayed(autoHideRunnable, 2000);
    	handler.post(refreshRunnable);
    	
    	gallery.setSelection(selectedIndex);
	}
    
    @Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		super.onServiceDisconnected(name);
	}
	
    @Override
	public final void showUpdateComplete() {
    	super.showUpdateComplete();
    }
    
    /**
     * Zero-based position into thumbnailViews and timestamps, set from the index extra in onCreate
     * and read by copyImageToExternalStorage and by each layout build.
     */
    int selectedIndex = 0;
    /**
     * One shared instance, so removeCallbacks in either build also cancels a hide posted by the
     * other build.
     */
    private final Runnable autoHideRunnable = new HideControlsRunnable(this);
}
