package f6;

/** The callback type that Processor hands on with each entity. */
public interface g_2 {
}
