package fr.seltezo.androidremotebukkit.fragment;

import fr.seltezo.androidremotebukkit.R;

/**
 * Shown by BrowserFragment when a non premium user wants to upload a file
 */
public class GetProToUploadFragment extends UpgradeDialogFragment
{
	@Override
	protected int getMessage()
	{
		return R.string.upload_need_premium;
	}
}
