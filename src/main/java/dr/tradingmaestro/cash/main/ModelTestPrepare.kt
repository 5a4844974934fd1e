/*
 * Converts ModelTest to and from JSON text with Gson. Malformed text turns into a new default
 * ModelTest rather than an error.
 */
package dr.tradingmaestro.cash.main

import com.google.gson.Gson
import dr.tradingmaestro.cash.models.ModelTest

class ModelTestPrepare {

    companion object{

        fun toString(obj: ModelTest): String{
            return Gson().toJson(obj)
        }

        fun stringToClass(str: String): ModelTest{

            // The default is kept whenever fromJson throws, so callers always receive a ModelTest
            // instance.
            var value = ModelTest()

            try {
                value = Gson().fromJson(str, ModelTest::class.java)
            }catch (e: Exception){}

            return value
        }

    }

}
