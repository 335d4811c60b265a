/*
 * Indexes the hub services that a CloudService reports, by serial in a map and in order in a list.
 * It then asks each hub for its coordinator with a RemovalTask that holds this registry.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class DeviceRegistry
{
	private CloudService cloudService;
	private HashMap deviceMap;
	ArrayList deviceList;
	Runnable onReady;
	
	// runs the ready callback once the device list is empty
	final void runOnReadyIfEmpty()
	{
		if (this.onReady != null && this.deviceList.isEmpty())
		{
			this.onReady.run();
		}
	}
	
	public final void initialize(CloudService cloudService, TaskManager manager, Runnable onReady)
	{
		this.cloudService = cloudService;
		this.onReady = onReady;
		
		if (this.cloudService != null && this.onReady != null)
		{
			this.deviceMap = new HashMap();
			this.deviceList = new ArrayList();
			
			Iterator iter = this.cloudService.getWidgets().iterator();
			
			do
			{
				if (!iter.hasNext())
				{
					break;
				}
				
				HubService hubService = (HubService)iter.next();
				// A repeated serial replaces the earlier map entry, but the list keeps both
				// services.
				this.deviceMap.put(hubService.getSerial(), hubService);
				this.deviceList.add(hubService);
				hubService.getCoordinator(new RemovalTask(this, manager, hubService));
			}
			while (true);
			// If the service reported no widgets, the list is still empty here and onReady runs at
			// once.
			runOnReadyIfEmpty();
		}
	}
}
