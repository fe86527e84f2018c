package fr.seltezo.androidremotebukkit.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import fr.seltezo.androidremotebukkit.R;

/**
 * Shown by BrowserFragment when a non premium user wants to upload a file
 */
public class GetProToUploadFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.upgrade_title)
				.setMessage(R.string.upload_need_premium)
				.setPositiveButton(R.string.get_premium, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getActivity().getPackageName())));
					}
				})
				.setNegativeButton(R.string.cancel, null);
		return builder.create();
	}
}
