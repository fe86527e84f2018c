// Stand-in for the ftp4j library (it.sauronsoftware.ftp4j), which no registry here serves.
// Our own code, written from the app's callers: an FTP client that hands the work to commons-net's
// FTPClient, in passive mode with binary transfers, and reports transfers to a listener.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each call blocks until the server answers, so callers run it off the UI thread. Calls are
 * serialized; only abortCurrentDataTransfer may come from another thread while a transfer runs.
 * Any refusal of the server is thrown as an IOException carrying its reply.
 */
public class FTPClient {

	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

	private Timer noopTimer;
	private long lastCommand;

	// The data connection of the running transfer, so that another thread can cut it.
	private volatile Closeable dataStream;
	private volatile boolean aborted;
	private volatile boolean sendAbort;

	public synchronized void connect(String host, int port) throws IOException {
		client.connect(host, port);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			String reply = client.getReplyString();
			client.disconnect();
			throw new IOException(reply);
		}
		client.enterLocalPassiveMode();
		lastCommand = System.currentTimeMillis();
	}

	/**
	 * Closes the connection, after QUIT when sendQuitCommand, and stops the NOOPs.
	 */
	public synchronized void disconnect(boolean sendQuitCommand) throws IOException {
		setAutoNoopTimeout(0);
		try {
			if (sendQuitCommand)
				client.logout();
		} finally {
			client.disconnect();
		}
	}

	public synchronized void login(String username, String password) throws IOException {
		check(client.login(username, password));
		check(client.setFileType(FTP.BINARY_FILE_TYPE));
	}

	/**
	 * Sends NOOP once the control connection has been idle for millis, so the server keeps it open.
	 * 0 or less stops it.
	 */
	public synchronized void setAutoNoopTimeout(final long millis) {
		if (noopTimer != null) {
			noopTimer.cancel();
			noopTimer = null;
		}
		if (millis <= 0)
			return;
		noopTimer = new Timer("ftp noop", true);
		long period = Math.min(millis, 1000);
		noopTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (FTPClient.this) {
					if (client.isConnected() && System.currentTimeMillis() - lastCommand >= millis) {
						try {
							check(client.sendNoOp());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, period, period);
	}

	public synchronized void changeDirectory(String path) throws IOException {
		check(client.changeWorkingDirectory(path));
	}

	public synchronized FTPFile[] list() throws IOException {
		org.apache.commons.net.ftp.FTPFile[] entries = client.listFiles();
		check(FTPReply.isPositiveCompletion(client.getReplyCode()));
		FTPFile[] files = new FTPFile[entries.length];
		for (int i = 0; i < entries.length; i++)
			files[i] = new FTPFile(entries[i]);
		return files;
	}

	public synchronized void rename(String oldPath, String newPath) throws IOException {
		check(client.rename(oldPath, newPath));
	}

	public synchronized void deleteFile(String path) throws IOException {
		check(client.deleteFile(path));
	}

	public synchronized void createDirectory(String path) throws IOException {
		check(client.makeDirectory(path));
	}

	/**
	 * Uploads the local file under its own name into the current directory.
	 */
	public synchronized void upload(File file, FTPDataTransferListener listener) throws IOException {
		aborted = false;
		listener.started();
		InputStream in;
		try {
			in = new FileInputStream(file);
		} catch (IOException e) {
			listener.failed();
			throw e;
		}
		try {
			OutputStream out = client.storeFileStream(file.getName());
			transfer(in, out, out, listener);
		} finally {
			in.close();
		}
	}

	/**
	 * Downloads the remote file, named from the current directory, into the local file.
	 */
	public synchronized void download(String remoteFileName, File localFile, FTPDataTransferListener listener) throws IOException {
		aborted = false;
		listener.started();
		OutputStream out;
		try {
			out = new FileOutputStream(localFile);
		} catch (IOException e) {
			listener.failed();
			throw e;
		}
		try {
			InputStream in = client.retrieveFileStream(remoteFileName);
			transfer(in, out, in, listener);
		} finally {
			out.close();
		}
	}

	/**
	 * Cuts the running transfer by closing its data connection; the transfer then reports
	 * aborted() and throws. With sendAbortCommand the server is also sent ABOR.
	 */
	public void abortCurrentDataTransfer(boolean sendAbortCommand) throws IOException {
		sendAbort = sendAbortCommand;
		aborted = true;
		Closeable data = dataStream;
		if (data != null)
			data.close();
	}

	/**
	 * Copies in to out, data being the side on the data connection (null when the server refused
	 * to open it), then reads the server's reply to the transfer.
	 */
	private void transfer(InputStream in, OutputStream out, Closeable data, FTPDataTransferListener listener) throws IOException {
		lastCommand = System.currentTimeMillis();
		if (data == null) {
			listener.failed();
			throw new IOException(client.getReplyString());
		}
		dataStream = data;
		IOException error = null;
		try {
			byte[] buffer = new byte[8192];
			int n;
			while (!aborted && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				listener.transferred(n);
			}
		} catch (IOException e) {
			error = e;
		} finally {
			dataStream = null;
			try {
				data.close();
			} catch (IOException e) {
				if (error == null)
					error = e;
			}
		}

		// The server answers every transfer, cut or not, and ABOR too: both replies are read here
		// so that the control connection stays in step.
		boolean confirmed = false;
		try {
			confirmed = client.completePendingCommand();
			if (aborted && sendAbort)
				client.abort();
		} catch (IOException e) {
			if (error == null)
				error = e;
		}
		lastCommand = System.currentTimeMillis();

		if (aborted) {
			listener.aborted();
			throw new IOException("Transfer aborted");
		}
		if (error != null || !confirmed) {
			listener.failed();
			throw error != null ? error : new IOException(client.getReplyString());
		}
		listener.completed();
	}

	private void check(boolean ok) throws IOException {
		lastCommand = System.currentTimeMillis();
		if (!ok)
			throw new IOException(client.getReplyString());
	}
}
