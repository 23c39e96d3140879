package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player, the host that loads this plug-in; Unity brings the real one and
 * the jar leaves this one out. It prints each message so a run shows what reached the game.
 */
public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		System.out.println(gameObject + "." + method + "(" + message + ")");
	}
}
