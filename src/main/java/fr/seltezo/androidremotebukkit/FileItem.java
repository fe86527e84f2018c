package fr.seltezo.androidremotebukkit;

import fr.seltezo.androidremotebukkit.fragment.BrowserFragment;

import it.sauronsoftware.ftp4j.FTPFile;

/**
 * One entry of a listing shown by BrowserFragment
 */
public class FileItem
{
	public FTPFile ftpFile;
	public boolean isDir;
	private String name;
	/**
	 * Folder the entry was listed in ("" for the root), kept so a cut file can be pasted elsewhere
	 */
	private String path;

	public FileItem(FTPFile ftpFile, String name, boolean isDir)
	{
		this.ftpFile = ftpFile;
		this.name = name;
		this.isDir = isDir;
		this.path = BrowserFragment.currentPath;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}

	public int getIconResource()
	{
		return isDir ? R.drawable.ic_folder : R.drawable.ic_file;
	}
}
