/*
 * JSON body posted by WikiApiServiceAPI.sendRequest to the order endpoint.
 */
package dr.tradingmaestro.cash.retrofit

import com.google.gson.annotations.SerializedName

/**
 * SerializedName keys fix the JSON names, so renaming a property leaves the body unchanged.
 */
data class PARAMETERS_REQUEST (
    @SerializedName("email")
    var email: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("phone")
    var phone: String,
    @SerializedName("phone_geo_code")
    var phone_geo_code: String,
    @SerializedName("campaign")
    var campaign: String,
    @SerializedName("appsflyer_id")
    var appsflyer_id: String,
    @SerializedName("uuid")
    var uuid: String = "YOUR_APP_UUID"
)
