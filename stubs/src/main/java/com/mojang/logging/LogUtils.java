// Stand-in for Mojang's logging helper: hands out an SLF4J logger.
package com.mojang.logging;

import org.slf4j.*;

public final class LogUtils {
	public static Logger getLogger() {
		return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
	}
}
