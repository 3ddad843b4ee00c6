/*
 * Response body holding a list of country strings under countries.
 */
package com.galrevik.stories.api

data class ActiveCountryResponse(val countries: List<String>)
