// Stand-in for the unserved Nest API library's sign-in screen: the account's email and password,
// sent to the Nest service's token endpoint (POST /oauth2/access_token); the token it answers with is
// the screen's result. A refused sign-in is said on the screen.
package com.nestapi.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class NestSignInActivity extends Activity {
	public EditText emailField;
	public EditText passwordField;
	public Button signInButton;
	public TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("Sign in to Nest");
		emailField = new EditText(this);
		emailField.setHint("Email");
		passwordField = new EditText(this);
		passwordField.setHint("Password");
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		signInButton = new Button(this);
		signInButton.setText("Sign in");
		messageText = new TextView(this);
		form.addView(title);
		form.addView(emailField);
		form.addView(passwordField);
		form.addView(signInButton);
		form.addView(messageText);
		setContentView(form);
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn(emailField.getText().toString(), passwordField.getText().toString());
			}
		});
	}

	private void signIn(final String email, final String password) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject answer = requestToken(email, password);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (answer == null || answer.optString("access_token").isEmpty()) {
							messageText.setText("The email or password is wrong.");
							return;
						}
						setResult(RESULT_OK, new Intent().putExtra(AuthManager.TOKEN, answer.optString("access_token"))
								.putExtra(AuthManager.EXPIRES_IN, answer.optLong("expires_in")));
						finish();
					}
				});
			}
		}, "nest sign-in").start();
	}

	private static JSONObject requestToken(String email, String password) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(AuthManager.serviceUrl() + "/oauth2/access_token")
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String body = "grant_type=password&username=" + URLEncoder.encode(email, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			if (connection.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			return null;
		}
	}
}
