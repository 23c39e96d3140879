/*
 * Tests the popup methods under Robolectric by giving UnityPlayer an activity and capturing
 * System.out, where each game message is printed, then checking both the dialogs shown and the
 * text sent. Each test opens a popup, taps a button through tap, which clicks and then drains the
 * main looper, and reads the output with taken. setUp runs before each test and tearDown after it,
 * so every test starts with a new activity and an empty buffer.
 */
package com.soltedex.androidpopups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidNativePopupsTest
{
	/**
	 * Kept so tearDown can restore the console; otherwise later output would keep going into this
	 * test's buffer.
	 */
	private final PrintStream stdout = System.out;
	// What the stand-in printed, that is what reached the game
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	@Before
	public void setUp()
	{
		// A new activity for each test, so no dialog from an earlier test can be the latest one.
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		// Autoflush makes each println reach the buffer at once, before taken reads it.
		System.setOut(new PrintStream(sent, true));
	}

	@After
	public void tearDown()
	{
		System.setOut(stdout);
	}

	/**
	 * DatePickerDialog and TimePickerDialog are AlertDialog subclasses, so this cast holds for
	 * them too, and callers can cast further.
	 */
	private static AlertDialog latest()
	{
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps a button of the latest dialog as the player would; its listener runs from the looper. */
	private static void tap(int which)
	{
		latest().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns everything printed since the last call and clears it, so two taps in a row give
	 * "Quit.OnOk()\nQuit.OnCancel()\n" and a third call gives "".
	 */
	private String taken()
	{
		String text = sent.toString();
		sent.reset();
		return text;
	}

	@Test
	public void oneButtonAlertSendsCancelAndBackSendsNothing()
	{
		AndroidNativePopups.openAlertDialog("Title", "Message", "Close", "Info");
		assertEquals("Title", shadowOf(latest()).getTitle().toString());
		assertEquals("Message", shadowOf(latest()).getMessage().toString());
		assertEquals("Close", latest().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		tap(DialogInterface.BUTTON_POSITIVE);
		// A one-button alert reports its only button as OnCancel, not OnOk.
		assertEquals("Info.OnCancel()\n", taken());

		AndroidNativePopups.openAlertDialog("Title", "Message", "Close", "Info");
		// Back closes the dialog, but the empty output below shows that no message is sent.
		latest().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(latest().isShowing());
		assertEquals("", taken());
	}

	@Test
	public void twoButtonAlertSendsOkOrCancel()
	{
		AndroidNativePopups.openAlertDialog("T", "M", "Yes", "No", "Quit");
		tap(DialogInterface.BUTTON_POSITIVE);
		AndroidNativePopups.openAlertDialog("T", "M", "Yes", "No", "Quit");
		tap(DialogInterface.BUTTON_NEGATIVE);
		// The buffer is not read between the two taps, so both messages appear in tap order.
		assertEquals("Quit.OnOk()\nQuit.OnCancel()\n", taken());
	}

	@Test
	public void threeButtonAlertSendsEachButtonsMethod()
	{
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE };
		for (int which : buttons)
		{
			// A new dialog is opened for each button because the tap closes the previous one.
			AndroidNativePopups.openAlertDialog("T", "M", "Save", "Later", "Discard", "Save");
			tap(which);
		}
		assertEquals("Save.OnOk()\nSave.OnNeutral()\nSave.OnCancel()\n", taken());
	}

	@Test
	public void datePickerOpensOnDateAndSendsMonthFromZero()
	{
		// Month 0 is January, and it is passed through unchanged, as 0 rather than 1.
		AndroidNativePopups.openDatePickerDialog(2024, 0, 5, "Birthday");
		DatePickerDialog dialog = (DatePickerDialog) latest();
		assertEquals(2024, dialog.getDatePicker().getYear());
		assertEquals(0, dialog.getDatePicker().getMonth());
		assertEquals(5, dialog.getDatePicker().getDayOfMonth());
		tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Birthday.OnDateSet(2024/0/5)\n", taken());
	}

	@Test
	public void timePickerOpensInGivenModeAndSendsHourMinute()
	{
		AndroidNativePopups.openTimePickerDialog(9, 5, false, "Alarm");
		// This first dialog is checked only for 12-hour mode.
		assertFalse(shadowOf((TimePickerDialog) latest()).getIs24HourView());
		AndroidNativePopups.openTimePickerDialog(9, 5, true, "Alarm");
		TimePickerDialog dialog = (TimePickerDialog) latest();
		assertTrue(shadowOf(dialog).getIs24HourView());
		assertEquals(9, shadowOf(dialog).getHourOfDay());
		assertEquals(5, shadowOf(dialog).getMinute());
		tap(DialogInterface.BUTTON_POSITIVE);
		// The minute is sent as "5", not zero-padded to "05".
		assertEquals("Alarm.OnTimeSet(9:5)\n", taken());
	}

	@Test
	public void progressDialogIsReplacedKeptFromBackAndClosed() throws InterruptedException
	{
		// None open: nothing to do
		AndroidNativePopups.closeProgressDialog();
		// Closing with nothing open did not create a dialog.
		assertNull(ShadowDialog.getLatestDialog());

		AndroidNativePopups.openProgressDialog("Loading", "Please wait");
		ProgressDialog first = (ProgressDialog) latest();
		assertEquals("Loading", shadowOf(first).getTitle().toString());
		assertEquals("Please wait", shadowOf(first).getMessage().toString());
		// Back is ignored, so the progress dialog stays up.
		first.onBackPressed();
		assertTrue(first.isShowing());

		AndroidNativePopups.openProgressDialog("Saving", "Please wait");
		ProgressDialog second = (ProgressDialog) latest();
		// Opening a second progress dialog closes the first.
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());

		AndroidNativePopups.closeProgressDialog();
		assertFalse(second.isShowing());
		// A second close finds nothing open and opens nothing new.
		AndroidNativePopups.closeProgressDialog();
		assertSame(second, latest());

		// Closed from Unity's thread before the queued open has run
		Thread unity = new Thread(new Runnable() {
			public void run() {
				AndroidNativePopups.openProgressDialog("Loading", "Please wait");
				AndroidNativePopups.closeProgressDialog();
			}
		});
		unity.start();
		unity.join();
		// Both calls were queued on the main looper; idling runs the open and then the close, so
		// the dialog they create ends up not showing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(latest().isShowing());
	}

	@Test
	public void toastShowsTextForDuration()
	{
		// The duration is passed to the toast as given.
		AndroidNativePopups.openToast("Saved", Toast.LENGTH_LONG);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
