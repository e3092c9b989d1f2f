/*
 * A single stateless instance does the saving on the calling thread. It writes the channel's lines
 * from MessagesCache to a new external-storage file and reports the outcome through toasts, so it
 * needs a Context that can show them.
 */
package pl.elnovel.ircdroid.irc.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.irc.MessagesCache;
import pl.elnovel.ircdroid.irc.model.Message;

/**
 * Saves a channel's cached lines as a text file on external storage.
 */
public class SDCardHandler {

	private static final SDCardHandler instance = new SDCardHandler();

	private SDCardHandler() {
	}

	public static SDCardHandler getInstance() {
		return instance;
	}

	/**
	 * Writes one line per cached message of the channel to ircdroid_CHANNEL_TIME.txt in the
	 * external storage directory and toasts where it went; toasts sd_unavailable when storage is
	 * not mounted or the file can't be written.
	 */
	public void saveChannelToSD(Context ctx, String channel) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(ctx, R.string.sd_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}
		// Characters other than letters, digits, underscore, '#', '.' and '-' become '_', so "#a/b
		// c" gives ircdroid_#a_b_c_ followed by the current millisecond time. A null channel
		// throws NullPointerException.
		File file = new File(Environment.getExternalStorageDirectory(), "ircdroid_"
				+ channel.replaceAll("[^\\w#.-]", "_") + "_" + System.currentTimeMillis() + ".txt");
		List<Message> messages = MessagesCache.getInstance().getMessagesForChannel(channel);
		// try-with-resources closes the writer on every path, and lines are encoded as UTF-8.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			// With no cached lines the file is still created empty and reported as saved.
			if (messages != null) {
				for (Message m : messages) {
					out.write(m.toString());
					out.write('\n');
				}
			}
		} catch (IOException e) {
			Toast.makeText(ctx, R.string.sd_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(ctx, ctx.getString(R.string.saved_to_sd, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
	}
}
