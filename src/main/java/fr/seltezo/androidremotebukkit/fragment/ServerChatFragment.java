/*
 * Chat screen. onCreateView sets up a ChatAdapter list scrolled to its last row, wires a send
 * button that wraps the typed text in a PacketChat appended at the end, and asks the server for a
 * chat update with PacketRequestUpdate. The input bar is hidden without the send permission.
 * adapter and chatListView are public fields set in onCreateView and are null before it runs.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import fr.seltezo.androidremotebukkit.ChatAdapter;
import fr.seltezo.androidremotebukkit.ChatMessage;
import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.MainActivity;
import fr.seltezo.androidremotebukkit.Packet;
import fr.seltezo.androidremotebukkit.PacketChat;
import fr.seltezo.androidremotebukkit.PacketRequestUpdate;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

/**
 * The server chat: Utils.messages, kept up to date by PacketChat, and a field to send a message.
 */
public class ServerChatFragment extends CommonFragment
{
	public ChatAdapter adapter;
	public ListView chatListView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_chat, container, false);

		chatListView = (ListView) rootView.findViewById(R.id.chat_list);
		adapter = new ChatAdapter((MainActivity) getActivity());
		chatListView.setAdapter(adapter);
		// Jumps to the last row so the newest message is visible.
		chatListView.setSelection(adapter.getCount() - 1);

		final EditText input = (EditText) rootView.findViewById(R.id.chat_input);
		rootView.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String text = input.getText().toString();
				// Blank or whitespace-only input sends nothing and leaves the field as it is.
				if(text.trim().length() == 0)
					return;
				// the server answers with the message as it stored it
				ChatMessage message = new ChatMessage(text.split("\n"), ConnectToServer.server.getUsername());
				// A message of several lines travels as one ChatMessage holding the lines split on
				// newlines.
				ConnectToServer.sendPacketToServer(new PacketChat(new ChatMessage[]{message}, PacketChat.ADD_TO_END));
				input.setText("");
			}
		});

		if(!Utils.hasPermission("bs.external.chat.send"))
			rootView.findViewById(R.id.chat_input_bar).setVisibility(View.GONE);

		// Sent on every view creation, so coming back to the screen asks for the chat again.
		ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_CHAT));
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Utils.setTitle(R.string.title_chat);
	}

	@Override
	protected int getActionBarColor()
	{
		return actionBarColor;
	}
}
