/*
 * Plain JVM checks of PermissionsManager, whose lists live in its packet, and of
 * StatisticContainer's figures, with no app running.
 */
package fr.seltezo.androidremotebukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rules of the permissions manager and of the statistics figures.
 */
public class ManageRulesTest {

	@Test
	public void publicPermissionsApplyToEveryoneAndUserListsStayTheirOwn() {
		PermissionsManager m = new PermissionsManager();
		m.packet.publicPerm.add("bs.external.chat.send");
		m.addPermission("Alex", "bs.external.players.kick");
		// Added twice, but listed once below.
		m.addPermission("Alex", "bs.external.players.kick");

		assertTrue(m.hasPermission("nobody", "bs.external.chat.send"));
		assertFalse(m.hasPermission("nobody", "bs.external.players.kick"));
		// A user's own list comes first, then the public permissions are appended.
		assertEquals(Arrays.asList("bs.external.players.kick", "bs.external.chat.send"), m.getPermissions("Alex"));

		m.setPermissions(new ArrayList<String>(Arrays.asList("bs.external.dynmap")), "Alex");
		assertFalse(m.hasPermission("Alex", "bs.external.players.kick"));
		m.removePermission("Alex", "bs.external.dynmap");
		// Bob, who had nothing, is left with an empty list rather than no entry.
		m.removePermission("Bob", "bs.external.dynmap");
		assertEquals(0, m.packet.permissions.get("Alex").size());
		assertEquals(0, m.packet.permissions.get("Bob").size());
	}

	@Test
	public void statisticFiguresAndGraphTop() {
		StatisticContainer first = new StatisticContainer(5, 1, new ArrayList<StatisticEntry>(Arrays.asList(
				new StatisticEntry("a", 10), new StatisticEntry("b", 10), new StatisticEntry("c", 11))));
		StatisticContainer c = first;
		assertEquals(10, c.getMinValue());
		assertEquals(11, c.getMaxValue());
		// (10 + 10 + 11) / 3 = 10.333..., asserted with zero tolerance as 10.33f, so the average
		// is cut to two decimals.
		assertEquals(10.33f, c.getAverageValue(), 0f);
		assertEquals(13, c.getMaxGraphY());

		c = new StatisticContainer(5, 1, new ArrayList<StatisticEntry>(Arrays.asList(new StatisticEntry("a", -4))));
		assertEquals(-4, c.getMinValue());
		// With only a negative entry the max stays at 0 and the graph top at 1.
		assertEquals(0, c.getMaxValue());
		assertEquals(1, c.getMaxGraphY());

		c = new StatisticContainer(5, 1, new ArrayList<StatisticEntry>());
		// An empty container gives 0 for min and average and still a graph top of 1.
		assertEquals(0, c.getMinValue());
		assertEquals(0f, c.getAverageValue(), 0f);
		assertEquals(1, c.getMaxGraphY());
		// each container keeps its own entries
		assertEquals(11, first.getMaxValue());
	}
}
