// Stand-in for NeoForge's data attachment type: makes a holder's default value.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

/**
 * Keeps only a default factory, while NeoForge's builder also takes serializers.
 */
public final class AttachmentType<T> {
	private final Supplier<T> factory;

	private AttachmentType(Supplier<T> factory) { this.factory = factory; }

	public T create() { return factory.get(); }

	public static <T> Builder<T> builder(Supplier<T> factory) { return new Builder<>(factory); }

	public static final class Builder<T> {
		private final Supplier<T> factory;

		Builder(Supplier<T> factory) { this.factory = factory; }

		public AttachmentType<T> build() { return new AttachmentType<>(factory); }
	}
}
