/*
 * Hosts a full-screen Unity player and forwards lifecycle, configuration and input events to it.
 * It also exposes @Keep methods that the Unity side calls to award gems, log analytics events,
 * launch actions and quit. While started, the activity stays bound to UnityListenerService and
 * sends award and event requests to it as Messenger messages. Award replies come back to
 * ReplyHandler, which passes their JSON string to Unity's "API" object. Both award methods attach
 * the item id taken from the launching intent.
 */
package com.galrevik.stories.unity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.galrevik.stories.main.ActionHandler;
import com.google.gson.Gson;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import actions.ActionType;

public class UnityPlayerActivity extends AppCompatActivity implements IUnityPlayerLifecycleEvents {

	/**
	 * Read once in onCreate from the "id" extra. onNewIntent replaces the intent but does not
	 * refresh this value.
	 */
	private String itemId;

	//Handler to receive messages from service
	static class ReplyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
				case 4:
					// The service puts its reply bundle in the message object rather than the
					// message data, so it is read from obj.
					Bundle data = (Bundle) msg.obj;
					UnityPlayer.UnitySendMessage("API", "GemsAwarded", data.getString("data"));
					Log.d("[UnityActivity]", "RECEIVED : " + data.getString("data"));
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}

	//Messengers to send/receive messages to/from UnityService
	private Messenger serviceMessenger = null;
	/**
	 * Created on connection and attached as replyTo to every outgoing message, so the service
	 * callbacks know where to answer.
	 */
	private Messenger replyMessenger;
	/**
	 * Cleared both on disconnection and in onStop, because unbinding does not trigger
	 * onServiceDisconnected.
	 */
	private boolean bound;

	protected UnityPlayer player;

	//Creating connection service for Unity - Java interaction
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			serviceMessenger = new Messenger(service);
			bound = true;
			replyMessenger = new Messenger(new ReplyHandler());
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			serviceMessenger = null;
			bound = false;
		}
	};

	public void sendToService(int key, Bundle data) {
		// Requests made before the connection completes or after onStop are dropped without any
		// reply to Unity.
		if (!bound) {
			return;
		}
		//Construct and send message
		Message msg = Message.obtain(null, key, 0, 0);
		msg.replyTo = replyMessenger;
		msg.setData(data);
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e("[UnityActivity]","RemoteException thrown");
			// A failed send is treated as fatal: the activity finishes and the process is killed.
			onExitButtonPressed(null);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to the player. Other key events follow normal
		// dispatch to onKeyDown or onKeyUp, which also inject them.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return player.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Keep
	public void onAction(String actionUri) {
		// The code action opens a transparent activity, with the URI set as its intent action, and
		// its dialog finishes it. Any other URI is handed to ActionHandler.
		if (ActionType.CODE.action.equals(actionUri)) {
			Intent intent = new Intent();
			intent.setAction(actionUri);
			intent.setClass(this, TransparentHostActivity.class);
			startActivity(intent);
		} else {
			ActionHandler.launchAction(this, actionUri, null, null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		player.configurationChanged(newConfig);
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
	}

	@Override protected void onCreate(Bundle b) {
		// Window features must be requested before any content is set, so this line has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(b);
		player = new UnityPlayer(this);
		setContentView(player);

		player.requestFocus();

		Bundle extras = getIntent().getExtras();
		itemId = extras.getString("id");
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		player.newIntent(intent);
	}

	@Override protected void onPause() {
		super.onPause();
		player.pause();
	}

	@Override protected void onResume() {
		super.onResume();
		player.resume();
	}

	@Override protected void onStart() {
		super.onStart();
		Intent unityServiceIntent = new Intent(this,
				UnityListenerService.class);
		// Binding here and unbinding in onStop ties the connection to the started state.
		// BIND_AUTO_CREATE starts the service if it is not already running.
		bindService(unityServiceIntent,
				serviceConnection, Service.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(serviceConnection);
		bound = false;
	}

	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical running level is passed on to the player. Other trim levels reach just
		// the superclass.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			player.lowMemory();
		}
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		player.lowMemory();
	}

	@Override protected void onDestroy () {
		player.destroy();
		super.onDestroy();
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		player.windowFocusChanged(hasFocus);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return player.injectEvent(event); }

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return player.injectEvent(event); }

	@Override public boolean onTouchEvent(MotionEvent event) { return player.injectEvent(event); }

	@Override public boolean onGenericMotionEvent(MotionEvent event) { return player.injectEvent(event); }

	//Call all Unity messaging through API
	@Keep
	public void awardGems(String amount) {
		// The amount arrives from Unity as text, so "25" becomes 25. A non-numeric string makes
		// parseInt throw.
		sendToService(1, UnityListenerService.createBundle(Integer.parseInt(amount), "no_label", itemId));
	}

	//Call all Unity messaging through API
	@Keep
	public void awardGemsWithLimits(String amount) {
		sendToService(3, UnityListenerService.createBundle(Integer.parseInt(amount), "no_label", itemId));
	}

	@Keep
	public void sendFirebaseEvent(String key, String stringJsonPairs) {
		// Gson reads JSON numbers into a raw Map as doubles, so {"level":3} is logged as the
		// string "3.0".
		Map<String, Object> data = new Gson().fromJson(stringJsonPairs, Map.class);
		Bundle params = new Bundle();
		for (Map.Entry<String, Object> pair : data.entrySet()) {
			params.putString(pair.getKey(), String.valueOf(pair.getValue()));
		}
		// Added last, so it overrides any JSON key of the same name. The service strips it out
		// again before logging.
		params.putString("EVENT_NAME",key);
		sendToService(0, params);
	}

	@Keep
	public void onExitButtonPressed(String ign) {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onUnityPlayerUnloaded() { moveTaskToBack(true); }

	@Override
	public void onUnityPlayerQuitted() { android.os.Process.killProcess(android.os.Process.myPid()); }
}
