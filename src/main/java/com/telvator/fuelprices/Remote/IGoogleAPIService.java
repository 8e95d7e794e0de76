/*
 * Retrofit interface whose single GET call fetches nearby places from a caller-built full URL.
 */
package com.telvator.fuelprices.Remote;

import com.telvator.fuelprices.Model.MyPlaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IGoogleAPIService {
    @GET
    Call<MyPlaces> getNearByPlaces(@Url String url);

}
