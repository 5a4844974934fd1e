/*
 * Turns a failed request's Throwable into a code, message, name and status that callers read after
 * construction. For a Retrofit HttpException it parses the error body as JSON and copies its name,
 * message and status strings over the defaults. Any other error keeps the default code and name
 * and takes only the throwable's message.
 */
package dr.tradingmaestro.cash.main

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import retrofit2.HttpException

class ApiError(error: Throwable) {

    var code = 1
    var message = "An error occurred"
    var name = "error"
    var status = ""

    init {
        load(error)
    }

    private fun load(error: Throwable?){

        error?.let {
            when (it){
                is HttpException -> {
                    LOGS.showLog("DA")

                    val response = it.response()
                    val jo = response?.errorBody()?.string()
                    var jelement: JsonElement
                    try {
                        // The code is set before parsing, so every HTTP error carries 112233, even
                        // when its body cannot be parsed.
                        code = 112233
                        jelement = JsonParser().parse(jo)
                    }
                    catch (e: Exception){
                        // An absent or unparseable body replaces the three texts with a fixed
                        // Russian server-error notice and skips the field reads below.
                        name = "ERROR"
                        status = "Ошибка сервера"
                        message = "Откройте приложение через пару минут снова"
                        return
                    }




                    // Each field is read in its own try, so a missing or non-string field keeps
                    // its default while the other fields are still taken.
                    try {
                        name = jelement.asJsonObject.get("name").asString
                    }
                    catch (e: Exception){ }

                    try {
                        message = jelement.asJsonObject.get("message").asString
                    }catch (e: Exception){ }
                    try {
                        status = jelement.asJsonObject.get("status").asString
                    }catch (e: Exception){ }

                }
                else -> {
                    LOGS.showLog("NET")
                    // A throwable with no message keeps the default text.
                    message = it.message ?: message
                }
            }
        }

    }


}
