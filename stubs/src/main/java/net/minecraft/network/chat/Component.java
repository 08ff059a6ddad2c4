// Stand-in for Minecraft's chat Component: literal text or a translation key with arguments,
// resolved through the stand-in Language.
package net.minecraft.network.chat;

import java.util.Arrays;
import net.minecraft.locale.Language;

public final class Component {
	private final String text;
	private final String key;
	private final Object[] args;

	private Component(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public static Component literal(String text) { return new Component(text, null, new Object[0]); }

	public static Component translatable(String key, Object... args) { return new Component(null, key, args); }

	public String getString() {
		if (key == null) return text;
		Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
		return String.format(Language.getOrDefault(key), resolved);
	}

	@Override
	public String toString() { return getString(); }
}
