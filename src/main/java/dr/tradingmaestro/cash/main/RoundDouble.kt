/*
 * Rounds a Double to two decimals; for example, 1.236 times 100 is 123.6, which rounds to 124,
 * giving 1.24.
 */
package dr.tradingmaestro.cash.main

import kotlin.math.roundToInt

class RoundDouble {

    companion object{

        fun roundOffDecimal(number: Double): Double? {
            return (number * 100.0).roundToInt() / 100.0
        }

    }



}
