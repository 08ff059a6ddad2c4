// Stand-in for Minecraft's Language: the en_us strings of every mod's assets.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.network.FriendlyByteBuf;

public final class Language {
	private static Map<String, String> strings;

	public static synchronized String getOrDefault(String key) {
		if (strings == null) {
			strings = new HashMap<>();
			try {
				// Only these two namespaces' en_us files are read, whatever language is selected,
				// while Minecraft reads every namespace in the chosen language.
				for (String namespace : new String[] {"minecraft", "fluxbattery"}) {
					URL url = Language.class.getClassLoader().getResource("assets/" + namespace + "/lang/en_us.json");
					if (url != null) load(url);
				}
			} catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
		}
		return strings.getOrDefault(key, key);
	}

	@SuppressWarnings("unchecked")
	private static void load(URL url) throws java.io.IOException {
		try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			strings.putAll(FriendlyByteBuf.GSON.fromJson(reader, Map.class));
		}
	}
}
