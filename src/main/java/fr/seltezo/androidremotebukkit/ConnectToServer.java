/*
 * Opens a TCP socket to the chosen server profile and performs the login handshake. It reads a
 * salt, sends a connect packet, then reads one response packet by id and processes it. After that,
 * the socket is handed to Reception and Emission threads, which the rest of the app reaches
 * through static fields. A watchdog thread then tears the session down once the device is locked
 * or the server list is showing. Any failure closes the socket and reports back on the UI thread.
 */
package fr.seltezo.androidremotebukkit;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import fr.seltezo.androidremotebukkit.data.ServerProfil;
import fr.seltezo.androidremotebukkit.fragment.ListServerFragment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ConnectToServer implements Runnable {
	
	/**
	 * These are static and shared app-wide; they stay null until a handshake gets far enough to
	 * create them, and sendPacketToServer depends on that.
	 */
	public static Emission emission=null;
	public static Reception reception=null;
	private MainActivity main = null;
    /**
     * Each new instance overwrites this static profile, and other code, such as the chat adapter,
     * reads the current username from it.
     */
    public static ServerProfil server;

	
	public Thread trec;
	public Thread temi;

	/**
	 * When true, the lost-connection and unable-to-connect toasts are not shown.
	 */
	public boolean isHidden;
	
	public ConnectToServer(MainActivity main, ServerProfil server, boolean isHidden) {
		this.main = main;
		ConnectToServer.server = server;
        this.isHidden = isHidden;
	}

    // Connection protocol

	public void run() {
        Socket socket = null;
		try {
			// This is a blocking network call, so run must execute on a background thread rather
			// than the Android main thread.
			socket = new Socket(InetAddress.getByName(server.getIp()), server.getPort());

            Log.d("goc", "Demande de connexion");

            DataOutputStream oos = new DataOutputStream(socket.getOutputStream());
            DataInputStream ois = new DataInputStream(socket.getInputStream());

            // Salt reception
            server.volatileData.salt = Packet.readString(ois);

            // Sending informations
            Packet packet = new PacketConnect(server.getUsername(), server.getPass(), false, Utils.KERNEL_CODE);
            // Flushing sends the login before the blocking read of the server's reply.
            packet.write(oos);
            oos.flush();

            // The emission must exist before the response packet is processed, because progress
            // receives it.
            reception = new Reception(socket, ois);
            emission = new Emission(socket, oos);

            // Handle response
            packet = Packet.getPacketByID(ois.readInt());
            packet.read(ois);
            packet.progress(emission);

            // The reader threads start only after the handshake reply has been consumed, so they
            // never compete with it for the input stream.
            trec = new Thread(reception);
            trec.start();

            temi = new Thread(emission);
            temi.start();

            // Disconnection
            final Socket socket1 = socket;

            // The watchdog waits 5 s before its first check, then checks every 50 ms.
            Thread closer = new Thread() {
                public void run() {
                    try {
                        sleep(5000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    while (socket1.isConnected()) {
                        final KeyguardManager myKM = (KeyguardManager) Utils.currentActivity.getSystemService(Context.KEYGUARD_SERVICE);
                        final Fragment f = Utils.currentActivity.getSupportFragmentManager().findFragmentById(R.id.container);
                        // It disconnects when the keyguard restricts input or when the container
                        // holds the server list fragment.
                        if (myKM.inKeyguardRestrictedInputMode() || (f instanceof ListServerFragment)) {
                            try {
                                // Exceptions here are only printed, so the UI notification below
                                // still runs.
                                emission.end();
                                trec.interrupt();
                                temi.interrupt();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Utils.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isHidden) {
                                        Toast.makeText(Utils.currentActivity, Utils.currentActivity.getString(R.string.lost_connexion), Toast.LENGTH_SHORT).show();
                                    }
                                    // If the user is already on the server list, only the toast
                                    // appears; otherwise MainActivity is relaunched and the
                                    // current activity is finished.
                                    if (!(f instanceof ListServerFragment)) {
                                        Intent i = new Intent(Utils.currentActivity, MainActivity.class);
                                        Utils.currentActivity.startActivity(i);
                                        Utils.currentActivity.finish();
                                    }
                                }
                            });
                            break;
                        }

                        try {
                            sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            closer.start();

		} catch (Exception e) {
			// EN CAS D'ERREUR
			e.printStackTrace();
            // The socket is null if resolving or connecting failed; otherwise it is closed here.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	if (!isHidden) {
                		Toast.makeText(main, main.getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
                	}
                	
                	// When the activity was launched from a shortcut, a failed connection falls
                	// back to the server list fragment.
                	if (Utils.currentActivity.isLoadFromShootcut) {
                		Utils.openFragment(ListServerFragment.class);
                	}
                }
            });
		}
	}
	

	/**
	 * Packets are dropped silently while no connection has been established.
	 */
	public static void sendPacketToServer(Packet p) {
        if (emission != null) {
            emission.sendPacket(p);
        }
	}

	// Unused: client certificate system

    private static void setSSLFactories( InputStream keyStream, String keystorePass ) throws Exception {

        // Get keyStore
        KeyStore keyStore = KeyStore.getInstance( "BKS" );

        char[] keyPassword = keystorePass.toCharArray();

        // load the stream to your store
        keyStore.load(keyStream, keyPassword);

        // initialize a new KeyManagerFactory with the default algorithm
        KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

        // give it your keyStore and your password
        keyFactory.init( keyStore, keyPassword );

        // create your keyManagers
        KeyManager[] keyManagers = keyFactory.getKeyManagers();

        // create a context and init it with your key managers
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(keyManagers, null, null);

        // make it the default context
        SSLContext.setDefault(sslContext);
    }

}
