package dr.tradingmaestro.cash.retrofit

import com.google.gson.annotations.SerializedName

/**
 * Body of the appsflyer/postback POST; each property is sent under its SerializedName key.
 */
data class PARAMETERS (
    @SerializedName("appsflyer_id")
    var appsflyer_id: String,
    @SerializedName("pkg")
    var pkg: String,
    @SerializedName("ad_id")
    var ad_id: String,
    @SerializedName("idfa")
    var idfa: String,
    @SerializedName("os")
    var os: String,
    @SerializedName("model")
    var model: String,
    @SerializedName("useragent")
    var useragent: String?,
    @SerializedName("imei")
    var imei: String
)
