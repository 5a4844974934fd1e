/*
 * Assigns integer ids to the bindable names category, item and viewModel.
 */
package dr.tradingmaestro.cash;

public class BR {
    public static final int _all = 0;

    public static final int category = 1;

    public static final int item = 2;

    public static final int viewModel = 3;
}
