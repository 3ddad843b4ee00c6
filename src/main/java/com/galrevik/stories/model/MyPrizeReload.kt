/*
 * Passes eight nulls, false, 0.0 and false to the MyPrize constructor.
 */
package com.galrevik.stories.model

class MyPrizeReload: MyPrize(
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    false,
    0.0,
    false,
)
