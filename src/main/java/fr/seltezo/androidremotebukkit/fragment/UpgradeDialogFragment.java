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
 * Offer of the premium version; the purchase itself happens on the store page
 */
public class UpgradeDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.upgrade_title)
				.setMessage(getMessage())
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

	/**
	 * The only place the message comes from, so a subclass can change the text and keep both
	 * buttons.
	 */
	protected int getMessage()
	{
		return R.string.upgrade_msg;
	}
}
