/*
 * Carries one statistic series as a StatisticContainer and draws it in the StatsFragment when that
 * fragment fills the container. Reading and writing are delegated to the container after the
 * packet ID. progress publishes the container in Utils.statsContainer. It then, on the UI thread,
 * rebuilds the line graph, the point-click toasts, the min, max and average labels and the
 * description, and records the type and scale in StatsFragment's static fields. Types 0 to 8 are
 * handled, and any other type is dropped.
 */
package fr.seltezo.androidremotebukkit;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;

import fr.seltezo.androidremotebukkit.fragment.StatsFragment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketStats extends Packet
{
	public StatisticContainer statsContainer;
	
	protected PacketStats() {
		super(ID_STATS);
	}
	
	public PacketStats(StatisticContainer statsContainer)
	{
		this();
		this.statsContainer = statsContainer;
	}

	@Override
	public void read(DataInputStream ois) throws IOException,
			ClassNotFoundException {
		// A fresh container is created on each read, so repeated reads never merge two series.
		this.statsContainer = new StatisticContainer();
		this.statsContainer.read(ois);
	}

	@Override
	public void write(DataOutputStream oos) throws NumberFormatException,
			IOException {
		oos.writeInt(this.packetID);
		this.statsContainer.write(oos);
	}

	@Override
	public void progress(IPacketHandler handler) 
	{
		// Only types 0 through 8 have string resources below; any other type leaves both the
		// display and Utils.statsContainer untouched.
		if(    this.statsContainer.type == 0
			|| this.statsContainer.type == 1
			|| this.statsContainer.type == 2
			|| this.statsContainer.type == 3
			|| this.statsContainer.type == 4
			|| this.statsContainer.type == 5
			|| this.statsContainer.type == 6
			|| this.statsContainer.type == 7
			|| this.statsContainer.type == 8)
		{
			Utils.statsContainer = this.statsContainer;
			Utils.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					Fragment f = Utils.currentActivity.getSupportFragmentManager()
							.findFragmentById(R.id.container);
					if(f != null && f instanceof StatsFragment)
					{
						StatsFragment fragment = (StatsFragment) f;
						Line l = new Line();
						// Each entry becomes one point, with X its position in the list and Y its
						// value, so three entries plot at x = 0, 1 and 2.
						for(int i = 0; i < PacketStats.this.statsContainer.entries.size(); i++)
						{
							StatisticEntry entry = PacketStats.this.statsContainer.entries.get(i);
							LinePoint p = new LinePoint();
							p.setX(i);
							p.setY(entry.value);p.setColor(Color.parseColor("#8C8C8C"));
							p.setSelectedColor(Color.parseColor("#FFBB33"));
							l.addPoint(p);
						}
						
						l.setColor(Color.parseColor("#FFBB33"));

						// Old lines are removed first so the graph shows only the newest series.
						fragment.lineGraph.removeAllLines();
						fragment.lineGraph.addLine(l);
						// The Y axis always starts at 0; its top comes from the container's
						// getMaxGraphY.
						fragment.lineGraph.setRangeY(0, Utils.statsContainer.getMaxGraphY());
						fragment.lineGraph.setLineToFill(0);
						
						fragment.lineGraph.setOnPointClickedListener(new LineGraph.OnPointClickedListener() {
							@Override
							public void onClick(int lineIndex, int pointIndex) 
							{
								// pointIndex indexes the single line added above, so it maps
								// straight back to the same position in entries.
								StatisticEntry entry = PacketStats.this.statsContainer.entries.get(pointIndex);
								// The chosen format string receives the value and then the label;
								// type 0 and any unmatched type fall through to the
								// connected-players string.
								String toast = Utils.currentActivity.getString(
										Utils.statsContainer.type == 1 		? R.string.nb_registred_players :
										Utils.statsContainer.type == 2 		? R.string.nb_banned_players : 
										Utils.statsContainer.type == 3 		? R.string.nb_whitelisted_players :
										Utils.statsContainer.type == 4 		? R.string.nb_op_players :
										Utils.statsContainer.type == 5 		? R.string.nb_ram :
										Utils.statsContainer.type == 6 		? R.string.nb_chat_send :										
										Utils.statsContainer.type == 7 		? R.string.nb_players_killed :
										Utils.statsContainer.type == 8 		? R.string.nb_mobs_killed :
										R.string.nb_players_connected_max,
										entry.value, entry.label);
								Toast.makeText(Utils.currentActivity, toast, Toast.LENGTH_LONG).show();
							}
						});

						fragment.min.setText("Min : "+PacketStats.this.statsContainer.getMinValue());
						fragment.max.setText("Max : "+PacketStats.this.statsContainer.getMaxValue());
						fragment.average.setText("Average : "+PacketStats.this.statsContainer.getAverageValue());
						fragment.desc.setText(
								Utils.currentActivity.getString(
								Utils.statsContainer.type == 1 		? R.string.stats_registred_players :
								Utils.statsContainer.type == 2 		? R.string.stats_banned_players : 
								Utils.statsContainer.type == 3 		? R.string.stats_whitelisted_players :
								Utils.statsContainer.type == 4 		? R.string.stats_op_players :
								Utils.statsContainer.type == 5 		? R.string.stats_ram :
								Utils.statsContainer.type == 6 		? R.string.stats_chat_send :
								Utils.statsContainer.type == 7		? R.string.stats_players_killed :
								Utils.statsContainer.type == 8		? R.string.stats_mobs_killed :
								R.string.stats_max_conected));
						// Kept in static fields, so the type and scale shown outlive this fragment
						// instance.
						StatsFragment.currentType = Utils.statsContainer.type;
						StatsFragment.currentScale = Utils.statsContainer.scalePeriode;					}
				}
			});
		}
	}

}
