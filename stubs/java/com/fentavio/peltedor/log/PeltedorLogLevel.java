// Stand-in for the stories SDK's (com.fentavio.peltedor) log level, in the order the SDK's logger
// compares them (a level logs everything from itself up; OFF logs nothing).
package com.fentavio.peltedor.log;

public enum PeltedorLogLevel {
    DEBUG,
    WARNING,
    ERROR,
    OFF
}
