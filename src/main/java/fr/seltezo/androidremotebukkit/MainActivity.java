/*
 * Main screen: registers itself in Utils as the current activity, opens the ORMLite database
 * helper and chooses what to show from the launching intent. A transfer-notification intent only
 * reopens that transfer's dialog and returns early. A fragment-to-load intent rebuilds a server
 * profile from extras, starts a connection thread and shows the requested screen; any other launch
 * shows the server list. Unless it returned early, onCreate then builds a left slide menu and
 * publishes it through Utils, where onKeyDown reads it. onDestroy releases the helper that
 * onCreate obtained.
 */
package fr.seltezo.androidremotebukkit;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import fr.seltezo.androidremotebukkit.data.DatabaseHelper;
import fr.seltezo.androidremotebukkit.data.ServerProfil;
import fr.seltezo.androidremotebukkit.fragment.BlockTutoFragment;
import fr.seltezo.androidremotebukkit.fragment.BrowserFragment;
import fr.seltezo.androidremotebukkit.fragment.DynmapFragment;
import fr.seltezo.androidremotebukkit.fragment.ListServerFragment;
import fr.seltezo.androidremotebukkit.fragment.PermissionsFragment;
import fr.seltezo.androidremotebukkit.fragment.PlayersListFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerChatFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerConsoleFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerInfoFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerWorldManagerFragment;
import fr.seltezo.androidremotebukkit.fragment.StatsFragment;
import fr.seltezo.androidremotebukkit.fragment.UpgradeDialogFragment;

import java.sql.SQLException;
import java.util.Random;

public class MainActivity extends ActionBarActivity {
    /**
     * Held from onCreate until onDestroy releases it; getHelper obtains it again if it is null.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Set only when the intent carries a fragment-to-load extra.
     */
    public boolean isLoadFromShootcut = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the transfer branch can put back the previous current activity after
        // finishing.
        final MainActivity running = Utils.currentActivity;
        Utils.currentActivity = this;
        // One Handler, created by the first activity and then reused; it binds to the thread
        // running onCreate, the main thread.
        if (Utils.handler == null) {
            Utils.handler = new Handler();
        }
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // Opened from a transfer notification: shows that transfer's dialog and closes this
        // activity. No fragment is added in this branch.
        // The running session keeps its activity and slide menu statics.
        if (intent.getAction() != null && intent.getAction().equals(TransferListener.INTENT_ACTION_OPEN_TRANSFER_DIALOG)) {
            // Defaults to 0 when the extra is absent. If no listener is found, no fragment is
            // added and execution goes on to build the slide menu.
            int tlid = intent.getIntExtra(TransferListener.INTENT_TRANSFER_LISTENER_ID, 0);
            TransferListener tl = TransferListener.transfers.get(tlid);
            if (tl != null) {
                tl.dialog.show();
                finish();
                Utils.currentActivity = running;
                return;
            }
        } else if (intent.getIntExtra(Utils.INTENT_FRAGMENT_TO_LOAD, -1) != -1) {
            isLoadFromShootcut = true;
            Fragment frag = null;
            ServerProfil server = new ServerProfil();
            server.setName(intent.getStringExtra(Utils.INTENT_SERVER_NAME));
            server.setIp(intent.getStringExtra(Utils.INTENT_SERVER_IP));
            server.setPort(intent.getIntExtra(Utils.INTENT_SERVER_PORT, 0));
            server.setUsername(intent.getStringExtra(Utils.INTENT_SERVER_USER));
            server.setPass(intent.getStringExtra(Utils.INTENT_SERVER_PASS));
            // A shortcut holds no password: it is the saved server's with the same details
            try {
                // Each saved profile that matches overwrites the password, so with duplicates the
                // last match wins; with no match, the extra's value stays.
                for (ServerProfil saved : getHelper().getServerprofilDao().queryForMatchingArgs(server))
                    server.setPass(saved.getPass());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Recreated (a rotation): the connection runs on and the fragment is restored
            if (savedInstanceState == null)
                new Thread(new ConnectToServer(this, server, false)).start();
            // Maps the extra to one of ten screens.
            switch (intent.getIntExtra(Utils.INTENT_FRAGMENT_TO_LOAD, -1)) {
                case Utils.INTENT_VALUE_INFOS_GEN:
                    frag = new ServerInfoFragment();
                    break;
                case Utils.INTENT_VALUE_MEMBER:
                    frag = new PlayersListFragment();
                    break;
                case Utils.INTENT_VALUE_CHAT:
                    frag = new ServerChatFragment();
                    break;
                case Utils.INTENT_VALUE_CONSOLE:
                    frag = new ServerConsoleFragment();
                    break;
                case Utils.INTENT_VALUE_WORLDS:
                    frag = new ServerWorldManagerFragment();
                    break;
                case Utils.INTENT_VALUE_MAP:
                    frag = new DynmapFragment();
                    break;
                case Utils.INTENT_VALUE_FTP:
                    frag = new BrowserFragment();
                    break;
                case Utils.INTENT_VALUE_EXTERNAL_PERMISSIONS:
                    frag = new PermissionsFragment();
                    break;
                case Utils.INTENT_VALUE_STATS:
                    frag = new StatsFragment();
                    break;
                case Utils.INTENT_VALUE_INVENTORY:
                    frag = new BlockTutoFragment();
                    break;
            }
            // Skipped on recreation, because the fragment manager restores the fragment tagged
            // main_fragment itself.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.container, frag, "main_fragment").commit();
        } else if (savedInstanceState == null) {
            // Adds the server list on a normal launch only; on recreation the restored fragment is
            // kept.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ListServerFragment(), "main_fragment").commit();
        }


        // The menu slides in from the left, can be dragged from anywhere on the screen, and uses
        // the slide menu layout as its view.
        final SlidingMenu menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        View menuView = getLayoutInflater().inflate(R.layout.slide_menu, null, false);
        menu.setMenu(menuView);
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                // Finds the shown fragment through Utils.currentActivity, the activity registered
                // last.
                Fragment f = Utils.currentActivity.getSupportFragmentManager().findFragmentById(R.id.container);
                if (f != null && f instanceof PlayersListFragment) {
                    // Closes the menu as soon as it opens while the players list is shown.
                    menu.showContent(true);
                    Toast.makeText(Utils.currentActivity, "Can't use SlideMenu in Players Manager", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each new activity replaces these statics, so they always point at the latest menu.
        Utils.currentSlideMenuView = menuView;
        Utils.currentSlideMenu = menu;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the change log once per stored version.
        if (Utils.CURRENT_VERSION != preferences.getInt("version", -1)) {
            ChangeLogDialog dialog = new ChangeLogDialog(this);
            dialog.show();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("version", Utils.CURRENT_VERSION);
            // commit writes synchronously, so the version is stored before any later resume checks
            // it.
            editor.commit();
        }
        // About one resume in 20 shows the help-us dialog. For non-premium users, one in 10 of the
        // other resumes shows the upgrade dialog, which is 0.95 × 0.1 = 9.5% of all resumes.
        if (new Random().nextInt(20) == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.msg_help_us).setTitle(R.string.title_hep_us);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (!Utils.IS_PREMIUM && new Random().nextInt(10) == 0) {
            new UpgradeDialogFragment().show(Utils.currentActivity.getSupportFragmentManager(), "upgrade");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releasing once and clearing the field matches the single getHelper call in onCreate;
        // calling getHelper afterwards would obtain a new helper.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean returnBool;
        // Back first closes an open slide menu and consumes the event, so the activity stays.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && Utils.currentSlideMenu.isMenuShowing()) {
            Utils.currentSlideMenu.showContent();
            returnBool = true;
        } else {
            returnBool = super.onKeyDown(keyCode, event);
        }
        return returnBool;
    }


}
