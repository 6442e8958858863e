package util.range;

/** The base of the range helper classes. */
abstract class RangesBaseKt {
}
