// Stand-in for the stories SDK's (com.fentavio.peltedor) source of loaded stories. The app only
// passes the value on.
package com.fentavio.peltedor;

public enum PeltedorDataSource {
    API
}
