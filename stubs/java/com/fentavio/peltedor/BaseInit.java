// Stand-in for the stories SDK's (com.fentavio.peltedor) base of its init: the token the stories
// are loaded with and the config. Only what the app calls.
package com.fentavio.peltedor;

import com.fentavio.peltedor.config.PeltedorConfig;

public abstract class BaseInit {

    private final String peltedorId;
    private final PeltedorConfig config;

    protected BaseInit(String peltedorId, PeltedorConfig config) {
        this.peltedorId = peltedorId;
        this.config = config;
    }

    public String getPeltedorId() {
        return peltedorId;
    }

    public PeltedorConfig getConfig() {
        return config;
    }
}
