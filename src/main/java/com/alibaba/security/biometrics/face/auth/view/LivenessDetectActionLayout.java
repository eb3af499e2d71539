/*
 * Drives the on-screen side of a face liveness check: camera preview sizing, a dimming mask,
 * animated inner and outer circles, an action prompt with text and icon, result icons, timed tips
 * and an error prompt. After the child views are inflated, initViews must run before any other
 * method, because it finds every child, loads the animations, binds clicks and skin icons, scales
 * the layout to the screen and then resets it. Callers then move the screen through
 * showFaceCircleAnimation, showActionGuide, showProcessingView and showProcessingResult, or
 * showErrorPrompt, and return it to the start state with reset. setSurfaceListener puts a wrapper
 * between the camera surface and the caller's listener, so that preview start resizes the preview
 * and frames are held back while the error prompt is visible. The methods share the prompt and
 * processing flags, the sound state and the scaled circle LayoutParams.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.face.auth.SkinManager;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.detect.DataReporter;
import com.alibaba.security.biometrics.face.auth.util.AnimationHelper;
import com.alibaba.security.biometrics.face.auth.util.StringUtil;
import com.alibaba.security.biometrics.face.auth.util.ViewFinder;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * Every view and animation field is filled by initViews, so each of them is null until that call;
 * the constructors only pass through to RelativeLayout.
 */
public class LivenessDetectActionLayout extends RelativeLayout {
	//mask
	protected ImageView maskImage;
	protected View maskTop;
	protected View maskBottom;
	//circle
	protected ImageView circleInnerBackground;
	protected ImageView circleInnerForeground;
	protected ImageView circleOuterBackground;
	protected ImageView circleOuterForeground;
	protected ImageView coverImage;
	protected Animation circleScaleAnim;
	protected Animation rotateClockAnim;
	protected Animation rotateAntiClockAnim;
	/**
	 * Holds the inner-circle size after screen scaling; the same instance is applied to both inner
	 * circle views, and showFaceCircleAnimation borrows it to start the outer ring at inner size.
	 */
	private RelativeLayout.LayoutParams circleInnerParams;
	/**
	 * Scaled outer-circle params set in fitLayoutToScreen; getCircleBottom reads them, so that
	 * method throws a NullPointerException if called before initViews.
	 */
	private RelativeLayout.LayoutParams circleOuterParams;
	//result icon
	protected ImageView resultIconBackground;
	protected ImageView resultIconOk;
	protected ImageView resultIconFail;
	protected Animation resultShowAnim;
	//title bar
	protected RelativeLayout titleBar;
	protected ImageView closeButton;
	protected View simpleCloseArea;
	protected ImageView soundSwitch;
	protected View simpleSoundSwitchArea;
	/**
	 * Set true whenever showActionPrompt is entered, and set back to false by clearPrompt or at
	 * the end of the step-text in animation once resetPromptFlag has installed its listener.
	 */
	boolean promptShowing;
	/**
	 * May be null; both click handlers check it before calling.
	 */
	protected ActionCallback callback;
	//sound enable or disable
	private boolean soundEnabled;
	protected TextView announceText;
	//prompt action&move
	protected TextView actionPrompt;
	/**
	 * icon for prompt action&move
	 */
	protected ImageView actionPromptImage;
	/**
	 * image background for prompt action&move icon
	 */
	protected ImageView actionPromptImageBg;
	//tips
	RelativeLayout tipsLayout;
	ImageView tipsImage;
	protected TextView tipsText;
	//error prompt
	protected RelativeLayout errorPrompt;
	protected TextView errorTitleText;
	protected TextView errorContentText;
	protected Button errorButton;
	protected ImageView errorBackButton;
	View detectActionView;
	CameraSurfaceView cameraSurfaceView;
	protected TextView frameInfoText;
	TextView mineText;
	TextView timeText;
	/**
	 * These two Animation objects are shared, and each call to setAnimationListener replaces the
	 * previous listener, so only the listener set by the latest translateInText, translateOutAndIn
	 * or resetPromptFlag call runs.
	 */
	Animation stepTextOutAnim;
	Animation stepTextInAnim;
	Animation alphaRepeatAnim;
	Animation alphaShortcutAnim;
	CameraSurfaceView.SurfaceListener surfaceListener;
	private int counter = 0;
	WindowManager windowManager;
	/**
	 * whether processingIcon icon showing or not
	 */
	private boolean processingShowing;
	/**
	 * Bound to the thread that constructs the view; showTips uses it to post the delayed hide of
	 * the tips layout.
	 */
	private Handler handler = new Handler();

	public LivenessDetectActionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LivenessDetectActionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LivenessDetectActionLayout(Context context) {
		super(context);
	}

	/**
	 * Maps a detect type to its animated guide drawable, grouping the still variants with their
	 * moving counterparts (for example BLINK_STILL gives the blink animation). It returns -1 for
	 * null or any unlisted type, and showActionGuide treats any value not above 0 as no icon.
	 */
	private int getDetectIconRes(DetectType detectType) {
		if (detectType == null) {
			return -1;
		}
		switch (detectType) {
			case POS_PITCH_DOWN:
			case POS_PITCH_UP:
			case PITCH_STILL:
				return R.drawable.face_guide_pitch_anim;
			case POS_YAW:
			case POS_YAW_LEFT:
			case POS_YAW_RIGHT:
			case YAW_STILL:
				return R.drawable.face_guide_yaw_anim;
			case BLINK:
			case BLINK_STILL:
				return R.drawable.face_guide_blink_anim;
			case MOUTH:
			case MOUTH_STILL:
				return R.drawable.face_guide_mouth_anim;
			default:
				break;
		}
		return -1;
	}

	/**
	 * Returns a localized instruction string, or an empty string for null or an unlisted type.
	 * PITCH_STILL reuses the raise-head text of POS_PITCH_UP, and POS_YAW and YAW_STILL share the
	 * turn-either-way text.
	 */
	private String getDetectActionText(DetectType detectType) {
		String action = "";
		if (detectType == null) {
			return action;
		}
		switch (detectType) {
			case POS_PITCH_DOWN:
				action = getResources().getString(R.string.face_detect_action_pitch_down_head);
				break;
			case POS_PITCH_UP:
				action = getResources().getString(R.string.face_detect_action_raise_head);
				break;
			case PITCH_STILL:
				action = getResources().getString(R.string.face_detect_action_raise_head);
				break;
			case POS_YAW:
			case YAW_STILL:
				action = getResources().getString(R.string.face_detect_action_turn_right_or_left);
				break;
			case POS_YAW_LEFT:
				action = getResources().getString(R.string.face_detect_action_turn_left);
				break;
			case POS_YAW_RIGHT:
				action = getResources().getString(R.string.face_detect_action_turn_right);
				break;
			case BLINK:
			case BLINK_STILL:
				action = getResources().getString(R.string.face_detect_action_blink);
				break;
			case MOUTH:
			case MOUTH_STILL:
				action = getResources().getString(R.string.face_detect_action_mounth);
				break;
			default:
				break;
		}
		return action;
	}

	/**
	 * showActionPrompt uses this to clear the prompt: the current text plays the out animation and
	 * is replaced with the given (empty) text only when that animation ends.
	 */
	private void translateInText(final String detectActionText) {
		// Overwrites whatever end listener translateOutAndIn may have left on the shared out
		// animation.
		stepTextOutAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				actionPrompt.setText(detectActionText);
			}
		});
		// While the error prompt is visible, the animation is not started, so its listener never
		// fires and the old text stays in place.
		if (errorPrompt.getVisibility() != View.VISIBLE) {
			actionPrompt.setVisibility(View.VISIBLE);
			actionPrompt.startAnimation(stepTextOutAnim);
		}
	}

	/**
	 * Swaps from the current text to a new one: the old text slides out, then the new text is set
	 * and slides in, with the error-prompt check made again at each stage.
	 */
	private void translateOutAndIn(final String action) {
		// Installs the in-animation listener that clears promptShowing once the new text has
		// finished arriving.
		resetPromptFlag();
		stepTextOutAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting runs the text swap on a later message-loop pass instead of inside the
				// animation callback, and the error prompt is checked again at that moment.
				actionPrompt.post(new Runnable() {
					@Override
					public void run() {
						if (!StringUtil.isEmpty(action) && errorPrompt.getVisibility() != View.VISIBLE) {
							actionPrompt.setVisibility(View.VISIBLE);
							actionPrompt.setText(action);
							actionPrompt.startAnimation(stepTextInAnim);
						}
					}
				});
			}
		});
		// Stops any prompt animation already running so the out animation starts fresh and not
		// mid-way.
		actionPrompt.clearAnimation();
		actionPrompt.post(new Runnable() {
			@Override
			public void run() {
				if (errorPrompt.getVisibility() != View.VISIBLE) {
					actionPrompt.setVisibility(View.VISIBLE);
					actionPrompt.startAnimation(stepTextOutAnim);
				}
			}
		});
	}

	/**
	 * Scales the XML-defined sizes to the real screen in pixels: horizontal values by
	 * screenWidth/750 and vertical values by screenHeight/1334, multiplying before the integer
	 * division. It runs once from initViews; each pass multiplies the current params again, so a
	 * second call would stack the factor on values already scaled.
	 */
	private void fitLayoutToScreen() {
		LogUtil.d("fitInScreen");
		// Display.getWidth and getHeight give the default display size in pixels.
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		//mask
		LayoutParams maskTopParams = (RelativeLayout.LayoutParams) maskTop.getLayoutParams();
		// Example: a top-mask height of 200 on a 2668-pixel-tall screen becomes 200 * 2668 / 1334
		// = 400.
		maskTopParams.height = maskTopParams.height * screenHeight / 1334;
		maskTop.setLayoutParams(maskTopParams);

		// The mask image fills the screen width and keeps its aspect ratio: a height of 500 on a
		// 1080-wide screen becomes 500 * 1080 / 750 = 720.
		LayoutParams maskImageParams = (RelativeLayout.LayoutParams) maskImage.getLayoutParams();
		maskImageParams.width = screenWidth;
		maskImageParams.height = maskImageParams.height * screenWidth / 750;
		// The top margin equals the top mask strip's height, so the image starts directly below
		// that strip.
		maskImageParams.topMargin = maskTopParams.height;
		maskImage.setLayoutParams(maskImageParams);
		//circle
		circleInnerParams = (RelativeLayout.LayoutParams) circleInnerBackground.getLayoutParams();
		// The width is scaled by the width factor and the height is forced equal to it, so the
		// circle stays round on any aspect ratio; only the top margin follows the height factor.
		circleInnerParams.width = circleInnerParams.width * screenWidth / 750;
		circleInnerParams.height = circleInnerParams.width;
		circleInnerParams.topMargin = circleInnerParams.topMargin * screenHeight / 1334;
		circleInnerBackground.setLayoutParams(circleInnerParams);
		// The same LayoutParams object is given to both inner views, so they always share size and
		// position.
		circleInnerForeground.setLayoutParams(circleInnerParams);
		LogUtil.d("==temp== W=" + screenWidth + "H=" + screenHeight + " circleInnerParam.width=" + circleInnerParams.width + "circleInnerParam.height=" + circleInnerParams.height + ",circleInnerParam.topMargin" + circleInnerParams.topMargin);

		// The outer ring is scaled in the same way as the inner circle and shared by its two
		// views; getCircleBottom depends on these values, so this block must stay before the
		// error-prompt block.
		circleOuterParams = (RelativeLayout.LayoutParams) circleOuterBackground.getLayoutParams();
		circleOuterParams.width = circleOuterParams.width * screenWidth / 750;
		circleOuterParams.height = circleOuterParams.width;
		circleOuterParams.topMargin = circleOuterParams.topMargin * screenHeight / 1334;
		circleOuterBackground.setLayoutParams(circleOuterParams);
		circleOuterForeground.setLayoutParams(circleOuterParams);

		//result icon
		LayoutParams resultIconBackgroundParam = (RelativeLayout.LayoutParams) resultIconBackground.getLayoutParams();
		// The result badge background is square, sized by the width factor.
		resultIconBackgroundParam.width = resultIconBackgroundParam.width * screenWidth / 750;
		resultIconBackgroundParam.height = resultIconBackgroundParam.width;

		// The badge is placed relative to the inner circle: its top is the circle top plus 439/630
		// of the circle height, and its left is 554/750 of the screen width. Example: a circle top
		// of 300 and a height of 630 give a top of 739, and a 1080-wide screen gives a left of
		// 797.
		resultIconBackgroundParam.topMargin = circleInnerParams.topMargin + circleInnerParams.height * 439 / 630;
		resultIconBackgroundParam.leftMargin = screenWidth * 554 / 750;
		resultIconBackground.setLayoutParams(resultIconBackgroundParam);
		LogUtil.d("==temp==  resultIconBackgroundParam.width=" + resultIconBackgroundParam.width + "resultIconBackgroundParam.height=" + resultIconBackgroundParam.height + ",resultIconBackgroundParam.topMargin=" + resultIconBackgroundParam.topMargin);

		LayoutParams resultIconOkParam = (RelativeLayout.LayoutParams) resultIconOk.getLayoutParams();
		// The tick icon is centered on the badge background: with a background left of 797, a
		// width of 100 and an icon width of 60, the left becomes 797 + 20 = 817.
		resultIconOkParam.width = resultIconOkParam.width * screenWidth / 750;
		resultIconOkParam.height = resultIconOkParam.height * screenWidth / 750;
		resultIconOkParam.topMargin = resultIconBackgroundParam.topMargin + (resultIconBackgroundParam.height - resultIconOkParam.height) / 2;
		resultIconOkParam.leftMargin = resultIconBackgroundParam.leftMargin + (resultIconBackgroundParam.width - resultIconOkParam.width) / 2;
		resultIconOk.setLayoutParams(resultIconOkParam);

		LayoutParams resultIconFailParam = (RelativeLayout.LayoutParams) resultIconFail.getLayoutParams();
		// The fail icon is centered on the badge in the same way, so only one of the two result
		// icons is shown at a time, over the same spot.
		resultIconFailParam.width = resultIconFailParam.width * screenWidth / 750;
		resultIconFailParam.height = resultIconFailParam.height * screenWidth / 750;
		resultIconFailParam.topMargin = resultIconBackgroundParam.topMargin + (resultIconBackgroundParam.height - resultIconFailParam.height) / 2;
		resultIconFailParam.leftMargin = resultIconBackgroundParam.leftMargin + (resultIconBackgroundParam.width - resultIconFailParam.width) / 2;
		resultIconFail.setLayoutParams(resultIconFailParam);
		//error prompt
		LayoutParams aParams = (RelativeLayout.LayoutParams) errorTitleText.getLayoutParams();
		// The error title's scaled top margin is pushed down when it would overlap the ring.
		// Example on a 1334-tall screen: a margin of 600 with a circle bottom of 700 gives
		// distance 700 - 600 + 5 = 105, so the margin becomes 705.
		aParams.topMargin = aParams.topMargin * screenHeight / 1334;
		int distance = 0;
		if (aParams.topMargin < getCircleBottom()) {
			distance = getCircleBottom() - aParams.topMargin + screenHeight * 5 / 1334;
		}
		aParams.topMargin += distance;
		// getTextSize returns pixels; the height is 1.5 lines of the title text taken before its
		// text size is rescaled two lines below.
		aParams.height = (int) ((errorTitleText.getTextSize() * 1.5) * screenHeight / 1334);
		aParams.width = screenWidth * 610 / 750;
		errorTitleText.setLayoutParams(aParams);
		errorTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTitleText.getTextSize() * screenHeight / 1334);
		LayoutParams contentParams = (RelativeLayout.LayoutParams) errorContentText.getLayoutParams();
		contentParams.topMargin = 0;
		// This height is read from the title's text size after that size was rescaled above, then
		// scaled again by the height factor.
		contentParams.height = (int) ((errorTitleText.getTextSize() * 2.1) * screenHeight / 1334);
		contentParams.width = screenWidth * 730 / 750;
		errorContentText.setLayoutParams(contentParams);
		errorContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorContentText.getTextSize() * screenHeight / 1334);
		aParams = (RelativeLayout.LayoutParams) errorBackButton.getLayoutParams();
		aParams.topMargin = aParams.topMargin * screenHeight / 1334;
		aParams.height = aParams.height * screenHeight / 1334;
		errorBackButton.setLayoutParams(aParams);
		aParams = (RelativeLayout.LayoutParams) errorButton.getLayoutParams();
		aParams.height = aParams.height * screenHeight / 1334;
		errorButton.setLayoutParams(aParams);
		errorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorButton.getTextSize() * screenHeight / 1334);

		LayoutParams actionPromptParams = (RelativeLayout.LayoutParams) actionPrompt.getLayoutParams();
		// The action prompt text sits 21/1334 of the screen height below the bottom edge of the
		// outer ring.
		actionPromptParams.topMargin = circleOuterParams.topMargin + circleOuterParams.height + screenHeight * 21 / 1334;
		actionPrompt.setLayoutParams(actionPromptParams);
		actionPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionPrompt.getTextSize() * screenHeight / 1334);

		// The prompt icon and its background are square and sized by the height factor, then
		// centered on the same spot as the result badge, so the action icon and the result icons
		// take turns in one place.
		LayoutParams actionPromptImageParams = (RelativeLayout.LayoutParams) actionPromptImage.getLayoutParams();
		actionPromptImageParams.height = actionPromptImageParams.height * screenHeight / 1334;
		actionPromptImageParams.width = actionPromptImageParams.height;
		actionPromptImageParams.topMargin = resultIconBackgroundParam.topMargin + (resultIconBackgroundParam.height - actionPromptImageParams.height) / 2;
		actionPromptImageParams.leftMargin = resultIconBackgroundParam.leftMargin + (resultIconBackgroundParam.width - actionPromptImageParams.width) / 2;
		actionPromptImage.setLayoutParams(actionPromptImageParams);

		LayoutParams actionPromptImageBgParams = (RelativeLayout.LayoutParams) actionPromptImageBg.getLayoutParams();
		actionPromptImageBgParams.height = actionPromptImageBgParams.height * screenHeight / 1334;
		actionPromptImageBgParams.width = actionPromptImageBgParams.height;
		actionPromptImageBgParams.topMargin = resultIconBackgroundParam.topMargin + (resultIconBackgroundParam.height - actionPromptImageBgParams.height) / 2;
		actionPromptImageBgParams.leftMargin = resultIconBackgroundParam.leftMargin + (resultIconBackgroundParam.width - actionPromptImageBgParams.width) / 2;
		actionPromptImageBg.setLayoutParams(actionPromptImageBgParams);

		// The tips layout and the announcement text only have their vertical margins scaled; their
		// widths come from the layout XML.
		aParams = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
		aParams.topMargin = aParams.topMargin * screenHeight / 1334;
		tipsLayout.setLayoutParams(aParams);

		aParams = (RelativeLayout.LayoutParams) announceText.getLayoutParams();
		aParams.bottomMargin = aParams.bottomMargin * screenHeight / 1334;
		announceText.setLayoutParams(aParams);
		announceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, announceText.getTextSize() * screenHeight / 1334);
	}

	/**
	 * Clicks are bound to the larger area views rather than to the icons themselves.
	 */
	private void bindClickListeners() {
		simpleCloseArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onCloseClicked();
				}
			}
		});
		simpleSoundSwitchArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sound state is flipped first, the callback is told the new state, and then
				// setSoundEnable swaps the icon to match.
				soundEnabled = !soundEnabled;
				if (callback != null) {
					callback.doSoundChanged(soundEnabled);
				}
				setSoundEnable(soundEnabled);
			}
		});

	}

	/**
	 * Must run after inflation. windowManager is fetched before fitLayoutToScreen needs it, skin
	 * icons are bound before sizing, and reset runs last so the screen starts from a known state.
	 */
	public void initViews() {
		LogUtil.d("initViews");
		cameraSurfaceView = ViewFinder.find(this, R.id.abface_camera_surfaceview, CameraSurfaceView.class);
		cameraSurfaceView.setVisibility(VISIBLE);
		coverImage = ViewFinder.find(this, R.id.abface_coverimage, ImageView.class);
		actionPrompt = ViewFinder.find(this, R.id.liveness_action_prompt, TextView.class);
		actionPromptImage = ViewFinder.find(this, R.id.liveness_action_prompt_image, ImageView.class);
		actionPromptImageBg = ViewFinder.find(this, R.id.liveness_action_prompt_image_bg, ImageView.class);
		tipsLayout = ViewFinder.find(this, R.id.face_action_tips_layout, RelativeLayout.class);
		tipsText = ViewFinder.find(this, R.id.face_action_tips_textview, TextView.class);
		tipsImage = ViewFinder.find(this, R.id.face_action_tips_imageview, ImageView.class);
		maskImage = ViewFinder.find(this, R.id.face_action_mask, ImageView.class);
		maskTop = ViewFinder.find(this, R.id.face_action_mask_top, View.class);
		maskBottom = ViewFinder.find(this, R.id.face_action_mask_bottom, View.class);
		circleInnerBackground = ViewFinder.find(this, R.id.face_circle_inner_background, ImageView.class);
		circleInnerForeground = ViewFinder.find(this, R.id.face_circle_inner_foreground, ImageView.class);
		circleOuterBackground = ViewFinder.find(this, R.id.face_circle_outer_background, ImageView.class);
		circleOuterForeground = ViewFinder.find(this, R.id.face_circle_outer_foreground, ImageView.class);
		circleScaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_circle_scale);
		rotateClockAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_rotate_clock);
		// The linear interpolator is set in code so the rotation turns at a constant speed.
		rotateClockAnim.setInterpolator(new LinearInterpolator());
		rotateAntiClockAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_rotate_anti_clock);
		rotateAntiClockAnim.setInterpolator(new LinearInterpolator());
		resultIconBackground = ViewFinder.find(this, R.id.face_result_icon_backgroud, ImageView.class);
		resultIconOk = ViewFinder.find(this, R.id.face_result_icon_ok, ImageView.class);
		resultIconFail = ViewFinder.find(this, R.id.face_result_icon_fail, ImageView.class);
		resultShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_result_icon_show);
		resultShowAnim.setInterpolator(new LinearInterpolator());
		errorPrompt = ViewFinder.find(this, R.id.face_error_prompt, RelativeLayout.class);
		errorTitleText = ViewFinder.find(this, R.id.face_error_prompt_title_text, TextView.class);
		errorContentText = ViewFinder.find(this, R.id.face_error_prompt_content_text, TextView.class);
		errorButton = ViewFinder.find(this, R.id.face_error_prompt_button, Button.class);
		errorBackButton = ViewFinder.find(this, R.id.face_error_prompt_button_back, ImageView.class);
		titleBar = ViewFinder.find(this, R.id.face_liveness_title_bar, RelativeLayout.class);
		closeButton = ViewFinder.find(this, R.id.face_action_close, ImageView.class);
		simpleCloseArea = ViewFinder.find(this, R.id.simple_close_area, View.class);
		soundSwitch = ViewFinder.find(this, R.id.face_action_sound_switch, ImageView.class);
		simpleSoundSwitchArea = ViewFinder.find(this, R.id.simple_sound_switch_area, View.class);
		stepTextOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_steptext_trans_out);
		stepTextInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_steptext_trans_in);
		alphaRepeatAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_alpha_repeater);
		detectActionView = ViewFinder.find(this, R.id.face_detect_action, View.class);
		alphaShortcutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_alpha_shotcut);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		mineText = ViewFinder.find(this, R.id.simple_mine, TextView.class);
		timeText = ViewFinder.find(this, R.id.simple_time, TextView.class);
		frameInfoText = ViewFinder.find(this, R.id.face_frameinfo_textview, TextView.class);
		announceText = ViewFinder.find(this, R.id.face_auth_announce_text, TextView.class);
		bindClickListeners();
		bindSkinIcons();
		fitLayoutToScreen();
		reset();
	}

	/**
	 * Fades the mask, made of the image and its top and bottom strips, from its current alpha to
	 * the target alpha over the given number of milliseconds. It does nothing when the change is
	 * within 0.001 or when the mask image still has an animation attached, and below API 11 it
	 * only logs an error.
	 */
	public void animateMaskAlpha(final float alpha, int duration) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LogUtil.d("setMaskAlphaAnimation from=" + maskImage.getAlpha() + ", to=" + alpha);
			if (Math.abs(maskImage.getAlpha() - alpha) > 0.001 && maskImage.getAnimation() == null) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(maskImage.getAlpha(), alpha);
				alphaAnimation.setInterpolator(new LinearInterpolator());
				alphaAnimation.setDuration(duration);
				alphaAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						maskImage.setVisibility(View.VISIBLE);
						maskBottom.setVisibility(View.VISIBLE);
						maskTop.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// On finishing, the target alpha is written into the views themselves and
						// the animations are cleared; without this the mask would jump back to
						// full opacity, and a later call would still see an attached animation and
						// be skipped.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							maskImage.setAlpha(alpha);
							maskBottom.setAlpha(alpha);
							maskTop.setAlpha(alpha);
						}
						maskImage.clearAnimation();
						maskBottom.clearAnimation();
						maskTop.clearAnimation();
					}
				});
				AnimationSet animationSet = new AnimationSet(true);
				animationSet.setInterpolator(new LinearInterpolator());
				animationSet.addAnimation(alphaAnimation);
				// The start alpha was captured above, so the views are reset to full alpha first;
				// otherwise the animation's alpha would be multiplied by the old view alpha.
				setMaskAlpha(1.0f);
				// The views stay hidden until onAnimationStart makes them visible, which avoids
				// showing them at full opacity for a frame.
				maskImage.setVisibility(INVISIBLE);
				maskBottom.setVisibility(INVISIBLE);
				maskTop.setVisibility(INVISIBLE);
				// One AnimationSet instance drives all three mask views, so they fade together.
				maskImage.startAnimation(animationSet);
				maskBottom.startAnimation(animationSet);
				maskTop.startAnimation(animationSet);
			}
		} else {
			LogUtil.e("setMaskAlphaAnimation Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB");
		}
	}

	/**
	 * Hook for subclasses; showDetectAction calls it with 1, and this class does nothing with the
	 * state.
	 */
	public void onStateChanged(int state) {
	}

	/**
	 * Sizes the camera surface to cover the whole layout while keeping the preview's aspect ratio,
	 * with the shorter camera side as the width, as in portrait. Example: a 1080x1200 layout with
	 * a 640x480 preview gives w=480 and h=640; since 1080*640 is greater than 1200*480, the
	 * surface becomes 1080 wide and 1080*640/480 = 1440 tall, overflowing vertically. Nothing
	 * happens if either preview size is 0 or less.
	 */
	public void fitCameraPreview(int cameraImageWidth, int cameraImageHeight) {
		if (cameraImageHeight > 0 && cameraImageWidth > 0) {
			// w is the shorter camera side, h the longer one
			int w;
			// Example of the else branch: a 1080x1920 layout and the same preview give a height of
			// 1920 and a width of 1920*480/640 = 1440.
			int h;
			if (cameraImageWidth < cameraImageHeight) {
				w = cameraImageWidth;
				h = cameraImageHeight;
			} else {
				w = cameraImageHeight;
				h = cameraImageWidth;
			}
			// Before the layout is measured, both of these are 0, the comparison below is false,
			// and the surface gets a width and height of 0.
			int fitWidth = getWidth();
			int fitHeight = getHeight();
			// retain original aspect ratio
			FrameLayout.LayoutParams cameraSurfaceViewParam = (FrameLayout.LayoutParams) cameraSurfaceView.getLayoutParams();
			// For the one device model matched here, gravity is cleared and the margins are set by
			// hand below so that the oversized surface stays centered.
			if (Build.MODEL.equals("2013022")) {
				cameraSurfaceViewParam.gravity = Gravity.NO_GRAVITY;
			} else if (Build.MODEL.equals("HONOR H30-L01")) {
			}
			// Comparing cross products avoids floating point: a true result means the layout is
			// relatively wider than the preview, so the width is filled and the height overflows.
			if (fitWidth * h > fitHeight * w) {
				cameraSurfaceViewParam.width = fitWidth;
				cameraSurfaceViewParam.height = fitWidth * h / w;
				if (Build.MODEL.equals("2013022")) {
					cameraSurfaceViewParam.topMargin = (fitHeight - cameraSurfaceViewParam.height) / 2;
					cameraSurfaceViewParam.bottomMargin = cameraSurfaceViewParam.topMargin;
				} else if (Build.MODEL.equals("HONOR H30-L01")) {

				}
			} else {
				cameraSurfaceViewParam.height = fitHeight;
				cameraSurfaceViewParam.width = fitHeight * w / h;
				if (Build.MODEL.equals("2013022")) {
					cameraSurfaceViewParam.leftMargin = (fitWidth - cameraSurfaceViewParam.width) / 2;
					cameraSurfaceViewParam.rightMargin = cameraSurfaceViewParam.leftMargin;
				} else if (Build.MODEL.equals("HONOR H30-L01")) {

				}
			}
			LogUtil.d("mCameraSurfaceView.setLayoutParams W=" + fitWidth + ", H=" + fitHeight + ", cameraImageWidth= " + w + ", cameraImageHeight=" + h +
					",cameraSurfaceViewParam.width=" + cameraSurfaceViewParam.width + ",cameraSurfaceViewParam.height = " + cameraSurfaceViewParam.height +
					",cameraSurfaceViewParam.leftMargin = " + cameraSurfaceViewParam.leftMargin + ",cameraSurfaceViewParam.topMargin = " + cameraSurfaceViewParam.topMargin +
					",cameraSurfaceViewParam.gravity = " + cameraSurfaceViewParam.gravity);
			cameraSurfaceView.setLayoutParams(cameraSurfaceViewParam);
			// The cover image is given the surface's size, and on the matched model its margins
			// too, so it lies exactly over the preview.
			FrameLayout.LayoutParams coverImageParam = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
			if (Build.MODEL.equals("2013022")) {
				coverImageParam.leftMargin = cameraSurfaceViewParam.leftMargin;
				coverImageParam.rightMargin = cameraSurfaceViewParam.rightMargin;
				coverImageParam.topMargin = cameraSurfaceViewParam.topMargin;
				coverImageParam.bottomMargin = cameraSurfaceViewParam.bottomMargin;
			}
			coverImageParam.width = cameraSurfaceViewParam.width;
			coverImageParam.height = cameraSurfaceViewParam.height;
			coverImage.setLayoutParams(coverImageParam);
		}
	}

	/**
	 * Shows an icon and text with a repeating fade, then hides them duration + 1000 ms later; for
	 * example, 2000 gives a 3-second display. Each call posts its own hide, and dismissTips hides
	 * them at once.
	 */
	public void showTips(int resId, String tipsStr, int duration) {
		Drawable drawable = getResources().getDrawable(resId);
		tipsImage.setBackgroundDrawable(drawable);
		tipsImage.startAnimation(alphaRepeatAnim);
		tipsText.setText(tipsStr);
		tipsLayout.setVisibility(VISIBLE);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tipsImage.clearAnimation();
				tipsLayout.setVisibility(GONE);
			}
		}, duration + 1000);
	}

	/**
	 * Replaces the action prompt with the error panel: the prompt icon and text are cleared, the
	 * title and button text are filled, and the panel fades in over 500 ms. Any exception is
	 * reported through DataReporter instead of being thrown to the caller.
	 */
	public void showErrorPrompt(final int resultCode, String title, String content, String btnText, final ActionCallback buttonCallback,
								String btnText2, final ActionCallback titleCallback, boolean isCancelable) {
		try {
			LogUtil.d("showErrorPrompt");
			actionPromptImage.setVisibility(View.INVISIBLE);
			clearPrompt();
			errorTitleText.setText(title);
			errorButton.setText(btnText);
			AnimationHelper.fadeIn(errorPrompt, 500);
			if (content != null) {
				errorContentText.setText(content);
			} else {
				errorContentText.setText("");
			}
			// Null content leaves the text empty and makes the view INVISIBLE rather than GONE, so
			// the panel's layout does not shift.
			errorContentText.setVisibility(content == null ? View.INVISIBLE : View.VISIBLE);
			errorButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The click listener is removed before anything else, so a second tap
						// cannot call the callback again. resultCode is passed as the first
						// argument of onErrorPromptButtonClick, with 0 as the second.
						errorButton.setOnClickListener(null);
						// Hiding the panel also lets the preview-frame wrapper in
						// setSurfaceListener start forwarding frames again. A null buttonCallback
						// throws inside this try and is only reported.
						errorPrompt.setVisibility(INVISIBLE);
						buttonCallback.onErrorPromptButtonClick(resultCode, 0);
					} catch (Throwable e) {
						DataReporter.getInstance().reportException(e);
					}
				}
			});
		} catch (Throwable e) {
			DataReporter.getInstance().reportException(e);
		}
	}

	/**
	 * Shows the rotating processing icon in the inner circle, fading in over 1000 ms. The
	 * processingShowing guard stays set until resetCircles clears it, so repeated calls, including
	 * any after showProcessingResult, do nothing until reset or showFaceCircleAnimation runs.
	 */
	public void showProcessingView(Bitmap tempBitmap) {
		LogUtil.d("showProcessingView");
		//try to avoid repeating calling
		if (processingShowing) {
			LogUtil.d("processingShowing");
			return;
		}
		processingShowing = true;
		try {
			//clear prompt view
			hideActionPromptImage();
			// Stops any rotation already on the inner circle before the icon is swapped and a new
			// set is started.
			circleInnerForeground.clearAnimation();
			circleInnerForeground.setVisibility(VISIBLE);
			SkinManager.getInstance().setIcon(circleInnerForeground, SkinManager.processingIcon);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.setInterpolator(new LinearInterpolator());
			animationSet.addAnimation(rotateClockAnim);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			// Fill before and after keeps the icon at alpha 0 before the fade and at 1 once it
			// ends.
			alphaAnimation.setFillBefore(true);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setInterpolator(new LinearInterpolator());
			alphaAnimation.setDuration(1000);
			animationSet.addAnimation(alphaAnimation);
			circleInnerForeground.startAnimation(animationSet);
			// A non-null tag marks the inner circle while processing; resetCircles sets it back to
			// null.
			circleInnerForeground.setTag(new Object());
			// The prompt text is cleared directly, with no slide-out animation.
			actionPrompt.setText("");
		} catch (Throwable e) {
			DataReporter.getInstance().reportException(e);
		}
	}

	public void showActionGuide(DetectType detectAction) {
		//show action text
		showActionPrompt(getDetectActionText(detectAction));
		// The text is updated first, then the icon; an unlisted type still changes the text but
		// hides both icon views.
		final int iconRes = getDetectIconRes(detectAction);
		// The old icon fades out over 200 ms when the icon background is already showing, and with
		// no delay on the first guide.
		int alphaDuration = actionPromptImageBg.getVisibility() == View.VISIBLE ? 200 : 0;
		actionPromptImageBg.setVisibility(View.VISIBLE);
		// The new icon is set only after the old one has faded out, then fades in over 500 ms.
		if (iconRes > 0) {
			//hide current action image
			AnimationHelper.animateAlpha(actionPromptImage, 1.0f, 0.0f, alphaDuration, new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					AnimationHelper.animateAlpha(actionPromptImage, 0.0f
							, 1.0f, 500, null);
					showActionPromptImage(iconRes);
				}
			});
		} else {
			actionPromptImage.setVisibility(View.INVISIBLE);
			actionPromptImageBg.setVisibility(View.INVISIBLE);
		}
	}

	public void setMineText(String text) {
		// Setting text also forces the view visible, even after setMineVisible(false).
		mineText.setText(text);
		mineText.setVisibility(View.VISIBLE);
	}

	public void setMineVisible(boolean visibility) {
		if (visibility) {
			mineText.setVisibility(View.VISIBLE);
		} else {
			mineText.setVisibility(View.GONE);
		}
	}

	/**
	 * init skin icons data
	 */
	protected void bindSkinIcons() {
		// Called from initViews before fitLayoutToScreen. It is protected so subclasses can change
		// which skin icons and text styles are applied.
		SkinManager.getInstance().setIcon(closeButton, SkinManager.closeIcon);
		SkinManager.getInstance().setIcon(errorBackButton, SkinManager.backIcon);
		SkinManager.getInstance().setIcon(circleInnerBackground, SkinManager.innerCircleBgIcon);
		SkinManager.getInstance().setIcon(circleInnerForeground, SkinManager.innerCircleFgIcon);
		SkinManager.getInstance().setIcon(circleOuterBackground, SkinManager.outerCircleBgIcon);
		SkinManager.getInstance().setIcon(circleOuterForeground, SkinManager.outerCircleFgIcon);
		SkinManager.getInstance().setIcon(resultIconBackground, SkinManager.resultBgSuccess);
		SkinManager.getInstance().setIcon(actionPromptImageBg, SkinManager.promptImageBgIcon);
		SkinManager.getInstance().refresh();
		SkinManager.getInstance().setTextStyle(actionPrompt, SkinManager.promptTextStyle);
		SkinManager.getInstance().setTextStyle(tipsText, SkinManager.tipsTextStyle);
		SkinManager.getInstance().setTextStyle(errorTitleText, SkinManager.errorTextStyle);
		SkinManager.getInstance().setTextStyle(errorContentText, SkinManager.errorTextStyle);
		SkinManager.getInstance().setTextStyle(errorButton, SkinManager.errorButtonStyle);
	}

	/**
	 * show action prompt icon
	 */
	public void showActionPromptImage(int iconId) {
		// Only actionPromptImage is null-checked; the background view is assumed to have been
		// found along with it.
		if (actionPromptImage != null) {
			actionPromptImage.setVisibility(VISIBLE);
			actionPromptImageBg.setVisibility(View.VISIBLE);
			AnimationHelper.hide(actionPromptImage);
			actionPromptImage.setImageResource(iconId);
			AnimationHelper.show(actionPromptImage);
		}
	}

	/**
	 * Chooses how the prompt text changes. If both the old and new text are empty, or the error
	 * panel is visible, it returns without reporting. An empty new text slides the old one out,
	 * text appearing on an empty prompt is set at once with no animation, and otherwise the old
	 * text slides out and the new one slides in.
	 */
	public void showActionPrompt(String actionText) {
		LogUtil.d("showActionPrompt:" + actionText);
		// Set before the early returns, so the flag is true even when nothing is shown.
		promptShowing = true;
		String oldActionText = actionPrompt.getText().toString();
		if (StringUtil.isEmpty(oldActionText) && StringUtil.isEmpty(actionText)) {
			return;
		}
		if (errorPrompt.getVisibility() == VISIBLE) {
			return;
		}
		// Every accepted change, including a change to empty, is reported as an event carrying the
		// new text.
		Bundle bundle = new Bundle();
		bundle.putString("hint_c", actionText);
		DataReporter.getInstance().report("10007", bundle);
		//empty text direct out
		if (StringUtil.isEmpty(actionText)) {
			// The empty case goes through translateInText, which clears the text when the out
			// animation ends.
			LogUtil.i("translateOut");
			translateInText(actionText);
		} else {
			// Nothing is on screen yet, so there is nothing to slide out and the text is shown at
			// once.
			if (StringUtil.isEmpty(oldActionText)) {
				LogUtil.i("translateIn");
				if (!StringUtil.isEmpty(actionText) && errorPrompt.getVisibility() != VISIBLE) {
					actionPrompt.setVisibility(View.VISIBLE);
					actionPrompt.setText(actionText);
				}
			} else {
				LogUtil.i("translateOutAndIn");
				translateOutAndIn(actionText);
			}
		}
	}

	/**
	 * show processingIcon result
	 */
	public void showProcessingResult(final boolean success) {
		// Ends processing: the spinning icon stops and is replaced by the success or fail icon,
		// the badge background fades in over 100 ms, and then the matching tick or cross fades in
		// while the other is hidden. processingShowing is not cleared here.
		LogUtil.d("showProcesssingResultView:" + success);
		circleInnerForeground.clearAnimation();
		hideActionPromptImage();
		SkinManager.getInstance().setIcon(circleInnerForeground, success ? SkinManager.innerSuccessIcon : SkinManager.innerFailIcon);
		AnimationHelper.fadeIn(circleInnerForeground, 200);
		SkinManager.getInstance().setIcon(resultIconBackground, success ? SkinManager.resultBgSuccess : SkinManager.resultBgFail);
		AnimationHelper.animateAlpha(resultIconBackground, 0.0f, 1.0f, 100, new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The result icon is chosen only after the badge has finished appearing, so the
				// icon never shows without its background.
				if (success) {
					resultIconFail.setVisibility(INVISIBLE);
					AnimationHelper.fadeIn(resultIconOk, 100);
				} else {
					resultIconOk.setVisibility(INVISIBLE);
					AnimationHelper.fadeIn(resultIconFail, 100);
				}
				// The badge's animation is cleared and its visibility set explicitly so it stays
				// shown once the animation is removed.
				resultIconBackground.clearAnimation();
				resultIconBackground.setVisibility(VISIBLE);
			}
		});
	}

	public void hideTipsLayout(){
		// Also hides the cover image over the preview; reset calls this last, so the preview is
		// uncovered after a reset.
		tipsLayout.setVisibility(View.INVISIBLE);
		coverImage.setVisibility(INVISIBLE);
	}

	/**
	 * Empty hook that reset calls after the title bar and mine text are set and before the circles
	 * are reset.
	 */
	protected void onResetViews() {
	}

	public void showDetectAction() {
		// Calls onStateChanged(1) so subclasses learn that the action screen is showing.
		detectActionView.setVisibility(VISIBLE);
		actionPrompt.setVisibility(View.VISIBLE);
		cameraSurfaceView.setVisibility(VISIBLE);
		onStateChanged(1);
	}

	public void hideSoundSwitch() {
		// Hides both the icon and its tap area, so the sound toggle cannot be tapped while it is
		// hidden.
		soundSwitch.setVisibility(INVISIBLE);
		simpleSoundSwitchArea.setVisibility(INVISIBLE);
	}

	public void showSoundSwitch() {
		soundSwitch.setVisibility(VISIBLE);
		simpleSoundSwitchArea.setVisibility(VISIBLE);
	}

	/**
	 * The bottom edge of the outer ring in the parent's pixels: for example, a top margin of 200
	 * and a height of 540 give 740.
	 */
	public int getCircleBottom() {
		return circleOuterParams.topMargin + circleOuterParams.height;
	}

	public void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	public void showCamera() {
		cameraSurfaceView.setVisibility(VISIBLE);
	}

	public void hideCamera() {
		cameraSurfaceView.setVisibility(GONE);
	}

	/**
	 * Returns the screen to its starting state: empty prompt, hidden icons and tips, title bar
	 * shown, only the inner circle background visible, result icons hidden, a full-opacity mask,
	 * and the camera and action views visible. resetCircles also clears the processing guard.
	 */
	public void reset() {
		LogUtil.d("LivenessDetectActionLayout.reset");
		actionPrompt.setText("");
		AnimationHelper.hide(actionPromptImage);
		actionPromptImage.setVisibility(View.INVISIBLE);
		actionPromptImageBg.setVisibility(View.INVISIBLE);
		tipsLayout.setVisibility(GONE);
		showTitleBar();
		setMineVisible(false);
		onResetViews();
		resetCircles();
		hideResultIcons();
		resetMask();
		cameraSurfaceView.setVisibility(View.VISIBLE);
		detectActionView.setVisibility(View.VISIBLE);
		hideTipsLayout();
	}

	protected void resetMask() {
		// Below API 11, setMaskAlpha does nothing, so only the visibility changes there.
		LogUtil.d("resetMask");
		setMaskAlpha(1.0f);
		maskImage.setVisibility(VISIBLE);
		maskBottom.setVisibility(View.VISIBLE);
		maskTop.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides and stops the badge background and both result icons, checking each for null so this
	 * can run before the views are found.
	 */
	protected void hideResultIcons() {
		if (resultIconBackground != null) {
			resultIconBackground.setVisibility(View.INVISIBLE);
			resultIconBackground.clearAnimation();
		}
		if (resultIconOk != null) {
			resultIconOk.setVisibility(View.INVISIBLE);
			resultIconOk.clearAnimation();
		}
		if (resultIconFail != null) {
			resultIconFail.setVisibility(View.INVISIBLE);
			resultIconFail.clearAnimation();
		}
	}

	/**
	 * Leaves only the inner circle background showing, stops every circle animation, and clears
	 * the processing guard and tag so showProcessingView can run again.
	 */
	protected void resetCircles() {
		if (circleInnerForeground != null) {
			circleInnerForeground.setVisibility(View.INVISIBLE);
			circleInnerForeground.clearAnimation();
			circleInnerForeground.setTag(null);
		}
		processingShowing = false;
		if (circleInnerBackground != null) {
			circleInnerBackground.setVisibility(VISIBLE);
		}
		if (circleOuterForeground != null) {
			circleOuterForeground.setVisibility(View.INVISIBLE);
			circleOuterForeground.clearAnimation();
		}
		if (circleOuterBackground != null) {
			circleOuterBackground.setVisibility(View.INVISIBLE);
			circleOuterBackground.clearAnimation();
		}
	}

	/**
	 * Plays the face-found sequence: the outer background grows from inner-circle size by the
	 * scale animation, then switches to its true size while the outer foreground turns
	 * anticlockwise and the inner foreground turns clockwise and fades in. A call made while the
	 * scale animation is still attached returns without restarting it.
	 */
	public void showFaceCircleAnimation() {
		LogUtil.d("showFaceDetectedCircleAnimation");
		if (circleOuterBackground.getAnimation() != null) {
			LogUtil.e("circleOuterBackground.getAnimation() != null");
			return;
		}
		resetCircles();
		circleOuterBackground.clearAnimation();
		// Starting with the inner circle's params makes the scale animation grow outward from the
		// inner circle.
		circleOuterBackground.setLayoutParams(circleInnerParams);
		circleOuterBackground.setVisibility(View.VISIBLE);
		circleScaleAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation here lets a later call pass the getAnimation guard at the
				// top.
				circleOuterBackground.clearAnimation();
				circleOuterBackground.setLayoutParams(circleOuterParams);
				circleOuterForeground.setLayoutParams(circleOuterParams);
				circleOuterBackground.setVisibility(VISIBLE);
				// The skin icons are set again because showProcessingView and showProcessingResult
				// may have swapped in other icons.
				SkinManager.getInstance().setIcon(circleOuterForeground, SkinManager.outerCircleFgIcon);
				circleOuterForeground.startAnimation(rotateAntiClockAnim);

				circleInnerForeground.setVisibility(View.VISIBLE);
				SkinManager.getInstance().setIcon(circleInnerForeground, SkinManager.innerCircleFgIcon);
				AnimationSet animationSet = new AnimationSet(true);
				animationSet.setInterpolator(new LinearInterpolator());
				animationSet.addAnimation(rotateClockAnim);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setFillBefore(true);
				alphaAnimation.setFillAfter(true);
				alphaAnimation.setInterpolator(new LinearInterpolator());
				alphaAnimation.setDuration(1000);
				animationSet.addAnimation(alphaAnimation);
				circleInnerForeground.startAnimation(animationSet);
			}
		});
		circleOuterBackground.startAnimation(circleScaleAnim);
	}

	/**
	 * hide action prompt image
	 */
	public void hideActionPromptImage() {
		// Stops any icon fade and hides the icon and its background at once, with no animation.
		LogUtil.d("hideActionPromptImage");
		if (actionPromptImage != null) {
			actionPromptImage.clearAnimation();
			actionPromptImage.setVisibility(INVISIBLE);
			actionPromptImageBg.setVisibility(INVISIBLE);
		}
	}

	protected void clearPrompt() {
		// Clears the prompt at once, with no animation, and marks no prompt as showing; used when
		// the error panel takes over.
		actionPrompt.setText("");
		actionPrompt.setVisibility(INVISIBLE);
		actionPrompt.clearAnimation();
		promptShowing = false;
	}

	public void resetPromptFlag() {
		// Replaces any earlier listener on the shared in animation, so promptShowing clears when
		// the next slide-in ends.
		stepTextInAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				promptShowing = false;
			}
		});
	}

	public void dismissTips() {
		// Hides the tips at once, like the delayed hide posted by showTips; exceptions are
		// reported rather than thrown.
		try {
			tipsImage.clearAnimation();
			tipsLayout.setVisibility(GONE);
		} catch (Throwable e) {
			DataReporter.getInstance().reportException(e);
		}
	}

	public void setCallback(ActionCallback callback) {
		// Replaces any earlier callback; null is allowed and turns the close and sound taps into
		// state changes only.
		this.callback = callback;
	}

	/**
	 * Sets the same alpha on all three mask views, but only on API 11 and above and only when the
	 * mask image differs from the target by more than 0.001; the strips are not checked
	 * separately.
	 */
	public void setMaskAlpha(float alpha) {
		LogUtil.d("setMaskAlpha toAlpha=" + alpha);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (Math.abs(maskImage.getAlpha() - alpha) > 0.001) {
				maskImage.setAlpha(alpha);
				maskBottom.setAlpha(alpha);
				maskTop.setAlpha(alpha);
			}
		}
	}

	public void setSoundEnable(boolean enable) {
		// Updates the stored state used by the sound-area click, then picks the icon by its skin
		// key; the callback is not told.
		this.soundEnabled = enable;
		if (this.soundEnabled) {
			SkinManager.getInstance().setIcon(soundSwitch, "face_top_sound_on");
		} else {
			SkinManager.getInstance().setIcon(soundSwitch, "face_top_sound_off");
		}
	}

	/**
	 * Ignored when called before initViews, while the surface view is still null, or with a null
	 * listener. The wrapper installed below reads the listener field on every event, so a later
	 * call only changes the target.
	 */
	public void setSurfaceListener(CameraSurfaceView.SurfaceListener surfaceListener) {
		if (cameraSurfaceView != null && surfaceListener != null) {
			cameraSurfaceView.setSurfaceViewListener(surfaceListener);
			this.surfaceListener = surfaceListener;
			cameraSurfaceView.setSurfaceViewListener(new CameraSurfaceView.SurfaceListener() {
				@Override
				public void onSurfaceChanged(int width, int height) {
					CameraSurfaceView.SurfaceListener listener = LivenessDetectActionLayout.this.surfaceListener;
					if (null != listener) {
						listener.onSurfaceChanged(width, height);
					}
				}

				@Override
				public void onFrameInfo(int frameInfoNum) {
					CameraSurfaceView.SurfaceListener listener = LivenessDetectActionLayout.this.surfaceListener;
					if (null != listener) {
						listener.onFrameInfo(frameInfoNum);
					}
				}

				@Override
				public void onSurfaceCreated() {
					CameraSurfaceView.SurfaceListener listener = LivenessDetectActionLayout.this.surfaceListener;
					if (null != listener) {
						listener.onSurfaceCreated();
					}
				}

				@Override
				public void onSurfaceDestroyed() {
					CameraSurfaceView.SurfaceListener listener = LivenessDetectActionLayout.this.surfaceListener;
					if (null != listener) {
						listener.onSurfaceDestroyed();
					}
				}

				@Override
				public void onPreviewStarted() {
					// Before the caller is told, the surface is resized to the preview size
					// reported by the camera manager.
					int cameraImageWidth = CameraMgr.getInstance().getPreviewWidth();
					int cameraImageHeight = CameraMgr.getInstance().getPreviewHeight();
					fitCameraPreview(cameraImageWidth, cameraImageHeight);
					CameraSurfaceView.SurfaceListener listener = LivenessDetectActionLayout.this.surfaceListener;
					if (null != listener) {
						listener.onPreviewStarted();
					}
				}

				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// Frames are dropped while the error panel is visible, so no detection work
					// happens behind it.
					if (LivenessDetectActionLayout.this.surfaceListener != null && (errorPrompt == null || errorPrompt.getVisibility() != VISIBLE)) {
						LivenessDetectActionLayout.this.surfaceListener.onPreviewFrame(data, camera);
					}
				}
			});
		}
	}

	/**
	 * callback for prompt buttons
	 */
	public static interface ActionCallback {
		/**
		 * Called by the error panel button with the resultCode passed to showErrorPrompt.
		 */
		public void onErrorPromptButtonClick(int dialogId, int which);

		/**
		 * Receives the new sound state after a tap, before the icon is switched.
		 */
		public void doSoundChanged(boolean isSoundEnabled);

		/**
		 * Called when the close area is tapped; nothing in this class changes on close.
		 */
		public void onCloseClicked();
	}
}
