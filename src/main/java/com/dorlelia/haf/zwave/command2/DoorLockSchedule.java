package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.CommandSink;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * <pre>
 * Command class 78: daily repeating and yearly schedules of user slots.
 * Reports 5, 8, 10 and 12 are passed on to the listener.
 * </pre>
 */
public final class DoorLockSchedule extends EndPointCommandClass {

	private CommandSink listener;
	
	public DoorLockSchedule(
			ProgramCommands commands,
			CommandQueue commandQueue,
			byte destinationEndPointId,
			boolean isSmartStart,
			NodeStateListener nodeStateListener) {
		
		super(commands, 
				commandQueue, 
				destinationEndPointId, 
				isSmartStart,
				nodeStateListener);
	}
	
	/**
	 * Handle pending operation command during execution.
	 */
	@Override
	protected final CommandResult handleWaitReport(Frame incomingFrame, WaitReport pendingCommand) {

		CommandResult result = null;
		
		// Reports of other classes are left to the parent so its pending operations still
		// complete.
		if (incomingFrame.getCommandClass() != 78)
			return(super.handleWaitReport(incomingFrame, pendingCommand));

		switch(incomingFrame.getCommand()) {
		case 10:
			onCapabilities(incomingFrame.getData());
			break;

		case 5:
			onDailySchedule(incomingFrame.getData());
			break;
			
		case 8:
			onYearlySchedule(incomingFrame.getData());
			break;
			
		case 12:
			onSlotStatus(incomingFrame.getData());
			break;
			
		default:
			// try to handle it from the parents, they might more lucky
			return(super.handleWaitReport(incomingFrame, pendingCommand));
		}	
		// The pending command is finished only for the four reports handled above; each of those
		// completes the pending command even when its data is too short to be passed on.
		pendingCommand.finish();
		result = new CommandResult(null);
		
		return(result);
	}
	
	/**
	 * Unsolicited reports are parsed like awaited ones but finish no pending command.
	 */
	@Override
	public final CommandResult handleRequest(Frame frame) {
		
		CommandResult result = null;
		
		if (frame.getCommandClass() != 78)
			result = super.handleRequest(frame);
		else {
			switch(frame.getCommand()) {
			case 10:
				onCapabilities(frame.getData());
				result = new CommandResult(null);
				break;
				
			case 5:
				onDailySchedule(frame.getData());
				result = new CommandResult(null);
				break;
				
			case 8:
				onYearlySchedule(frame.getData());
				result = new CommandResult(null);
				break;
				
			case 12:
				onSlotStatus(frame.getData());
				result = new CommandResult(null);
				break;
				
			default:
				result = super.handleRequest(frame);
			}
		}
				
		return(result);
	}
	
	public final void setListener(CommandSink listener) {
		this.listener = listener;
	}
	
	/**
	 * <pre>
	 * Requests how many schedule slots of each schedule Types are supported. 
	 * </pre>
	 * @param callback Used for being notified once the operation is done.
	 */
	public final void requestCapabilities(Callback callback) {
		
		// The command completes only when report 10 of class 78 arrives, since it is registered as
		// the awaited report.
		WaitReport command = new ScheduleSupportRequest(this, callback);

		command.setTimeout(getEncryptionFlag())
			   .setRetryLimit(2);
		
		command.setParam("waitReport", 
						 makeWord((byte) 78, 
								  (byte) 10));
		
		command.enqueue();
	}

	/**
	 * Handle incoming report of the supported slot counts.
	 * @param message Data part of the incoming report
	 */
	private void onCapabilities(byte[] message) {
		// Indexes 2 and 3 hold the slot counts; a report shorter than four bytes is dropped
		// without notifying the listener.
		if (message.length < 4)
			return;
		
		int numberOfDailyRepeatingSlots = message[2] & 0xFF;
		int numberOfYearDaySlots = message[3] & 0xFF;
		
		if (listener != null)
			listener.onValuePair(numberOfDailyRepeatingSlots, numberOfYearDaySlots);
	}
	
	/**
	 * <pre>
	 * Set a daily repeating schedule for a user slot.
	 * </pre>
	 * @param action - The action to be perform on a schedule   
	 * @param userId - The User Id to assign to a schedule.
	 * @param slotId - The slot Id of the schedule.
	 * @param weekDay - The day of week to apply the schedule.
	 * @param startHour - The hour of the start Time
	 * @param startMinute - The minute of the start Time
	 * @param stopHour - The hour of the stop Time
	 * @param stopMinute - The minute of the stop time
	 * @param callback Used for being notified once the operation is done.
	 */
	public final void setDailySchedule(
			ScheduleAction action,
			int userId,
			int slotId,
			WeekDay weekDay,
			int startHour,
			int startMinute,
			int stopHour,
			int stopMinute,
			Callback callback) {
		
		// Parameter keys must match those read back by SetDailyScheduleRequest; values are cast to
		// one byte when sent, so 300 goes out as 44.
		WaitCommand command = new SetDailyScheduleRequest(this, callback);
		command.setParam("action", action);
		command.setParam("identifier", userId);
		command.setParam("slotId", slotId);
		command.setParam("weekDay", weekDay);
		command.setParam("startHour", startHour);
		command.setParam("startMinute", startMinute);
		command.setParam("stopHour", stopHour);
		command.setParam("stopMinute", stopMinute);
				
		command.setTimeout(getEncryptionFlag())
			   .setRetryLimit(2);
		
		command.enqueue();
	}
	
	/**
	 * Ask the node to report on a daily repeating slot of a user with given parameters. 
	 * 
	 * @param userId - The User Id for the report.
	 * @param slotId - The slot Id for the report.
	 * @param callback  Used for being notified once the operation is done.
	 */
	public final void clearDailySchedule(int userId, int slotId, Callback callback) {
		
		// Waits for report 5, the daily schedule report, which is also handled by onDailySchedule.
		WaitReport command = new ClearDailySlotRequest(this, callback);
				
		command.setTimeout(getEncryptionFlag())
			   .setRetryLimit(2);
		
		command.setParam("waitReport", 
						 makeWord((byte) 78, 
								  (byte) 5));
		
		command.setParam("identifier", userId);
		command.setParam("slotId", slotId);
		
		command.enqueue();
	}

	/**
	 * Handle incoming report for Daily Repeating Schedule.
	 * @param message Data part of the incoming report
	 */
	private void onDailySchedule(byte[] message) {
		if (message.length < 9)
			return;
		
		int userId = message[2] & 0xFF;
		int slotId = message[3] & 0xFF;
		
		// Throws IllegalArgumentException for a weekday byte other than 0 to 6 or 0xFF, and the
		// exception propagates out of the handler.
		WeekDay weekDay = WeekDay.fromValue(message[4]);
		int startHour = message[5] & 0xFF;
		int startMinute = message[6] & 0xFF;
		int stopHour = message[7] & 0xFF;
		int stopMinute = message[8] & 0xFF;
		
		// Slots above 7 are read but not passed on to the listener.
		if (slotId <= 7 && listener != null)
			listener.onTypedValues(userId, slotId, weekDay, startHour, startMinute, stopHour, stopMinute);
	}
	
	/**
	 * <pre>
	 * Program a yearly schedule in slot 1 of a user. 
	 * </pre>
	 * @param action - The action to be performed on a schedule   
	 * @param userId - The User Id of the user schedule.
	 * @param startYearNumber - The year number of the start Time
	 * @param startMonthNumber - The month number of the start Time
	 * @param startDayNumber - The day number of the start Time
	 * @param startHour - The hour of the start Time 
	 * @param startMinute - The minute of the start Time 
	 * @param stopYearNumber - The year number of the stop Time
	 * @param stopMonthNumber - The month number of the stop Time
	 * @param stopDayNumber - The day number of the stop Time
	 * @param stopHour - The hour of the stop Time 
	 * @param stopMinute - The minute of the stop Time 
	 * @param callback  Used for being notified once the operation is done.
	 */
	public final void setYearlySchedule(
			ScheduleAction action,
			int userId,
			int startYearNumber,
			int startMonthNumber,
			int startDayNumber,
			int startHour,
			int startMinute,
			int stopYearNumber,
			int stopMonthNumber,
			int stopDayNumber,
			int stopHour,
			int stopMinute,
			Callback callback) {
		
		WaitCommand command = new SetYearlyScheduleRequest(this, callback);
		
		command.setParam("action", action);
		command.setParam("identifier", userId);
		// Yearly schedules are always written to slot 1 here.
		command.setParam("slotId", 1);
		
		command.setParam("startYear", startYearNumber);
		command.setParam("startMonth", startMonthNumber);
		command.setParam("startDay", startDayNumber);
		command.setParam("startHour", startHour);
		command.setParam("startMinute", startMinute);
		
		command.setParam("stopYear", stopYearNumber);
		command.setParam("stopMonth", stopMonthNumber);
		command.setParam("stopDay", stopDayNumber);
		command.setParam("stopHour", stopHour);
		command.setParam("stopMinute", stopMinute);		
		
		command.setTimeout(getEncryptionFlag())
			   .setRetryLimit(2);
		
		command.enqueue();
	}
	
	/**
	 * Ask the node to report its slot status.
	 * 
	 * @param callback  Used for being notified once the operation is done.
	 */
	public final void requestSlotStatus(Callback callback) {
		
		WaitReport command = new SlotStatusRequest(this, callback);
				
		command.setTimeout(getEncryptionFlag())
			   .setRetryLimit(2);
		
		command.setParam("waitReport", 
						 makeWord((byte) 78, 
								  (byte) 12));
		
		command.enqueue();		
	}
	
	/**
	 * Ask the node to report on the yearly schedule slot of a user.
	 *
	 * @param userId - The User Id for the report.
	 * @param slotId - The slot Id for the report.
	 * @param callback  Used for being notified once the operation is done.
	 */
	public final void clearSlot(int userId, int slotId, Callback callback) {
		
		// Waits for report 8, the yearly schedule report, which is also handled by
		// onYearlySchedule.
		WaitReport command = new ClearSlotRequest(this, callback);
				
		command.setTimeout(getEncryptionFlag())
			   .setRetryLimit(2);
		
		command.setParam("waitReport", 
						 makeWord((byte) 78, 
								  (byte) 8));
		
		command.setParam("identifier", userId);
		command.setParam("slotId", slotId);
		
		command.enqueue();
	}
	
	/**
	 * Handle the incoming yearly repeating scheduling report.
	 * @param message Data part of the incoming report
	 */
	private void  onYearlySchedule(byte[] message) {
	
		// Fourteen bytes cover indexes 2 to 13: user, slot, then five start and five stop fields.
		if (message.length < 14)
			// we are simply ignoring broken things
			return;
		
		int userId = message[2] & 0xFF;
		int slotId = message[3] & 0xFF;
		
		int startYearNumber = message[4] & 0xFF;
		int startMonthNumber = message[5] & 0xFF; 
		int startDayNumber = message[6] & 0xFF; 
		int startHour = message[7] & 0xFF;
		int startMinute = message[8] & 0xFF;
		
		int stopYearNumber = message[9] & 0xFF;
		int stopMonthNumber = message[10] & 0xFF;
		int stopDayNumber = message[11] & 0xFF;
		int stopHour = message[12] & 0xFF;
		int stopMinute = message[13] & 0xFF;
		
		// Only slots 0 and 1 reach the listener.
		if (slotId <= 1 && listener != null)
			listener.onTwelveValues(userId,
									slotId,
									startYearNumber,
									startMonthNumber,
									startDayNumber,
									startHour,
									startMinute,
									stopYearNumber,
									stopMonthNumber,
									stopDayNumber,
									stopHour,
									stopMinute);

	}

	/**
	 * Handle the incoming slot status report.
	 * @param message Data part of the incoming report
	 */
	private void onSlotStatus(byte[] message) {
		
		if (message.length < 5)
			return;
		
		// dailyRepeatingSignStatus 
		// 0 for plus
		// 1 for minus
		SignStatus dailyRepeatingSign = SignStatus.fromValue((byte) 
															((message[2] & 0x80) >> 7));
		
		// The low seven bits carry the count, for example 0x85 gives 5.
		int dailyRepeatingStatus = message[2] & 0x7F;
		
		int dailyRepeatingSlot = message[3] & 0xFF;
		
				// yearDaySignStatus 
		// 0 for plus
		// 1 for minus
		SignStatus yearlySign = SignStatus.fromValue((byte) 
													((message[4] & 0x80) >> 7));
		int yearlyStatus = message[4] & 0x7F;

		// Byte 3 is passed on whole, while bytes 2 and 4 are split into a sign and a count.
		if (listener != null)
			listener.onPairedValues(dailyRepeatingSign, dailyRepeatingStatus, dailyRepeatingSlot, yearlySign, yearlyStatus);
	}
}
