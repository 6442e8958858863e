package processing;

import f6.g_2;

public interface Processor {

	/**
	 * Processes an entity with a g_2 callback and returns the result.
	 */
	Object process(Object entity, g_2 cb);

}
