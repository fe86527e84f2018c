// Stand-in for the ftp4j library (it.sauronsoftware.ftp4j), which no registry here serves.
// Our own code, written from the app's callers: one entry of FTPClient.list(), read from a
// commons-net listing entry.
package it.sauronsoftware.ftp4j;

public class FTPFile {

	public static final int TYPE_FILE = org.apache.commons.net.ftp.FTPFile.FILE_TYPE;
	public static final int TYPE_DIRECTORY = org.apache.commons.net.ftp.FTPFile.DIRECTORY_TYPE;

	private final String name;
	private final int type;
	private final long size;

	FTPFile(org.apache.commons.net.ftp.FTPFile file) {
		name = file.getName();
		// Links and unknown entries keep commons-net's own type, which is neither of the two above.
		type = file.getType();
		size = file.getSize();
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public long getSize() {
		return size;
	}
}
