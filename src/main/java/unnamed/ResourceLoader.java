package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public final class ResourceLoader {

	public static String lastPath = null;

	public static byte[] lastData = null;

	/**
	 * Tries the classpath first, then a record store; on success the bytes are in lastData.
	 * lastPath is set only by the record store route.
	 */
	public static boolean loadResource(final String path) {
		if (path == null) {
			return false;
		}
		try {
			final InputStream stream;
			if ((stream = path.getClass().getResourceAsStream(path)) != null) {
				// Reads to the end, as available() and a single read may give fewer bytes than the resource holds.
				final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				final byte[] buffer = new byte[512];
				for (int count; (count = stream.read(buffer)) != -1; bytes.write(buffer, 0, count)) {}
				stream.close();
				ResourceLoader.lastData = bytes.toByteArray();
				return true;
			}
		}
		catch (Exception ex) {
			ResourceLoader.lastData = null;
			ex.printStackTrace();
		}
		// fall back to a record store named after the path, with slashes turned into dots
		String path2;
		int index;
		// Leading slashes are dropped, so "/t/bd" becomes "t.bd".
		for (path2 = path; path2.startsWith("/"); path2 = path2.substring(1)) {}
		for (; (index = path2.indexOf("/")) > 0; path2 = new StringBuffer().append(path2.substring(0, index)).append(".")
				.append(path2.substring(index + 1)).toString()) {}
		try {
			final RecordStore rs;
			// Opening with create set makes an empty store if none exists, and an empty store
			// counts as not found. Only record 1 is read.
			if ((rs = RecordStore.openRecordStore(path2, true)).getNumRecords() == 0) {
				try {
					rs.closeRecordStore();
					return false;
				}
				catch (Exception ex) {}
				return false;
			}
			ResourceLoader.lastData = rs.getRecord(1);
			ResourceLoader.lastPath = path2;
			try {
				rs.closeRecordStore();
			}
			catch (Exception ex) {}
			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
}
