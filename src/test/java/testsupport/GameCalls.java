package testsupport;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What the game received: the calls that the native stand-in recorded in COCOS2DCPP_CALLS. */
public final class GameCalls {

	private GameCalls() {
	}

	private static File file() {
		String path = System.getenv("COCOS2DCPP_CALLS");
		// The fallback is relative to the working directory when the variable is unset or empty.
		return new File(path == null || path.isEmpty() ? "game-calls.log" : path);
	}

	public static void clear() {
		file().delete();
	}

	/** Each call as its name followed by its arguments. */
	public static List<String[]> all() {
		List<String[]> calls = new ArrayList<String[]>();
		if (!file().exists()) {
			return calls;
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(file().toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String line : lines) {
			// A limit of -1 keeps trailing empty arguments.
			String[] parts = line.split("\t", -1);
			for (int i = 0; i < parts.length; i++) {
				// This undoes the recorder's escaping of tab, newline and backslash.
				parts[i] = parts[i].replace("\\t", "\t").replace("\\n", "\n").replace("\\\\", "\\");
			}
			calls.add(parts);
		}
		return calls;
	}

	/** The last call of that name, or null when the game did not receive it. */
	public static String[] last(String name) {
		String[] found = null;
		for (String[] call : all()) {
			// The file is re-read on each call, and later matches overwrite earlier ones.
			if (call[0].equals(name)) {
				found = call;
			}
		}
		return found;
	}
}
