/*
 * Holds a list of labelled integer samples plus two int settings for a graph, writes them over
 * Data streams in a fixed order, and derives axis bounds and summary figures from the samples.
 * read must consume exactly what write produces, so both keep the same field order.
 */
package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wire container for a graph: entries, then type, then scalePeriode.
 */
public class StatisticContainer {

	public List<StatisticEntry> entries;
	public int type;
	public int scalePeriode;

	public StatisticContainer()
	{
		entries = new ArrayList<StatisticEntry>();
	}

	public StatisticContainer(int type, int scalePeriode, List<StatisticEntry> entries)
	{
		this.entries = entries;
		this.type = type;
		this.scalePeriode = scalePeriode;
	}

	/**
	 * Appends to the current list without clearing it, so reading into a non-empty container keeps
	 * the old entries; entries must not be null.
	 */
	public void read(DataInputStream ois) throws IOException, ClassNotFoundException {
		int size = ois.readInt();
		for(int i = 0; i < size; i++)
		{
			StatisticEntry entry = new StatisticEntry();
			entry.read(ois);
			entries.add(entry);
		}
		type = ois.readInt();
		scalePeriode = ois.readInt();

	}

	public void write(DataOutputStream oos) throws NumberFormatException, IOException
	{
		oos.writeInt(entries.size());
		for(StatisticEntry entry : entries)
		{
			entry.write(oos);
		}
		oos.writeInt(type);
		oos.writeInt(scalePeriode);
	}

	public int getMinGraphY()
	{
		return 0;
	}

	public int getMaxGraphY()
	{
		int max = 0;
		for(StatisticEntry entry : entries)
		{
			if(max < entry.value)
			{
				max = entry.value;
			}
		}
		// Adds 15% headroom plus one: a peak of 10 gives (int) 11.5 + 1 = 12, and an empty list
		// gives 1.
		return (int) (max * 1.15f) + 1;
	}

	public int getMinValue()
	{
		int min = entries.isEmpty() ? 0 : entries.get(0).value;
		for(StatisticEntry entry : entries)
		{
			if(entry.value < min)
			{
				min = entry.value;
			}
		}
		return min;
	}

	public int getMaxValue()
	{
		int max = 0;
		for(StatisticEntry entry : entries)
		{
			if(entry.value > max)
			{
				max = entry.value;
			}
		}
		return max;
	}

	public float getAverageValue()
	{
		float total = 0;
		for(StatisticEntry entry : entries)
		{
			total+= entry.value;
		}
		// Rounds to two decimals; an empty list gives 0/0 = NaN, which Math.round turns into 0, so
		// the result is 0.0.
		return Math.round(total / entries.size() * 100f) / 100f;
	}
}
