/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package dr.tradingmaestro.cash.models

class ModelTest
