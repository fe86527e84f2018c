// Stand-in for the ftp4j library (it.sauronsoftware.ftp4j), which no registry here serves.
// Our own code, written from the app's callers: the callbacks FTPClient gives during an upload or
// a download.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

	/** The transfer begins; always called first. */
	void started();

	/** length more bytes went through the data connection. */
	void transferred(int length);

	/** The whole file went through and the server confirmed it. */
	void completed();

	/** The transfer was cut by abortCurrentDataTransfer. */
	void aborted();

	/** The transfer could not start or broke; the transfer call then throws. */
	void failed();
}
