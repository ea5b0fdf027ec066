/*
 * Retrofit contract for the poll server. Each method POSTs a string map as the request body to the
 * same page, and only the type query value differs. Each call returns a Call that must be executed
 * or enqueued before any request is sent. The response is parsed into the model named in its type.
 */
package com.cybelio.demoelection.api;

import com.cybelio.demoelection.Polldata.Result;
import com.cybelio.demoelection.models.AssemblyModel;
import com.cybelio.demoelection.models.BoothMasterModel;
import com.cybelio.demoelection.models.BoothModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIService {

    @POST("WebServiceDelhi.aspx?type=login")
    Call<BoothMasterModel> getLogin(@Body HashMap<String, String> params);

    @POST("WebServiceDelhi.aspx?type=assemblylist")
    Call<AssemblyModel> getAssemblyList(@Body HashMap<String, String> params);

    @POST("WebServiceDelhi.aspx?type=asmlybooth")
    Call<BoothModel> getAssemblyBoothList(@Body HashMap<String, String> params);

    /**
     * Unlike the other methods, this one returns the Polldata Result type.
     */
    @POST("WebServiceDelhi.aspx?type=pollhit")
    Call<Result> sendDataAPI(@Body HashMap<String, String> params);

}
