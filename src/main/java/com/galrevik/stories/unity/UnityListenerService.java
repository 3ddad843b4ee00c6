/*
 * Takes requests from a bound client over a Messenger and turns each one into a Firebase Analytics
 * event or a gem-award API call. The client puts its parameters in the message data and its own
 * Messenger in replyTo. For award requests, the Retrofit callbacks later send a JSON string under
 * "data" back to that Messenger, carried in the message object. Code 1 is answered with code 2 and
 * code 3 with code 4, on success and on failure alike. Analytics requests get no reply.
 */
package com.galrevik.stories.unity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrevik.stories.Logger2;

import com.galrevik.stories.api.AwardGemsResponseV1;
import com.galrevik.stories.api.StoriesApi;
import com.galrevik.stories.api.StoriesService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnityListenerService extends Service {

	Messenger messenger;

	/**
	 * Packs award parameters under the same keys that handleMessage reads back, so both sides must
	 * keep these names in step.
	 */
	public static Bundle createBundle(int amount, String type, String id) {
		Bundle bundle = new Bundle();
		bundle.putInt("amount", amount);
		bundle.putString("type", type);
		bundle.putString("id", id);
		return bundle;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind creates a new Messenger, and its handler keeps only the application context.
		messenger = new Messenger(new MessageHandler(this));
		return messenger.getBinder();
	}


	static class MessageHandler extends Handler {

		private Context appContext;

		MessageHandler(Context context) {
			this.appContext = context.getApplicationContext();
		}

		// Replies to the caller with a "no_internet" error payload
		private void forwardFailure(Messenger replyMessenger, @Nullable Handler handler, int what, Throwable t) {
			Logger2.error("[UnityListenerService]", t, "onFailure");
			try {
				Bundle oResponse = new Bundle();
				// Every failure, including a non-successful HTTP response routed here through
				// onFailure, is reported with this same payload in the message object.
				oResponse.putString("data", "{\"error\" : \"no_internet\"}");
				replyMessenger.send(Message.obtain(handler, what, oResponse));
			} catch (RemoteException e) {
				Logger2.error("[UnityListenerService]", e, "Returning data to calling process failed");
			}
		}

		@Override
		public void handleMessage(Message msg) {
			final Messenger replyMessenger = msg.replyTo;
			// Missing keys read as defaults: getInt gives 0 and getString gives null. An analytics
			// request, which has none of these keys, still passes through these reads.
			Bundle params = msg.getData();
			int amount = params.getInt("amount");
			String type = params.getString("type");
			String id = params.getString("id");

			Logger2.debug("[UnityListenerService]", "Handle parameters: ", Logger2.LogTag.BUNDLE_DATA.hide + params);

			// 0: analytics event, 1: award gems, 3: award gems with limits
			switch (msg.what) {
				case 0:
					String eventName = params.getString("EVENT_NAME");
					// The event name travels inside the same bundle, so it is removed first to
					// keep it out of the logged parameters.
					params.remove("EVENT_NAME");
					FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
					mFirebaseAnalytics.logEvent(eventName, params);
					break;
				case 1:
					retrofit2.Callback<AwardGemsResponseV1> oCallback = new retrofit2.Callback<AwardGemsResponseV1>() {
						@Override
						public void onResponse(@NonNull Call<AwardGemsResponseV1> call,
								@NonNull Response<AwardGemsResponseV1> response) {
							// A reply is sent only when both the body and its earned currency are
							// present. Otherwise the HTTP message is wrapped in a Throwable and
							// handled as a failure.
							if (response.isSuccessful()
									&& response.body() != null && response.body().getEarnedCurrency() != null) {
								try {
									Bundle oResponse = new Bundle();
									// Only the Currency is serialised, so the caller receives that
									// object's JSON rather than the whole response.
									oResponse.putString("data", new Gson().toJson(response.body().getEarnedCurrency()));
									replyMessenger.send(Message.obtain(null, 2, oResponse));
								} catch (RemoteException e) {
									Logger2.error("[UnityListenerService]", e, "Returning data to calling process failed");
								}
							} else {
								onFailure(call, new Throwable(response.message()));
							}
						}

						@Override
						public void onFailure(@NonNull Call<AwardGemsResponseV1> call, @NonNull Throwable t) {
							forwardFailure(replyMessenger, null, 2, t);
						}
					};
					StoriesApi.getInstance().awardGems(amount, type, id, oCallback);
					break;
				case 3:
					retrofit2.Callback<JsonObject> oCallbackWithLimits = new retrofit2.Callback<JsonObject>() {
						@Override
						public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
							if (response.body() != null && response.isSuccessful()) {
								try {
									Bundle oResponse = new Bundle();
									oResponse.putString("data", new Gson().toJson(response.body()));
									replyMessenger.send(Message.obtain(null, 4, oResponse));
								} catch (RemoteException e) {
									Logger2.error("[UnityListenerService]", e, "Returning data to calling process failed");
								}
							} else if (response.errorBody() != null && response.code() == StoriesService.GAME_USER_REACHED_LIMIT) {
								try {
									JSONObject overusedMsg = new JSONObject(response.errorBody().string());
									overusedMsg.put("error", "participation_limit");
									Bundle oResponse = new Bundle();
									oResponse.putString("data", overusedMsg.toString());
									replyMessenger.send(Message.obtain(null, 4, oResponse));

								} catch (IOException | JSONException e) {
									onFailure(call, new Throwable(response.message()));
								} catch (RemoteException e) {
									Logger2.error("[UnityListenerService]", e, "Returning data to calling process failed");
								}
							}
							else {
								onFailure(call, new Throwable(response.message()));
							}
						}

						@Override
						public void onFailure(Call<JsonObject> call, Throwable t) {
							forwardFailure(replyMessenger, null, 4, t);
						}
					};
					StoriesApi.getInstance().awardGemsWithLimits(amount, id, oCallbackWithLimits);
					break;
				default:
					// Unknown request codes go to the base Handler, which does nothing with them
					// and sends no reply.
					super.handleMessage(msg);
			}
		}
	}

}
