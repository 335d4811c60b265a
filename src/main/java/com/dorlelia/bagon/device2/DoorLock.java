/*
 * Mirrors a door lock's state from its JSON "states" object and sends changes back through the
 * inherited update calls. The constructor and updateStates parse the same keys into fields, with
 * one difference: the constructor resets values that are absent, while updateStates keeps the old
 * value. User codes are kept per slot in userCodes as UserCode objects that are merged rather than
 * rebuilt. The add methods pick a slot through resolveUserCodeSlot and convert local time windows
 * to UTC before sending. After each update, every registered EventCallback is told about it.
 */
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

public class DoorLock extends DeviceComponent implements com.dorlelia.bagon.g.component.ComponentFactory, com.dorlelia.bagon.controller.ComponentFactory
{
	private boolean locked = false;
	private ArrayList lockLog = new ArrayList();
	private ArrayList unlockLog = new ArrayList();
	private int maxUserCodes = 0;
	/**
	 * Only updateStates sets this, so it stays 0 until the first update that carries
	 * "user_codes_progress".
	 */
	private int userCodesProgress = 0;
	private boolean syncComplete = false;
	private boolean fetchingUserCodes = false;
	/**
	 * Holds one schedule label, "anytime" for an empty list, or "all" for a list with more than
	 * one entry.
	 */
	private String userCodeSchedule = "";
	/**
	 * Keys are slot strings such as "1", which findFreeUserCodeSlot builds from integers.
	 */
	private final HashMap userCodes = new HashMap();

	/**
	 * If "states" is missing, every field keeps its initial default and no user codes are loaded.
	 */
	public DoorLock(JSONObject json)
	{
		super(json);
		JSONObject states = json.optJSONObject("states");
		if (states != null)
		{
			if (states.optString("lock_mode").equals("secured"))
			{
				locked = true;
			} else
			{
				locked = false;
			}
			lockLog = new ArrayList();
			unlockLog = new ArrayList();
			JSONArray lockEntries = states.optJSONArray("lock_log");
			if (lockEntries != null)
			{
				// Reads the array from the end, so the last JSON entry becomes element 0 of the
				// log.
				int i = lockEntries.length() - 1;
				while (i >= 0) 
				{
					lockLog.add(lockEntries.optString(i));
					i--;
				}
			}
			JSONArray unlockEntries = states.optJSONArray("unlock_log");
			if (unlockEntries != null)
			{
				int j = unlockEntries.length() - 1;
				while (j >= 0) 
				{
					unlockLog.add(unlockEntries.optString(j));
					j--;
				}
			}
			maxUserCodes = states.optInt("max_num_user_code");
			loadUserCodes(states.optJSONObject("user_codes"));
			syncComplete = states.optBoolean("sync_complete", false);
			fetchingUserCodes = states.optBoolean("get_user_codes", false);
			// A missing schedule array is treated like a list with more than one entry and gives
			// "all".
			JSONArray schedule = states.optJSONArray("user_code_schedule");
			if (schedule != null)
			{
				if (schedule.length() == 1)
				{
					userCodeSchedule = schedule.optString(0);
				} else
				if (schedule.length() == 0)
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
	 * Merges by slot. Slots in the input are created or updated, and slots missing from the input
	 * stay as they were. A JSONException on one slot is printed, and the remaining slots are still
	 * processed.
	 */
	private void loadUserCodes(JSONObject codes)
	{
		if (codes != null)
		{
			Iterator iterator = codes.keys();
			while (iterator.hasNext())
			{
				String slot = (String)iterator.next();
				try
				{
					UserCode usercode;
					if (userCodes.containsKey(slot))
					{
						// Updates the existing UserCode in place, so references that callers
						// already hold see the new values.
						usercode = (UserCode)userCodes.remove(slot);
						usercode.updateFrom((JSONObject)codes.get(slot));
					} else
					{
						usercode = new UserCode(this, slot, (JSONObject)codes.get(slot));
					}
					userCodes.put(slot, usercode);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * A slot counts as in use only when its code is non-empty. The result follows HashMap order,
	 * which is not slot order.
	 */
	public final ArrayList getUserCodesInUse()
	{
		ArrayList result = new ArrayList();
		Iterator iterator = userCodes.values().iterator();
		do
		{
			if (!iterator.hasNext())
			{
				return result;
			}
			UserCode usercode = (UserCode)iterator.next();
			if (!usercode.getCode().isEmpty())
			{
				result.add(usercode);
			}
		} while (true);
	}

	public final UserCode getUserCode(String slot)
	{
		return (UserCode)userCodes.get(slot);
	}

	public final String getUserCodeSchedule()
	{
		return userCodeSchedule;
	}

	public final boolean registerListener(EventCallback callback)
	{
		return super.addListener(callback);
	}

	public final boolean unregisterListener(EventCallback callback)
	{
		return super.removeListener(callback);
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
	 * Sends an empty code for the slot, so after the lock echoes it back the slot drops out of
	 * getUserCodesInUse and findFreeUserCodeSlot treats it as free.
	 */
	public final void clearUserCode(String slot, Task task)
	{
		JSONObject codes = new JSONObject();
		try
		{
			codes.putOpt(slot, new JSONObject().put("code", ""));
		}
		catch (JSONException e)
		{
			task.fail("internal error");
			return;
		}
		updateObjectState("user_codes", codes, task);
	}

	/**
	 * A null or empty slot means the first free slot is used. When none is free, the task fails
	 * with "user size max" and nothing is sent.
	 */
	public final void addUserCode(String slot, String name, String code, Task task)
	{
		JSONObject codes = new JSONObject();
		try
		{
			String freeSlot = resolveUserCodeSlot(slot);
			if (freeSlot.equals("-1"))
			{
				task.fail("user size max");
				return;
			}
			codes.putOpt(freeSlot, (new JSONObject()).put("name", name).put("code", code).put("mode", "anytime"));
		}
		catch (JSONException e)
		{
			task.fail("internal error");
			return;
		}
		updateObjectState("user_codes", codes, task);
	}

	/**
	 * startTime and stopTime must be four-digit "HHmm" strings, and they are sent as a UTC
	 * "HHmm-HHmm" range. Repeat days go in as the Weekday values, in the TreeSet's sorted order.
	 */
	public final void addWeeklyUserCode(String accessCodeName, String userId, String code, String startTime, String stopTime, TreeSet repeat, Task task)
	{
		JSONObject codes = new JSONObject();
		JSONArray days = new JSONArray();
		
		try 
		{
			Iterator iweekday = repeat.iterator();
			// The index grows with each day, so the JSON array is packed from 0 with no gaps.
			for (int repeatCounter = 0; iweekday.hasNext(); repeatCounter++)
			{
				Weekday weekday = (Weekday)iweekday.next();
				days.put(repeatCounter, weekday.getValue());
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
			long endMilliSeconds = end.getTimeInMillis();
			// Both ends use the offset on a fixed reference day. For example, "0830"-"1700" in a
			// zone at UTC+2 subtracts 7,200,000 ms from each end and gives "0630-1500".
			int timeZoneOffset = TimeZone.getDefault().getOffset(milliSeconds);
			SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
			// shift from local time to UTC
			Date startDate = new Date();
			startDate.setTime(milliSeconds - timeZoneOffset);
			Date endDate = new Date();
			endDate.setTime(endMilliSeconds - timeZoneOffset);
			
			// Add AccessCode to JSONObject
			timeInterval = dateFormat.format(startDate) + "-" + dateFormat.format(endDate);
			codes.putOpt(userCodeSlot, named_code.put("weekly", weekly.put("time", timeInterval).put("repeat", days)).put("name", userId).put("mode", "weekly"));			
		}
		catch (JSONException e)
		{
			task.fail("internal error");
			return;
		}
		updateObjectState("user_codes", codes, task);
	}

	/**
	 * startTime and endTime must each be 13 characters in "yyyyMMdd'T'HHmm" form. The digits are
	 * read by position, and the ninth character is skipped. The result is sent as a UTC range in
	 * the same form.
	 */
	public final void addDailyUserCode(String accessCodeName, String userId, String code, String startTime, String endTime, Task task)
	{
		JSONObject codes = new JSONObject();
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
			// The end string starts at index 14, after the 13-character start and the joining "-",
			// so every offset is the start's offset plus 14.
			Calendar end = new GregorianCalendar(Integer.parseInt(timeInterval.substring(14, 18)), Integer.parseInt(timeInterval.substring(18, 20)) - 1, Integer.parseInt(timeInterval.substring(20, 22)), Integer.parseInt(timeInterval.substring(23, 25)), Integer.parseInt(timeInterval.substring(25, 27)));

			long beginTmilliSeconds = begin.getTimeInMillis();
			long EndmilliSeconds = end.getTimeInMillis();
			// Each end uses the offset in effect at its own time, so a window crossing a daylight
			// saving change is shifted correctly at both ends.
			int timeZoneOffset = TimeZone.getDefault().getOffset(beginTmilliSeconds);
			int endTimeZoneOffset = TimeZone.getDefault().getOffset(EndmilliSeconds);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmm");
			// shift from local time to UTC
			Date startDate = new Date();
			startDate.setTime(beginTmilliSeconds - timeZoneOffset);
			Date endDate = new Date();
			endDate.setTime(EndmilliSeconds - endTimeZoneOffset);
			timeInterval = dateFormat.format(startDate) + "-" + dateFormat.format(endDate);
			codes.putOpt(userCodeSlot, fobject.put("daily", timeInterval).put("mode", "daily"));
		}
		catch (JSONException e)
		{
			task.fail("internal error");
			return;
		}
		updateObjectState("user_codes", codes, task);
	}

	/**
	 * Scans slots 1 through maxUserCodes - 1 and returns the lowest one that is missing or has an
	 * empty code, or -1 if there is none. For example, with maxUserCodes 5, slots 1 and 2 in use,
	 * and slot 3 holding an empty code, the result is 3. With maxUserCodes 0 or 1 the loop never
	 * runs.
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

	/**
	 * A caller-supplied slot is returned unchanged, even when that slot already holds a code.
	 */
	private String resolveUserCodeSlot(String slot)
	{
		if (slot == null || slot.isEmpty()) 
		{
			return "" + findFreeUserCodeSlot();
		}
		
		return slot;
	}

	/**
	 * Returns a copy, so callers cannot change the stored log.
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
	 * Applies a partial update. Fields whose keys are absent keep their values, and a lock_mode of
	 * "" leaves locked unchanged.
	 */
	@Override
	public final void updateStates(JSONObject states)
	{
		new StringBuilder().append(getClass().getSimpleName()).append(":updateStates");
		String lockMode = states.optString("lock_mode");
		if (!lockMode.isEmpty())
		{
			if (lockMode.equals("secured"))
			{
				locked = true;
			} else
			{
				locked = false;
			}
		}
		{
			Iterator iterator;
			JSONArray lockEntries = states.optJSONArray("lock_log");
			if (lockEntries != null)
			{
				lockLog = new ArrayList();
				for (int i = lockEntries.length() - 1; i >= 0; i--)
				{
					lockLog.add(lockEntries.optString(i));
				}

			}
			JSONArray unlockEntries = states.optJSONArray("unlock_log");
			if (unlockEntries != null)
			{
				unlockLog = new ArrayList();
				for (int i = unlockEntries.length() - 1; i >= 0; i--)
				{
					unlockLog.add(unlockEntries.optString(i));
				}

			}
			// The default argument is the current value, so a missing key does not reset the
			// field.
			maxUserCodes = states.optInt("max_num_user_code", maxUserCodes);
			loadUserCodes(states.optJSONObject("user_codes"));
			userCodesProgress = states.optInt("user_codes_progress", userCodesProgress);
			syncComplete = states.optBoolean("sync_complete", syncComplete);
			fetchingUserCodes = states.optBoolean("get_user_codes", fetchingUserCodes);
			JSONArray schedule = states.optJSONArray("user_code_schedule");
			if (schedule != null)
			{
				if (schedule.length() == 1)
				{
					userCodeSchedule = schedule.optString(0);
				} else
				if (schedule.length() == 0)
				{
					userCodeSchedule = "anytime";
				} else
				{
					userCodeSchedule = "all";
				}
			}
			// Notifies listeners after all fields are updated, whether or not anything changed.
			// Only EventCallback instances are called.
			iterator = getListeners().iterator();
			do
			{
				if (!iterator.hasNext())
				{
					return;
				}
				BaseCallback listener = (BaseCallback)iterator.next();
				if (listener instanceof EventCallback)
				{
					((EventCallback)listener).onEvent(this);
				}
			} while (true);
		}
	}

	@Override
	public final ArrayList getTargetClasses()
	{
		ArrayList result = new ArrayList();
		result.add(TargetClass.DOORLOCK);
		return result;
	}

	/**
	 * Builds the scene JSON component for the lock, while create builds the controller-side
	 * LockDevice.
	 */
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
