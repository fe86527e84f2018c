package fr.seltezo.androidremotebukkit;

/**
 * One item of the slide menu grid. hoverIcon is shown in shortcut mode.
 */
public class ServerAction {
	public int icon;
	public int hoverIcon;
	public ServerAdminAdapter.OnClickListener listener;

	public ServerAction(int icon, int hoverIcon, ServerAdminAdapter.OnClickListener listener) {
		this.icon = icon;
		this.hoverIcon = hoverIcon;
		this.listener = listener;
	}

	/**
	 * An action without shortcut keeps its icon in shortcut mode
	 */
	public ServerAction(int icon, ServerAdminAdapter.OnClickListener listener) {
		this(icon, icon, listener);
	}
}
