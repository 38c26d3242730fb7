/*
 * Starts activities and applies an enter and exit transition right after the start call. An
 * instance builds one Intent that carries the caller's class name under "backActivity", takes
 * extra strings and an animation, and launches it with startActivityByAnimation. The static
 * methods do one-off launches, with or without a request code and a Bundle, and cast the context
 * to Activity. A null context only prints a stack trace and starts nothing. A null animation
 * becomes TRANS_NO_NO.
 */
package cn.lorvotra.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lorvotra.app.R;

public final class ActivityCutoverHelper {

	/**
	 * Extra key for the name of the launching activity's class.
	 */
	private final String ARG_BACK_ACTIVITY_NAME = "backActivity";

	/**
	 * The static presets are set up when the class loads, before any instance field initializer
	 * runs, so this default is never null at construction. setAnimation(null) is replaced by
	 * TRANS_NO_NO at start time.
	 */
	private AnimateParameter animateParameter = SPRING_IN_OUT;

	private Activity context = null;
	private String fromActivityString = null;
	private Intent intent = null;
	private String toActivityString = null;

	private ActivityCutoverHelper(Activity fromActivity, Intent intent) {
		this.intent = intent;
		this.context = fromActivity;
		this.intent.putExtra(ARG_BACK_ACTIVITY_NAME, fromActivityString);
	}

	public ActivityCutoverHelper(Activity fromActivity, Class<?> toActivity) {
		this.intent = new Intent(fromActivity, toActivity);
		this.fromActivityString = fromActivity.getClass().getName();
		this.toActivityString = toActivity.getName();
		this.intent.putExtra(ARG_BACK_ACTIVITY_NAME, fromActivityString);
		this.context = fromActivity;
	}

	/**
	 * If the class is not found, the stack trace is printed and intent and context stay null, so
	 * startActivityByAnimation only logs.
	 */
	public ActivityCutoverHelper(Activity fromActivity, String className) {
		try {
			this.fromActivityString = fromActivity.getClass().getName();
			this.toActivityString = className;
			Class<?> toActivity = Class.forName(className);
			this.intent = new Intent(fromActivity, toActivity);
			this.intent.putExtra(ARG_BACK_ACTIVITY_NAME, fromActivityString);
			this.context = fromActivity;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	public void putExtraData(String key, String value) {
		intent.putExtra(key, value);
	}

	public void setAnimation(AnimateParameter anim) {
		this.animateParameter = anim;
	}

	public void startActivityByAnimation() {
		startActivityByAnimation(false, 0);
	}

	public void startActivityByAnimation(Boolean isFinish) {
		startActivityByAnimation(isFinish, 0);
	}

	/**
	 * Flags are added only when positive, so 0 adds none. The transition is overridden right after
	 * startActivity, and the caller is finished last.
	 */
	public void startActivityByAnimation(Boolean isFinish, int intentFlag) {
		// The exception is thrown and caught here only to print a stack trace, and no activity is
		// started.
		if (context == null) {
			try {
				throw new Exception("startActivity context must not null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (intentFlag > 0) {
				intent.addFlags(intentFlag);
			}

			context.startActivity(intent);
			if (animateParameter == null) {
				animateParameter = TRANS_NO_NO;
			}
			context.overridePendingTransition(animateParameter.enterAnimation, animateParameter.exitAnimation);
			if (isFinish) {
				context.finish();
			}
		}
	}

	/**
	 * context must be an Activity because of the casts below. Here the caller finishes before the
	 * transition is overridden, which is the reverse of the instance method.
	 */
	public static void activitySwitchOverlay(Context context, Class<?> cls, Boolean isFinish, int intentFlag, AnimateParameter anim) {
		if (context == null) {
			try {
				throw new Exception("activitySwitchOverlay context must not null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (anim == null) {
				anim = TRANS_NO_NO;
			}
			Intent intent = new Intent();
			intent.setClass(context, cls);

			if (intentFlag > 0) {
				intent.addFlags(intentFlag);
			}

			context.startActivity(intent);

			if (isFinish) {
				((Activity) context).finish();
			}
			((Activity) context).overridePendingTransition(anim.enterAnimation, anim.exitAnimation);
		}
	}

	/**
	 * Same as the overload above, plus every entry of params is copied into the intent with
	 * putExtras.
	 */
	public static void activitySwitchOverlay(Context context, Class<?> cls, Bundle params, Boolean isFinish, int intentFlag, AnimateParameter anim) {
		if (context == null) {
			try {
				throw new Exception("activitySwitchOverlay context must not null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (anim == null) {
				anim = TRANS_NO_NO;
			}
			Intent intent = new Intent();
			intent.setClass(context, cls);
			intent.putExtras(params);

			if (intentFlag > 0) {
				intent.addFlags(intentFlag);
			}

			context.startActivity(intent);

			if (isFinish) {
				((Activity) context).finish();
			}
			((Activity) context).overridePendingTransition(anim.enterAnimation, anim.exitAnimation);
		}
	}

	/**
	 * Starts for a result under request_code. This method takes no flags and no finish option.
	 */
	public static void activitySwitchForResult(Context context, Class<?> cls, int request_code, AnimateParameter anim) {
		if (context == null) {
			try {
				throw new Exception("activitySwitchOverlay context must not null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (anim == null) {
				anim = TRANS_NO_NO;
			}

			Intent intent = new Intent();
			intent.setClass(context, cls);
			((Activity) context).startActivityForResult(intent, request_code);

			((Activity) context).overridePendingTransition(anim.enterAnimation, anim.exitAnimation);
		}
	}

	/**
	 * Result-request launch with params copied into the intent as extras.
	 */
	public static void activitySwitchForResult(Context context, Class<?> cls, int request_code, Bundle params, AnimateParameter anim) {
		if (context == null) {
			try {
				throw new Exception("activitySwitchOverlay context must not null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (anim == null) {
				anim = TRANS_NO_NO;
			}

			Intent intent = new Intent();
			intent.setClass(context, cls);
			intent.putExtras(params);
			((Activity) context).startActivityForResult(intent, request_code);

			((Activity) context).overridePendingTransition(anim.enterAnimation, anim.exitAnimation);
		}
	}

	/**
	 * Pair of animation resource ids for overridePendingTransition, where 0 means no animation for
	 * that side.
	 */
	public static class AnimateParameter {
		public AnimateParameter(int enterAnimation, int exitAnimation) {
			this.enterAnimation = enterAnimation;
			this.exitAnimation = exitAnimation;
		}

		public int enterAnimation = 0;
		public int exitAnimation = 0;
	}

	/**
	 * Presets mix framework android.R.anim resources with the app's own R.anim resources.
	 */
	public static final AnimateParameter FADE_IN_OUT = new AnimateParameter(android.R.anim.fade_in, android.R.anim.fade_out);
	public static final AnimateParameter TRANS_LEFT_NO = new AnimateParameter(android.R.anim.fade_in, android.R.anim.slide_out_right);
	public static final AnimateParameter TRANS_DOWN_UP = new AnimateParameter(R.anim.trans_come_to_down, R.anim.trans_hide_to_down);
	public static final AnimateParameter TRANS_UP_DOWN = new AnimateParameter(R.anim.trans_come_to_up, R.anim.trans_hide_to_up);
	public static final AnimateParameter TRANS_RIGHT_LEFT = new AnimateParameter(R.anim.trans_come_to_right, R.anim.trans_hide_to_right);
	public static final AnimateParameter TRANS_LEFT_RIGHT = new AnimateParameter(R.anim.trans_come_to_left, R.anim.trans_hide_to_left);
	public static final AnimateParameter TRANS_NO_UP = new AnimateParameter(R.anim.trans_come_to_down, R.anim.fade_no);
	public static final AnimateParameter TRANS_NO_DOWN = new AnimateParameter(R.anim.trans_come_to_up, R.anim.fade_no);
	public static final AnimateParameter TRANS_NO_LEFT = new AnimateParameter(R.anim.trans_come_to_right, android.R.anim.fade_out);
	public static final AnimateParameter TRANS_NO_RIGHT = new AnimateParameter(R.anim.trans_come_to_left, R.anim.fade_no);
	public static final AnimateParameter ZOOM_IN_OUT = new AnimateParameter(R.anim.scale_zoom_out, R.anim.scale_zoom_in);
	public static final AnimateParameter SPRING_IN_OUT = new AnimateParameter(R.anim.spring_up_in, R.anim.spring_up_out);
	/**
	 * Both ids are 0, so there is no transition. This preset is the fallback for a null animation.
	 */
	public static final AnimateParameter TRANS_NO_NO = new AnimateParameter(0, 0);

}
