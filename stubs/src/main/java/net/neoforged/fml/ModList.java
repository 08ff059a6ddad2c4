// Stand-in for NeoForge's ModList: each loaded mod's file and version, as its
// META-INF/neoforge.mods.toml declares them.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.*;

public final class ModList {
	private static final ModList INSTANCE = new ModList();
	final Map<String, ModFileInfo> files = new HashMap<>();

	public static ModList get() { return INSTANCE; }

	public ModFileInfo getModFileById(String modId) { return files.get(modId); }

	public record ModFileInfo(String versionString, ModFile file) {
		public ModFile getFile() { return file; }
	}

	public record ModFile(Path filePath) {
		public Path getFilePath() { return filePath; }
	}
}
