// Stand-in for the stories SDK's (com.fentavio.peltedor) log listener: receives each log line.
package com.fentavio.peltedor.log;

public interface PeltedorLogListener {
    void onSTRLogReceived(String log);
}
