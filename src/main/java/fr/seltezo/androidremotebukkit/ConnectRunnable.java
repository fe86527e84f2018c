package fr.seltezo.androidremotebukkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
    Runnable générique permettant d'envoyer plusieurs requêtes au serveur avec une seule connexion.
    Implémentation de la connexion : {@link fr.seltezo.androidremotebukkit.SequencedConnectToServer}
 */
public interface ConnectRunnable {
    public boolean run(DataInputStream ois, DataOutputStream oos) throws NumberFormatException, IOException;
    public void setConnectFail();
    public Object getResult();
}
