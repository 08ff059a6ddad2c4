// Stand-in for Minecraft's Entity: a thing in a level at a position.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	protected final Level level;
	private final Vec3 position = new Vec3(0, 0, 0);
	private boolean removed;

	protected Entity(Level level) { this.level = level; }

	public Level level() { return level; }

	public Vec3 position() { return position; }

	public boolean isRemoved() { return removed; }

	public void discard() { removed = true; }
}
