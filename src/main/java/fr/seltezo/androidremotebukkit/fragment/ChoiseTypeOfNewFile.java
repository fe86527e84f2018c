/*
 * Lists R.array.new_file. Choosing index 0 opens NewFileFragment for a directory, and any other
 * index opens it for a file.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

public class ChoiseTypeOfNewFile extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(R.array.new_file, new DialogInterface.OnClickListener()
		{
		   public void onClick(DialogInterface dialog, int index)
		   {
			   // The index-to-type mapping depends on the order of R.array.new_file.
			   new NewFileFragment().setIsDir(index == 0).show(Utils.currentActivity.getSupportFragmentManager(), "dialog_new_file");
		   }
		}).setTitle(R.string.action);

		return builder.create();
	}

}
