/*
 * Request body naming, by id, the game whose data is loaded.
 */
package com.galrevik.stories.api

data class GameLoadDataRequest(val gameId: String)
