package processing;

public interface Processor {

	/**
	 * Processes an entity with a ProcessCallback and returns the result.
	 */
	Object process(Object entity, ProcessCallback cb);

}
