/*
 * Supplies rows of server console output to a home-screen widget. The constructor builds a server
 * profile from preferences, starts one console fetch on a new thread and spins until a result
 * appears. It then starts a thread that fetches again every 55 s until onDestroy sets the flag and
 * interrupts it. Each fetch replaces the static array as a whole, and getCount and getViewAt read
 * whichever array is current.
 */
package fr.seltezo.androidremotebukkit;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import fr.seltezo.androidremotebukkit.data.ServerProfil;

public class ConsoleViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * This array is static and shared by every factory instance; each constructor resets it to
     * null before refilling it.
     */
    private static String[] consoleEntries = null;
    private Context ctxt=null;
    private int appWidgetId;
    private volatile boolean destroyed = false;
    private Thread refresh;

    public ConsoleViewsFactory(Context ctxt, Intent intent) {
        this.ctxt=ctxt;
        appWidgetId=intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        consoleEntries = null;

        // the server is chosen in the settings (PrefActivity)
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctxt);
        // The default port is used both when the preference is missing and when it is not a
        // number.
        int port = 25563;
        try {
            port = Integer.parseInt(prefs.getString("widget_server_port", "25563"));
        } catch (NumberFormatException e) {
            Log.d("goc", "widget port not a number, default port");
        }
        final ServerProfil server = new ServerProfil(prefs.getString("widget_server_name", ""), prefs.getString("widget_server_ip", "10.0.0.5"),
                port, prefs.getString("widget_server_user", "admin"), prefs.getString("widget_server_pass", "password"));
        final ConsoleConnectRunnable run = new ConsoleConnectRunnable();
        new Thread( new SequencedConnectToServer(null, server, true, run) ).start();
        // Spins in 5 ms steps until the runnable reports a non-null result, so the constructor
        // does not return before that.
        while (run.getResult() == null) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        consoleEntries = (String[]) run.getResult();

        Log.d("goc", "end update");

        // refresh the console entries periodically, until the factory is destroyed
        refresh = new Thread(){
            @Override
            public void run() {
                while (!destroyed) {
                    try {
                        // An interrupt during this sleep ends the thread, which is how onDestroy
                        // stops it; an interrupt during the 5 ms polls below is only printed.
                        Thread.sleep(55000);
                    } catch (InterruptedException e) {
                        return;
                    }

                    final ConsoleConnectRunnable  run = new ConsoleConnectRunnable();
                    // The connection runs synchronously on the refresh thread, not on a new
                    // thread.
                    new SequencedConnectToServer( null, server, true, run).run();

                    while (run.getResult() == null) {
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    consoleEntries = (String[]) run.getResult();
                }
            }
        };
        refresh.start();
    }

    @Override
    public void onCreate() {
        // no-op
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        refresh.interrupt();
    }

    @Override
    public int getCount() {
        return(consoleEntries.length);
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Log.d("goc", "getview");
        RemoteViews row=new RemoteViews(ctxt.getPackageName(), R.layout.console_widget_row);

        // Each console line is shown with a three-space indent.
        row.setTextViewText(android.R.id.text1, "   " + consoleEntries[position]);

        return(row);
    }

    @Override
    public RemoteViews getLoadingView() {
        return(null);
    }

    @Override
    public int getViewTypeCount() {
        return(1);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids and declared stable.
        return(position);
    }

    @Override
    public boolean hasStableIds() {
        return(true);
    }

    @Override
    public void onDataSetChanged() {

    }
}
