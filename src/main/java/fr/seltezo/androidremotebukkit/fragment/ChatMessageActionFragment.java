/*
 * Builds a dialog with two icons that send a PacketChatRemove to the server. One icon sends the
 * message's id, the other its sender's username. A long press on either icon only shows a toast
 * naming the action. The dialog title takes the custom action bar colour when that preference is
 * on.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fr.seltezo.androidremotebukkit.ChatMessage;
import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.PacketChatRemove;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

/**
 * Offers removing one chat message or every message from its sender; setMessage must be called
 * before the dialog is shown. A recreated dialog gets the message's id and sender back.
 */
public class ChatMessageActionFragment extends DialogFragment
{
	ImageView remover,removerAll;
	TextView title;
	ChatMessage msg;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (savedInstanceState != null)
		{
			// After recreation, only the id and username come back; the other constructor argument
			// is null.
			msg = new ChatMessage(null, savedInstanceState.getString("msg_username"));
			msg.id = savedInstanceState.getInt("msg_id");
		}
		
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.server_chat_action, null);
		
		title = (TextView)rootView.findViewById(R.id.dialog_title_chat_action);
		
		remover = (ImageView)rootView.findViewById(R.id.action_chat_remove);
		removerAll = (ImageView)rootView.findViewById(R.id.action_chat_remove_all);
		remover.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// msg is read at click time, so the restored or most recently set message is the
				// one used.
				ConnectToServer.sendPacketToServer(new PacketChatRemove(msg.id));
				dismiss();
				Toast.makeText(getActivity(),getActivity().getString(R.string.action_chat_remove), Toast.LENGTH_SHORT).show();
			}
		});
		remover.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				Toast.makeText(getActivity(),getActivity().getString(R.string.action_chat_remove), Toast.LENGTH_LONG).show();
				// Returning true consumes the long press, so the click listener does not also send
				// a packet.
				return true;
			}
		});
		
		removerAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ConnectToServer.sendPacketToServer(new PacketChatRemove(msg.username));
				dismiss();
				Toast.makeText(getActivity(),getActivity().getString(R.string.action_chat_remove_all), Toast.LENGTH_SHORT).show();
			}
		});
		removerAll.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				Toast.makeText(getActivity(),getActivity().getString(R.string.action_chat_remove_all), Toast.LENGTH_LONG).show();
				return true;
			}
		});
		
		builder.setView(rootView)
		 .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		 {
				 // The empty listener still closes the dialog, because AlertDialog dismisses on
				 // button presses.
				 public void onClick(DialogInterface dialog, int id)
				 {
				 }
		});
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.currentActivity);
		// Uses the same preference keys as CommonFragment.getDefinitiveActionBarColor, so the
		// dialog matches the screens.
		if (prefs.getBoolean("enable_action_bar_custom", false))
		{
			title.setBackgroundColor(prefs.getInt("key_action_bar_color", 0));
		}

		return builder.create();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Requires msg to be set; saving before setMessage would fail.
		outState.putInt("msg_id", msg.id);
		outState.putString("msg_username", msg.username);
	}
	
	public ChatMessageActionFragment setMessage(ChatMessage msg)
	{
		this.msg = msg;
		return this;
	}
	
}
