// Stand-in for NeoForge's game test registration event: each registered class's @GameTest
// methods become test functions.
package net.neoforged.neoforge.event;

import java.lang.reflect.Method;
import net.minecraft.gametest.framework.*;
import net.neoforged.bus.api.Event;

public class RegisterGameTestsEvent extends Event {
	public void register(Class<?> holder) {
		for (Method method : holder.getDeclaredMethods()) {
			if (method.isAnnotationPresent(GameTest.class)) {
				GameTestRegistry.register(new TestFunction(holder.getSimpleName().toLowerCase() + "." + method.getName().toLowerCase(), helper -> {
					try {
						method.invoke(holder.getDeclaredConstructor().newInstance(), helper);
					} catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
				}));
			}
		}
	}
}
