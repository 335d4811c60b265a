/*
 * A short-lived activity that launches the system speech recognizer and hands the recognized
 * phrases to a HubService session. The session comes from the bound CloudService, found or created
 * by the "serial" extra of the launch intent. The bind and the recognition result can finish in
 * either order. If the result comes first, the phrases wait in pendingCommands and
 * onServiceConnected runs them. Either path then finishes the activity, and onDestroy cancels the
 * TaskManager tasks and unbinds.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.widget.Toast;

import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class VoiceActionActivity extends Activity	implements
														ServiceConnection {
	final String logTag = getClass().getSimpleName();
	
	private CloudService cloudService;
	private HubService speechSession;
	private boolean serviceBound;
	private ArrayList<String> pendingCommands;
	
	private Handler handler;
	private TaskManager resultHandler;
	
	private Typeface typeface;
	
	private float scale;
	
	private Intent launchIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.voice_action_activity);
		
		launchIntent = getIntent();
		
		handler = new Handler();
		// The TaskManager runs on a Handler made on the main thread. It is shared by every
		// VoiceActionTask and cancelled in onDestroy.
		resultHandler = new TaskManager(handler);
		
		scale = DisplayUtil.getScale(getApplicationContext());
		typeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
		
		Intent serviceIntent = new Intent(this, CloudService.class);

		boolean result = bindService(serviceIntent, VoiceActionActivity.this, BIND_AUTO_CREATE);
		// Records whether binding started, which tells onActivityResult whether waiting for the
		// connection makes sense.
		serviceBound = result;
		
		if(!result){
			Log.e("bagon", "failed to bind cloudService instance");
		}
			
		try {
			 Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			 intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,  RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			 // Asks for up to 20 alternative transcriptions, and the full list is passed on as
			 // commands.
			 intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,20);
			 
			 // Request code 1 is the only one onActivityResult acts on.
			 startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
		    // When no recognizer app exists, only this toast appears, and onCreate does not finish
		    // the activity.
		    Toast t = Toast.makeText(getApplicationContext(),"voice app not found",
		            Toast.LENGTH_SHORT);
		    t.show();
		}
		
	}
	
	@Override
	public void onDestroy(){
		if(cloudService != null){
			cloudService = null;
		}
		
		if(resultHandler != null){
			resultHandler.cancelAll();
		}
		
		unbindService(this);
		
		super.onDestroy();
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		CloudBinder binder = (CloudBinder) service;
		cloudService = binder.getService();
		String uuid = launchIntent.getStringExtra("serial");
		
		speechSession =  cloudService.findOrCreateWidget(uuid,false);
		
		// Non-null only if the recognition result arrived before this connection.
		if(pendingCommands != null){
			speechSession.runVoiceCommands(pendingCommands,
					new VoiceActionTask(VoiceActionActivity.this, resultHandler));
			pendingCommands = null;
			finish();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (requestCode == 1
	            && resultCode == RESULT_OK) {
	        ArrayList<String> acc = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	        
	        // Shows the first alternative as feedback, while the whole list goes to
	        // runVoiceCommands.
	        Toast.makeText(getApplicationContext(), acc.get(0), Toast.LENGTH_SHORT).show();
	        
	        // Until the service connection has completed, speechSession is still null and the
	        // commands are kept for onServiceConnected.
	        if (speechSession != null) {
	        	speechSession.runVoiceCommands(acc,
	        			new VoiceActionTask(VoiceActionActivity.this, resultHandler));
	        } else if (serviceBound) {
	        	pendingCommands = acc;
	        	// Returns early so finish is skipped, and onServiceConnected finishes the activity
	        	// after it runs the pending commands.
	        	super.onActivityResult(requestCode, resultCode, data);
	        	return;
	        } else {
	        	Log.e("bagon", "no cloudService bound, voice commands dropped");
	        }
	    }
	    
	    // The activity finishes after any result, including cancellation, once the commands are
	    // handed on, so it only lives for one recognition.
	    finish();
	    
	    super.onActivityResult(requestCode, resultCode, data);
	}

}
