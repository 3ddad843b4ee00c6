/*
 * Network failure types; the private constructor limits subclasses to the nested ones.
 */
package com.galrevik.stories.api

abstract class NetworkException private constructor() : RuntimeException() {

    class LogInException : NetworkException()
    class TooManyRequestsException : NetworkException()
}
