package com.soltedex.androidpopups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays Unity's part: the player's activity, a C# script's call, and the player's tap on OK.
 * Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run()
	{
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		// As AndroidJavaClass.CallStatic("openAlertDialog", ...) does from C#
		AndroidNativePopups.openAlertDialog("Quit", "Leave the game?", "Yes", "No", "QuitPopup");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's listener runs from the main looper
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
