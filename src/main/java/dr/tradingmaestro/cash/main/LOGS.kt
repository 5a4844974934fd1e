/*
 * Small logging helpers. They show a short toast on the application context and write Logcat
 * output at the error, verbose or debug level chosen by TypeLog.
 */
package dr.tradingmaestro.cash.main

import android.util.Log
import android.widget.Toast
import dr.tradingmaestro.cash.application.Application

class LOGS {

    companion object{

        enum class TypeLog{

            e,v,d

        }

        fun showToast(str: String) = Toast.makeText(Application.appContext, str, Toast.LENGTH_SHORT).show()

        /**
         * The one-argument form logs at error level under the tag DEFAULT.
         */
        fun showLog(mes: String) = showLog("DEFAULT", mes)


        /**
         * Omitting the level writes an error-level entry, the same as TypeLog.e.
         */
        fun showLog(tag: String, mes: String, t: TypeLog = TypeLog.e){

            when (t){

                TypeLog.e -> {
                    Log.e(tag, mes)
                }

                TypeLog.v -> {
                    Log.v(tag, mes)
                }

                TypeLog.d -> {
                    Log.d(tag, mes)
                }

            }

        }

    }



}
