// Stand-in for Minecraft's @GameTest marker.
package net.minecraft.gametest.framework;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {
	int timeoutTicks() default 100;

	String template() default "";

	String templateNamespace() default "minecraft";
}
