package processing;

/** The callback type that Processor hands on with each entity. */
public interface ProcessCallback {
}
