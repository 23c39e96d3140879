/*
 * Shows native Android dialogs and toasts for Unity scripts and reports the user's choices back to
 * Unity. Every public method reads UnityPlayer.currentActivity and posts its work to that
 * activity's UI thread with runOnUiThread, because dialogs must be built there. Button, date and
 * time results go through UnityPlayer.UnitySendMessage to the Unity object named by
 * unityDialogName, which receives OnOk, OnNeutral, OnCancel, OnDateSet or OnTimeSet. The only
 * state kept between calls is one static progress dialog, which opening replaces and closing
 * dismisses.
 */
package com.soltedex.androidpopups;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class AndroidNativePopups
{
	/**
	 * The one progress dialog currently shown, or null; it is read and written only inside
	 * runnables on the UI thread.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * The single button is set as the positive button, but its click still sends OnCancel, so
	 * Unity handles it like the cancel of the other overloads.
	 */
	public static void openAlertDialog(final String title, final String message, final String cancel, final String unityDialogName)
	{
		final Activity activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(title)
						.setMessage(message)
						.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								UnityPlayer.UnitySendMessage(unityDialogName, "OnCancel", "");
							}
						});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});
	}

	/**
	 * Two-button variant: the positive button sends OnOk and the negative button sends OnCancel to
	 * the same Unity object.
	 */
	public static void openAlertDialog(final String title, final String message, final String ok, final String cancel, final String unityDialogName)
	{
		Activity activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reads currentActivity again when the runnable runs, rather than reusing the
				// activity used for posting.
				Activity activity = UnityPlayer.currentActivity;
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(title)
						.setMessage(message)
						.setPositiveButton(ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								UnityPlayer.UnitySendMessage(unityDialogName, "OnOk", "");
							}
						})
						.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								UnityPlayer.UnitySendMessage(unityDialogName, "OnCancel", "");
							}
						});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});
	}

	/**
	 * Three-button variant: the neutral button adds an OnNeutral message alongside OnOk and
	 * OnCancel.
	 */
	public static void openAlertDialog(final String title, final String message, final String ok, final String neutral, final String cancel, final String unityDialogName)
	{
		Activity activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = UnityPlayer.currentActivity;
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(title)
						.setMessage(message)
						.setPositiveButton(ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								UnityPlayer.UnitySendMessage(unityDialogName, "OnOk", "");
							}
						})
						.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								UnityPlayer.UnitySendMessage(unityDialogName, "OnNeutral", "");
							}
						})
						.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								UnityPlayer.UnitySendMessage(unityDialogName, "OnCancel", "");
							}
						});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});
	}

	public static void openDatePickerDialog(final int year, final int month, final int day, final String unityDialogName)
	{
		Activity activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = UnityPlayer.currentActivity;
				DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						// The month arrives as DatePicker reports it, zero-based, and is sent
						// without change, so January gives a string of the form year "/0/" day;
						// Unity must add one if it wants a calendar month.
						UnityPlayer.UnitySendMessage(unityDialogName, "OnDateSet", (year + "/" + month + "/" + day));
					}
				},
						year, month, day);
				datePickerDialog.show();
			}
		});
	}

	public static void openTimePickerDialog(final int hour, final int minute, final boolean use24HourFormat, final String unityDialogName)
	{
		Activity activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = UnityPlayer.currentActivity;
				TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int hour, int minute) {
						// Neither value is zero-padded: 9:05 is sent as "9:5". The hour is 0 to 23
						// whatever use24HourFormat says.
						UnityPlayer.UnitySendMessage(unityDialogName, "OnTimeSet", (hour + ":" + minute));
					}
				},
						hour, minute, use24HourFormat);
				timePickerDialog.show();
			}
		});
	}

	public static void openProgressDialog(final String title, final String message)
	{
		Activity activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On the UI thread runOnUiThread runs its action at once, so this dismisses any
				// earlier dialog before the new one replaces the field, and no dialog is left open
				// without a reference.
				closeProgressDialog();
				Activity activity = UnityPlayer.currentActivity;
				// The true argument makes the dialog indeterminate, a spinner with no progress
				// value.
				progressDialog = ProgressDialog.show(activity, title, message, true);
				// The back key cannot dismiss it, so it stays until closeProgressDialog runs.
				progressDialog.setCancelable(false);
			}
		});
	}

	public static void closeProgressDialog()
	{
		// Always posted, so it runs after an open still queued on the UI thread.
		Activity activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing may be open, or an earlier queued close may already have dismissed it
				if (progressDialog != null) {
					progressDialog.dismiss();
					// Clearing the field lets a repeated close, or the close at the start of the
					// next open, skip the dismiss.
					progressDialog = null;
				}
			}
		});
	}

	public static void openToast(final String text, final int duration)
	{
		Activity activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = UnityPlayer.currentActivity;
				// The duration is handed to Toast unchanged, so callers should pass
				// Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
				Toast toast = Toast.makeText(activity, text, duration);
				toast.show();
			}
		});
	}
}
