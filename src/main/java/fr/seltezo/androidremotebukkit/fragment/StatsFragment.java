/*
 * Lets the user browse server statistics: a list picks the statistic type and four buttons pick
 * the time scale. Each choice sends a PacketStats request built from a StatisticContainer holding
 * the chosen type, the scale and an empty list. Type and scale live in static fields, so they
 * persist across instances, and the request sent from onCreateView reuses the last selection. The
 * graph, min, max, average and description views are only looked up and kept in public fields;
 * nothing in this class writes to them afterwards.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.LineGraph;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.PacketStats;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.StatisticContainer;
import fr.seltezo.androidremotebukkit.Utils;

import java.util.ArrayList;

public class StatsFragment extends CommonFragment
{
    /**
     * Statistic type sent to the server, matching a list position; static, so it survives the
     * fragment being recreated. The default 0 is the first row, max connected.
     */
    public static int currentType = 0;
    /**
     * Time scale: 0 day, 1 week, 2 month, 3 year, matching the four buttons below.
     */
    public static int currentScale = 0;
    public TextView desc;

    public LineGraph lineGraph;
    public TextView    max;
    public TextView    min;
    public TextView    average;
    public ListView statsList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears every item already in the menu and adds none, so this screen shows no options
        // items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // No item is handled here; every selection goes straight to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_stats, container, false);

        // Label positions must line up with statsType so that a tapped row sends the matching
        // type.
        String[] statsLabel = new String[9];
        statsLabel[0] = getActivity().getString(R.string.label_max_connected);
        statsLabel[1] = getActivity().getString(R.string.label_registred_players);
        statsLabel[2] = getActivity().getString(R.string.label_banned_players);
        statsLabel[3] = getActivity().getString(R.string.label_whitelisted_players);
        statsLabel[4] = getActivity().getString(R.string.label_op_players);
        statsLabel[5] = getActivity().getString(R.string.label_ram);
        statsLabel[6] = getActivity().getString(R.string.label_chat_send);
        statsLabel[7] = getActivity().getString(R.string.label_players_killed);
        statsLabel[8] = getActivity().getString(R.string.label_mobs_killed);

        // Maps list position to statistic type; entry 0 stays 0 by array default, so the mapping
        // is the identity, for example tapping the RAM row at position 5 sends type 5.
        final int[] statsType = new int[9];
        statsType[1] = 1;
        statsType[2] = 2;
        statsType[3] = 3;
        statsType[4] = 4;
        statsType[5] = 5;
        statsType[6] = 6;
        statsType[7] = 7;
        statsType[8] = 8;

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, statsLabel);
        statsList = (ListView) rootView.findViewById(R.id.stats_list);
        statsList.setAdapter(arrayAdapter);
        statsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                currentType = statsType[position];
                // Keeps the current scale, so picking a different statistic does not reset the
                // day/week/month/year choice.
                ConnectToServer.sendPacketToServer(new PacketStats(new StatisticContainer(currentType, currentScale, new ArrayList())));
            }
        });

        // Requests data immediately for the remembered type and scale, so reopening the screen
        // asks for the last selection rather than the defaults.
        ConnectToServer.sendPacketToServer(new PacketStats(new StatisticContainer(currentType, currentScale, new ArrayList())));

        final Button day   = (Button)rootView.findViewById(R.id.graph_24);
        final Button week  = (Button)rootView.findViewById(R.id.graph_week);
        final Button month = (Button)rootView.findViewById(R.id.graph_month);
        final Button year = (Button)rootView.findViewById(R.id.graph_year);

        // The original backgrounds are captured before any button is highlighted so they can be
        // restored when another scale is chosen; capturing them after the highlight would save the
        // orange colour instead.
        final Drawable dayRef = day.getBackground();
        final Drawable weekRef = week.getBackground();
        final Drawable monthRef = month.getBackground();
        final Drawable yearRef = year.getBackground();

        // The button of the scale in use is highlighted, as currentScale outlives the fragment
        (currentScale == 1 ? week : currentScale == 2 ? month : currentScale == 3 ? year : day).setBackgroundColor(Color.parseColor("#FFBB33"));

        day.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each scale button sends its own fixed scale with the current type, highlights
                // itself, restores the other three saved backgrounds, then stores the scale so
                // later type changes and reopenings reuse it.
                ConnectToServer.sendPacketToServer(new PacketStats(new StatisticContainer(currentType, 0, new ArrayList())));
                day.setBackgroundColor(Color.parseColor("#FFBB33"));
                week.setBackgroundDrawable(weekRef);
                month.setBackgroundDrawable(monthRef);
                year.setBackgroundDrawable(yearRef);
                // Stored only after the request is sent; the request itself uses the literal 0,
                // not this field.
                currentScale = 0;
            }
        });

        week.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ConnectToServer.sendPacketToServer(new PacketStats(new StatisticContainer(currentType, 1, new ArrayList())));
                day.setBackgroundDrawable(dayRef);
                week.setBackgroundColor(Color.parseColor("#FFBB33"));
                month.setBackgroundDrawable(monthRef);
                year.setBackgroundDrawable(yearRef);
                currentScale = 1;
            }
        });

        month.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ConnectToServer.sendPacketToServer(new PacketStats(new StatisticContainer(currentType, 2, new ArrayList())));
                day.setBackgroundDrawable(dayRef);
                week.setBackgroundDrawable(weekRef);
                month.setBackgroundColor(Color.parseColor("#FFBB33"));
                year.setBackgroundDrawable(yearRef);
                currentScale = 2;
            }
        });

        year.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ConnectToServer.sendPacketToServer(new PacketStats(new StatisticContainer(currentType, 3, new ArrayList())));
                day.setBackgroundDrawable(dayRef);
                week.setBackgroundDrawable(weekRef);
                month.setBackgroundDrawable(monthRef);
                year.setBackgroundColor(Color.parseColor("#FFBB33"));
                currentScale = 3;
            }
        });

        // These views are stored in the public fields only; this class never draws into or sets
        // text on them.
        lineGraph = (LineGraph)rootView.findViewById(R.id.graph);
        min = (TextView)rootView.findViewById(R.id.stat_graph_min);
        max = (TextView)rootView.findViewById(R.id.stat_graph_max);
        average = (TextView)rootView.findViewById(R.id.stat_graph_average);

        desc = (TextView)rootView.findViewById(R.id.stats_desc);

        return rootView;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Set on each resume so the title is restored when returning from another fragment.
        Utils.setTitle(R.string.title_stats);
    }

    @Override
    protected int getActionBarColor()
    {
        // Returns the inherited actionBarColor field unchanged.
        return actionBarColor;
    }
}
