package com.dorlelia.bagon.device2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.EventCallback;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.g.component.LockComponent;
import com.dorlelia.bagon.controller.LockDevice;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.controller.Weekday;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.api.TargetClass;

/**
 * Lock device backed by JSON state; state changes are sent as requests through the task, and local
 * fields change only when updateStates or the constructor receives new state.
 */
public class DoorLock extends DeviceComponent implements com.dorlelia.bagon.g.component.ComponentFactory, com.dorlelia.bagon.controller.ComponentFactory
{
	private boolean locked = false;
	private ArrayList lockLog = new ArrayList();
	private ArrayList unlockLog = new ArrayList();
	private int maxUserCodes = 0;
	private int userCodesProgress = 0;
	private boolean syncComplete = false;
	private boolean fetchingUserCodes = false;
	private String userCodeSchedule = "";
	private final HashMap userCodes = new HashMap();

	public DoorLock(JSONObject jsonobject)
	{
		super(jsonobject);
		JSONObject jsonobject1 = jsonobject.optJSONObject("states");
		if (jsonobject1 != null)
		{
			if (jsonobject1.optString("lock_mode").equals("secured"))
			{
				locked = true;
			} else
			{
				locked = false;
			}
			lockLog = new ArrayList();
			unlockLog = new ArrayList();
			JSONArray jsonarray = jsonobject1.optJSONArray("lock_log");
			if (jsonarray != null)
			{
				// Logs are stored in reverse of the received array order, so index 0 holds the
				// last element sent.
				int i = jsonarray.length() - 1;
				while (i >= 0) 
				{
					lockLog.add(jsonarray.optString(i));
					i--;
				}
			}
			JSONArray jsonarray1 = jsonobject1.optJSONArray("unlock_log");
			if (jsonarray1 != null)
			{
				int j = jsonarray1.length() - 1;
				while (j >= 0) 
				{
					unlockLog.add(jsonarray1.optString(j));
					j--;
				}
			}
			maxUserCodes = jsonobject1.optInt("max_num_user_code");
			loadUserCodes(jsonobject1.optJSONObject("user_codes"));
			syncComplete = jsonobject1.optBoolean("sync_complete", false);
			fetchingUserCodes = jsonobject1.optBoolean("get_user_codes", false);
			// One entry becomes the schedule itself, an empty array means "anytime", and several
			// entries or a missing key mean "all".
			JSONArray jsonarray2 = jsonobject1.optJSONArray("user_code_schedule");
			if (jsonarray2 != null)
			{
				if (jsonarray2.length() == 1)
				{
					userCodeSchedule = jsonarray2.optString(0);
				} else
				if (jsonarray2.length() == 0)
				{
					userCodeSchedule = "anytime";
				} else
				{
					userCodeSchedule = "all";
				}
			} else
			{
				userCodeSchedule = "all";
			}
		}
	}

	/**
	 * Existing slots are updated in place so UserCode instances held elsewhere stay valid; slots
	 * absent from the input are kept, not removed.
	 */
	private void loadUserCodes(JSONObject jsonobject)
	{
		if (jsonobject != null)
		{
			Iterator iterator = jsonobject.keys();
			while (iterator.hasNext())
			{
				String s = (String)iterator.next();
				try
				{
					UserCode usercode;
					if (userCodes.containsKey(s))
					{
						usercode = (UserCode)userCodes.remove(s);
						usercode.updateFrom((JSONObject)jsonobject.get(s));
					} else
					{
						usercode = new UserCode(this, s, (JSONObject)jsonobject.get(s));
					}
					userCodes.put(s, usercode);
				}
				catch (JSONException jsonexception)
				{
					jsonexception.printStackTrace();
				}
			}

		}
	}

	/**
	 * A slot with an empty code counts as free, which is how clearUserCode releases it.
	 */
	public final ArrayList getUserCodesInUse()
	{
		ArrayList arraylist = new ArrayList();
		Iterator iterator = userCodes.values().iterator();
		do
		{
			if (!iterator.hasNext())
			{
				return arraylist;
			}
			UserCode usercode = (UserCode)iterator.next();
			if (!usercode.getCode().isEmpty())
			{
				arraylist.add(usercode);
			}
		} while (true);
	}

	public final UserCode getUserCode(String s)
	{
		return (UserCode)userCodes.get(s);
	}

	public final String getUserCodeSchedule()
	{
		return userCodeSchedule;
	}

	public final boolean registerListener(EventCallback eventcallback)
	{
		return super.addListener(eventcallback);
	}

	public final boolean unregisterListener(EventCallback eventcallback)
	{
		return super.removeListener(eventcallback);
	}

	public final boolean isLocked()
	{
		return locked;
	}

	public final void lock(Task task)
	{
		updateStringState("lock_mode", "secured", task);
	}

	public final void unlock(Task task)
	{
		updateStringState("lock_mode", "unsecured", task);
	}

	public final void fetchUserCodes(Task task)
	{
		updateStringState("get_user_codes", "true", task);
	}

	public final void stopFetchingUserCodes(Task task)
	{
		updateStringState("get_user_codes", "false", task);
	}

	/**
	 * Clearing sends an empty code for the slot rather than deleting the slot key.
	 */
	public final void clearUserCode(String s, Task task)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.putOpt(s, new JSONObject().put("code", ""));
		}
		catch (JSONException jsonexception)
		{
			task.fail("internal error");
			return;
		}
		updateObjectState("user_codes", jsonobject, task);
	}

	public final void addUserCode(String s, String s1, String s2, Task task)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			// An empty or null slot name picks the first free slot; "-1" means none was free.
			String s3 = resolveUserCodeSlot(s);
			if (s3.equals("-1"))
			{
				task.fail("user size max");
				return;
			}
			jsonobject.putOpt(s3, (new JSONObject()).put("name", s1).put("code", s2).put("mode", "anytime"));
		}
		catch (JSONException jsonexception)
		{
			task.fail("internal error");
			return;
		}
		updateObjectState("user_codes", jsonobject, task);
	}

	/**
	 * startTime and stopTime are "HHmm" local times; they are sent as UTC "HHmm-HHmm". repeat is
	 * written in the set's iteration order.
	 */
	public final void addWeeklyUserCode(String accessCodeName, String userId, String code, String startTime, String stopTime, TreeSet repeat, Task task)
	{
		JSONObject jsonobject = new JSONObject();
		JSONArray jsonarray = new JSONArray();
		
		try 
		{
			Iterator iweekday = repeat.iterator();
			for (int repeatCounter = 0; iweekday.hasNext(); repeatCounter++)
			{
				Weekday weekday = (Weekday)iweekday.next();
				jsonarray.put(repeatCounter, weekday.getValue());
			}

			String userCodeSlot = resolveUserCodeSlot(accessCodeName);
			if (userCodeSlot.equals("-1"))
			{
				task.fail("user size max");
				return;
			}
			
			JSONObject named_code = new JSONObject().put("name", userId).put("code", code);
			JSONObject weekly = new JSONObject();
			String timeInterval = startTime + "-" + stopTime;
			
			// convert from property to object
			Calendar begin = new GregorianCalendar(2014, 8, 9, Integer.parseInt(timeInterval.substring(0, 2)), Integer.parseInt(timeInterval.substring(2,4)));
			Calendar end = new GregorianCalendar(2014, 8, 9, Integer.parseInt(timeInterval.substring(5, 7)), Integer.parseInt(timeInterval.substring(7,9)));
			
			long milliSeconds = begin.getTimeInMillis();
			long milliSeconds1 = end.getTimeInMillis();
			int timeZoneOffset = TimeZone.getDefault().getOffset(milliSeconds);
			SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
			// shift from local time to UTC
			Date dateForm0 = new Date();
			// Subtracting the offset gives UTC: at UTC+9, local 0900 becomes 0000.
			dateForm0.setTime(milliSeconds - timeZoneOffset);
			Date dateForm1 = new Date();
			dateForm1.setTime(milliSeconds1 - timeZoneOffset);
			
			// Add AccessCode to JSONObject
			timeInterval = dateFormat.format(dateForm0) + "-" + dateFormat.format(dateForm1);
			// The "name" key is written twice with the same value; the second put overwrites the
			// first.
			jsonobject.putOpt(userCodeSlot, named_code.put("weekly", weekly.put("time", timeInterval).put("repeat", jsonarray)).put("name", userId).put("mode", "weekly"));			
		}
		catch (JSONException jsonexception)
		{
			task.fail("internal error");
			return;
		}
		updateObjectState("user_codes", jsonobject, task);
	}

	/**
	 * startTime and endTime are "yyyyMMdd'T'HHmm"; the combined string is parsed by fixed offsets,
	 * so any other length throws.
	 */
	public final void addDailyUserCode(String accessCodeName, String userId, String code, String startTime, String endTime, Task task)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			String userCodeSlot = resolveUserCodeSlot(accessCodeName);
			if (userCodeSlot.equals("-1"))
			{
				task.fail("user size max");
				return;
			}
			JSONObject fobject = (new JSONObject()).put("name", userId).put("code", code);
			
			String timeInterval = startTime + "-" + endTime;
			
			// convert from property to object
			Calendar begin = new GregorianCalendar(Integer.parseInt(timeInterval.substring(0, 4)), Integer.parseInt(timeInterval.substring(4, 6)) - 1, Integer.parseInt(timeInterval.substring(6, 8)), Integer.parseInt(timeInterval.substring(9, 11)), Integer.parseInt(timeInterval.substring(11,13)));
			Calendar end = new GregorianCalendar(Integer.parseInt(timeInterval.substring(14, 18)), Integer.parseInt(timeInterval.substring(18, 20)) - 1, Integer.parseInt(timeInterval.substring(20, 22)), Integer.parseInt(timeInterval.substring(23, 25)), Integer.parseInt(timeInterval.substring(25, 27)));

			long beginTmilliSeconds = begin.getTimeInMillis();
			long EndmilliSeconds = end.getTimeInMillis();
			// Each end uses the offset in effect at its own time, so a window crossing a daylight
			// saving change is shifted correctly at both ends.
			int timeZoneOffset = TimeZone.getDefault().getOffset(beginTmilliSeconds);
			int endTimeZoneOffset = TimeZone.getDefault().getOffset(EndmilliSeconds);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmm");
			// shift from local time to UTC
			Date dateForm0 = new Date();
			dateForm0.setTime(beginTmilliSeconds - timeZoneOffset);
			Date dateForm1 = new Date();
			dateForm1.setTime(EndmilliSeconds - endTimeZoneOffset);
			timeInterval = dateFormat.format(dateForm0) + "-" + dateFormat.format(dateForm1);
			jsonobject.putOpt(userCodeSlot, fobject.put("daily", timeInterval).put("mode", "daily"));
		}
		catch (JSONException jsonexception)
		{
			task.fail("internal error");
			return;
		}
		updateObjectState("user_codes", jsonobject, task);
	}

	/**
	 * Slots 1 to maxUserCodes-1 are checked; slot 0 and slot maxUserCodes are never chosen.
	 * Returns -1 when maxUserCodes is 1 or less or all are taken.
	 */
	private int findFreeUserCodeSlot()
	{
		int freeUserCode = -1;
		for (int i=1; i < maxUserCodes; i++)
		{
			if (!userCodes.containsKey(""+i) || ((UserCode)userCodes.get(""+i)).getCode().isEmpty())
			{
				freeUserCode = i;
				break;
			}
		}
		return freeUserCode;
	}

	private String resolveUserCodeSlot(String s)
	{
		if (s == null || s.isEmpty()) 
		{
			return "" + findFreeUserCodeSlot();
		}
		
		return s;
	}

	/**
	 * Returns a copy so callers cannot change the stored log.
	 */
	public final ArrayList getUnlockLog()
	{
		return new ArrayList(unlockLog);
	}

	public final int getMaxUserCodes()
	{
		return maxUserCodes;
	}

	public final int getUserCodesProgress()
	{
		return userCodesProgress;
	}

	public final boolean isSyncComplete()
	{
		return syncComplete;
	}

	public final boolean isFetchingUserCodes()
	{
		return fetchingUserCodes;
	}

	/**
	 * Keys missing from the update leave the current value unchanged, unlike the constructor,
	 * which applies defaults.
	 */
	@Override
	public final void updateStates(JSONObject jsonobject)
	{
		// The built string is discarded and has no effect.
		new StringBuilder().append(getClass().getSimpleName()).append(":updateStates");
		String s = jsonobject.optString("lock_mode");
		if (!s.isEmpty())
		{
			if (s.equals("secured"))
			{
				locked = true;
			} else
			{
				locked = false;
			}
		}
		{
			Iterator iterator;
			JSONArray jsonarray = jsonobject.optJSONArray("lock_log");
			if (jsonarray != null)
			{
				lockLog = new ArrayList();
				for (int i = jsonarray.length() - 1; i >= 0; i--)
				{
					lockLog.add(jsonarray.optString(i));
				}

			}
			JSONArray jsonarray1 = jsonobject.optJSONArray("unlock_log");
			if (jsonarray1 != null)
			{
				unlockLog = new ArrayList();
				for (int i = jsonarray1.length() - 1; i >= 0; i--)
				{
					unlockLog.add(jsonarray1.optString(i));
				}

			}
			maxUserCodes = jsonobject.optInt("max_num_user_code", maxUserCodes);
			loadUserCodes(jsonobject.optJSONObject("user_codes"));
			userCodesProgress = jsonobject.optInt("user_codes_progress", userCodesProgress);
			syncComplete = jsonobject.optBoolean("sync_complete", syncComplete);
			fetchingUserCodes = jsonobject.optBoolean("get_user_codes", fetchingUserCodes);
			// Unlike the constructor, a missing schedule array keeps the previous schedule instead
			// of resetting it to "all".
			JSONArray jsonarray2 = jsonobject.optJSONArray("user_code_schedule");
			if (jsonarray2 != null)
			{
				if (jsonarray2.length() == 1)
				{
					userCodeSchedule = jsonarray2.optString(0);
				} else
				if (jsonarray2.length() == 0)
				{
					userCodeSchedule = "anytime";
				} else
				{
					userCodeSchedule = "all";
				}
			}
			// Listeners are notified only after all fields are updated, so they see a consistent
			// state.
			iterator = getListeners().iterator();
			do
			{
				if (!iterator.hasNext())
				{
					return;
				}
				BaseCallback basecallback = (BaseCallback)iterator.next();
				if (basecallback instanceof EventCallback)
				{
					((EventCallback)basecallback).onEvent(this);
				}
			} while (true);
		}
	}

	@Override
	public final ArrayList getTargetClasses()
	{
		ArrayList arraylist = new ArrayList();
		arraylist.add(TargetClass.DOORLOCK);
		return arraylist;
	}

	@Override
	public final JsonComponent createComponent(Scene scene)
	{
		return new LockComponent(this, scene);
	}

	@Override
	public final UpdatableComponent create(Scene scene)
	{
		return new LockDevice(this, scene);
	}
}
