/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package dr.tradingmaestro.cash;

public class DataBindingTriggerClass {
}
