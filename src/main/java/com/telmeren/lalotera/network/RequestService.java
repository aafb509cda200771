/*
 * Declares a Retrofit GET call that sends a code as the boleto query parameter.
 */
package com.telmeren.lalotera.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestService {
    @GET("app-mobile/leer_qr.json.php")
    Call<ServerResponse> sendCode(@Query("boleto") String code);

}
