package com.ralteto.mobile.hhjz.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Fetches a file as it is (DownloadHelper writes the body to disk): the whole URL, with the request's
 * parameters as its query.
 */
interface NewApiService {
    @Streaming
    @GET
    suspend fun download(@Url url: String, @QueryMap params: Map<String, String>): ResponseBody
}
