// Stand-in for the stories SDK's (com.fentavio.peltedor) init: the backend token and the config a
// PeltedorView loads its stories with. Only what the app calls.
package com.fentavio.peltedor;

import com.fentavio.peltedor.config.PeltedorConfig;

public class PeltedorInit extends BaseInit {

    public PeltedorInit(String peltedorId, PeltedorConfig config) {
        super(peltedorId, config);
    }
}
