/*
 * Draws the four-button shortcut widget for each widget id that has a hub bound to it, and tells
 * CloudService when widgets are removed. updateWidget is static so the configuration screen can
 * draw a widget right after binding it. onUpdate reloads the hub store and redraws only the ids
 * whose hub it finds. Each button starts CloudService with a widget_update command carrying the
 * slot number and the widget id. The setting button broadcasts a WIDGET_SETTING action with the
 * hub serial, the extra that ShortcutWidgetSettingReceiver reads.
 */
package com.dorlelia.bagon.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.CoordinatorStore;
import com.dorlelia.bagon.service.HubService;

public class ShortcutWidgetProvider extends AppWidgetProvider {

	public static final int PREFIX_ICON_SEND = com.dorlelia.bagon.R.DrawableIds.widget_icon_send;
	public static final int ICON_1 = com.dorlelia.bagon.R.DrawableIds.widget_icon_1;
	public static final int ICON_2 = com.dorlelia.bagon.R.DrawableIds.widget_icon_2;
	public static final int ICON_3 = com.dorlelia.bagon.R.DrawableIds.widget_icon_3;
	public static final int ICON_4 = com.dorlelia.bagon.R.DrawableIds.widget_icon_4;
	public static final int ICON_5 = com.dorlelia.bagon.R.DrawableIds.widget_icon_5;
	public static final int ICON_6 = com.dorlelia.bagon.R.DrawableIds.widget_icon_6;
	public static final int ICON_7 = com.dorlelia.bagon.R.DrawableIds.widget_icon_7;
	public static final int ICON_8 = com.dorlelia.bagon.R.DrawableIds.widget_icon_8;
	public static final int ICON_9 = com.dorlelia.bagon.R.DrawableIds.widget_icon_9;
	public static final int ICON_10 = com.dorlelia.bagon.R.DrawableIds.widget_icon_10;
	public static final int ICON_11 = com.dorlelia.bagon.R.DrawableIds.widget_icon_11;
	public static final int ICON_12 = com.dorlelia.bagon.R.DrawableIds.widget_icon_12;
	public static final int ICON_13 = com.dorlelia.bagon.R.DrawableIds.widget_icon_13;
	public static final int ICON_14 = com.dorlelia.bagon.R.DrawableIds.widget_icon_14;
	public static final int ICON_15 = com.dorlelia.bagon.R.DrawableIds.widget_icon_15;
	public static final int ICON_16 = com.dorlelia.bagon.R.DrawableIds.widget_icon_16;
	public static final int ICON_17 = com.dorlelia.bagon.R.DrawableIds.widget_icon_17;
	public static final int ICON_18 = com.dorlelia.bagon.R.DrawableIds.widget_icon_18;
	public static final int ICON_19 = com.dorlelia.bagon.R.DrawableIds.widget_icon_19;
	public static final int ICON_20 = com.dorlelia.bagon.R.DrawableIds.widget_icon_20;
	public static final int ICON_21 = com.dorlelia.bagon.R.DrawableIds.widget_icon_21;
	
	 /**
	  * Icons chosen by iconForDevice from a slot's resource name; ICON_DEFAULT covers any name
	  * that is not matched.
	  */
	 public static final int ICON_DEFAULT = com.dorlelia.bagon.R.DrawableIds.widget_icon_default;
	 public static final int ICON_DOOR = com.dorlelia.bagon.R.DrawableIds.widget_icon_door;
	 public static final int ICON_ETC = com.dorlelia.bagon.R.DrawableIds.widget_icon_etc;
	 public static final int ICON_FAN = com.dorlelia.bagon.R.DrawableIds.widget_icon_fan;
	 public static final int ICON_LIGHT = com.dorlelia.bagon.R.DrawableIds.widget_icon_light;
	 public static final int ICON_STAND = com.dorlelia.bagon.R.DrawableIds.widget_icon_stand;
	 public static final int ICON_POWER = com.dorlelia.bagon.R.DrawableIds.widget_icon_power;
	 public static final int ICON_SPRINKLER = com.dorlelia.bagon.R.DrawableIds.widget_icon_sprinkler;
	 public static final int ICON_TV = com.dorlelia.bagon.R.DrawableIds.widget_icon_tv;
	 public static final int ICON_VOICE = com.dorlelia.bagon.R.DrawableIds.widget_icon_voice;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The store is loaded fresh on each call because the provider holds no hub state between
		// broadcasts.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		CoordinatorStore coordinatorManager = new CoordinatorStore(context);
		coordinatorManager.loadCoordinators();
		
		for(int appWidgetId : appWidgetIds) {
			HubService coordinator = coordinatorManager.findCoordinator(appWidgetId);
			
			// Ids with no bound hub are skipped and not redrawn.
			if(coordinator != null) {
				updateWidget(context, appWidgetManager, appWidgetId, coordinator);
			}
		}
	}
	
	/**
	 * Builds the whole RemoteViews for one widget and pushes it in a single updateAppWidget call,
	 * so the views start from the layout's defaults each time. Every slot's click intent is set
	 * even when the slot has no action. Slots 1 to 4 follow the same steps: wire the click, then,
	 * if the hub has an action for the slot, set the icon from its resource name and the label
	 * from its tag.
	 */
	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, HubService coordinator) {
		RemoteViews views = new RemoteViews(context.getPackageName(), com.dorlelia.bagon.R.LayoutIds.shortcut_widget);
		Intent intent;
		PendingIntent pending;
		
		intent = new Intent(context, CloudService.class);
    	intent.putExtra("command", "widget_update");
    	intent.putExtra("widget_action", "1");
    	intent.putExtra("widget_id", appWidgetId);
    	// The request code is widgetId*16 plus the slot, which keeps each PendingIntent distinct;
    	// intents that differ only in extras would otherwise match. With flags 0 an existing match
    	// is reused, which is harmless because its extras are the same. For widget 7, slot 3 gets
    	// 115 and the setting button gets 117.
    	pending = PendingIntent.getService(context, appWidgetId*16+1, intent, 0);
    	views.setOnClickPendingIntent(com.dorlelia.bagon.R.IdRes.widget_button1, pending);
    	
        // A slot with no action keeps the layout's default icon and label.
        if(coordinator.hasWidgetAction("1")) {
        	// An empty resource name leaves the default icon but still sets the label.
        	if(!coordinator.getWidgetResId("1").isEmpty()) {
        		// "Delete" picks an image that depends on position: first for slot 1, middle for
        		// slots 2 and 3, and last for slot 4.
        		if(coordinator.getWidgetResId("1").equals("Delete")) {
            		views.setImageViewResource(com.dorlelia.bagon.R.IdRes.widget_button1, com.dorlelia.bagon.R.DrawableIds.widget_delete_first); 
        		} else {
        			// Any other name is mapped through iconForDevice.
        			views.setImageViewResource(com.dorlelia.bagon.R.IdRes.widget_button1, iconForDevice(coordinator.getWidgetResId("1"))); 
        		}
        	}
        	
        	views.setTextViewText(com.dorlelia.bagon.R.IdRes.widget_label1, coordinator.getWidgetTag("1"));
        }
        
        intent = new Intent(context, CloudService.class);
    	intent.putExtra("command", "widget_update");
    	intent.putExtra("widget_action", "2");
    	intent.putExtra("widget_id", appWidgetId);
    	pending = PendingIntent.getService(context, appWidgetId*16+2, intent, 0);
    	views.setOnClickPendingIntent(com.dorlelia.bagon.R.IdRes.widget_button2, pending);
        
        if(coordinator.hasWidgetAction("2")) {
        	if(!coordinator.getWidgetResId("2").isEmpty()) {
        		if(coordinator.getWidgetResId("2").equals("Delete")) {
            		// Middle slots share the middle delete image.
            		views.setImageViewResource(com.dorlelia.bagon.R.IdRes.widget_button2, com.dorlelia.bagon.R.DrawableIds.widget_delete_middle); 
        		} else {
        			views.setImageViewResource(com.dorlelia.bagon.R.IdRes.widget_button2, iconForDevice(coordinator.getWidgetResId("2"))); 
        		}
        	}
        	
        	views.setTextViewText(com.dorlelia.bagon.R.IdRes.widget_label2, coordinator.getWidgetTag("2"));
        }
        
        intent = new Intent(context, CloudService.class);
    	intent.putExtra("command", "widget_update");
    	intent.putExtra("widget_action", "3");
    	intent.putExtra("widget_id", appWidgetId);
    	pending = PendingIntent.getService(context, appWidgetId*16+3, intent, 0);
    	views.setOnClickPendingIntent(com.dorlelia.bagon.R.IdRes.widget_button3, pending);
        
        if(coordinator.hasWidgetAction("3")) {
        	if(!coordinator.getWidgetResId("3").isEmpty()) {
        		if(coordinator.getWidgetResId("3").equals("Delete")) {
            		views.setImageViewResource(com.dorlelia.bagon.R.IdRes.widget_button3, com.dorlelia.bagon.R.DrawableIds.widget_delete_middle); 
        		} else {
        			views.setImageViewResource(com.dorlelia.bagon.R.IdRes.widget_button3, iconForDevice(coordinator.getWidgetResId("3"))); 
        		}
        	}
        	
        	views.setTextViewText(com.dorlelia.bagon.R.IdRes.widget_label3, coordinator.getWidgetTag("3"));
        }
        
        intent = new Intent(context, CloudService.class);
    	intent.putExtra("command", "widget_update");
    	intent.putExtra("widget_action", "4");
    	intent.putExtra("widget_id", appWidgetId);
    	pending = PendingIntent.getService(context, appWidgetId*16+4, intent, 0);
    	views.setOnClickPendingIntent(com.dorlelia.bagon.R.IdRes.widget_button4, pending);
        
        if(coordinator.hasWidgetAction("4")) {
        	if(!coordinator.getWidgetResId("4").isEmpty()) {
        		if(coordinator.getWidgetResId("4").equals("Delete")) {
            		// The last slot uses the last-position delete image.
            		views.setImageViewResource(com.dorlelia.bagon.R.IdRes.widget_button4, com.dorlelia.bagon.R.DrawableIds.widget_delete_last); 
        		} else {
        			views.setImageViewResource(com.dorlelia.bagon.R.IdRes.widget_button4, iconForDevice(coordinator.getWidgetResId("4"))); 
        		}
        	}
        	
        	views.setTextViewText(com.dorlelia.bagon.R.IdRes.widget_label4, coordinator.getWidgetTag("4"));
        }
        
        // The setting button sends a broadcast carrying only the hub serial, with request code
        // widgetId*16+5.
        intent = new Intent("android.appwidget.action.WIDGET_SETTING");
        intent.putExtra("serial", coordinator.getSerial());
        pending = PendingIntent.getBroadcast(context, appWidgetId*16+5, intent, 0);
        views.setOnClickPendingIntent(com.dorlelia.bagon.R.IdRes.widget_setting, pending);
        
        // tell the AppWidgetManager to perform an update on the current app widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// All removed ids travel together in one int array extra named widgets; the provider does
		// not change the hub store here itself.
		super.onDeleted(context, appWidgetIds);
		
		Intent serviceIntent = new Intent(context, CloudService.class);
		serviceIntent.putExtra("command", "widget_delete");
		serviceIntent.putExtra("widgets",  appWidgetIds);
		context.startService(serviceIntent);
	}
	
    /**
     * Maps a slot's resource name to a widget icon by exact, case-sensitive match. "Fan" gives
     * ICON_FAN, while "fan" or any unknown name falls back to ICON_DEFAULT. Callers reach it only
     * after checking that the name is not empty.
     */
    private static int iconForDevice(String device) {
    	 return(device.equals("Door") ? ICON_DOOR : 
    	 	  device.equals("Etc") ? ICON_ETC : 
    	 	  device.equals("Fan") ? ICON_FAN : 
    	 	  device.equals("Light") ? ICON_LIGHT : 
    	 	  device.equals("Stand") ? ICON_STAND : 
    	 	  device.equals("Power") ? ICON_POWER : 
    	 	  device.equals("Sprinkler") ? ICON_SPRINKLER : 
    	 	  device.equals("Tv") ? ICON_TV : 
    	 	  device.equals("Voice") ? ICON_VOICE : ICON_DEFAULT);
     }
}
