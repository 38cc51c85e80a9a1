/*
 * Builds and shows a platform alert dialog in a single call, returning the shown dialog so the
 * caller can dismiss it later. Each negative button gets a null listener, so it only closes the
 * dialog.
 */
package com.teltavex.libalchemy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogHelpers
{
	/**
	 * The listener gets the index of the chosen item; cancel only closes the dialog.
	 */
	public static AlertDialog showWithTitleList(Context context, String title, String cancelTitle, String[] items, DialogInterface.OnClickListener listener)
	{
		return new AlertDialog.Builder(context)
			.setTitle(title)
			.setItems(items, listener)
			.setNegativeButton(cancelTitle, null)
			.show();
	}

	/**
	 * The listener runs on OK only.
	 */
	public static AlertDialog showWithTitleMessageOKCancelButtons(Context context, String title, String message, String okTitle, String cancelTitle, DialogInterface.OnClickListener listener)
	{
		return new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(okTitle, listener)
			.setNegativeButton(cancelTitle, null)
			.show();
	}

	/**
	 * With no positive button the caller hears nothing back; the user can only dismiss the
	 * message.
	 */
	public static AlertDialog showWithTitleMessageCancelButton(Context context, String title, String message, String cancelTitle)
	{
		return new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setNegativeButton(cancelTitle, null)
			.show();
	}
}
