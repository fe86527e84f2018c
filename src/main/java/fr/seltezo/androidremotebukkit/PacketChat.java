/*
 * Carries chat messages, with a mode that says how they merge into the shared Utils.messages list.
 * On the wire it is the ID, the message count, each message's own encoding, then the mode.
 * progress posts the merge to the UI handler, then refreshes the chat screen and scrolls it to the
 * end if that screen is shown.
 */
package fr.seltezo.androidremotebukkit;

import android.support.v4.app.Fragment;

import fr.seltezo.androidremotebukkit.fragment.ServerChatFragment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PacketChat extends Packet {
	public ChatMessage[] messages;
	/**
	 * Mode 0 appends every message; 1 replaces the last stored message with the first one
	 * received; 2 clears the list, then appends.
	 */
	public static int ADD_TO_END = 0, OVERRIDE_END = 1, REBUILD_ALL = 2;
	public int mode;

	protected PacketChat() {
		super(ID_CHAT);
	}

	public PacketChat(ChatMessage[] messages, int mode) {
		this();
		this.messages = messages;
		this.mode = mode;
	}

	@Override
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		final int count = ois.readInt();
		// A negative count throws before any message is read.
		if (count < 0) {
			throw new IOException("Invalid length " + count);
		}
		final List<ChatMessage> list = new ArrayList<ChatMessage>();
		for (int i = 0; i < count; i++) {
			final ChatMessage message = new ChatMessage();
			message.read(ois);
			list.add(message);
		}
		messages = list.toArray(new ChatMessage[list.size()]);
		mode = ois.readInt();
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException, IOException {
		oos.writeInt(packetID);
		oos.writeInt(messages.length);
		for (int i = 0; i < messages.length; i++) {
			messages[i].write(oos);
		}
		oos.writeInt(mode);
	}

	@Override
	public void progress(IPacketHandler packetHandler) {
		// The merge runs on the handler's thread, so this code changes Utils.messages only on that
		// thread.
		Utils.handler.post(new Runnable() {
			@Override
			public void run() {
				if (mode == REBUILD_ALL) {
					Utils.messages.clear();
				}
				// With an empty list, OVERRIDE_END appends instead. Example: a list [a, b] with
				// messages [c] becomes [a, c].
				if (mode == OVERRIDE_END && Utils.messages.size() != 0) {
					Utils.messages.set(Utils.messages.size() - 1, messages[0]);
				} else {
					Utils.messages.addAll(Arrays.asList(messages));
				}

				Fragment f = Utils.currentActivity.getSupportFragmentManager().findFragmentById(R.id.container);
				if (f != null && f instanceof ServerChatFragment) {
					((ServerChatFragment) f).adapter.notifyDataSetInvalidated();
					((ServerChatFragment) f).chatListView.setSelection(((ServerChatFragment) f).adapter.getCount() - 1);
				}
			}
		});
	}

}
