/*
 * Shows a live dashboard of the connected server: three circular gauges for RAM, online players
 * and TPS, plus text lines for banned, op and loaded-world counts, all read from the shared
 * Utils.currentInfoPacket. onCreateView builds the views, fills them once and starts a polling
 * Runnable that asks the server for fresh info every three seconds while this fragment sits in
 * R.id.container and ConnectToServer.emission is set. uptadeProgress rewrites the same views from
 * the cached packet without animation, so it relies on onCreateView having assigned the view
 * fields first. Gauge taps and the menu item send a garbage-collection packet or open other
 * fragments.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.CircularProgressBar;
import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.PacketGC;
import fr.seltezo.androidremotebukkit.Packet;
import fr.seltezo.androidremotebukkit.PacketRequestUpdate;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

public class ServerInfoFragment extends CommonFragment
{
    /**
     * These view references are assigned in onCreateView and reused by uptadeProgress and the
     * animation callbacks; they stay null until the view has been created.
     */
    public CircularProgressBar progressRam;
    public CircularProgressBar progressUserConnected;
    public CircularProgressBar progressTps;
    public TextView playersBannedTextView;
    public TextView playersOPTextView;
    public TextView worldLoadedTextView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops items left in the menu by whatever screen filled it before, so only
        // this fragment's items show.
        menu.clear();

        // The white menu variant is chosen only when the action bar colour string equals "white"
        // exactly; any other value gets the default menu.
        inflater.inflate(Utils.getSupportActionBarColor().equals("white") ? R.menu.server_info_white : R.menu.server_info, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_clear_ram: {
                // Only sends the request to the server; no gauge is changed here.
                ConnectToServer.sendPacketToServer(new PacketGC());
                break;
            }
        }

        // Every item, handled or not, is still passed on to the superclass, and its return value
        // is what this method returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_general_info, container, false);

        playersBannedTextView = (TextView) rootView.findViewById(R.id.banned_players);
        playersOPTextView = (TextView) rootView.findViewById(R.id.op_players);
        worldLoadedTextView = (TextView) rootView.findViewById(R.id.world_loaded);

        // The three text lines are filled only when an info packet is already cached; otherwise
        // they keep whatever text the layout defines.
        if(Utils.currentInfoPacket != null)
        {
            playersBannedTextView.setText(String.format(getActivity().getString(R.string.banned_players), Utils.currentInfoPacket.playersBanned));
            playersOPTextView.setText(String.format(getActivity().getString(R.string.op_players), Utils.currentInfoPacket.playersOp));
            worldLoadedTextView.setText(String.format(getActivity().getString(R.string.world_loaded), Utils.currentInfoPacket.worldCharged));
        }

        // Resolved once and reused as the subtitle colour of all three gauges.
        int colorSubtitle = getActivity().getResources().getColor(R.color.progress_subtitle);

        //GC
        progressRam = (CircularProgressBar) rootView.findViewById(R.id.progress_ram);
        progressRam.setTitle(getActivity().getString(R.string.ram));
        // Used over total as a percentage, truncated by the int cast: 512 used of 2048 gives 0.25
        // * 100 = 25.
        int percent = (int) ((double) Utils.currentInfoPacket.ramUsed / (double) Utils.currentInfoPacket.ramTotal * 100);
        progressRam.setProgress(percent);
        // Sweeps from 0 up to the percentage; on every animation step
        // Utils.setAlertColorForProgress is applied to the RAM gauge, so its colour is updated
        // throughout the sweep.
        progressRam.animateProgressTo(0, percent, new CircularProgressBar.ProgressAnimationListener()
        {
            @Override
            public void onAnimationStart()
            {

            }

            @Override
            public void onAnimationProgress(int progress)
            {
                Utils.setAlertColorForProgress(getActivity(), progressRam);
            }

            @Override
            public void onAnimationFinish()
            {

            }
        });

        // Subtitle shows the raw figures with an Mo suffix, for example 512/2048 Mo.
        progressRam.setSubTitle(Utils.currentInfoPacket.ramUsed + "/" + Utils.currentInfoPacket.ramTotal + " Mo");
        progressRam.setSubTitleColor(colorSubtitle);
        progressRam.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tap sends the GC packet only when the user holds bs.external.ram.clear;
                // without it the tap does nothing.
                if(Utils.hasPermission("bs.external.ram.clear")) ConnectToServer.sendPacketToServer(new PacketGC());
            }
        });

        //user
        progressUserConnected = (CircularProgressBar) rootView.findViewById(R.id.progress_user_connected);
        // Same truncated ratio for players: 7 online out of 20 slots gives 35.
        percent = (int) ((double) Utils.currentInfoPacket.playersOnline / (double) Utils.currentInfoPacket.playersSlot * 100);
        progressUserConnected.setProgress(percent);
        // A null listener means nothing is called per step, so the player gauge's colour is not
        // touched while it animates.
        progressUserConnected.animateProgressTo(0, percent, null);
        progressUserConnected.setTitle(getActivity().getString(R.string.players));
        progressUserConnected.setSubTitle(Utils.currentInfoPacket.playersOnline + "/" + Utils.currentInfoPacket.playersSlot);
        progressUserConnected.setSubTitleColor(colorSubtitle);
        progressUserConnected.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Opens the player list only when the user holds bs.external.players.view.
                if(Utils.hasPermission("bs.external.players.view")) Utils.openFragment(PlayersListFragment.class);
            }
        });

        //TPS
        progressTps = (CircularProgressBar) rootView.findViewById(R.id.progress_tps);
        // TPS is measured against 20 as the full mark: 18.5 TPS gives 92.5, truncated to 92.
        percent = (int) (Utils.currentInfoPacket.tps / 20.0 * 100.0);
        progressTps.animateProgressTo(0, percent, new CircularProgressBar.ProgressAnimationListener()
        {
            @Override
            public void onAnimationStart()
            {

            }

            @Override
            public void onAnimationProgress(int progress)
            {
                Utils.setAlertColorForProgress(getActivity(), progressRam);
            }

            @Override
            public void onAnimationFinish()
            {

            }
        });
        progressTps.setProgress(percent);
        progressTps.setTitle(getActivity().getString(R.string.tps));
        progressTps.setSubTitle(Utils.currentInfoPacket.tps + "/20");
        progressTps.setSubTitleColor(colorSubtitle);

        //world
        worldLoadedTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Utils.openFragment(ServerWorldManagerFragment.class);
            }
        });

        // The first poll runs three seconds after the view is built.
        Utils.handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The chain stops, and is not posted again, as soon as there is no current
                // activity, the container holds a different fragment or ConnectToServer.emission
                // is null, so navigating away ends polling.
                if(Utils.currentActivity != null)
                {
                    Fragment fragment = Utils.currentActivity.getSupportFragmentManager().findFragmentById(R.id.container);
                    if(fragment != null)
                    {
                        if(fragment instanceof ServerInfoFragment)
                        {
                            if(ConnectToServer.emission != null)
                            {
                                ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_SERVER_INFO));
                                // Reposting this same Runnable keeps the 3000 ms cycle alive only
                                // while every check above passes.
                                Utils.handler.postDelayed(this, 3000L);
                            }
                        }
                    }
                }
            }
        }, 3000L);

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set on each resume so the title is restored when coming back from another fragment.
        Utils.setTitle(R.string.title_info);
    }

    @Override
    protected int getActionBarColor()
    {
        // Returns the inherited actionBarColor field unchanged.
        return actionBarColor;
    }

    /**
     * Refreshes every view in place from Utils.currentInfoPacket, jumping gauges straight to their
     * values with setProgress instead of animating; when no packet is cached it does nothing. It
     * writes to the view fields, so it must not run before onCreateView.
     */
    public void uptadeProgress()
    {
        if(Utils.currentInfoPacket != null)
        {
            playersBannedTextView.setText(String.format(getActivity().getString(R.string.banned_players), Utils.currentInfoPacket.playersBanned));
            playersOPTextView.setText(String.format(getActivity().getString(R.string.op_players), Utils.currentInfoPacket.playersOp));
            worldLoadedTextView.setText(String.format(getActivity().getString(R.string.world_loaded), Utils.currentInfoPacket.worldCharged));

            progressRam.setProgress((int) ((double) Utils.currentInfoPacket.ramUsed / (double) Utils.currentInfoPacket.ramTotal * 100));
            progressRam.setSubTitle(Utils.currentInfoPacket.ramUsed + "/" + Utils.currentInfoPacket.ramTotal + " Mo");
            // Of the three gauges, only the RAM one gets its alert colour reapplied on refresh.
            Utils.setAlertColorForProgress(getActivity(), progressRam);

            progressUserConnected.setProgress((int) ((double) Utils.currentInfoPacket.playersOnline / (double) Utils.currentInfoPacket.playersSlot * 100));
            progressUserConnected.setTitle(getActivity().getString(R.string.players));
            progressUserConnected.setSubTitle(Utils.currentInfoPacket.playersOnline + "/" + Utils.currentInfoPacket.playersSlot);

            progressTps.setProgress((int) (Utils.currentInfoPacket.tps / 20.0 * 100.0));
            progressTps.setTitle(getActivity().getString(R.string.tps));
            progressTps.setSubTitle(Utils.currentInfoPacket.tps + "/20");
        }
    }
}
