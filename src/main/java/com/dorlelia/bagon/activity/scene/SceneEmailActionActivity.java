/*
 * Lets the user create or edit an email action of a scene through recipient, subject and body
 * fields. onCreate reads scene_id and action_id from the intent, sizes and styles the three labels
 * and inputs, and makes this activity the TextWatcher of each input. showUpdateComplete then looks
 * up the scene, loads the existing EmailMessage by actionId or builds a new one, and copies an
 * existing message into the inputs. The OK button starts disabled and onTextChanged toggles it,
 * while the click itself goes to EmailSendClickListener. Scene add and remove events, received
 * once showUpdateComplete registers the listener, open SceneTriggerActionDetailActivity or close
 * this screen.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.g.component.EmailMessage;

public class SceneEmailActionActivity extends CloudClientActivity implements TextWatcher, SceneListener{
    
    private View rootView;
    private TitlebarLayout titlebar;
    
    private Intent intent;
    private SceneManager sceneManager;
    
    LinearLayout overlayLayout;
    /**
     * The action being edited; onTextChanged compares the inputs against it to decide whether OK
     * is enabled.
     */
    EmailMessage emailMessage;
    Scene scene;
    
    String sceneId = "";
    private String actionId = "";
    
    /**
     * True when the intent carried an action_id.
     */
    private boolean isExisting;

    EditText recipientInput;
    EditText subjectInput;
    EditText bodyInput;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.scene_email_action_activity, null);
        titlebar = attachContent(rootView, MenuCategory.SCENE, false);
        
        titlebar.setTitle(R.string.send_email);
        adjustContentPadding(70);
        titlebar.setRightButton(ActionButton.OK, new EmailSendClickListener(this));
        // OK stays disabled until onTextChanged sees three non-empty fields that do not all match
        // emailMessage.
        titlebar.setRightEnabled(false);
    
        overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);
        
        // A NullPointerException here, such as from a null intent, calls launchPrizmList and
        // returns before any view is set up.
        try{
            intent = getIntent();
            sceneId = intent.getStringExtra("scene_id");
            actionId = intent.getStringExtra("action_id");
        }catch(NullPointerException e){
            launchPrizmList();
            return;
        }
        
        if(actionId == null){
            isExisting = false;
        }else{
            isExisting = true;
        }
        
        LayoutParams recipientGapLabelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recipientGapLabelParams.leftMargin = (int) (30 * density);
        TextView recipientGapLabel = (TextView) rootView.findViewById(R.id.sceneEmailActionActivityRecipientGapLabel);
        recipientGapLabel.setTypeface(regularFont);
        recipientGapLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        recipientGapLabel.setLayoutParams(recipientGapLabelParams);
        

        // Recipient and subject inputs are 68 units tall with a 60-unit gap below; at density 1.5
        // that is 102 px and 90 px. The body input below is 240 units tall.
        LayoutParams recipientInputParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (68 * density));
        recipientInputParams.topMargin = (int) (10 * density);
        recipientInputParams.leftMargin = (int) (30 * density);
        recipientInputParams.rightMargin = (int) (30 * density);
        recipientInputParams.bottomMargin = (int) (60 * density);
        recipientInput = (EditText) rootView.findViewById(R.id.sceneEmailActionActivityRecipientInput);
        recipientInput.setLayoutParams(recipientInputParams);
        recipientInput.setTypeface(regularFont);
        recipientInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        // Each input reports every edit to this activity through onTextChanged.
        recipientInput.addTextChangedListener(this);
        recipientInput.setPadding((int)(15 * density), 0, (int)(15 * density), 0);
        
        LayoutParams subjectGapLabelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subjectGapLabelParams.leftMargin = (int) (30 * density);
        TextView subjectGapLabel = (TextView) rootView.findViewById(R.id.sceneEmailActionActivitySubjectGapLabel);
        subjectGapLabel.setTypeface(regularFont);
        subjectGapLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        subjectGapLabel.setLayoutParams(subjectGapLabelParams);
        
        LayoutParams subjectInputParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (68 * density));
        subjectInputParams.topMargin = (int) (10 * density);
        subjectInputParams.leftMargin = (int) (30 * density);
        subjectInputParams.rightMargin = (int) (30 * density);
        subjectInputParams.bottomMargin = (int) (60 * density);
        subjectInput = (EditText) rootView.findViewById(R.id.sceneEmailActionActivitySubjectInput);
        subjectInput.setLayoutParams(subjectInputParams);
        subjectInput.setTypeface(regularFont);
        subjectInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        subjectInput.addTextChangedListener(this);
        subjectInput.setPadding((int)(15 * density), 0, (int)(15 * density), 0);
        
        LayoutParams bodyGapLabelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bodyGapLabelParams.leftMargin = (int) (30 * density);
        TextView bodyGapLabel = (TextView) rootView.findViewById(R.id.sceneEmailActionActivityBodyGapLabel);
        bodyGapLabel.setTypeface(regularFont);
        bodyGapLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        bodyGapLabel.setLayoutParams(bodyGapLabelParams);
        
        LayoutParams bodyInputParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (240 * density));
        bodyInputParams.topMargin = (int) (10 * density);
        bodyInputParams.leftMargin = (int) (30 * density);
        bodyInputParams.rightMargin = (int) (30 * density);
        bodyInput = (EditText) rootView.findViewById(R.id.sceneEmailActionActivityBodyInput);
        bodyInput.setLayoutParams(bodyInputParams);
        bodyInput.setTypeface(regularFont);
        bodyInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        bodyInput.addTextChangedListener(this);
        bodyInput.setPadding((int)(15 * density), (int)(15 * density), (int)(15 * density), 0);
        
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in showUpdateComplete; this is skipped if that method never
        // ran.
        if (sceneManager != null) {
            sceneManager.removeListener(this);
            sceneManager = null;
        }
        super.onDestroy();
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        
        // The listener is added before the check below, so an activity that finishes here still
        // has sceneManager set for onDestroy.
        scene = device.getSceneService().findScene(sceneId);    
        sceneManager = device.getSceneService();
        sceneManager.addListener(this);
        
        if (isExisting && scene == null) {
            finish();
            return;
        }
        if(isExisting){
            // Existing actions are found by actionId and cast to EmailMessage; otherwise a new
            // message is built for the scene.
            emailMessage = (EmailMessage) scene.findAction(actionId);
        }else{
            emailMessage = new EmailMessage(scene);
        }
        
        // Each setText fires onTextChanged. After the third call, all fields equal the stored
        // values, so OK stays disabled until the user edits something.
        if(isExisting){
            recipientInput.setText(emailMessage.getRecipient());
            subjectInput.setText(emailMessage.getSubject());
            bodyInput.setText(emailMessage.getBody());
        }
    }

    @Override
    public final void onSceneAdded(Scene newScene) {
        // When the edited scene is added, this starts SceneTriggerActionDetailActivity with
        // CLEAR_TOP and SINGLE_TOP, which reuses an existing instance and finishes the activities
        // above it.
        if (scene.equals(newScene)) {
            Intent intent = new Intent(this.getApplicationContext(),
                    SceneTriggerActionDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public final void onSceneRemoved(Scene removedScene) {
        // Closes this screen when its scene is removed.
        if (scene.equals(removedScene)) {
            finish();
        }
    }

    /**
     * Only onTextChanged reacts to edits; this callback and beforeTextChanged are required by
     * TextWatcher and do nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // OK is enabled only when all three fields are non-empty and at least one differs from
        // emailMessage. For example, a filled recipient and subject with an empty body keeps it
        // off, and restoring the loaded text exactly turns it off again.
        if(!recipientInput.getText().toString().isEmpty() && !subjectInput.getText().toString().isEmpty() && !bodyInput.getText().toString().isEmpty()){
            if(recipientInput.getText().toString().equals(emailMessage.getRecipient()) && 
               subjectInput.getText().toString().equals(emailMessage.getSubject()) &&
               bodyInput.getText().toString().equals(emailMessage.getBody())){
                
                titlebar.setRightEnabled(false);
            }else{
                titlebar.setRightEnabled(true);
            }
        }else{
            titlebar.setRightEnabled(false);
        }
    }
}
