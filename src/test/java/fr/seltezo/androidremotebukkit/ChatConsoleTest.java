/*
 * Drives the chat and console screens against the stub server built by AppTestBase, whose state
 * starts with two chat messages and two console lines. Each test connects and opens a screen
 * through the slide menu, then acts on its views. It waits for the server's answers to reach
 * Utils.messages or Utils.consoles, then checks the app's lists and, under the lock on state, the
 * server's own data.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.fragment.ServerChatFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerConsoleFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The chat, removing messages, and the console.
 */
public class ChatConsoleTest extends AppTestBase {

	@Test
	public void sentChatMessageAppearsInTheList() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_chat);
		ServerChatFragment f = (ServerChatFragment) shown();
		type(f.getView(), R.id.chat_input, R.id.chat_send, "hello server");

		// Two messages come from buildState, so the sent one is the third, at index 2.
		waitUntil("message back", () -> Utils.messages.size() == 3);
		ChatMessage sent = Utils.messages.get(2);
		assertEquals("admin", sent.username);
		synchronized (state) {
			assertEquals(sent.id, state.chat.get(2).id);
		}
		View row = f.adapter.getView(2, null, f.chatListView);
		assertEquals("hello server", ((TextView) row.findViewById(R.id.chat_msg)).getText().toString());
	}

	@Test
	public void withoutSendPermissionsThereIsNoInput() throws Exception {
		// Only login and console read: neither the chat nor the console may show its input bar.
		state.addUser("reader", "pw", "bs.external.login", "bs.external.console.read");
		connect("reader", "pw");
		openAction(R.drawable.hd_chat);
		assertEquals(View.GONE, shown().getView().findViewById(R.id.chat_input_bar).getVisibility());
		openAction(R.drawable.hd_console);
		assertEquals(View.GONE, shown().getView().findViewById(R.id.console_input_bar).getVisibility());
	}

	@Test
	public void removeOneMessageThenAllOfAPlayer() throws Exception {
		state.addChat("Steve", "again");
		connect("admin", "secret");
		openAction(R.drawable.hd_chat);
		ServerChatFragment f = (ServerChatFragment) shown();
		waitUntil("messages", () -> Utils.messages.size() == 3);

		// Alex's message, from its dialog recreated by a rotation, then every message of Steve
		f.adapter.getView(1, null, f.chatListView).performClick();
		idle();
		recreate();
		dialog("msg_action").findViewById(R.id.action_chat_remove).performClick();
		// Removing Alex's message at index 1 leaves Steve's two, so "again" moves to index 1.
		waitUntil("one removed", () -> Utils.messages.size() == 2 && Utils.messages.get(1).message[0].equals("again"));
		tapMessage((ServerChatFragment) shown(), 0, R.id.action_chat_remove_all);
		waitUntil("all of Steve removed", () -> Utils.messages.isEmpty());
		synchronized (state) {
			assertEquals(0, state.chat.size());
		}
	}

	@Test
	public void consoleCommandAndItsOutput() throws Exception {
		connect("admin", "secret");
		openAction(R.drawable.hd_console);
		ServerConsoleFragment f = (ServerConsoleFragment) shown();
		assertEquals(2, f.adapter.getCount());
		type(f.getView(), R.id.console_input, R.id.console_send, "list");

		waitUntil("output", () -> f.adapter.getCount() == 4);
		// The command comes back prefixed with "> " before its output, which names the two online
		// players of buildState.
		assertEquals(Arrays.asList("> list", "There are 2/20 players online: Steve, Alex"), Utils.consoles.subList(2, 4));
	}

	private void type(View root, int field, int send, String text) {
		((EditText) root.findViewById(field)).setText(text);
		root.findViewById(send).performClick();
		// The send button clears the field, which only happens after a non-blank text is sent.
		assertEquals("", ((EditText) root.findViewById(field)).getText().toString());
	}

	private void tapMessage(ServerChatFragment f, int position, int action) {
		f.adapter.getView(position, null, f.chatListView).performClick();
		idle();
		// The message's action dialog is the latest one shown; the idle() before it lets it open.
		ShadowDialog.getLatestDialog().findViewById(action).performClick();
		idle();
	}
}
