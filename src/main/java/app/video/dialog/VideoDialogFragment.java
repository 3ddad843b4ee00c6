/*
 * Plays a video in a full-screen dialog and decides what follows when the video is watched or
 * skipped. For UNLOCK_VIDEO or PLAY_VIDEO actions, onViewCreated first asks the activity-scoped
 * VideoViewModel to unlock the video. handleVideoResponse then either starts playback or offers
 * replay mode. Other actions play the bundled URL straight away as already unlocked. The player
 * listener drives a bottle animation from playback position and calls handleVideoWatched at the
 * end. handleVideoWatched and handleVideoSkipped pick among a chained next action, an end dialog,
 * an award request or plain dismissal, reporting each outcome to TrackingDispatcher.
 */
package app.video.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.PlaybackException;

import com.galrevik.stories.ActionPayload;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.Video;
import com.galrevik.stories.api.VideoAwardResponse;
import com.galrevik.stories.api.VideoUnlockResponse;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.dialog.FancyDialog;
import com.galrevik.stories.main.ActionHandler;
import com.galrevik.stories.model.Currency;
import com.galrevik.stories.widget.BottleLottieAnimation;

import androidx.core.graphics.Insets;

import state.CallResult;

import app.res2.ResDimen;
import res.ResLayout;
import res.ResStyle;
import app.res2.ViewIds;

import app.api.model.AnimationUtils2;

import app.analytics.TrackingDispatcher;

import actions.ActionType;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import androidx.media3.common.Player;

public class VideoDialogFragment extends BaseVideoDialog
{

	private VideoViewModel viewModel;
	private ActionPayload watchAction;
	private ActionPayload skipAction;
	private BottleLottieAnimation lottieAnimation;
	private String action;
	/**
	 * Null until an unlock response arrives; a plain video (VIDEO) has nothing to unlock.
	 */
	private Boolean unlocked;
	private String videoId;
	private View container;
	private String videoUrl;
	/**
	 * Tag of the follow-up dialog currently shown through DialogFactory; onDismiss closes it by
	 * this tag.
	 */
	private String dialog;

	/**
	 * Set in onDismiss before anything else, so a frame callback still queued stops touching views
	 * after dismissal.
	 */
	private boolean dismissed;

	public VideoDialogFragment()
	{
	}

	/**
	 * response can be null when playback starts without an unlock response. That is safe on the
	 * paths shown, because handleVideoWatched reads it only for PLAY_VIDEO, and those paths always
	 * pass a real response.
	 */
	private Player.Listener createPlayerListener(VideoUnlockResponse response)
	{
		return new Player.Listener()
		{
			// Cleared when playback ends so the frame callback stops reposting itself; volatile
			// because player events and frame callbacks can run on different threads.
			volatile boolean running;

			{
				running = true;
			}

			@Override
			public void onPlaybackStateChanged(int state)
			{
				Logger2.log("[VideoFragment]", "onPlayerStateChanged: ".concat(String.valueOf(state)));
				Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback()
				{
					@Override
					public void doFrame(long frameTimeNanos)
					{
						if (dismissed)
							return;
						// Remaining fraction scaled by 1/1.7 and clamped at zero: at 3000 ms of
						// 10000 ms this gives (1 - 0.3) / 1.7 ≈ 0.41; at the start about 0.59, at
						// the end 0.
						float progress = (player.getCurrentPosition() / (float) player.getDuration());
						progress = (1.0F - progress) / 1.7F;
						float clampedProgress = progress;
						if (progress < 0.0F)
							clampedProgress = 0.0F;

						lottieAnimation.setProgress(clampedProgress);
						// Reposts itself each frame, so the bottle follows playback until running
						// is cleared.
						if (running)
							Choreographer.getInstance().postFrameCallback(this);
					}
				};

				if(state == Player.STATE_READY)
				{
					// The looping intro animation is paused so that setProgress alone drives the
					// bottle from here on.
					lottieAnimation.pauseAnimation();
					Choreographer.getInstance().postFrameCallback(frameCallback);
				} else if(state == Player.STATE_ENDED)
				{
					running = false;
					Choreographer.getInstance().removeFrameCallback(frameCallback);
					handleVideoWatched(response);
				}
			}

			@Override
			public void onRenderedFirstFrame()
			{
				// Once video is visible, the cover fades out in half the base duration and the
				// bottle shrinks into a corner.
				fadeOut(container, getBaseDuration() / 2);
				minimizeIntoCorner();
			}

			@Override
			public void onPlayerError(PlaybackException error)
			{
				dismiss();
			}
		};
	}

	private void skipAndDismiss()
	{
		// The skip is reported with false, the not-unlocked state, before closing.
		TrackingDispatcher.instance.onFlagChanged(requireContext(), videoId, false);
		dismiss();
	}

	private void unlockAndClose()
	{
		TrackingDispatcher.instance.onMessage(requireContext(), videoId);
		// Chosen from the watch-to-win dialog: playback resumes and the gesture detector is
		// reinstalled, because handleVideoSkipped cleared the touch listener.
		player.setPlayWhenReady(true);
		installGestureDetector();
	}

	/**
	 * Retry from the connection-lost dialog reruns the whole watched flow, which sends the award
	 * request again.
	 */
	private void retryWatched(VideoUnlockResponse response)
	{
		handleVideoWatched(response);
	}

	private void handleUnlockResult(final VideoUnlockResponse response, CallResult result)
	{
		switch(result.getStatus())
		{
			case STARTED:
				loader.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				loader.setVisibility(View.GONE);
				showEndDialog(((VideoAwardResponse) result.getData()).getVideo());

				try
				{
					// Earned currencies are reported as a JSON object keyed by currency id, e.g.
					// one currency "a" with amount 5 gives {"a":5}.
					JSONObject earnedCurrenciesObject = new JSONObject();
					for(Currency earnedCurrency : ((VideoAwardResponse) result.getData()).getEarnedCurrencies())
					{
						earnedCurrenciesObject.put(earnedCurrency.getCurrencyId(), earnedCurrency.getAmount());
					}

					TrackingDispatcher.instance.onSettingChanged(requireContext(), videoId, true, earnedCurrenciesObject.toString());
				} catch(JSONException e)
				{
					Logger2.logError("[VideoFragment]", e, "Putting earned currencies in JSON object caused an exception");
				}

				break;
			case ERROR_NO_INTERNET:
				loader.setVisibility(View.GONE);
				dialog = DialogFactory.INSTANCE.showVideoConnectionLostDialog(requireActivity(), this::dismiss, () -> retryWatched(response));
				break;
			case ERROR:
				loader.setVisibility(View.GONE);
				dialog = DialogFactory.INSTANCE.showRequestErrorDialog(requireActivity(), this::dismiss);
		}
	}


	private void loadVideoPlayer()
	{
		// Reached from the replay-mode dialog; passes no response, and this is safe because
		// unlocked is true and the action is not PLAY_VIDEO, so handleVideoWatched only reports
		// and dismisses.
		TrackingDispatcher.instance.onToggle(requireContext(), videoId, unlocked);
		startPlayback(videoUrl, createPlayerListener(null));
	}

	private void handleVideoResponse(CallResult result)
	{
		switch(result.getStatus())
		{
			case STARTED:
				loader.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				loader.setVisibility(View.GONE);
				videoId = ((VideoUnlockResponse) result.getData()).getVideo().getId();
				videoUrl = ((VideoUnlockResponse) result.getData()).getVideo().getVideoUrl();
				unlocked = ((VideoUnlockResponse) result.getData()).getUnlocked();

				// An already unlocked video opened for unlocking asks about replay first;
				// PLAY_VIDEO always plays at once.
				if(unlocked && !ActionType.PLAY_VIDEO.action.equals(action))
				{
					dialog = DialogFactory.INSTANCE.showReplayModeDialog(requireActivity(), this::loadVideoPlayer);
				} else
				{
					TrackingDispatcher.instance.onToggle(requireContext(), videoId, unlocked);
					startPlayback(videoUrl, createPlayerListener((VideoUnlockResponse) result.getData()));
				}

				break;
			case ERROR:
				loader.setVisibility(View.GONE);
				dialog = DialogFactory.INSTANCE.showRequestErrorDialog(requireActivity(), this::dismiss);
				break;
			case ERROR_NO_INTERNET:
				loader.setVisibility(View.GONE);
				dialog = DialogFactory.INSTANCE.showConnectionLostTwoButtonsDialog(requireActivity(), this::dismiss);
				break;
			case ERROR_NO_CONTENT:
				loader.setVisibility(View.GONE);
				dialog = DialogFactory.INSTANCE.showMissingContentDialog(requireActivity(), this::dismiss);
		}
	}

	/**
	 * Null arguments are left out of the bundle, so the matching getString or getParcelable in
	 * onViewCreated yields null.
	 */
	public static VideoDialogFragment newInstance(String action, String videoUrl, String videoId, ActionPayload actionOnWatchVideo, ActionPayload actionOnSkipVideo)
	{
		VideoDialogFragment fragment = new VideoDialogFragment();
		Bundle args = new Bundle();

		if(action != null) args.putString("BUNDLE_KEY_ACTION", action);
		if(videoId != null) args.putString("BUNDLE_KEY_ID", videoId);
		if(videoUrl != null) args.putString("BUNDLE_KEY_URL", videoUrl);
		if(actionOnWatchVideo != null) args.putParcelable("BUNDLE_KEY_NEXT_ACTION_ON_WATCH", actionOnWatchVideo);
		if(actionOnSkipVideo != null) args.putParcelable("BUNDLE_KEY_NEXT_ACTION_ON_SKIP", actionOnSkipVideo);

		fragment.setArguments(args);

		return fragment;
	}

	private void handleVideoWatched(VideoUnlockResponse response)
	{
		Logger2.log("[VideoFragment]", "onVideoWatched");
		// Touch handling is removed first so a late skip gesture cannot start the skip flow as
		// well.
		clearTouchListener();

		// Order of precedence: a chained watch action, then PLAY_VIDEO's end dialog, then an award
		// request for a locked video, else report and dismiss.
		if(watchAction != null)
		{
			// Dismissed before launching so the next action is not shown under this dialog, and
			// onDismiss leaves dialog cleanup alone when a chained action exists.
			dismiss();
			ActionHandler.launchActionWithBundle(requireActivity(), watchAction.getAction(), null, null, watchAction.getBundle());
		} else if(ActionType.PLAY_VIDEO.action.equals(action))
		{
			showEndDialog(response.getVideo());
			TrackingDispatcher.instance.onSettingChanged(requireContext(), videoId, unlocked, "{}");
		} else if(!unlocked)
		{
			loader.setVisibility(View.VISIBLE);
			viewModel.awardVideo(videoId).observe(this.getViewLifecycleOwner(), result -> handleUnlockResult(response, result));
		} else
		{
			TrackingDispatcher.instance.onSettingChanged(requireContext(), videoId, unlocked, "{}");
			dismiss();
		}
	}

	private void checkIntroAndMinimize()
	{
		// The first video ever shows the skip button at once and stores the flag; later videos
		// fade it in after a delay.
		if(!SharedPrefs.getInstance().isTutorialSkipVideoFirst())
		{
			SharedPrefs.getInstance().setTutorialSkipVideoFirst();
			showSkipButton();
		} else
		{
			fadeInSkipButtonDelayed();
		}
	}

	private void minimizeIntoCorner()
	{
		AnimatorSet animatorSet = new AnimatorSet();

		// Offset toward the lower-right corner: (screen height − half the measured height) / 2 −
		// margin, e.g. (2000 − 200) / 2 − 24 = 876 px; the x offset uses widths the same way,
		// while scaling halves the bottle.
		ObjectAnimator yOffsetAnim = ObjectAnimator.ofFloat(lottieAnimation, "translationY", (Resources.getSystem().getDisplayMetrics().heightPixels - (lottieAnimation.getMeasuredHeight()) / 2f) / 2f - getResources().getDimension(ResDimen.bottleCornerMargin));
		animatorSet.playTogether(ObjectAnimator.ofFloat(lottieAnimation, "translationX", (Resources.getSystem().getDisplayMetrics().widthPixels - (lottieAnimation.getMeasuredWidth()) / 2f) / 2f - getResources().getDimension(ResDimen.bottleCornerMargin)), yOffsetAnim, ObjectAnimator.ofFloat(lottieAnimation, "scaleX", .5f), ObjectAnimator.ofFloat(lottieAnimation, "scaleY", .5f));
		animatorSet.setDuration(AnimationUtils2.getLongAnimTime(requireContext()));
		animatorSet.start();

		checkIntroAndMinimize();
	}

	@Override
	protected void handleVideoSkipped()
	{
		Logger2.log("[VideoFragment]", "onVideoSkipped");
		clearTouchListener();

		// Same precedence as the watched flow; a locked video pauses and offers watch-to-win
		// instead of closing.
		if(skipAction != null)
		{
			dismiss();
			ActionHandler.launchActionWithBundle(requireActivity(), skipAction.getAction(), null, null, skipAction.getBundle());
		} else if(ActionType.PLAY_VIDEO.action.equals(action))
		{
			TrackingDispatcher.instance.onError(requireContext(), videoId);
			dismiss();
		} else if(!unlocked)
		{
			player.setPlayWhenReady(false);
			dialog = DialogFactory.INSTANCE.showWatchToWinDialog(requireActivity(), this::skipAndDismiss, this::unlockAndClose);
		} else
		{
			TrackingDispatcher.instance.onFlagChanged(requireContext(), videoId, unlocked);
			dismiss();
		}
	}

	@Override
	protected final void startPlayback(String url, Player.Listener listener)
	{
		super.startPlayback(url, listener);

		// After the base class starts the player, the bottle loops until the first STATE_READY
		// pauses it for progress-driven updates.
		lottieAnimation.setVisibility(View.VISIBLE);
		lottieAnimation.startLooping();

		requireView().setLongClickable(true);
	}

	protected final void showEndDialog(Video video)
	{
		if(video.getSecondaryButton() != null)
			dialog = DialogFactory.INSTANCE.showEndVideoTwoButtonsDialog(requireActivity(), video.getDialogTitle(), video.getDialogText(), video.getSecondaryButton(), video.getButton(), this::dismiss);
		else
			dialog = DialogFactory.INSTANCE.showEndVideoOneButtonDialog(requireActivity(), video.getDialogTitle(), video.getDialogText(), video.getButton(), this::dismiss);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setStyle(0, ResStyle.videoDialog);
		// Scoped to the activity, so the ViewModel outlives this dialog.
		viewModel = new ViewModelProvider(requireActivity()).get(VideoViewModel.class);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(ResLayout.fragmentVideo, container, false);
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		dismissed = true;
		super.onDismiss(dialog);
		// Any follow-up dialog is closed only when no chained action was given.
		if(watchAction == null && skipAction == null)
			FancyDialog.dismissByTag(this.dialog);
	}

	@Override
	public final void onStart()
	{
		super.onStart();

		Dialog dialog = getDialog();
		// No window to size when no dialog exists, so layout setup is skipped.
		if(dialog == null)
		{
			return;
		}

		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		setBaseDuration(AnimationUtils2.getMediumAnimTime(requireContext()));
		setSlideDuration(AnimationUtils2.getLongAnimTime(requireContext()));

		loader = view.findViewById(ViewIds.loader);
		lottieAnimation = view.findViewById(ViewIds.videoBottle);
		container = view.findViewById(ViewIds.videoContainer);
		skipButton = requireView().findViewById(ViewIds.videoSkip);
		playerView = view.findViewById(ViewIds.videoPlayer);

		Bundle bundle = getArguments();

		videoUrl = bundle.getString("BUNDLE_KEY_URL");
		action = bundle.getString("BUNDLE_KEY_ACTION");
		watchAction = bundle.getParcelable("BUNDLE_KEY_NEXT_ACTION_ON_WATCH");
		skipAction = bundle.getParcelable("BUNDLE_KEY_NEXT_ACTION_ON_SKIP");

		// Only these two actions need the server's unlock response; any other action plays the
		// bundled URL and counts as unlocked.
		if(ActionType.UNLOCK_VIDEO.action.equals(action) || ActionType.PLAY_VIDEO.action.equals(action))
			viewModel.unlockVideo(bundle.getString("BUNDLE_KEY_ID")).observe(this.getViewLifecycleOwner(), this::handleVideoResponse);
		else
		{
			unlocked = true;
			startPlayback(videoUrl, createPlayerListener(null));
		}

		// The skip button is padded by the system bar insets so it stays clear of the bars;
		// returning CONSUMED stops the insets going further.
		ViewCompat.setOnApplyWindowInsetsListener(skipButton, (v, insets)->
		{
			Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom);

			return WindowInsetsCompat.CONSUMED;
		});

		installGestureDetector();
	}
}
